/*
 * Wraps android.util.Log behind one static switch. Each level method forwards its tag, message and
 * optional throwable only while isDebug is true. Because isDebug is public and mutable, setting it
 * to false from anywhere silences all later calls through this class in the process. The methods
 * do not use TAG; callers supply their own tag.
 */
package net.velmenex.tv.common.lib.utils;

import android.util.Log;

/**
 * 功能描述 自定义Log打印工具类
 */
public class LogUtils {
    public static final String TAG = "[QUBA]";
    /**
     * 是否打印日志
     */
    public static boolean isDebug = true;

    public static void v(String tag, String msg) {
        if (isDebug) {
            Log.v(tag, msg);
        }
    }

    /**
     * The overloads that take a Throwable pass it to Log as well, so its stack trace is printed
     * with the message.
     */
    public static void v(String tag, String msg, Throwable tr) {
        if (isDebug) {
            Log.v(tag, msg, tr);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (isDebug) {
            Log.d(tag, msg, tr);
        }
    }


    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (isDebug) {
            Log.i(tag, msg, tr);
        }
    }


    public static void w(String tag, String msg) {
        if (isDebug) {
            Log.w(tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (isDebug) {
            Log.w(tag, msg, tr);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (isDebug) {
            Log.e(tag, msg, tr);
        }
    }
}
