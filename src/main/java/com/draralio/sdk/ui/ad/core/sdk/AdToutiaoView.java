/*
 * Loads one ad through the com.bytedance openadsdk library and connects it to the host's click
 * view and, in portrait mode, to the ad's own view. request() initializes the SDK with the
 * source's appid and builds one AdSlot sized from width and height. It sends that slot to the
 * draw-feed loader when mIsPortrait is true and to the feed loader otherwise. Either callback
 * picks one returned ad at random, copies its image, title, description and icon into mAdEntity
 * through updateEntity, and reports onSuccess or onNoAD to mAdListener. registerInteraction reads
 * the stored raw ad back from the entity, so it only works after a successful load, and
 * setPortrait only affects requests made after it is called.
 */
package com.draralio.sdk.ui.ad.core.sdk;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.entity.AdEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdToutiaoView extends AbsAdView {

    /**
     * 保底
     */
    int width = 640;
    /**
     * Image size passed to setImageAcceptedSize; it stays 640 x 360 until setPortrait(true) turns
     * it into 360 x 640.
     */
    int height = 360;
    /**
     * Chooses the draw-feed loader (true, the default) or the feed loader (false) in request(),
     * and whether registerInteraction places the ad's own view in the container; the default is
     * true even though width and height start at 640 x 360.
     */
    private boolean mIsPortrait = true;

    public AdToutiaoView(AbsAd ad) {
        super(ad);
    }

    @Override
    public void show(ViewGroup container, AdListener listener) {
    }

    /**
     * 设置是否竖屏
     *
     * @param isPortrait 竖屏
     */
    public void setPortrait(boolean isPortrait) {
        // Both the mode and the requested image size change together: true gives 360 x 640, false
        // gives 640 x 360, and an ad request already sent keeps the old values.
        this.mIsPortrait = isPortrait;
        if (isPortrait) {
            // 竖屏
            width = 360;
            height = 640;
        } else {
            width = 640;
            height = 360;
        }
    }

    @Override
    protected void request() {
        // A request needs an ad source with a non-empty psid, which becomes the slot's code id;
        // without one no SDK call is made.
        if (mAdEntity.getAdSource() == null || TextUtils.isEmpty(mAdEntity.getAdSource().getPsid())) {
            return;
        }

        final String mPsid = mAdEntity.getAdSource().getPsid();
        // The SDK is initialized with the source's appid on each request, before the ad manager
        // creates a loader bound to mActivity.
        TouTiaoUtil.init(mAdEntity.getAdSource().getAppid(), mActivity);
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
        // One slot serves both loaders: it asks for three ads at the current width x height with
        // deep links allowed, and the callbacks then keep only one of them.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPsid)
                .setImageAcceptedSize(width, height)
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setMediaExtra("media_extra")
                .build();
        if (mIsPortrait) {
            requestPortraitAd(ttAdNative, adSlot);
        } else {
            requestFeedAd(ttAdNative, adSlot);
        }
    }

    /**
     * 竖屏式广告
     */
    private void requestPortraitAd(TTAdNative ttAdNative, AdSlot adSlot) {
        // SDK errors are turned into onNoAD with the SDK message, and a null or empty list is
        // reported through onNoAD as well.
        ttAdNative.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int i, String s) {
                if (mAdListener != null) {
                    mAdListener.onNoAD("request toutiao ad cause error: " + s);
                }
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                if (list != null && list.size() > 0) {
                    int size = list.size();
                    // Random pick: if three ads come back, nextInt(3) yields 0, 1 or 2, so each
                    // has the same chance.
                    TTDrawFeedAd ad = list.get(new Random().nextInt(size));
                    ad.setActivityForDownloadApp(mActivity);
                    ad.setCanInterruptVideoPlay(true);
                    // The entity is filled before onSuccess so the listener receives the chosen
                    // ad's materials and raw ad.
                    updateEntity(ad);
                    if (mAdListener != null) {
                        mAdListener.onSuccess(mAdEntity);
                    }
                } else {
                    if (mAdListener != null) {
                        mAdListener.onNoAD("request toutiao draw cause error,size = 0");
                    }
                }
            }
        });
    }

    /**
     * 信息流广告
     */
    private void requestFeedAd(TTAdNative ttAdNative, AdSlot adSlot) {
        ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                if (mAdListener != null) {
                    mAdListener.onNoAD("request toutiao ad cause error: " + s);
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                if (list != null && list.size() > 0) {
                    int size = list.size();
                    // Same random pick as the draw-feed path; unlike that path, no video-interrupt
                    // setting is applied here.
                    TTFeedAd ad = list.get(new Random().nextInt(size));
                    ad.setActivityForDownloadApp(mActivity);
                    updateEntity(ad);
                    if (mAdListener != null) {
                        mAdListener.onSuccess(mAdEntity);
                    }
                } else {
                    if (mAdListener != null) {
                        mAdListener.onNoAD("request toutiao feed cause error,size = 0");
                    }
                }
            }
        });
    }


    /**
     * Replaces the materials with a single entry. The image is the first of the image list, the
     * title is set only when non-empty, the icon only when the ad has one, and the subtitle is
     * always set. The raw ad is kept in load for registerInteraction.
     */
    private void updateEntity(TTNativeAd ad) {
        mAdEntity.setLoad(ad);
        AdEntity.Material material = new AdEntity.Material();
        List<TTImage> images = ad.getImageList();
        if (images != null && images.size() > 0) {
            material.setImg(images.get(0).getImageUrl());
        }

        if (!TextUtils.isEmpty(ad.getTitle())) {
            material.setTitle(ad.getTitle());
        }
        material.setSubTitle(ad.getDescription());
        if (ad.getIcon() != null) material.setIcon(ad.getIcon().getImageUrl());
        List<AdEntity.Material> materials = new ArrayList<>();
        materials.add(material);
        mAdEntity.setMaterials(materials);
    }


    @Override
    public boolean registerInteraction(AdEntity entity, final ViewGroup container, final View clickView) {
        // instanceof is false for a null load, so an entity that was never loaded also falls
        // through to the false return.
        TTFeedAd ttNativeAd = null;
        if (entity.getLoad() instanceof TTFeedAd) {
            ttNativeAd = (TTFeedAd) entity.getLoad();
        }
        if (ttNativeAd == null) {
            return false;
        }

        // The same click view goes into both the normal and the creative click lists, so a tap on
        // it is reported to the SDK through both registrations.
        List<View> ads = new ArrayList<>();
        ads.add(clickView);
        List<View> creative = new ArrayList<>();
        creative.add(clickView);
        ttNativeAd.registerViewForInteraction(container, ads, creative, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                FSLogcat.d("adadad", "click feed流穿山甲原生视频广告 落地页");
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                FSLogcat.d("adadad", "click feed流穿山甲原生视频广告 创意");
            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {
                FSLogcat.d("adadad", "show feed流穿山甲原生视频广告");
            }

        });

        View adView = ttNativeAd.getAdView();
        // In portrait mode the ad's own view replaces the container's contents; the null-parent
        // check keeps addView from being given a view that is already attached elsewhere, which
        // Android rejects.
        if (mIsPortrait && adView != null && adView.getParent() == null) {
            container.removeAllViews();
            container.addView(adView);
            registerVideoListener(ttNativeAd);
        }
        // True only means the click view was registered; the ad view may not have been added, for
        // example in landscape mode or when getAdView returned null.
        return true;
    }

    @Override
    public void destroy() {

    }

    @Override
    protected void pause() {

    }

    /**
     * 注册video状态回调
     */
    private static void registerVideoListener(TTFeedAd ad) {
        // Attaches a video state listener to the feed ad; it is only set when registerInteraction
        // places the ad's view in portrait mode.
        ad.setVideoAdListener(new TTFeedAd.VideoAdListener() {
            @Override
            public void onVideoLoad(TTFeedAd ad) {

            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {

            }

            @Override
            public void onVideoAdStartPlay(TTFeedAd ad) {

            }

            @Override
            public void onVideoAdPaused(TTFeedAd ad) {

            }

            @Override
            public void onVideoAdContinuePlay(TTFeedAd ad) {

            }
        });
    }
}
