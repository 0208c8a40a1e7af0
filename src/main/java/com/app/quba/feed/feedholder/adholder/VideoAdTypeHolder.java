/*
 * Binds a feed video ad: TTAdHelper.bindData fills the shared views from the entity, then the ad's
 * own view is moved into the video_ad container.
 */
package com.app.quba.feed.feedholder.adholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.app.quba.R;
import com.app.quba.ad.TTAdHelper;
import com.app.quba.ad.entity.FeedAdDataEntity;
import com.app.quba.base.BaseViewHolder;
import com.bytedance.sdk.openadsdk.TTFeedAd;

public class VideoAdTypeHolder extends BaseViewHolder<FeedAdDataEntity> {

    private TTAdHelper.VideoAdViewHolder adViewHolder = new TTAdHelper.VideoAdViewHolder();

    public VideoAdTypeHolder(View itemView) {
        super(itemView);
        adViewHolder.mTitle = itemView.findViewById(R.id.title);
        adViewHolder.mLogo = itemView.findViewById(R.id.logo);
        adViewHolder.mDescription = itemView.findViewById(R.id.from_text);
        adViewHolder.videoView = itemView.findViewById(R.id.video_ad);
        adViewHolder.action = itemView.findViewById(R.id.action);
    }

    @Override
    public void setData(FeedAdDataEntity item, int position, RecyclerView.Adapter adapter) {
        if (item == null) {
            return;
        }
        if (item.ttFeedAd != null) {
            TTFeedAd mData = item.ttFeedAd;
            TTAdHelper.bindData(itemView, adViewHolder, item);
            // Skipped when the layout has no video_ad container, since findViewById then returned
            // null.
            if (adViewHolder.videoView != null) {
                View videoView = mData.getAdView();
                //此处不支持重复添加view到群组中: a view still in another container leaves it first.
                if (videoView != null) {
                    if (videoView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) videoView.getParent()).removeView(videoView);
                    }
                    // Clearing comes after the detach: if the ad view already sat in this same
                    // container, it has left it and is added back once, and any other ad's view is
                    // dropped.
                    adViewHolder.videoView.removeAllViews();
                    adViewHolder.videoView.addView(videoView);
                }
            }

        }


    }
}
