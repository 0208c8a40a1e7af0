package com.velmenex.sdk.analytics.lib.utils;

import android.util.Log;

/**
 * Logging of the analytics library.
 */
public class LogUtils {

    public static void i(String tag, String msg) {
        // Every message goes to logcat at info level.
        Log.i(tag, msg);
    }
}
