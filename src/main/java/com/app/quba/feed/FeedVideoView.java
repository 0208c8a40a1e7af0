/*
 * Shows a news video item as one JZVideoPlayerStandard child. size() reports one child when the
 * item has a video URL. setupStyle makes that player 150dp high, sets its URL and loads the first
 * list image as its thumbnail. onDetachedFromWindow stops and releases every player child. The
 * player comes from the pooling in FeedbaseView.setData.
 */
package com.app.quba.feed;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.app.quba.R;
import com.app.quba.utils.DimenUtil;
import com.bumptech.glide.Glide;

public class FeedVideoView extends FeedbaseView {

    public FeedVideoView(Context context) {
        this(context, null);
    }

    public FeedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int size() {
        if (feedItem != null
                && feedItem.feedItem != null
                && !TextUtils.isEmpty(feedItem.feedItem.getOrgUrl())) {
            // With no URL the count is zero, so no player is added and setupStyle skips all setup.
            return 1;
        }
        return 0;
    }

    @Override
    public View createView() {
        return new JZVideoPlayerStandard(getContext());
    }

    @Override
    public void setupStyle() {
        // 判断当前类型是否能够正常展示
        if (!checkConfig(feedItem)) {
            return;
        }
        if (size() > 0) {
            JZVideoPlayerStandard childAt = (JZVideoPlayerStandard) newsContainer.getChildAt(0);
            // A player reused from the pool keeps its earlier params; a new one has none, so
            // match-parent width params are created.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childAt.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.height = DimenUtil.dp2px(getContext(), 150);
            childAt.setLayoutParams(layoutParams);
            // Normal (not fullscreen) window mode with an empty title.
            childAt.setUp(feedItem.feedItem.getOrgUrl(), JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
            if (feedItem.feedItem.getListImages() != null && feedItem.feedItem.getListImages().size() > 0) {
                Glide.with(getContext()).load(feedItem.feedItem.getListImages().get(0)).into(childAt.thumbImageView);
            } else {
                // Cleared so a pooled player doesn't keep the previous item's thumbnail.
                Glide.with(getContext()).clear(childAt.thumbImageView);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A player still playing or preparing is reset to normal first, then each child is
        // released when the view leaves the window.
        int childCount = newsContainer.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                JZVideoPlayerStandard childAt = (JZVideoPlayerStandard) newsContainer.getChildAt(i);
                if (childAt.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING) {
                    childAt.onStateNormal();
                } else if (childAt.currentState == JZVideoPlayer.CURRENT_STATE_PREPARING) {
                    childAt.onStateNormal();
                }
                childAt.release();
            }
        }
    }

    @Override
    public int getKey() {
        return R.id.feed_video;
    }

    @Override
    protected String getNewsType() {
        return "news_video";
    }
}
