/*
 * Loads, queues and wraps ads from the openadsdk SDK for feed, draw-video and splash placements,
 * and binds feed ads to item views. init reads the ad configuration into the slot maps, sets up
 * the SDK once when the main switch is on, then preloads the feed and draw slots. The loaders
 * append filtered ads to a per-slot queue in adDataMap, which getNext drains and refills, turning
 * each ad into a FeedAdDataEntity through wrapNativeAd. Splash loading coordinates with other ad
 * sources through the listener's state, and download-type ads get one download listener per ad,
 * tracked in mTTAppDownloadListenerMap. All state is static and shared, so init must run before
 * getNext or loadSplashAd can deliver ads.
 */
package com.app.quba.ad;

import android.app.Activity;
import android.support.annotation.MainThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.quba.BuildConfig;
import com.app.quba.R;
import com.app.quba.ad.entity.AdConfigs;
import com.app.quba.ad.entity.FeedAdDataEntity;
import com.app.quba.base.QubaApplication;
import com.app.quba.feed.feedholder.FeedViewTypeFactory;
import com.app.quba.utils.LogOut;
import com.app.quba.utils.StringUtil;
import com.app.quba.view.ProportionImageView;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class TTAdHelper {
    public static String TAG = "TTAdHelper";

    /**
     * Both are set only inside init's locked block; mTTAdNative stays null if the SDK returns no
     * manager, and every loader checks it before sending a request.
     */
    private static TTAdManager ttAdManager;
    private static TTAdNative mTTAdNative;
    /**
     * Checked both before and inside the class lock, so concurrent init calls run SDK setup once.
     */
    private static boolean sInit = false;
    /**
     * Written by parseAdConfigs only when a slot has a "tt" source, so a config without one leaves
     * the previous value, initially false; init, the loaders and getNext all return early while it
     * is false.
     */
    public static boolean isMainSwitch = false;

    /**
     * Slot id to that slot's "tt" source, whose getAdslotid is sent as the code id on every
     * request; if a slot lists several "tt" sources, the last one wins.
     */
    private static Map<Integer, AdConfigs.AdSource> adSlotMap = new ConcurrentHashMap<>();

    /**
     * Slot id to a queue of loaded ads waiting to be shown, oldest at index 0 and removed first;
     * draw ads go into the same queues, so TTDrawFeedAd must be a TTFeedAd. parseAdConfigs
     * replaces a slot's queue with an empty list, which drops any cached ads.
     */
    private static Map<Integer, List<TTFeedAd>> adDataMap = new ConcurrentHashMap<>();
    /**
     * Keyed by the ad's hashCode; at most one download listener per ad is registered here at a
     * time.
     */
    private static Map<Integer, TTAppDownloadListener> mTTAppDownloadListenerMap = new ConcurrentHashMap<>();
    /**
     * Package name to the DownloadApk recorded on each download-type click; a later click on the
     * same package replaces the record.
     */
    private static Map<String, DownloadApk> installedApks = new WeakHashMap<>();

    /**
     * Safe to repeat: parsing and preloading run on every call, SDK setup only on the first call
     * that sees the switch on. Each call issues a fresh preload, so queues can grow by up to three
     * ads per feed slot per call.
     */
    public static void init(final AdConfigs adconfigs) {
        parseAdConfigs(adconfigs);
        // The switch is read after parseAdConfigs, so a config that turns it on takes effect in
        // this same call.
        if (!sInit && isMainSwitch) {
            synchronized (TTAdHelper.class) {
                if (!sInit) {
                    String appid = BuildConfig.APPLICATION_ID.equals("com.app.quba") ? "YOUR_TT_APP_ID" : "";
                    String appname = BuildConfig.APPLICATION_ID.equals("com.app.quba") ? "趣吧" : "";
                    TTAdSdk.init(QubaApplication.getContext(),
                            new TTAdConfig.Builder()
                                    .appId(appid)
                                    .appName(appname)
                                    .useTextureView(true)
                                    .titleBarTheme(1)
                                    .allowShowNotify(true)
                                    .allowShowPageWhenScreenLock(true)
                                    .directDownloadNetworkType(4, 3)
                                    .supportMultiProcess(true)
                                    .build());
                    ttAdManager = TTAdSdk.getAdManager();
                    if (ttAdManager != null) {
                        mTTAdNative = ttAdManager.createAdNative(QubaApplication.getContext());
                    }
                    // Set even when getAdManager returned null, so setup is not retried and the
                    // loaders then return without requesting.
                    sInit = true;
                }
            }
        }
        if(isMainSwitch){
            //预加载已配置栏位的广告
            if (adSlotMap != null) {
                for (Map.Entry<Integer, AdConfigs.AdSource> adSlot : adSlotMap.entrySet()) {
                    // Slot ids below 10 are preloaded as feed slots and the draw slot with a draw
                    // request; any other slot is loaded only on demand by getNext.
                    if (adSlot.getKey() < 10) {
                        prLoadAd(adSlot.getKey(), null);
                    }
                    if (adSlot.getKey() == AdManager.DRAW_SLOT_ID) { //draw广告栏位
                        prLoadDrawAd(adSlot.getKey(), null);
                    }
                }
            }
        }
    }

    /**
     * Asks for one draw ad at 1080x1920 for the slot and appends each accepted ad to that slot's
     * queue. With a listener, the oldest queued ad is then wrapped and handed over; the callback
     * arrives asynchronously.
     */
    private static void prLoadDrawAd(final int id, final AdManager.OnAdLoadListener onAdLoadListener) {
        // No request without the switch or a "tt" source for this slot.
        if (!isMainSwitch || adSlotMap == null || adSlotMap.get(id) == null) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adSlotMap.get(id).getAdslotid())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920) //对于draw类型的广告，此参数为期望播放视频的宽高
                .setAdCount(1)
                .build();

        if (mTTAdNative != null) {
            mTTAdNative.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
                @Override
                public void onError(int i, String s) {
                    // A failure is only logged; a listener passed in gets no callback, so a caller
                    // waiting on getNext receives nothing.
                    LogOut.debug(TAG, "## prLoadDrawAd ad(slotId=" + adSlotMap.get(id).getAdslotid() + ") failed, " + " code: " + i + " message: " + s);
                }

                @Override
                public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
                    if (ads != null && !ads.isEmpty()) {
                        LogOut.debug(TAG, "## prLoadDrawAd ad(slotId=" + adSlotMap.get(id).getAdslotid() + "): ads.size=" + ads.size());
                        for (TTDrawFeedAd ttDrawFeedAd : ads) {
                            LogOut.debug(TAG, "## prLoadDrawAd ad type=" + ttDrawFeedAd.getInteractionType());
                            //只保留交互类型为2、3、4的广告
                            if (ttDrawFeedAd.getInteractionType() == 2
                                    || ttDrawFeedAd.getInteractionType() == 3
                                    || ttDrawFeedAd.getInteractionType() == 4) {
                                // Relies on the queue that parseAdConfigs creates for every slot
                                // it puts in adSlotMap.
                                adDataMap.get(id).add(ttDrawFeedAd);
                            }
                        }

                        if (onAdLoadListener != null) { //外面需要展示广告
                            if (adDataMap != null && adDataMap.get(id) != null && adDataMap.get(id).size() > 0) {//不为空，且里面有广告数据
                                // remove(0) hands out the oldest queued ad; when getNext called
                                // this with an empty queue, that is the first accepted ad of this
                                // batch. If every ad in the batch was filtered out, the listener
                                // is not called.
                                onAdLoadListener.onAdSuccess(wrapNativeAd(id, adDataMap.get(id).remove(0)));
                            }
                        }

                        LogOut.debug(TAG, "## prLoadDrawAd tt ad(slotId=" + id + "): size: " + adDataMap.get(id).size());
                    } else {
                        LogOut.debug(TAG, "## prLoadDrawAd ad(slotId=" + id + "): null");
                    }
                }
            });
        }
    }
    /**
     * For each configured slot, registers the source whose id equals "tt" in both maps. Entries
     * are never removed, so slots dropped from a later config keep their old source. Example: slot
     * 1 with sources "tt" and another, slot 2 with only the other; only slot 1 is registered and
     * the switch takes the config's value.
     */
    private static void parseAdConfigs(final AdConfigs adconfigs) {
        if(adconfigs != null && adconfigs.getAdSlots() != null) {
            // This local shadows the field, which is copied from it only when a "tt" source is
            // found.
            boolean isMainSwitch = adconfigs.isMainSwitch();
            List<AdConfigs.AdSlot> adSlots = adconfigs.getAdSlots();
            for(AdConfigs.AdSlot adSlot: adSlots) {
                List<AdConfigs.AdSource> adSourceList = adSlot.getAdSources();
                if(adSourceList != null) {
                    for(AdConfigs.AdSource adSource: adSourceList) {
                        if(StringUtil.isEquals(adSource.getId(), "tt")) {//找到广告源唯一标识和自己相同的
                            adSlotMap.put(adSlot.getId(), adSource);//就放进这个map中
                            // A fresh empty queue on each parse, so ads cached for this slot are
                            // discarded.
                            adDataMap.put(adSlot.getId(), new ArrayList<TTFeedAd>());
                            TTAdHelper.isMainSwitch = isMainSwitch;
                        }
                    }
                }
            }
        }
    }

    /**
     * 拉取信息流广告
     *
     * @param id 广告栏位id
     */
    private static void prLoadAd(final int id, final AdManager.OnAdLoadListener onAdLoadListener) {
        // Requests up to three feed ads at 640x320 and queues the accepted ones; the listener
        // handling matches prLoadDrawAd.
        if (!isMainSwitch || adSlotMap == null || adSlotMap.get(id) == null) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adSlotMap.get(id).getAdslotid())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(3)
                .build();

        if (mTTAdNative != null) {
            mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {

                @Override
                public void onError(int code, String message) {
                   // Only logged; a waiting listener gets no callback.
                   LogOut.debug(TAG, "## prLoadAd ad(slotId=" + adSlotMap.get(id).getAdslotid() + ") failed, " + " code: " + code + " message: " + message);
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> ads) {
                    if (ads != null && !ads.isEmpty()) {
                        LogOut.debug(TAG, "## prLoadAd ad(slotId=" + adSlotMap.get(id).getAdslotid() + "): ads.size=" + ads.size());
                        for (TTFeedAd ttFeedAd : ads) {
                            LogOut.debug(TAG, "## prLoadAd ad type=" + ttFeedAd.getInteractionType());
                            //只保留交互类型为2、3、4的广告
                            if (ttFeedAd.getInteractionType() == 2
                                    || ttFeedAd.getInteractionType() == 3
                                    || ttFeedAd.getInteractionType() == 4) {
                                // Each accepted ad goes to the end of the slot queue, after any
                                // ads already waiting.
                                adDataMap.get(id).add(ttFeedAd);
                            }
                        }

                        if (onAdLoadListener != null) { //外面需要展示广告
                            if (adDataMap != null && adDataMap.get(id) != null && adDataMap.get(id).size() > 0) {//不为空，且里面有广告数据
                                // Only the oldest ad goes to the listener; the rest of the batch
                                // stays queued for later getNext calls.
                                onAdLoadListener.onAdSuccess(wrapNativeAd(id, adDataMap.get(id).remove(0)));
                            }
                        }

                        LogOut.debug(TAG, "## prLoadAd tt ad(slotId=" + id + "): size: " + adDataMap.get(id).size());
                    } else {
                        LogOut.debug(TAG, "## prLoadAd ad(slotId=" + id + "): null");
                    }
                }
            });
        }
    }

    /**
     * Maps the ad's image mode to a feed view type: 2 small picture, 3 large picture, 4 group
     * picture, 5 video; any other mode returns null. Example: a plain feed ad with image mode 3
     * becomes TYPE_AD_LARGE_PIC with ttFeedAd set and a new random uuid. Each call creates a new
     * uuid, so the same ad wrapped twice gets two ids.
     */
    public static FeedAdDataEntity wrapNativeAd(int id, TTFeedAd ttFeedAd) {
        FeedAdDataEntity feedAdDataEntity = null;
        if (ttFeedAd == null) {
            return null;
        }

        //按图片模式映射为信息流展示样式
        switch (ttFeedAd.getImageMode()) {
            case 2:
                feedAdDataEntity = new FeedAdDataEntity(FeedViewTypeFactory.TYPE_AD_SMALL_PIC);
                break;
            case 3:
                feedAdDataEntity = new FeedAdDataEntity(FeedViewTypeFactory.TYPE_AD_LARGE_PIC);
                break;
            case 4:
                feedAdDataEntity = new FeedAdDataEntity(FeedViewTypeFactory.TYPE_AD_GROUP_PIC);
                break;
            case 5:
                feedAdDataEntity = new FeedAdDataEntity(FeedViewTypeFactory.TYPE_AD_VIDEO);
                break;
            default:
                break;
        }
        // Runs after the switch so a draw ad always becomes TYPE_AD_DRAW whatever its image mode;
        // it is stored in ttDrawFeedAd, not ttFeedAd, so bindData does nothing for it.
        if (ttFeedAd instanceof TTDrawFeedAd) {
            feedAdDataEntity = new FeedAdDataEntity(FeedViewTypeFactory.TYPE_AD_DRAW);
            feedAdDataEntity.adSlotId = id;
            feedAdDataEntity.ttDrawFeedAd = (TTDrawFeedAd) ttFeedAd;
            feedAdDataEntity.uuid = UUID.randomUUID().toString();
            // Needs a slot entry in adSlotMap; the callers here pass only slots that loaded or
            // queued ads.
            feedAdDataEntity.unitId = adSlotMap.get(id).getAdslotid();
        } else if (feedAdDataEntity != null) {
            feedAdDataEntity.adSlotId = id;
            feedAdDataEntity.ttFeedAd = ttFeedAd;
            feedAdDataEntity.uuid = UUID.randomUUID().toString();
            feedAdDataEntity.unitId = adSlotMap.get(id).getAdslotid();
        }
        return feedAdDataEntity;
    }

    /**
     * Loads a splash ad and shares the outcome with other ad sources through the listener's state:
     * 1 means another source is already waiting and 2 means another source already loaded. The
     * first source to fail sets 1 and the second, seeing 1, jumps. Example: this source fails
     * while another still loads; the state becomes 1 and there is no jump; when the other then
     * fails it sees 1 and jumps.
     */
    public static void loadSplashAd(final int id, final AdManager.OnSplashAdListener listener, final int timeoutMill) {
        // With no listener there is nobody to report to, so no request is made.
        if (listener == null) {
            return;
        }
        // A configured slot whose SDK was never set up (the main switch was off) counts as not
        // configured.
        if (adSlotMap == null || adSlotMap.get(id) == null || mTTAdNative == null) {
            if (listener.getState() == 1) {//已经是等待状态，就不要再等了
                LogOut.debug(TAG, "TT not config, jump(other ad sources not config either)");
                listener.onJump();
            } else {
                LogOut.debug(TAG, "TT not config, do not jump(wait for other ad sources)");
                listener.setState(1);
            }
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adSlotMap.get(id).getAdslotid())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1242, 1863)
                .build();
        LogOut.debug(TAG, "loadSplashAd start");
        // timeoutMill goes to the SDK as the load timeout; onTimeout then jumps at once without
        // checking the state, unlike onError.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            // Created once per splash request and shared by the click handler, so the download
            // record and listener for this ad use the same uuid and unit id.
            private String uuid = UUID.randomUUID().toString();
            private String unitId = adSlotMap.get(id).getAdslotid();

            @MainThread
            @Override
            public void onError(int code, String message) {
                if (listener.getState() == 1) {//其他广告源已在等待状态
                    listener.onJump();
                } else {
                    listener.setState(1);
                }
                LogOut.debug(TAG, "TT splash ad error " + code + " : " + message);
            }

            @MainThread
            @Override
            public void onTimeout() {
                LogOut.debug(TAG, "TT timeout, onJump");
                listener.onJump();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                LogOut.debug(TAG, "loadSplashAd end");

                // Another source showed an ad first, so this one is dropped without changing the
                // state.
                if (listener.getState() == 2) { //其他广告源已加载，丢弃TT数据
                    LogOut.debug(TAG, "Splash ad already loaded from other ad sources, drop TT data");
                    return;
                }

                if (ad == null) {
                    if (listener.getState() == 1) { //等待状态
                        LogOut.debug(TAG, "TT data null, jump(other ad sources already in wait state)");
                        listener.onJump();
                    } else {
                        LogOut.debug(TAG, "TT data null, do not jump(wait for other ad sources)");
                        listener.setState(1);
                    }
                    return;
                }

                View splashView = ad.getSplashView();
                // The view is handed out before the interaction listener is attached.
                listener.onShow(splashView);//显示开屏视图

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogOut.debug(TAG, "onSplashAdClicked(TT)");

                        // Download-type ads record the APK by package name and bind a download
                        // listener on each click; a repeat click replaces the record and only gets
                        // a toast from bindDownloadListener.
                        if (ad.getInteractionType() == 4) { //下载类广告
                            DownloadApk apk = new DownloadApk(id,ad,uuid,unitId);
                            installedApks.put(apk.getPackageName(),apk);
                            bindDownloadListener(ad,id,uuid,unitId);
                        }
                        listener.onClick();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogOut.debug(TAG, "onSplashAdShow(TT)");
                    }

                    @Override
                    public void onAdSkip() {
                        LogOut.debug(TAG, "onSplashAdSkip(TT)");
                        // Skip and countdown end both continue past the splash through onJump.
                        listener.onJump();
                    }

                    @Override
                    public void onAdTimeOver() {
                        LogOut.debug(TAG, "onSplashAdTimeOver(TT)");
                        listener.onJump();
                    }
                });

                LogOut.debug(TAG, "Show TT splash ad(slotId=" + id + ")");
            }
        }, timeoutMill);
    }

    /**
     * View references that bindData fills; a null field is skipped, so a layout may leave out any
     * of them.
     */
    public static class AdViewHolder {
        public TextView mTitle;
        public TextView mDescription;
        public ImageView mLogo;
        public TextView action;
    }

    /**
     * The subclasses add image and video views per layout style; bindData sets only the base
     * fields.
     */
    public static class SmallAdViewHolder extends AdViewHolder {
        public ProportionImageView mSmallImage;
    }

    public static class GroupAdViewHolder extends AdViewHolder {
        public ProportionImageView mGroupImage1;
        public ProportionImageView mGroupImage2;
        public ProportionImageView mGroupImage3;
    }

    public static class LargeAdViewHolder extends AdViewHolder {
        public ProportionImageView mLargeImage;
    }

    public static class VideoAdViewHolder extends AdViewHolder {
        public FrameLayout videoView;
    }

    /**
     * Attaches a download listener to the splash ad and registers it under the ad's hashCode.
     * isValid makes each callback act only while this listener is the registered one, so callbacks
     * that arrive after the entry is removed on failure or finish are ignored.
     */
    public static void bindDownloadListener(final TTSplashAd splashAd, final int adSlotId, final String uuid, final String unitId) {
        if (splashAd == null) return;
        // The map key is the ad's hashCode, so an entry lasts until the download fails or
        // finishes. While an entry exists, a repeat click only shows a toast and does not bind a
        // second listener.
        if (mTTAppDownloadListenerMap.containsKey(splashAd.hashCode())) {
            Toast.makeText(QubaApplication.getContext(), "正在下载，请稍候", Toast.LENGTH_SHORT).show();
            return;
        }
        TTAppDownloadListener listener = new TTAppDownloadListener() {
            // Lets the start toast show once per active stretch; onIdle resets it so a new stretch
            // shows it again.
            private boolean downloadActive = false;

            @Override
            public void onIdle() {
                if (!isValid()) return;
                downloadActive = false;
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) return;
                if (!downloadActive) {
                    downloadActive = true;
                    Toast.makeText(QubaApplication.getContext(), "开始下载，点击下载区域暂停", Toast.LENGTH_SHORT).show();
                    LogOut.debug(TAG, "splash download started");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) return;
                // The totalBytes check keeps the division off zero; the percent is integer, e.g.
                // 250 of 1000 bytes gives 25.
                if (totalBytes > 0) LogOut.debug(TAG, "splash download paused, percent: " + currBytes * 100 / totalBytes);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) return;
                // Removing the entry lets the next click bind a fresh listener for another
                // attempt.
                mTTAppDownloadListenerMap.remove(splashAd.hashCode());
                LogOut.debug(TAG, "splash download failed, please re-download");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isValid()) return;
                LogOut.debug(TAG, "splash install finished, click to open");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isValid()) return;
                mTTAppDownloadListenerMap.remove(splashAd.hashCode());
                LogOut.debug(TAG, "splash download finished, click to install");
            }

            private boolean isValid() {
                return mTTAppDownloadListenerMap.get(splashAd.hashCode()) == this;
            }
        };
        splashAd.setDownloadListener(listener);
        // Registered right after attaching, so isValid holds from the first callback of this
        // listener.
        mTTAppDownloadListenerMap.put(splashAd.hashCode(), listener);
    }

    /**
     * Same flow as the splash variant, for native ads whose creative is clicked in bindData; the
     * entry is removed on failure or finish, after which a new click can bind again.
     */
    public static void bindDownloadListener(final TTNativeAd feedAd, final int adSlotId, final String uuid, final String unitId) {
        if (feedAd == null) return;
        if (mTTAppDownloadListenerMap.containsKey(feedAd.hashCode())) {
            Toast.makeText(QubaApplication.getContext(), "正在下载，请稍候", Toast.LENGTH_SHORT).show();
            return;
        }
        TTAppDownloadListener listener = new TTAppDownloadListener() {
            // Same once-per-stretch toast flag as the splash listener.
            private boolean downloadActive = false;

            @Override
            public void onIdle() {
                if (!isValid()) return;
                downloadActive = false;
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) return;
                if (!downloadActive) {
                    downloadActive = true;
                    Toast.makeText(QubaApplication.getContext(), "开始下载，点击下载区域暂停", Toast.LENGTH_SHORT).show();
                    LogOut.debug(TAG, "feed download started");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) return;
                // Same zero guard and integer percent as the splash listener.
                if (totalBytes > 0) LogOut.debug(TAG, "feed download paused, percent: " + currBytes * 100 / totalBytes);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) return;
                mTTAppDownloadListenerMap.remove(feedAd.hashCode());
                LogOut.debug(TAG, "feed download failed, please re-download");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isValid()) return;
                LogOut.debug(TAG, "feed install finished, click to open");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isValid()) return;
                mTTAppDownloadListenerMap.remove(feedAd.hashCode());
                LogOut.debug(TAG, "feed download finished, click to install");
            }

            private boolean isValid() {
                return mTTAppDownloadListenerMap.get(feedAd.hashCode()) == this;
            }
        };
        feedAd.setDownloadListener(listener);
        mTTAppDownloadListenerMap.put(feedAd.hashCode(), listener);
    }

    /**
     * Returns the next ad for the slot based on its queue size. Empty: starts a load with the
     * listener and returns null, and the ad arrives through the listener. One or two: starts a
     * background preload with no listener, then returns the oldest ad. Three or more: returns the
     * oldest ad only. Example: with two queued, a preload of up to three more starts and one ad is
     * returned, leaving one until the load completes.
     */
    public static FeedAdDataEntity getNext(final int adSlotId, AdManager.OnAdLoadListener onAdLoadListener) {
        // Null when setup has not run, the switch is off or the slot has no queue.
        if (!sInit || !isMainSwitch || adDataMap == null || adDataMap.get(adSlotId) == null) {
            return null;
        }
        if (adDataMap.get(adSlotId).size() == 0) {//没有缓存的广告则拉取，加载完成后回调给外部

            if (adSlotId == AdManager.DRAW_SLOT_ID) {
                prLoadDrawAd(adSlotId, onAdLoadListener);
            } else {
                prLoadAd(adSlotId, onAdLoadListener);
            }
            LogOut.debug(TAG, "## get tt ad(slotid=" + adSlotId + ") and dynamically add to adView");
            return null;
        } else if(adDataMap.get(adSlotId).size() < 3){ //缓存不足时预加载
            LogOut.debug(TAG, "## preload tt ad(slotid=" + adSlotId + ") size " + adDataMap.get(adSlotId).size());

            if (adSlotId == AdManager.DRAW_SLOT_ID) {
                prLoadDrawAd(adSlotId, null);
            } else {
                prLoadAd(adSlotId, null);
            }
        }
        TTFeedAd mTTAd = null;
        // Still true here, since a preload started above completes asynchronously and has not
        // changed the queue yet.
        if (adDataMap.get(adSlotId).size() > 0) {
            mTTAd = adDataMap.get(adSlotId).remove(0);
        }
        // An ad whose image mode wrapNativeAd does not map is removed and discarded, and null is
        // returned.
        FeedAdDataEntity feedDataItem = wrapNativeAd(adSlotId, mTTAd);
        if (feedDataItem != null) {
            // mTTAd is non-null whenever an entity was built, so the log reads its fields safely.
            LogOut.debug(TAG, "## get tt ad(slotid=" + adSlotId + "): " + mTTAd.getTitle() + " mode:" + mTTAd.getImageMode()
                    + " type:" + mTTAd.getInteractionType() + "size: " + adDataMap.get(adSlotId).size());
        }
        return feedDataItem;
    }

    /**
     * Registers the container with the ad for clicks and fills the holder's title, label and
     * action texts. Entities without ttFeedAd, including draw entities, return with nothing bound.
     */
    public static void bindData(View container, AdViewHolder holder, final FeedAdDataEntity feedDataItem) {
        if (feedDataItem == null || feedDataItem.ttFeedAd == null) {
            return;
        }
        List<View> clickViewList = new ArrayList<>();//可点击的列表
        // The same container goes into both lists, so it is both the click view and the creative
        // view.
        clickViewList.add(container);

        List<View> creativeViewList = new ArrayList<>();//关联按钮列表
        creativeViewList.add(container);
        // 绑定TT广告
        feedDataItem.ttFeedAd.registerViewForInteraction((ViewGroup) container, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {

            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                if (ttNativeAd != null) {
                   LogOut.debug(TAG, "ad: " + ttNativeAd.getTitle() + " clicked");
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                if (ttNativeAd != null) {
                    // A download-type creative click records the APK and binds a listener; if one
                    // is already bound for this ad, bindDownloadListener only shows a toast.
                    if (ttNativeAd.getInteractionType() == 4) { //下载类广告
                        DownloadApk apk = new DownloadApk(feedDataItem.adSlotId,ttNativeAd,feedDataItem.uuid,feedDataItem.unitId);
                        installedApks.put(apk.getPackageName(),apk);
                        bindDownloadListener(ttNativeAd, feedDataItem.adSlotId,feedDataItem.uuid,feedDataItem.unitId);
                    }
                   LogOut.debug(TAG, "ad: " + ttNativeAd.getTitle() + " creative clicked");
                }
            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {
                if (ttNativeAd != null) {
                   LogOut.debug(TAG, "ad: " + ttNativeAd.getTitle() + " shown");
                }
            }
        });
        // Set on the first bind and never cleared here.
        if (!feedDataItem.isShow) feedDataItem.isShow = true;

        String title = feedDataItem.ttFeedAd.getTitle();
        String description = feedDataItem.ttFeedAd.getDescription();
        String ttsrouce = feedDataItem.ttFeedAd.getSource();
        if (holder.mTitle != null) {
            // Description is preferred over title; if both are empty, the view's existing text is
            // left as it is.
            if (StringUtil.isNotEmpty(description)) {
                holder.mTitle.setText(description);
            } else if (StringUtil.isNotEmpty(title)) {
                holder.mTitle.setText(title);
            }
        }
        // Shows the ad label string in parentheses followed by the title; the source is checked
        // only for null and is not displayed.
        if (holder.mDescription != null && ttsrouce != null) {
            holder.mDescription.setText("(" + container.getContext().getString(R.string.ad_text) + ")" + title);
        }
        // The activity is passed for download-type ads only when the container's context is an
        // Activity.
        if (feedDataItem.ttFeedAd.getInteractionType() == 4 && container.getContext() instanceof Activity) {
            feedDataItem.ttFeedAd.setActivityForDownloadApp((Activity) container.getContext());
        }

        if (holder.action != null) {
            if (feedDataItem.ttFeedAd.getInteractionType() == 4) {
                holder.action.setText(R.string.free_download);
            } else {
                holder.action.setText(R.string.view_detail);
                // Only the small-picture style clears the action's compound drawables; other
                // styles keep those the layout set.
                if (feedDataItem.view_type == FeedViewTypeFactory.TYPE_AD_SMALL_PIC) { // 这种样式的不显示箭头icon
                    holder.action.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        }
    }
}
