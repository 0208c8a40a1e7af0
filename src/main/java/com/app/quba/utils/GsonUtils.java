package com.app.quba.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Gson instances for the app.
 */
public class GsonUtils {

    private static final Gson GSON = createGson();

    /**
     * The shared instance; Gson is thread-safe.
     */
    public static Gson getGson() {
        return GSON;
    }

    /**
     * A new instance with the same settings as the shared one.
     */
    public static Gson createGson() {
        // Default settings; an option added here applies to the shared instance and to every new
        // one.
        return new GsonBuilder().create();
    }
}
