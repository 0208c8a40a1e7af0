package com.app.quba.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Hooks used when a view is inflated with another (host) context's resources: repair its asset
 * paths and save / restore the preloaded drawable cache around the inflation. The float window
 * is inflated with this app's own resources, so nothing needs repairing: the hooks do nothing
 * and the saved state is null.
 */
public class ResourceRepairer {

    public static void RepairAsset(Context context) {
        // no-op
    }

    /**
     * Returns the state to hand back to restoreSPreloadedDrawables; always null here.
     */
    public static Object saveSPreloadedDrawables(Resources resources) {
        // restoreSPreloadedDrawables does nothing with the state, so the null is never read.
        return null;
    }

    /**
     * Takes the null from saveSPreloadedDrawables and does nothing.
     */
    public static void restoreSPreloadedDrawables(Resources resources, Object preloadedDrawables) {
        // no-op
    }
}
