package com.app.quba.base;

import android.app.Application;
import android.content.Context;

public class QubaApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Held before any singleton runs: GlobalConfig, AccountUtils and the HTTP managers read it.
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static Context get() {
        return sContext;
    }
}
