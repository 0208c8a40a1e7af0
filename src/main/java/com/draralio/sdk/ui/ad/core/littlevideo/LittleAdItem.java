/*
 * Loads one ad for a little-video slot, first from MTAdRequestImpl and, if that fails, from a
 * third-party view chosen by the entity's ad source. The four-argument request stores the entity
 * and then calls the three-argument request, which keeps a weak activity reference and the
 * listener before starting the MT request. On success an AdOriginalView is built around the
 * returned entity; on failure getThirdAd may build a portrait view. destroy sets isCanceled so
 * late callbacks stop, and it destroys whichever view was built last.
 */
package com.draralio.sdk.ui.ad.core.littlevideo;

import android.app.Activity;
import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.core.listener.AdListenerAdapter;
import com.draralio.sdk.ui.ad.core.sdk.AdOriginalView;
import com.draralio.sdk.ui.ad.core.sdk.AdToutiaoView;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.AdSource;
import com.draralio.sdk.ui.ad.request.AdRequestListener;
import com.draralio.sdk.ui.ad.request.mt.MTAdRequestImpl;

import java.lang.ref.WeakReference;

public class LittleAdItem extends AbsAd {

    /**
     * The requested entity: its slot id drives the request, and its placement fields are copied
     * onto returned ads. The three-argument request reads it, so it must first be set by the
     * four-argument overload.
     */
    private AdEntity mAdEntity;

    /**
     * Held weakly so a pending request does not keep the activity alive; get returns null once the
     * activity has been collected.
     */
    private WeakReference<Activity> mWeakPreference;
    private AdListener mAdListener;
    /**
     * Cleared at each request and set by destroy; the MT callbacks and the third-party success
     * callback do nothing once it is set.
     */
    private boolean isCanceled;
    private AbsAdView mAdView;


    public void request(Activity activity, ViewGroup containerView, AdEntity adEntity, AdListener listener) {
        mAdEntity = adEntity;
        request(activity, containerView, listener);
    }

    @Override
    public void request(Activity activity, ViewGroup containerView, AdListener listener) {
        mWeakPreference = new WeakReference<>(activity);
        mAdListener = listener;
        request();
    }

    private void request() {
        isCanceled = false;
        new MTAdRequestImpl()
                .requestAd(mAdEntity.getAdSlotId(), new AdRequestListener() {
                    @Override
                    public void onSuccess(AdEntity entity) {
                        // A result that arrives after destroy is dropped, and no view is built.
                        if (isCanceled) return;

                        updateAdEntity(entity, mAdEntity);
                        Activity activity = mWeakPreference.get();
                        getAdView(activity, entity);

                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        // Likewise a failure after destroy starts no third-party request.
                        if (isCanceled) return;
                        Activity activity = mWeakPreference.get();
                        getThirdAd(activity, mAdEntity);

                    }
                });

    }

    private void updateAdEntity(AdEntity entity, AdEntity ad){
        entity.setIdx(ad.getIdx());
        entity.setIndex(ad.getIndex());
        entity.setPosition(ad.getPosition());
        // On the MT path getAdView sets the view it builds next.
        entity.setAdView(mAdView);
        entity.setSuccess(true);
    }

    private void getAdView(Activity activity, AdEntity entity){
        if(entity == null) return;
        mAdView = new AdOriginalView(this);
        entity.setAdView(mAdView);
        mAdView.create(activity, null, entity, mAdListener);
    }


    /**
     * Without an ad source the failure goes straight to the listener; only alli 4 builds a
     * portrait third-party view, and any other value reports the failure too.
     */
    private void getThirdAd(Activity activity, AdEntity entity) {
        AdSource adSource = entity.getAdSource();
        if (adSource == null) {
            if (mAdListener != null)
                mAdListener.onNoAD("request mt little ad: " + entity.getAdSlotId() + " fail");
            return;
        }

        // Wraps the caller's listener so that on third-party success updateAdEntity first adds the
        // placement fields and the view; a null error reaches the caller as the text null.
        AdListenerAdapter adListenerAdapter = new AdListenerAdapter() {
            @Override
            public void onNoAD(String error) {
                if (mAdListener != null)
                    mAdListener.onNoAD("" + error);
            }

            @Override
            public void onSuccess(AdEntity item) {
                super.onSuccess(item);
                if (isCanceled) return;
                updateAdEntity(item, mAdEntity);
                if (mAdListener != null) {
                    mAdListener.onSuccess(item);
                }
            }
        };

        if (adSource.getAlli() == 4) {
            AdToutiaoView toutiaoView = new AdToutiaoView(this);
            toutiaoView.setPortrait(true);
            mAdView = toutiaoView;
            // mAdView is assigned before create, so updateAdEntity in the success callback gives
            // the item this view, and destroy can reach it.
            mAdView.create(activity, null, entity, adListenerAdapter);
        } else if (mAdListener != null) {
            mAdListener.onNoAD("request mt little ad: " + entity.getAdSlotId() + " fail");
        }
    }


    @Override
    public void destroy() {
        isCanceled = true;
        if (mAdView != null)
            mAdView.destroy();
    }

    @Override
    public void show(ViewGroup rootView, AdListener adListener) {

    }

}
