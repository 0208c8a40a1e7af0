/*
 * Binds a full-height draw video ad into a feed row. setData copies the ad's title, description
 * and icon into the views, moves the ad's own view into the video frame, appends an inline ad logo
 * to the description and delays the action button by five seconds. initAdViewAndAction then labels
 * the button and registers the frame and button as click areas with the ad, while showAction
 * carries the pending button callback from one bind to the next.
 */
package com.app.quba.feed.feedholder.adholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.ad.entity.FeedAdDataEntity;
import com.app.quba.base.BaseViewHolder;
import com.app.quba.utils.ImageLoaderUtil;
import com.app.quba.utils.LogOut;
import com.app.quba.view.CircleImageView;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;
import java.util.List;

public class DrawAdTypeHolder extends BaseViewHolder<FeedAdDataEntity> {
    private static final String TAG = "DrawAdTypeHolder";
    public CircleImageView iv_head_icon;
    public TextView user_nick_name;
    public TextView tv_desc;
    public LinearLayout icon_finish_layout;
    private FrameLayout videoLayout;
    private TextView btn_video_ad_action;
    /**
     * Runnable posted by the latest bind; kept so the next bind can remove it before posting its
     * own.
     */
    private Runnable showAction;

    public DrawAdTypeHolder(View itemView) {
        super(itemView);
        iv_head_icon = itemView.findViewById(R.id.iv_head_icon);
        user_nick_name = itemView.findViewById(R.id.user_nick_name);
        tv_desc = itemView.findViewById(R.id.tv_desc);
        icon_finish_layout = itemView.findViewById(R.id.icon_finish_layout);
        videoLayout = itemView.findViewById(R.id.small_video);
        btn_video_ad_action = itemView.findViewById(R.id.btn_video_ad_action);
    }

    @Override
    public void setData(FeedAdDataEntity data, int position, RecyclerView.Adapter adapter) {
        try {
            LogOut.debug(TAG, "handleVideoHolder position:" + position);
            // Stretches the row to its parent's height so each draw ad fills the list viewport.
            itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            final TTDrawFeedAd drawAd = data.ttDrawFeedAd;
            // Without a draw ad nothing below runs, so the views keep their current content.
            if (drawAd == null) {
                return;
            }
            user_nick_name.setText(drawAd.getTitle());
            tv_desc.setText(drawAd.getDescription());
            // Uses the ad's icon URL with a default avatar placeholder; with no icon or no URL the
            // ad logo bitmap is shown instead.
            if (drawAd.getIcon() != null && drawAd.getIcon().getImageUrl() != null) {
                ImageLoaderUtil.loadCacheImg(iv_head_icon, drawAd.getIcon().getImageUrl(), R.drawable.avatar_default_icon);
            } else {
                iv_head_icon.setImageBitmap(drawAd.getAdLogo());
            }

            View videoView = drawAd.getAdView();
            // The frame is cleared first because recycled holders still hold the previous ad's
            // view, and the ad's view leaves the frame of another holder that showed it before.
            videoLayout.removeAllViews();
            if (videoView.getParent() instanceof ViewGroup) {
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }
            videoLayout.addView(videoView);

            // Runs after setText on the description, so each bind starts from fresh text and adds
            // the logo once.
            insertAdLogoIcon(tv_desc);
            // Hides the button on each bind and shows it again after 5000 ms. The callback posted
            // for an earlier bind is removed first, so it cannot fire early on a recycled holder.
            btn_video_ad_action.setVisibility(View.GONE);
            btn_video_ad_action.removeCallbacks(showAction);
            showAction = new Runnable() {
                @Override
                public void run() {
                    btn_video_ad_action.setVisibility(View.VISIBLE);
                }
            };
            btn_video_ad_action.postDelayed(showAction, 5000);
            initAdViewAndAction(drawAd, videoLayout, btn_video_ad_action);
        } catch (Exception e) {
            LogOut.e(TAG, "SmallVideoListHolder error:" + e.getMessage());
        }
    }

    private void initAdViewAndAction(TTDrawFeedAd ttDrawFeedAd, FrameLayout videoView, TextView downloadAdButton) {

        // When the ad's button text equals the view_detail string, a trailing " >" is added, so a
        // label X becomes "X >"; any other text is used as is.
        if (mView.getContext().getResources().getString(R.string.view_detail).equals(ttDrawFeedAd.getButtonText())) {
            downloadAdButton.setText(ttDrawFeedAd.getButtonText() + " >");
        } else {
            downloadAdButton.setText(ttDrawFeedAd.getButtonText());
        }

        //监听视频区域和按钮的点击事件
        List<View> clickViews = new ArrayList<>();
        clickViews.add(videoView);
        //creative区域不注册任何view
        List<View> creativeViews = new ArrayList<>();
        // The button joins the frame in the click list, so both areas report as clicks while the
        // creative list stays empty.
        clickViews.add(downloadAdButton);

        // The frame is the container for the interaction; each listener callback only logs the
        // event.
        ttDrawFeedAd.registerViewForInteraction(videoView, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                LogOut.debug("onAdCreativeClick");
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                LogOut.debug("onAdShow");
            }

            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                LogOut.debug("onAdClicked");

            }

        });
    }

    /**
     * Converts dp to pixels by density and rounds to nearest by adding 0.5 before truncation: 28
     * dp at density 2.0 gives 56.5, which truncates to 56.
     */
    public static int dip2Px(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    /**
     * 在文字末尾追加广告logo，标明这是广告
     */
    private void insertAdLogoIcon(TextView view) {
        // The drawable is sized 28 by 16 dp; at density 1.5 that is 42 by 24 pixels, from 42.5 and
        // 24.5 truncated.
        Drawable logo = mView.getContext().getResources().getDrawable(R.drawable.ad_logo_icon);
        logo.setBounds(0, 0, dip2px(mView.getContext(), 28), dip2px(mView.getContext(), 16));
        ImageSpan span = new ImageSpan(logo);
        SpannableString spanString = new SpannableString(" ad");
        // The image span covers characters 1 to 3, the letters "ad", drawing the logo in their
        // place and leaving the leading space as a gap after the description.
        spanString.setSpan(span, 1, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        view.append(spanString);

    }

    /**
     * Same dp-to-pixel rounding as dip2Px; insertAdLogoIcon uses this one.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
