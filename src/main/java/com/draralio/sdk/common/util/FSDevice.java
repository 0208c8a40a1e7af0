/*
 * Static helpers that answer the SDK's questions about the device's network, delegating to the
 * common library's NetworkUtils.
 */
package com.draralio.sdk.common.util;

import android.content.Context;

import net.velmenex.tv.common.lib.utils.NetworkUtils;

/** The device's state as the SDK asks it. */
public class FSDevice {

    public static class Network {

        public enum Type {
            NONE, MOBILE, WIFI
        }

        public static boolean isAvailable(Context context) {
            return NetworkUtils.isAvailable(context);
        }

        public static Type getType(Context context) {
            // No network gives NONE; otherwise any connection that is not Wi-Fi counts as MOBILE.
            if (!isAvailable(context)) return Type.NONE;
            return NetworkUtils.isWifiConnected(context) ? Type.WIFI : Type.MOBILE;
        }
    }
}
