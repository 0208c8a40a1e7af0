/*
 * Requests native ads from the com.qq.e GDT library and fills an AdEntity with one randomly chosen
 * result. The public request stores the activity, entity and listener, checks that the entity has
 * an ad source, and then the protected request() builds a NativeAD from the source's appid and
 * psid and starts loading. A successful load goes through updateEntity, which writes one material
 * and attaches expose and click hooks to the chosen result, and then through success(). An empty
 * result, a no-ad reply and an ad error each reach the listener through fail().
 */
package com.draralio.sdk.ui.ad.core.sdk;

import android.app.Activity;
import android.view.View;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.request.AdRequestListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GdtNativeRequest {

    protected Activity mActivity;
    protected AdEntity mAdEntity;
    protected AdRequestListener mAdListener;

    private static final String TAG = "GdtNativeRequest";

    public void request(Activity activity, AdEntity adEntity, AdRequestListener listener) {
        mAdEntity = adEntity;
        mActivity = activity;
        mAdListener = listener;
        if (!check()) {
            return;
        }

        request();
    }

    /**
     * Requires an entity with an ad source; when this fails, the request stops before any SDK
     * object is created.
     */
    private boolean check() {
        if (mAdEntity == null || mAdEntity.getAdSource() == null) {
            return false;
        }
        return true;
    }

    protected void request() {
        // The appid and psid both come from the entity's ad source, which check() has already
        // verified is present.
        NativeAD mNativeAD = new NativeAD(mActivity, mAdEntity.getAdSource().getAppid(), mAdEntity.getAdSource().getPsid(), new NativeAD.NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeADDataRef> list) {
                if (list == null || list.isEmpty()) {
                    fail("request gdt ad cause error,size = 0");
                    return;
                }
                int size = list.size();
                // A uniform random pick; for example, with ten results nextInt(10) returns an
                // index from 0 to 9.
                NativeADDataRef ref = list.get(new Random().nextInt(size));
                updateEntity(ref);
                success();
            }

            @Override
            public void onNoAD(AdError adError) {
                fail("request gdt ad cause error: " + adError.getErrorMsg());
            }

            @Override
            public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

            }

            @Override
            public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
                // Errors tied to a single ad are reported through the same fail path as load
                // failures, using the SDK's error message.
                fail(adError.getErrorMsg());
            }

        });
        mNativeAD.setBrowserType(BrowserType.Inner);
        // Loading is asynchronous; the outcome arrives in onADLoaded, onNoAD or onADError above.
        mNativeAD.loadAD(10);
    }


    private void updateEntity(final NativeADDataRef adDataRef) {
        AdEntity.Material material = new AdEntity.Material();
        material.setIcon(adDataRef.getIconUrl());
        material.setImg(adDataRef.getImgUrl());
        material.setTitle(adDataRef.getTitle());
        material.setSubTitle(adDataRef.getDesc());
        List<AdEntity.Material> list = new ArrayList<>();
        list.add(material);
        mAdEntity.setMaterials(list);
        mAdEntity.setLoad(adDataRef);
        // The hooks let the display code report exposure and clicks to the chosen result through
        // the entity alone.
        mAdEntity.setOnExposeListener(new AdEntity.OnExposeListener() {
            @Override
            public void onExpose(View view) {
                adDataRef.onExposured(view);
            }
        });
        mAdEntity.setOnClickListener(new AdEntity.OnClickListener() {
            @Override
            public void onClick(View view) {
                adDataRef.onClicked(view);
            }

        });
    }

    private void success() {
        if (mAdListener != null) {
            mAdListener.onSuccess(mAdEntity);
        }
    }

    private void fail(String msg) {
        if (mAdListener != null) {
            // The slot id passed to onFail comes from the entity, which check() requires to be
            // non-null before any SDK call.
            mAdListener.onFail(mAdEntity.getAdSlotId(), msg);
        }
    }
}
