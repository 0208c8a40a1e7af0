package com.draralio.sdk.ui.ad.core.sdk;

import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;

/** A GDT native ad (GdtNativeRequest); its exposure and click reach GDT through the entity. */
public class AdGDTView extends AbsAdView {

    public AdGDTView(AbsAd ad) {
        super(ad);
    }

    @Override
    protected void request() {
        // As for Baidu: success and failure reach mAdListener through toAdListener.
        new GdtNativeRequest().request(mActivity, mAdEntity, toAdListener());
    }
}
