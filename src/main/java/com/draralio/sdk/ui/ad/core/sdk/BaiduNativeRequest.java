/*
 * Requests a native ad from the Baidu mobad feeds library and fills an AdEntity with one randomly
 * chosen response. The public request stores the activity, entity and listener in fields and
 * validates them in check(). The protected request() then sets the app sid and fires a BaiduNative
 * request for the slot. On load, updateEntity writes one material and attaches expose and click
 * hooks that forward to the chosen response, then success() calls onSuccess; validation and SDK
 * failures go through fail(), which logs and calls onFail.
 */
package com.draralio.sdk.ui.ad.core.sdk;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.AdView;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.request.AdRequestListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BaiduNativeRequest {

    protected Activity mActivity;
    protected AdEntity mAdEntity;
    protected AdRequestListener mAdListener;

    /**
     * Set only inside request(), so a failure reported from check() passes a null slot to onFail.
     */
    private String mAdSlot;
    private static final String TAG = "BaiduNativeRequest";

    public void request(Activity activity, AdEntity adEntity, AdRequestListener listener) {
        mAdEntity = adEntity;
        mActivity = activity;
        mAdListener = listener;
        // The fields are assigned before check() so that fail() can reach the listener even when
        // validation fails.
        if (!check()) {
            return;
        }

        request();
    }

    private boolean check() {
        if (mAdEntity == null || mAdEntity.getAdSource() == null || mActivity == null) {
            fail("request baidu ad illegal, null adsoure ");
            return false;
        }

        return true;
    }

    protected void request() {
        String mAppid = mAdEntity.getAdSource().getAppid();
        // The app sid is set from the source's appid before the BaiduNative object is built for
        // the slot id.
        AdView.setAppSid(mActivity, mAppid);
        mAdSlot = mAdEntity.getAdSource().getPsid();
        BaiduNative nativeRequest = new BaiduNative(mActivity, mAdSlot, new BaiduNative.BaiduNativeNetworkListener() {
            @Override
            public void onNativeFail(NativeErrorCode nativeErrorCode) {
                fail("request baidu ad fail");
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                if (list != null && list.size() > 0) {
                    int size = list.size();
                    // One response is chosen uniformly at random; with four responses nextInt(4)
                    // gives an index from 0 to 3.
                    NativeResponse ref = list.get(new Random().nextInt(size));
                    updateEntity(ref);
                    success();
                }
            }
        });
        // 下载类广告的确认策略
        nativeRequest.makeRequest(new RequestParameters.Builder().downloadAppConfirmPolicy(1).build());

    }

    private void updateEntity(final NativeResponse ref) {
        AdEntity.Material material = new AdEntity.Material();
        material.setIcon(ref.getIconUrl());
        material.setImg(ref.getImageUrl());
        material.setTitle(ref.getTitle());
        material.setSubTitle(ref.getDesc());
        mAdEntity.setLoad(ref);
        // The display code reports impressions and clicks through the entity's hooks without
        // knowing the ad network; each hook forwards to the response chosen here.
        mAdEntity.setOnExposeListener(new AdEntity.OnExposeListener() {
            @Override
            public void onExpose(View view) {
                ref.recordImpression(view);
            }

        });
        mAdEntity.setOnClickListener(new AdEntity.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("adreport", "baidu onClick");
                ref.handleClick(view);
            }

        });
        List<AdEntity.Material> materialList = new ArrayList<>();
        materialList.add(material);
        mAdEntity.setMaterials(materialList);
    }

    private void success() {
        if (mAdListener != null) {
            mAdListener.onSuccess(mAdEntity);
        }
    }

    private void fail(String msg) {
        Log.e(TAG, "request baidu ad fail" + (mAdEntity != null ? mAdEntity.getAdSlotId() : null) + " " + msg);
        if (mAdListener != null) {
            mAdListener.onFail(mAdSlot, msg);
        }
    }

}
