// Stand-in for the Bytedance (Pangle) ad SDK: the ad loader. No network: every load answers on
// the main thread with ads built locally from the AdSlot (code id, accepted size, ad count).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    /** Error code reported when the slot has no code id. */
    static final int ERROR_INVALID_SLOT = 40006;

    private final Context context;
    private final TTAdManager manager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Feed ads built so far: each new one gets the next number. */
    private int feedAds;

    TTAdNative(Context context, TTAdManager manager) {
        this.context = context;
        this.manager = manager;
    }

    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String error = check(slot);
                if (error != null) {
                    listener.onError(ERROR_INVALID_SLOT, error);
                    return;
                }
                List<TTFeedAd> ads = new ArrayList<>();
                for (int n = 1; n <= count(slot); n++) {
                    ads.add(new LocalFeedAd(context, slot, ++feedAds));
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public void loadDrawFeedAd(final AdSlot slot, final DrawFeedAdListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String error = check(slot);
                if (error != null) {
                    listener.onError(ERROR_INVALID_SLOT, error);
                    return;
                }
                List<TTDrawFeedAd> ads = new ArrayList<>();
                for (int n = 1; n <= count(slot); n++) {
                    ads.add(new LocalDrawFeedAd(context, slot, n));
                }
                listener.onDrawFeedAdLoad(ads);
            }
        });
    }

    /** Answers at once (well inside timeoutMillis), so onTimeout is never reported. */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeoutMillis) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String error = check(slot);
                if (error != null) {
                    listener.onError(ERROR_INVALID_SLOT, error);
                    return;
                }
                TTAdConfig config = manager != null ? manager.getConfig() : null;
                listener.onSplashAdLoad(new LocalSplashAd(context, slot,
                        config != null ? config.getAppName() : null));
            }
        });
    }

    private static String check(AdSlot slot) {
        if (slot == null) {
            return "ad slot is null";
        }
        if (slot.getCodeId() == null || slot.getCodeId().trim().length() == 0) {
            return "code id is empty";
        }
        return null;
    }

    private static int count(AdSlot slot) {
        return Math.max(1, slot.getAdCount());
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
