// Stand-in for the Baidu Mobads SDK: a loaded native ad (texts built from the ad place id and its
// number, images with an empty URL); its impression and clicks go nowhere.
package com.baidu.mobad.feeds;

import android.view.View;

public class NativeResponse {
    private final String adPlaceId;
    private final int index;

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
    }

    public void handleClick(View view) {
    }
}
