// Stand-in for the Bytedance (Pangle) ad SDK: entry point that keeps the config given to init
// and hands out the single ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static TTAdManager sManager;

    private TTAdSdk() {
    }

    /** Keeps the (latest) config; the manager is created on the first call and reused after. */
    public static synchronized TTAdManager init(Context context, TTAdConfig config) {
        Context app = context != null && context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        if (sManager == null) {
            sManager = new TTAdManager(app, config);
        } else {
            sManager.setConfig(config);
        }
        return sManager;
    }

    /** The manager created by init, or null while the SDK has not been initialised. */
    public static synchronized TTAdManager getAdManager() {
        return sManager;
    }
}
