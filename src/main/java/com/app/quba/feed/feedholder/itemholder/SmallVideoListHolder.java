/*
 * Binds a FeedAdDataEntity's video media info into a grid cell: the title and the cover every
 * time, and the author's name and avatar only when the media has a provider. Errors while binding,
 * such as a missing videoAdEntity, are caught and logged instead of thrown from setData.
 */
package com.app.quba.feed.feedholder.itemholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.ad.entity.FeedAdDataEntity;
import com.app.quba.base.BaseViewHolder;
import com.app.quba.utils.ImageLoaderUtil;
import com.app.quba.utils.LogOut;
import com.app.quba.view.CircleImageView;
import com.draralio.sdk.entity.MediaInfo;

/**
 * A cell of the small-video grid: the cover, the author's avatar and name, and the title.
 */
public class SmallVideoListHolder extends BaseViewHolder<FeedAdDataEntity> {
    private static final String TAG = "SmallVideoListHolder";
    public ImageView iv_cover;
    public CircleImageView iv_head_icon;
    public TextView user_nick_name;
    public TextView tv_desc;

    public SmallVideoListHolder(View itemView) {
        super(itemView);
        iv_cover = itemView.findViewById(R.id.iv_cover);
        iv_head_icon = itemView.findViewById(R.id.iv_head_icon);
        user_nick_name = itemView.findViewById(R.id.user_nick_name);
        tv_desc = itemView.findViewById(R.id.tv_desc);
    }

    @Override
    public void setData(FeedAdDataEntity data, int position, RecyclerView.Adapter adapter) {
        try {
            MediaInfo mediaInfo = data.videoAdEntity.mediaInfo;
            tv_desc.setText(mediaInfo.getTitle());
            ImageLoaderUtil.loadCacheImg(iv_cover, mediaInfo.getImage(), R.drawable.feed_default_bg);
            // With no provider, the name and avatar views keep whatever they showed before this
            // bind.
            if (mediaInfo.getProvider() != null) {
                user_nick_name.setText(mediaInfo.getProvider().getName());
                ImageLoaderUtil.loadCacheImg(iv_head_icon, mediaInfo.getProvider().getAvatar(), R.drawable.avatar_default_icon);
            }
        } catch (Exception e) {
            // Only the exception's message is logged; views set before the failure keep their new
            // values.
            LogOut.e(TAG, "SmallVideoListHolder error:" + e.getMessage());
        }
    }
}
