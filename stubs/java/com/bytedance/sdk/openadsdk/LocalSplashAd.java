// Stand-in for the Bytedance (Pangle) ad SDK: the splash ad that TTAdNative builds locally. Its
// view is a coloured frame with "广告" and a "跳过" button; it reports show when attached, click,
// skip, and time-over after a 3 s countdown, which a click or a skip stops.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

class LocalSplashAd implements TTSplashAd {
    static final int COUNTDOWN_SECONDS = 3;

    private final Context context;
    private final String codeId;
    private final String appName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FrameLayout splashView;
    private TextView skipView;
    private AdInteractionListener listener;
    private boolean watchingAttach;
    private boolean shown;
    private boolean finished;
    private boolean counting;
    private int secondsLeft = COUNTDOWN_SECONDS;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft > 0) {
                skipView.setText("跳过 " + secondsLeft);
                mainHandler.postDelayed(this, 1000);
                return;
            }
            counting = false;
            if (!finished) {
                finished = true;
                if (listener != null) {
                    listener.onAdTimeOver();
                }
            }
        }
    };

    LocalSplashAd(Context context, AdSlot slot, String appName) {
        this.context = context;
        this.codeId = slot.getCodeId();
        this.appName = appName;
    }

    @Override
    public View getSplashView() {
        if (splashView == null) {
            FrameLayout frame = new FrameLayout(context);
            frame.setBackgroundColor(0xFFE53935);
            TextView label = new TextView(context);
            label.setText(appName != null && appName.length() > 0 ? "广告 · " + appName : "广告");
            label.setTextColor(Color.WHITE);
            label.setTextSize(32);
            label.setGravity(Gravity.CENTER);
            label.setContentDescription("广告 " + codeId);
            frame.addView(label, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            skipView = new TextView(context);
            skipView.setText("跳过");
            skipView.setTextColor(Color.WHITE);
            skipView.setTextSize(14);
            skipView.setBackgroundColor(0x66000000);
            skipView.setPadding(24, 8, 24, 8);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.END);
            lp.setMargins(0, 32, 32, 0);
            frame.addView(skipView, lp);
            splashView = frame;
        }
        return splashView;
    }

    @Override
    public int getInteractionType() {
        // Fixed at the landing-page type in this stub, so no splash ad here is a download, whereas
        // the SDK returns each ad's own interaction type.
        return LocalFeedAd.INTERACTION_LANDING_PAGE;
    }

    @Override
    public void setSplashInteractionListener(AdInteractionListener l) {
        this.listener = l;
        final View view = getSplashView();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !finished) {
                    finished = true; // a clicked ad counts no more
                    stopCountdown();
                    listener.onAdClicked(v, getInteractionType());
                }
            }
        });
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finished) {
                    return;
                }
                finished = true;
                stopCountdown();
                if (listener != null) {
                    listener.onAdSkip();
                }
            }
        });
        if (!watchingAttach) {
            watchingAttach = true;
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    onAttached(v);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    stopCountdown();
                }
            });
        }
        if (view.getWindowToken() != null) {
            onAttached(view); // already on screen when the listener arrived
        }
    }

    /** Show is reported once; the countdown (re)starts while not finished. */
    private void onAttached(View view) {
        if (!shown && listener != null) {
            shown = true;
            listener.onAdShow(view, getInteractionType());
        }
        if (!finished && !counting) {
            counting = true;
            skipView.setText("跳过 " + secondsLeft);
            mainHandler.postDelayed(tick, 1000);
        }
    }

    private void stopCountdown() {
        counting = false;
        mainHandler.removeCallbacks(tick);
    }

    /** Nothing is ever downloaded. */
    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}
