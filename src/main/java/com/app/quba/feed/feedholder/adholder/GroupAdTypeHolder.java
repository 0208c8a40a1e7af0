/*
 * Binds a feed ad showing three images. The shared title, logo, description and action views go to
 * TTAdHelper.bindData with the whole entity, then the first three images of the ad's list load
 * into the three image views.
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

public class GroupAdTypeHolder extends BaseViewHolder<FeedAdDataEntity> {

    /**
     * One helper holder per row, filled once in the constructor with the views found by id.
     */
    private TTAdHelper.GroupAdViewHolder adViewHolder = new TTAdHelper.GroupAdViewHolder();

    public GroupAdTypeHolder(View itemView) {
        super(itemView);
        adViewHolder.mTitle = itemView.findViewById(R.id.title);
        adViewHolder.mLogo = itemView.findViewById(R.id.logo);
        adViewHolder.mDescription = itemView.findViewById(R.id.from_text);
        adViewHolder.mGroupImage1 = itemView.findViewById(R.id.image);
        adViewHolder.mGroupImage2 = itemView.findViewById(R.id.image2);
        adViewHolder.mGroupImage3 = itemView.findViewById(R.id.image3);
        adViewHolder.action = itemView.findViewById(R.id.action);
    }

    @Override
    public void setData(FeedAdDataEntity item, int position, RecyclerView.Adapter adapter) {
        // A null entity, or one without a feed ad, leaves the row as it is.
        if (item == null) {
            return;
        }
        if (item.ttFeedAd != null) {
            TTFeedAd mData = item.ttFeedAd;
            TTAdHelper.bindData(itemView, adViewHolder, item);
            // Images are loaded only when the list has three or more, so a list of two loads none.
            // Each of the three is skipped on its own when null or invalid, and these loads pass
            // no placeholder.
            if (mData.getImageList() != null && mData.getImageList().size() >= 3) {
                TTImage image1 = mData.getImageList().get(0);
                TTImage image2 = mData.getImageList().get(1);
                TTImage image3 = mData.getImageList().get(2);

                if (image1 != null && image1.isValid()) {
                    ImageLoaderUtil.loadCacheImg(adViewHolder.mGroupImage1, image1.getImageUrl());
                }
                if (image2 != null && image2.isValid()) {
                    ImageLoaderUtil.loadCacheImg(adViewHolder.mGroupImage2, image2.getImageUrl());
                }
                if (image3 != null && image3.isValid()) {
                    ImageLoaderUtil.loadCacheImg(adViewHolder.mGroupImage3, image3.getImageUrl());
                }
            }
        }
    }
}
