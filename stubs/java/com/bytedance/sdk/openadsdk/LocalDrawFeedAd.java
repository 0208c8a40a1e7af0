// Stand-in for the Bytedance (Pangle) ad SDK: the draw ad that TTAdNative builds locally; its ad
// view is a full-size dark frame showing the ad title (no video).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

class LocalDrawFeedAd extends LocalFeedAd implements TTDrawFeedAd {
    static final int IMAGE_MODE_VIDEO = 5;

    private View adView;
    private boolean canInterruptVideoPlay;

    LocalDrawFeedAd(Context context, AdSlot slot, int index) {
        super(context, slot, index);
    }

    @Override
    public int getImageMode() {
        return IMAGE_MODE_VIDEO;
    }

    /** Built once and then returned again, as the same view. */
    @Override
    public View getAdView() {
        if (adView == null) {
            FrameLayout frame = new FrameLayout(context);
            frame.setBackgroundColor(Color.BLACK);
            TextView title = new TextView(context);
            title.setText(getTitle());
            title.setTextColor(Color.WHITE);
            title.setTextSize(20);
            title.setGravity(Gravity.CENTER);
            frame.addView(title, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            frame.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            adView = frame;
        }
        return adView;
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
        this.canInterruptVideoPlay = canInterrupt;
    }
}
