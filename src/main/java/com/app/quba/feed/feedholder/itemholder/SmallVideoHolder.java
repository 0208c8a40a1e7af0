package com.app.quba.feed.feedholder.itemholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.quba.ad.entity.FeedAdDataEntity;
import com.app.quba.base.BaseViewHolder;

/**
 * Holder of a small video (view type 201, layout small_yl_video_item_layout). Its binding comes with the
 * small-video screens, which are not in the build yet; no feed list makes this type.
 */
public class SmallVideoHolder extends BaseViewHolder<FeedAdDataEntity> {

    public SmallVideoHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(FeedAdDataEntity item, int position, RecyclerView.Adapter adapter) {
    }
}
