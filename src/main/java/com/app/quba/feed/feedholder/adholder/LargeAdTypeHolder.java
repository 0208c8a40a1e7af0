/*
 * Binds a feed ad with one large image: TTAdHelper.bindData fills the shared views from the
 * entity, then the first image of the ad's list loads into the large image view with
 * feed_default_bg as placeholder.
 */
package com.app.quba.feed.feedholder.adholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.quba.R;
import com.app.quba.ad.TTAdHelper;
import com.app.quba.ad.entity.FeedAdDataEntity;
import com.app.quba.base.BaseViewHolder;
import com.app.quba.utils.ImageLoaderUtil;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;

public class LargeAdTypeHolder extends BaseViewHolder<FeedAdDataEntity> {

    /**
     * Helper holder wired once in the constructor and reused on each bind.
     */
    private TTAdHelper.LargeAdViewHolder adViewHolder = new TTAdHelper.LargeAdViewHolder();

    public LargeAdTypeHolder(View itemView) {
        super(itemView);
        adViewHolder.mTitle = itemView.findViewById(R.id.title);
        adViewHolder.mLogo = itemView.findViewById(R.id.logo);
        adViewHolder.mDescription = itemView.findViewById(R.id.from_text);
        adViewHolder.mLargeImage = itemView.findViewById(R.id.image);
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
            // Needs at least one image; an empty or null list, or a null or invalid first image,
            // skips the load and the view keeps its current image.
            if (mData.getImageList() != null && !mData.getImageList().isEmpty()) {
                TTImage image = mData.getImageList().get(0);
                if (image != null && image.isValid()) {
                    ImageLoaderUtil.loadCacheImg(adViewHolder.mLargeImage, image.getImageUrl(), R.drawable.feed_default_bg);
                }
            }
        }


    }
}
