// Stand-in for the GDT (Tencent) ad SDK: a loaded native ad (texts built from the placement id and
// its number, images with an empty URL); its exposure and click are told to the loader's listener.
package com.qq.e.ads.nativ;

import android.view.View;

public class NativeADDataRef {
    private final String posId;
    private final int index;
    private final NativeAD.NativeAdListener listener;
    private boolean exposured;

    NativeADDataRef(String posId, int index, NativeAD.NativeAdListener listener) {
        this.posId = posId;
        this.index = index;
        this.listener = listener;
    }

    public String getTitle() {
        return "广点通广告 " + posId + "-" + index;
    }

    public String getDesc() {
        return "广点通广告位 " + posId + " 的第 " + index + " 条广告";
    }

    public String getIconUrl() {
        return "";
    }

    public String getImgUrl() {
        return "";
    }

    /** The first exposure counts. */
    public void onExposured(View view) {
        if (exposured) return;
        exposured = true;
        listener.onADStatusChanged(this);
    }

    public void onClicked(View view) {
        listener.onADStatusChanged(this);
    }
}
