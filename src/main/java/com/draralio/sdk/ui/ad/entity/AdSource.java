package com.draralio.sdk.ui.ad.entity;

/** The ad network that fills an ad place when the SDK's own has no ad, with its ids there. */
public class AdSource {

    /** The network: 1 GDT, 2 Baidu, 4 Toutiao (Bytedance). */
    private int alli;
    /**
     * The app's id at the network.
     */
    private String appid;
    /** The ad place's id at the network. */
    private String psid;

    /**
     * Values other than 1, 2 and 4 are not listed above.
     */
    public int getAlli() {
        return alli;
    }

    public String getAppid() {
        return appid;
    }

    public String getPsid() {
        return psid;
    }
}
