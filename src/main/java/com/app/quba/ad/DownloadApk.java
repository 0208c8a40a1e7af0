package com.app.quba.ad;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * Record of a download-type ad the user clicked: the slot, the ad's uuid and unit id, and the key
 * it is kept under in TTAdHelper's installed-apk map. The ad SDK only names the app after the
 * download (TTAppDownloadListener), so the key is the ad's title for native ads (the app name for
 * download ads) and the click's uuid when there is no title (splash ads).
 */
public class DownloadApk {

    private final int adSlotId;
    private final String uuid;
    private final String unitId;
    private final String packageName;

    public DownloadApk(int adSlotId, TTSplashAd ad, String uuid, String unitId) {
        // Splash ads have no title, so their key is always the click's uuid.
        this(adSlotId, (String) null, uuid, unitId);
    }

    public DownloadApk(int adSlotId, TTNativeAd ad, String uuid, String unitId) {
        this(adSlotId, ad != null ? ad.getTitle() : null, uuid, unitId);
    }

    private DownloadApk(int adSlotId, String appName, String uuid, String unitId) {
        this.adSlotId = adSlotId;
        this.uuid = uuid;
        this.unitId = unitId;
        // An empty title counts as none; with no title and a null uuid the key is null.
        this.packageName = (appName != null && appName.length() > 0) ? appName : uuid;
    }

    public String getPackageName() {
        return packageName;
    }
}
