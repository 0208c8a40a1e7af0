// Stand-in for the Baidu Mobads SDK: the app's id (app sid), which the stand-in does not need.
package com.baidu.mobads;

import android.content.Context;

public class AdView {

    public static void setAppSid(Context context, String appSid) {
    }
}
