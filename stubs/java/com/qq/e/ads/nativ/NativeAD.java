// Stand-in for the GDT (Tencent) ad SDK: the native ad loader. No network: loadAD answers on the
// main thread with the count of ads asked, built from the app id and placement id.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeAD {
    /** Error code of a load without app id or placement id. */
    static final int ERROR_NO_ID = 4001;

    private final String appId;
    private final String posId;
    private final NativeAdListener listener;

    public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Ignored in this stub, unlike the GDT SDK, which opens landing pages as set here.
     */
    public void setBrowserType(BrowserType browserType) {
    }

    public void loadAD(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (appId == null || appId.isEmpty() || posId == null || posId.isEmpty()) {
                    listener.onNoAD(new AdError(ERROR_NO_ID, "app id or placement id is empty"));
                    return;
                }
                List<NativeADDataRef> ads = new ArrayList<>();
                for (int n = 1; n <= count; n++) {
                    ads.add(new NativeADDataRef(posId, n, listener));
                }
                listener.onADLoaded(ads);
            }
        });
    }

    public interface NativeAdListener {
        void onADLoaded(List<NativeADDataRef> list);

        void onNoAD(AdError adError);

        /** A loaded ad changed: exposed or clicked. */
        void onADStatusChanged(NativeADDataRef ref);

        void onADError(NativeADDataRef ref, AdError adError);
    }
}
