package com.draralio.sdk.common.util;

/** Keys of the SDK's preferences. */
public class Item {
    /** Playing on mobile data is always allowed (boolean). */
    public static final String PREF_USE_MOBILE = "pref_use_mobile";
    /** When the user last chose to play on mobile data (ms). */
    public static final String PREF_CLICK_USE_MOBILE = "pref_click_use_mobile";
}
