package com.app.quba.utils;

import android.content.Context;

/**
 * Hooks for vendor / system memory-leak workarounds (usually reflection that clears static
 * references to a finished activity). None is needed here, so they do nothing; callers keep
 * calling them from onDestroy.
 */
public class FixMemLeak {

    /**
     * Leak through system services holding the activity context (e.g. InputMethodManager).
     */
    public static void fixLeak(Context context) {
        // no-op
    }

    /**
     * Same kind of leak for the pay callback activity.
     */
    public static void fixSysLeak(Context context) {
        // no-op
    }

    /**
     * Huawei window-control leak (HwWindowCtrl keeping the last activity).
     */
    public static void fixHWWindowctrlLeak() {
        // no-op
    }
}
