package com.draralio.sdk.ui.ad.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.request.AdRequestListener;

/**
 * The ad of one ad network for an ad place: request() fills mAdEntity and tells mAdListener;
 * registerInteraction binds a shown ad's views to the network, when it takes its clicks itself.
 */
public abstract class AbsAdView {

    protected final AbsAd mAd;
    protected Activity mActivity;
    protected AdEntity mAdEntity;
    protected AdListener mAdListener;

    public AbsAdView(AbsAd ad) {
        mAd = ad;
    }

    /**
     * The fields are set before request() runs, since subclasses read them there and may answer at
     * once.
     */
    public void create(Activity activity, ViewGroup container, AdEntity entity, AdListener listener) {
        mActivity = activity;
        mAdEntity = entity;
        mAdListener = listener;
        request();
    }

    protected abstract void request();

    /** Hands a network request's answer on to mAdListener. */
    protected AdRequestListener toAdListener() {
        return new AdRequestListener() {
            @Override
            public void onSuccess(AdEntity entity) {
                // A view created without a listener drops the answer.
                if (mAdListener != null) mAdListener.onSuccess(entity);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                // The error code is dropped; the listener hears only the message.
                if (mAdListener != null) mAdListener.onNoAD(errorMsg);
            }
        };
    }

    /** @return true when the network took the ad's clicks, false when the caller handles them */
    public boolean registerInteraction(AdEntity entity, ViewGroup container, View clickView) {
        // By default the network does not take clicks, so the caller handles them.
        return false;
    }

    public void show(ViewGroup container, AdListener listener) {
    }

    public void destroy() {
    }

    protected void pause() {
    }
}
