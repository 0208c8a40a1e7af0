package com.draralio.sdk.common;

import android.app.Application;
import android.content.Context;

/**
 * The SDK's hold on the host application: the host's Application extends it, and the SDK's
 * toasts, preferences and network monitor use its context.
 */
public class BaseApp extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // get() returns null until this has run.
        sContext = getApplicationContext();
    }

    public static Context get() {
        // Null if called before the Application's onCreate.
        return sContext;
    }
}
