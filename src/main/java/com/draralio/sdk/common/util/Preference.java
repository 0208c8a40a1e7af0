/*
 * Singleton that reads and writes the SDK's settings in the host app's private SharedPreferences
 * file named yl_sdk, reached through BaseApp's context.
 */
package com.draralio.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.draralio.sdk.common.BaseApp;

/** The SDK's preferences (a SharedPreferences file of the host app). */
public class Preference {

    private static final Preference INSTANCE = new Preference();

    public static Preference instance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // Looked up on every call rather than cached, so BaseApp.onCreate must have run first.
        return BaseApp.get().getSharedPreferences("yl_sdk", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        // A key never written reads as false here, and as 0 in getLong.
        return prefs().getBoolean(key, false);
    }

    public long getLong(String key) {
        return prefs().getLong(key, 0);
    }

    public void putLong(String key, long value) {
        // apply writes to disk in the background and reports no failure.
        prefs().edit().putLong(key, value).apply();
    }
}
