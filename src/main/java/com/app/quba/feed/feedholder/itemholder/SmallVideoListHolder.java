package com.app.quba.feed.feedholder.itemholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.quba.ad.entity.FeedAdDataEntity;
import com.app.quba.base.BaseViewHolder;

/**
 * Holder of a small video (view type 200, layout small_video_list_item_layout). Its binding comes with the
 * small-video screens, which are not in the build yet; no feed list makes this type.
 */
public class SmallVideoListHolder extends BaseViewHolder<FeedAdDataEntity> {

    public SmallVideoListHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(FeedAdDataEntity item, int position, RecyclerView.Adapter adapter) {
    }
}
