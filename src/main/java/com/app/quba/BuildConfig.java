package com.app.quba;

/**
 * Written by hand: the Maven build makes no BuildConfig.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.app.quba";
    public static final String VERSION_NAME = "1.0";
}
