package com.draralio.sdk.ui.ad.core.sdk;

import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;

/** A Baidu native ad (BaiduNativeRequest); its exposure and click reach Baidu through the entity. */
public class AdBaiduView extends AbsAdView {

    public AdBaiduView(AbsAd ad) {
        super(ad);
    }

    @Override
    protected void request() {
        // The answer reaches mAdListener through toAdListener, which turns a failure into onNoAD.
        new BaiduNativeRequest().request(mActivity, mAdEntity, toAdListener());
    }
}
