/*
 * Fronts an ad helper (TTAdHelper): it forwards setup, splash loading and feed fetches to that
 * helper, stores the slot configuration as JSON in the app's private files, and merges fetched ads
 * into a caller's list. The insert methods walk the configured slots, ask the helper for the next
 * ad for each slot, and place it at the slot's position. An ad can be placed at once, when the
 * helper returns it, or later through the load listener, whose callback is moved onto the main
 * thread before the list is changed and the refresh listener is called. initLocalSplashConfig
 * reads the stored file back and initializes the helper from it.
 */
package com.app.quba.ad;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.app.quba.ad.entity.AdConfigs;
import com.app.quba.ad.entity.FeedAdDataEntity;
import com.app.quba.base.QubaApplication;
import com.app.quba.utils.FileUtil;
import com.app.quba.utils.LogOut;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class AdManager<T> {

    /**
     * Feed slot ids are below 20, the cutoff insertAd uses to pick its slots; the draw and screen
     * ids are not.
     */
    public static final int FEED_SLOT_ID1 = 1;
    public static final int FEED_SLOT_ID2 = 2;
    public static final int FEED_SLOT_ID3 = 3;
    public static final int DRAW_SLOT_ID = 101;
    public static final int SCREEN_SLOT_ID = 100;

    /**
     * Created lazily by getInstance as a raw type, so every caller shares this one instance
     * whatever T it expects.
     */
    private static AdManager instance = null;

    /**
     * Bound to the main looper, so runnables posted here run on the UI thread, where the shown
     * list is changed.
     */
    private final static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by initLocalSplashConfig to the configs read from file, or to null when nothing could be
     * read.
     */
    public static AdConfigs mAdConfigs = null;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager<>();
        }

        return instance;
    }

    private AdManager() {

    }

    public static void init(AdConfigs configs) {
        TTAdHelper.init(configs);
    }

    public static void loadSplashAd(int adSlotId, OnSplashAdListener onSplashAdListener, int time) {
        TTAdHelper.loadSplashAd(adSlotId, onSplashAdListener, time);
    }

    /**
     * Returns whatever the helper has ready for the slot, which insertAd treats as possibly null;
     * an ad may also arrive later through the listener.
     */
    public static FeedAdDataEntity getFeedAd(int adSlotId, OnAdLoadListener listener) {
        return TTAdHelper.getNext(adSlotId, listener);
    }

    /**
     * Any exception is swallowed; if the write fails, the delete is never reached and the previous
     * AdConfig.txt stays in place.
     */
    public static void saveLocalAdConfig(String adSlotConfig) {
        try {
            LogOut.debug("AdManager", "saveLocalConfig: " + adSlotConfig);
            // Write to a temporary file first, then replace the existing config with it
            File tmpFile = QubaApplication.getContext().getFileStreamPath("AdConfig.txt.tmp");
            FileUtil.writeStringToFile(tmpFile, adSlotConfig, false);
            File configFile = QubaApplication.getContext().getFileStreamPath("AdConfig.txt");
            FileUtil.deleteFile(configFile);
            tmpFile.renameTo(configFile);
        } catch (Exception e) {
        }
    }


    public static AdConfigs loadAdConfigs(JSONObject jsonObject){
        return AdConfigs.fromJson(jsonObject);
    }

    /**
     * Nothing is inserted when the configs are null or switched off, or when the list is null or
     * empty.
     */
    public void insertAd(AdConfigs adConfigs, List<T> resultList, InsertAdRefreshListener insertAdRefreshListener) {
        if (adConfigs == null || !adConfigs.isMainSwitch() || resultList == null || resultList.size() == 0) {
            return;
        }
        // Slots are handled in config order, and each insertion shifts the items after it, so a
        // later slot's position counts the ads already added for earlier slots.
        for (AdConfigs.AdSlot adSlot : adConfigs.getAdSlots()) {
            if (adSlot.getId() < 20) {
                LogOut.debug("TTAdHelper", "adSlot.getId():" + adSlot.getId());
                // getNext can lead to two insertions for one slot: its return value is inserted
                // just below, and any ad it reports through the listener is inserted when that
                // callback runs.
                FeedAdDataEntity result = getFeedAd(adSlot.getId(), new OnAdLoadListener() {
                    @Override
                    public void onAdSuccess(FeedAdDataEntity entity) {
                        // The list is the one shown, so it is changed on the main thread only.
                        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Re-entered on the main thread, where the thread check
                                    // passes, so each callback is posted at most once.
                                    onAdSuccess(entity);
                                }
                            });
                            return;
                        }
                        if (entity != null) {
                            // Only this asynchronous path stamps the slot id on the entity; the
                            // synchronous insert below adds the returned entity as it is.
                            entity.adSlotId = adSlot.getId();
                            int position = adSlot.getPosition();
                            LogOut.debug("bobge", "resultList.size():" + resultList.size());
                            // The position is an index into the list as it is now. With 5 items,
                            // position 3 inserts at index 3 and moves the old item there down,
                            // while position 5 or 8 appends at index 5.
                            if (resultList.size() > position) {
                                resultList.add(position, (T) entity);
                            } else {
                                resultList.add((T) entity);
                            }
                            // The refresh must reach the listener on the main thread. Here it is
                            // called directly when already on it (as it is since the hand-over
                            // above); otherwise it is posted to the main-looper handler.
                            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                                if (insertAdRefreshListener != null)
                                    insertAdRefreshListener.refreshList();
                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (insertAdRefreshListener != null)
                                            insertAdRefreshListener.refreshList();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onAdFailed() {

                    }
                });
                // An ad returned at once is placed by the same position rule on the caller's
                // thread, and no refresh is triggered for it.
                if (result != null) {
                    int position = adSlot.getPosition();
                    LogOut.debug("TTAdHelper", "adSlot.position:" + position);
                    if (resultList.size() > position) {
                        resultList.add(position, (T) result);
                    } else {
                        resultList.add((T) result);
                    }
                }
            }
        }
    }


    /**
     * Follows the same flow as insertAd, but only for the slot whose id equals DRAW_SLOT_ID, and
     * it calls TTAdHelper.getNext directly.
     */
    public void insertDrawAd(AdConfigs adConfigs, List<T> resultList, InsertAdRefreshListener insertAdRefreshListener) {
        if (adConfigs == null || !adConfigs.isMainSwitch() || resultList == null || resultList.size() == 0) {
            return;
        }
        for (AdConfigs.AdSlot adSlot : adConfigs.getAdSlots()) {
            if (adSlot.getId() == DRAW_SLOT_ID) {
                LogOut.debug("TTAdHelper", "adSlot.getId():" + adSlot.getId());
                FeedAdDataEntity result = TTAdHelper.getNext(adSlot.getId(), new OnAdLoadListener() {
                    @Override
                    public void onAdSuccess(FeedAdDataEntity entity) {
                        // This is the same main-thread hand-over as in insertAd, so the list and
                        // the refresh listener are touched only on the UI thread.
                        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onAdSuccess(entity);
                                }
                            });
                            return;
                        }
                        if (entity != null) {
                            entity.adSlotId = adSlot.getId();
                            int position = adSlot.getPosition();
                            LogOut.debug("bobge", "resultList.size():" + resultList.size());
                            if (resultList.size() > position) {
                                resultList.add(position, (T) entity);
                            } else {
                                resultList.add((T) entity);
                            }
                            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                                if (insertAdRefreshListener != null)
                                    insertAdRefreshListener.refreshList();
                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (insertAdRefreshListener != null)
                                            insertAdRefreshListener.refreshList();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onAdFailed() {

                    }
                });
                // The synchronous path places the ad without a refresh, as in insertAd.
                if (result != null) {
                    int position = adSlot.getPosition();
                    LogOut.debug("TTAdHelper", "adSlot.position:" + position);
                    if (resultList.size() > position) {
                        resultList.add(position, (T) result);
                    } else {
                        resultList.add((T) result);
                    }
                }
            }
        }
    }

    /**
     * Callbacks for the splash ad requested by loadSplashAd; setState and getState let an int be
     * stored on the listener and read back from it.
     */
    public interface OnSplashAdListener {
        void onClick();

        void onShow(View parentView);

        void onJump();

        public void setState(int state);

        public int getState();
    }

    public interface OnAdLoadListener {
        void onAdSuccess(FeedAdDataEntity entity);

        void onAdFailed();
    }

    /**
     * Called only after an ad delivered through OnAdLoadListener has been inserted, and always on
     * the main thread.
     */
    public interface InsertAdRefreshListener {
        void refreshList();
    }

    /**
     * Rebuilds the helper's configuration from the stored file. Each stored slot is copied into a
     * fresh AdConfigs, and the main switch is turned on only when at least one slot is copied,
     * whatever the stored switch said.
     */
    public static void initLocalSplashConfig() {
        mAdConfigs = preloadLocalConfigs();
        // With no readable file, the helper is not initialized here at all.
        if (mAdConfigs == null) {
            return;
        }
        AdConfigs configs = new AdConfigs();
        if (mAdConfigs.getAdSlots() != null) {
            for (int i = 0; i < mAdConfigs.getAdSlots().size(); i++) {
                configs.setMainSwitch(true);
                configs.getAdSlots().add(mAdConfigs.getAdSlots().get(i));
            }
        }
        // When the stored configs have no slot list, the helper is still initialized, with an
        // empty AdConfigs.
        TTAdHelper.init(configs);
    }

    /**
     * Returns null on any failure while reading or parsing, including a file that is not valid
     * JSON, so callers must check for null.
     */
    public static AdConfigs preloadLocalConfigs() {
        try {
            File srcFile = QubaApplication.getContext().getFileStreamPath("AdConfig.txt");
            String adSlotConfig = FileUtil.readFileToString(srcFile);
            LogOut.debug("AdManager", "preloadLocalSettings: " + adSlotConfig);
            return AdConfigs.fromJson(new JSONObject(adSlotConfig));
        } catch (Exception e) {
        }
        return null;
    }

}
