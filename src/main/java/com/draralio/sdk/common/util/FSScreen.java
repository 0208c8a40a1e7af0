/*
 * Static helpers that convert dp to pixels and read the screen width, both delegating to the
 * common library's CommonUtils.
 */
package com.draralio.sdk.common.util;

import android.content.Context;

import com.draralio.sdk.common.BaseApp;

import net.velmenex.tv.common.lib.utils.CommonUtils;

/** Screen sizes as the SDK asks them. */
public class FSScreen {

    public static int dip2px(int dp) {
        // Relies on BaseApp's stored context, which is set only in BaseApp.onCreate.
        return CommonUtils.dip2px(BaseApp.get(), dp);
    }

    public static int getScreenWidth(Context context) {
        return CommonUtils.getScreenMetrics(context).x;
    }
}
