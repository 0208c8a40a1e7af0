// Stand-in for the Bytedance (Pangle) ad SDK: the feed ad that TTAdNative builds locally from an
// AdSlot: title/description from the code id and index; by its index a small, large, group (three
// images) or video ad (a media view), images with an empty URL.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class LocalFeedAd implements TTFeedAd {
    static final int INTERACTION_LANDING_PAGE = 3;
    static final int INTERACTION_DOWNLOAD = 4;
    static final int IMAGE_MODE_SMALL = 2;
    static final int IMAGE_MODE_VIDEO = 5;

    private static Bitmap sAdLogo;

    final Context context;
    final String codeId;
    final int index;
    private final int interactionType;
    private final int imageMode;
    private final List<TTImage> images;
    private View adView;
    private final TTImage icon = new TTImage(0, 0, null);

    LocalFeedAd(Context context, AdSlot slot, int index) {
        this.context = context;
        this.codeId = slot.getCodeId();
        this.index = index;
        // Odd positions open a landing page, even ones are app downloads.
        this.interactionType = index % 2 == 0 ? INTERACTION_DOWNLOAD : INTERACTION_LANDING_PAGE;
        // The loader's successive ads come as small, large, group and video ads in turn.
        this.imageMode = IMAGE_MODE_SMALL + (index - 1) % 4;
        TTImage image = new TTImage(slot.getImgAcceptedWidth(), slot.getImgAcceptedHeight(), "");
        this.images = imageMode == 4 ? Arrays.asList(image, image, image) : Collections.singletonList(image);
    }

    @Override
    public String getTitle() {
        return "广告 " + codeId + "-" + index;
    }

    @Override
    public String getDescription() {
        return "广告位 " + codeId + " 的第 " + index + " 条广告";
    }

    @Override
    public String getSource() {
        return "穿山甲";
    }

    @Override
    public String getButtonText() {
        return interactionType == INTERACTION_DOWNLOAD ? "立即下载" : "查看详情";
    }

    @Override
    public TTImage getIcon() {
        return icon;
    }

    @Override
    public List<TTImage> getImageList() {
        return images;
    }

    @Override
    public Bitmap getAdLogo() {
        synchronized (LocalFeedAd.class) {
            if (sAdLogo == null) {
                Bitmap logo = Bitmap.createBitmap(56, 32, Bitmap.Config.ARGB_8888);
                logo.eraseColor(0x99000000);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.WHITE);
                paint.setTextSize(20);
                new Canvas(logo).drawText("广告", 8, 23, paint);
                sAdLogo = logo;
            }
            return sAdLogo;
        }
    }

    @Override
    public int getImageMode() {
        return imageMode;
    }

    @Override
    public int getInteractionType() {
        return interactionType;
    }

    /**
     * Reports onAdShow right away (the views are bound and shown), then makes click views report
     * onAdClicked and creative views onAdCreativeClick; a view in both lists reports the latter.
     */
    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews,
                                           List<View> creativeViews, final AdInteractionListener listener) {
        if (clickViews != null) {
            for (View view : clickViews) {
                if (view != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onAdClicked(v, LocalFeedAd.this);
                            }
                        }
                    });
                }
            }
        }
        if (creativeViews != null) {
            for (View view : creativeViews) {
                if (view != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onAdCreativeClick(v, LocalFeedAd.this);
                            }
                        }
                    });
                }
            }
        }
        if (listener != null) {
            listener.onAdShow(this);
        }
    }

    /** Nothing is ever downloaded. */
    @Override
    public void setActivityForDownloadApp(Activity activity) {
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /** A video ad's media view (built once): a dark frame showing the ad title, no video; plain image ads have none. */
    @Override
    public View getAdView() {
        if (adView == null && getImageMode() == IMAGE_MODE_VIDEO) {
            FrameLayout frame = new FrameLayout(context);
            frame.setBackgroundColor(Color.BLACK);
            TextView title = new TextView(context);
            title.setText(getTitle());
            title.setTextColor(Color.WHITE);
            title.setTextSize(20);
            title.setGravity(Gravity.CENTER);
            frame.addView(title, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            frame.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            adView = frame;
        }
        return adView;
    }

    /** No video plays. */
    @Override
    public void setVideoAdListener(TTFeedAd.VideoAdListener listener) {
    }
}
