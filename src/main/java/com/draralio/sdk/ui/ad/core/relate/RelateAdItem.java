/*
 * Loads one ad for a related-content slot, first from MTAdRequestImpl and, if that fails, from one
 * of three third-party views picked by the alli value of the entity's ad source. The four-argument
 * request stores the entity, then the three-argument request keeps a weak activity reference and
 * the listener and starts the MT request. A returned ad gets the placement fields copied and an
 * AdOriginalView built; third-party success goes through an adapter before it reaches the caller.
 * destroy sets isCanceled and destroys the most recently assigned view.
 */
package com.draralio.sdk.ui.ad.core.relate;

import android.app.Activity;
import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.core.listener.AdListenerAdapter;
import com.draralio.sdk.ui.ad.core.sdk.AdBaiduView;
import com.draralio.sdk.ui.ad.core.sdk.AdGDTView;
import com.draralio.sdk.ui.ad.core.sdk.AdOriginalView;
import com.draralio.sdk.ui.ad.core.sdk.AdToutiaoView;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.AdSource;
import com.draralio.sdk.ui.ad.request.AdRequestListener;
import com.draralio.sdk.ui.ad.request.mt.MTAdRequestImpl;

import java.lang.ref.WeakReference;

public class RelateAdItem extends AbsAd {

    /**
     * Must be set through the four-argument request before any request runs, because the slot id
     * and placement fields are read from it.
     */
    private AdEntity mAdEntity;

    private WeakReference<Activity> mWeakPreference;
    private AdListener mAdListener;
    /**
     * Reset to false by each new request, so one item can be requested again after destroy.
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
                        // A result that arrives after destroy is ignored.
                        if (isCanceled) return;

                        updateAdEntity(entity, mAdEntity);
                        Activity activity = mWeakPreference.get();
                        getAdView(activity, entity);

                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        // Likewise a failure after destroy starts no third-party request.
                        if (isCanceled) return;
                        // The activity may be null here if it has been collected; it is passed on
                        // as is.
                        Activity activity = mWeakPreference.get();
                        getThirdAd(activity, mAdEntity);
                    }
                });
    }

    /**
     * Missing ad source reports no-ad at once; alli 1, 2 and 4 pick an SDK view and other values
     * report no-ad too.
     */
    private void getThirdAd(Activity activity, AdEntity entity) {
        AdSource adSource = entity.getAdSource();
        if (adSource == null) {
            if (mAdListener != null)
                mAdListener.onNoAD("request mt relate ad: " + entity.getAdSlotId() + " fail");
            return;
        }

        // On the MT path mAdListener goes straight to the view. Here third-party success passes
        // through the adapter, so the item gets its placement fields and mAdView before the caller
        // sees it.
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

        if (adSource.getAlli() == 1) {
            mAdView = new AdGDTView(this);
            mAdView.create(activity, null, entity, adListenerAdapter);
        } else if (adSource.getAlli() == 2) {
            mAdView = new AdBaiduView(this);
            mAdView.create(activity, null, entity, adListenerAdapter);
        } else if (adSource.getAlli() == 4) {
            AdToutiaoView adToutiaoView = new AdToutiaoView(this);
            // alli 4 uses the landscape setting here, while the little-video item sets portrait.
            adToutiaoView.setPortrait(false);
            mAdView = adToutiaoView;
            mAdView.create(activity, null, entity, adListenerAdapter);
        } else if (mAdListener != null) {
            mAdListener.onNoAD("request mt relate ad: " + entity.getAdSlotId() + " fail");
        }
    }

    /**
     * Gives the returned ad the requested entity's placement fields; on the MT path getAdView
     * then sets the view it builds.
     */
    private void updateAdEntity(AdEntity entity, AdEntity ad){
        entity.setIdx(ad.getIdx());
        entity.setIndex(ad.getIndex());
        entity.setPosition(ad.getPosition());
        entity.setAdView(mAdView);
        entity.setSuccess(true);
    }

    private void getAdView(Activity activity, AdEntity entity){
        if(entity == null) return;
        mAdView = new AdOriginalView(this);
        entity.setAdView(mAdView);
        // The caller's listener goes to create unwrapped, so reporting from the built view is left
        // to AdOriginalView.
        mAdView.create(activity, null, entity, mAdListener);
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
