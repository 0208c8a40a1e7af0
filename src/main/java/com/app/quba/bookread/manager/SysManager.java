package com.app.quba.bookread.manager;

import android.content.Context;

/**
 * System figures the book screens lay out with.
 */
public class SysManager {

    /** The status bar's height in pixels, 0 where the system does not tell it. */
    public static int getStatusHeight(Context context) {
        // Looks up the framework's dimen by name; a missing resource gives id 0, hence the check.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
