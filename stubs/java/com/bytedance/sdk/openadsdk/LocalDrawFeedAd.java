// Stand-in for the Bytedance (Pangle) ad SDK: the draw ad that TTAdNative builds locally; a video
// ad whose ad view is a full-size dark frame showing the ad title (no video), without an icon.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

class LocalDrawFeedAd extends LocalFeedAd implements TTDrawFeedAd {

    LocalDrawFeedAd(Context context, AdSlot slot, int index) {
        super(context, slot, index);
    }

    @Override
    public int getImageMode() {
        return IMAGE_MODE_VIDEO;
    }

    @Override
    public TTImage getIcon() {
        return null;
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }
}
