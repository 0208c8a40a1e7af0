package com.draralio.sdk.ui.ad.core.sdk;

import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.request.AdRequestListener;

/** A Baidu native ad (BaiduNativeRequest); its exposure and click reach Baidu through the entity. */
public class AdBaiduView extends AbsAdView {

    public AdBaiduView(AbsAd ad) {
        super(ad);
    }

    @Override
    protected void request() {
        new BaiduNativeRequest().request(mActivity, mAdEntity, new AdRequestListener() {
            @Override
            public void onSuccess(AdEntity entity) {
                if (mAdListener != null) mAdListener.onSuccess(entity);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                if (mAdListener != null) mAdListener.onNoAD(errorMsg);
            }
        });
    }
}
