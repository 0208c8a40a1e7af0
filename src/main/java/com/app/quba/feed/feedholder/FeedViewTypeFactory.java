/*
 * Maps a RecyclerView view type code to an inflated layout and its matching holder. Ad codes sit
 * in the 101 to 105 range and in-app small video codes at 200 and 201. createViewHolder checks the
 * codes one by one, inflates the layout for the match and wraps the view in its holder, returning
 * null for any other code.
 */
package com.app.quba.feed.feedholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.quba.R;
import com.app.quba.base.BaseViewHolder;
import com.app.quba.feed.feedholder.adholder.DrawAdTypeHolder;
import com.app.quba.feed.feedholder.adholder.GroupAdTypeHolder;
import com.app.quba.feed.feedholder.adholder.LargeAdTypeHolder;
import com.app.quba.feed.feedholder.adholder.SmallAdTypeHolder;
import com.app.quba.feed.feedholder.adholder.VideoAdTypeHolder;
import com.app.quba.feed.feedholder.itemholder.SmallVideoHolder;
import com.app.quba.feed.feedholder.itemholder.SmallVideoListHolder;
import com.app.quba.utils.LogOut;

public class FeedViewTypeFactory implements BaseViewTypeFactory {
    /**
     * Codes 101 to 104 pick the four feed ad layouts; each value must stay distinct from every
     * other code here, because the first matching branch wins.
     */
    public static final int TYPE_AD_SMALL_PIC = 101;
    public static final int TYPE_AD_LARGE_PIC = 102;
    public static final int TYPE_AD_GROUP_PIC = 103;
    public static final int TYPE_AD_VIDEO = 104;

    public static final int TYPE_APP_VIDEO_SMALL_LIST = 200;//小视频列表
    public static final int TYPE_APP_VIDEO_SMALL = 201;//小视频

    /**
     * Draw ad code, grouped by value with the ad codes although it is declared after the video
     * codes.
     */
    public static final int TYPE_AD_DRAW = 105;

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        LogOut.debug("viewType------", viewType + "  ");
        BaseViewHolder baseViewHolder;
        View itemView;
        if (viewType == TYPE_AD_SMALL_PIC) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.feed_ad_small_pic, parent, false);
            baseViewHolder = new SmallAdTypeHolder(itemView);
        } else if (viewType == TYPE_AD_LARGE_PIC) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.feed_ad_large_pic, parent, false);
            baseViewHolder = new LargeAdTypeHolder(itemView);
        } else if (viewType == TYPE_AD_GROUP_PIC) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.feed_ad_group_pic, parent, false);
            baseViewHolder = new GroupAdTypeHolder(itemView);
        } else if (viewType == TYPE_AD_VIDEO) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.feed_ad_video, parent, false);
            baseViewHolder = new VideoAdTypeHolder(itemView);
        } else if (viewType == TYPE_APP_VIDEO_SMALL_LIST) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.small_video_list_item_layout, parent, false);
            baseViewHolder = new SmallVideoListHolder(itemView);
        } else if (viewType == TYPE_AD_DRAW) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.draw_ad_layout, parent, false);
            baseViewHolder = new DrawAdTypeHolder(itemView);
        } else if (viewType == TYPE_APP_VIDEO_SMALL) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.small_yl_video_item_layout, parent, false);
            baseViewHolder = new SmallVideoHolder(itemView);
        } else {
            // An unknown code such as 150 yields null, so callers must not pass codes outside the
            // constants above.
            baseViewHolder = null;
        }
        return baseViewHolder;
    }
}
