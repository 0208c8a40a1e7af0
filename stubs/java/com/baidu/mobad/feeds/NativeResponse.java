// Stand-in for the Baidu Mobads SDK: a loaded native ad (texts built from the ad place id and its
// number, images with an empty URL), which records its impression and clicks.
package com.baidu.mobad.feeds;

import android.view.View;

public class NativeResponse {
    private final String adPlaceId;
    private final int index;
    private boolean impressed;
    private int clicks;

    NativeResponse(String adPlaceId, int index) {
        this.adPlaceId = adPlaceId;
        this.index = index;
    }

    public String getTitle() {
        return "百度广告 " + adPlaceId + "-" + index;
    }

    public String getDesc() {
        return "百度广告位 " + adPlaceId + " 的第 " + index + " 条广告";
    }

    public String getIconUrl() {
        return "";
    }

    public String getImageUrl() {
        return "";
    }

    public void recordImpression(View view) {
        impressed = true;
    }

    public void handleClick(View view) {
        clicks++;
    }
}
