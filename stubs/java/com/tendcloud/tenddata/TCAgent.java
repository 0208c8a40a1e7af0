// Stand-in for the TalkingData analytics SDK (TCAgent): nothing is sent; the calls are accepted
// and dropped, since analytics have no visible effect in the app.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.Map;

public final class TCAgent {
    private TCAgent() {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, ?> params) {
    }
}
