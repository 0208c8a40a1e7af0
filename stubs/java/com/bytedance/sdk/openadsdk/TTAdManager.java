// Stand-in for the Bytedance (Pangle) ad SDK: the manager returned by TTAdSdk.getAdManager().
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    private final Context appContext;
    private volatile TTAdConfig config;

    TTAdManager(Context appContext, TTAdConfig config) {
        this.appContext = appContext;
        this.config = config;
    }

    void setConfig(TTAdConfig config) {
        this.config = config;
    }

    TTAdConfig getConfig() {
        return config;
    }

    /** A loader whose ad views are built with the given context (the init context if null). */
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context != null ? context : appContext, this);
    }
}
