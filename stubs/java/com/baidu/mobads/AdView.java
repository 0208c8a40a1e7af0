// Stand-in for the Baidu Mobads SDK: the app's id (app sid), kept only.
package com.baidu.mobads;

import android.content.Context;

public class AdView {
    private static String sAppSid;

    public static void setAppSid(Context context, String appSid) {
        sAppSid = appSid;
    }
}
