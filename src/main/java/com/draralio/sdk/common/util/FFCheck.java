package com.draralio.sdk.common.util;

import net.velmenex.tv.common.lib.utils.PhoneUtils;

/** Signs the SDK's requests: the md5 of the request's time stamp with the SDK's key. */
public class FFCheck {

    private static final String APP_KEY = "yl_video_sdk";

    public static String ss(long ts) {
        // For ts 1000 the hashed text is "1000&" followed by APP_KEY.
        return PhoneUtils.md5(ts + "&" + APP_KEY);
    }
}
