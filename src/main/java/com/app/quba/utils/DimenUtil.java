package com.app.quba.utils;

import android.content.Context;

/**
 * dp / px conversion using the display density of the given context.
 */
public class DimenUtil {

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest, e.g. 10dp at density 1.5 gives 15, and 1dp
        // gives 2.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
