/*
 * Makes rows from the yl_item_media_feed layout and binds each MediaInfo, choosing the head layout
 * or the related layout by position alone.
 */
package com.draralio.sdk.ui.video.feedsytle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.uibase.ui.adapter.viewholder.ItemViewHolder;
import com.draralio.sdk.uibase.util.ImageLoader;

/** The video page's rows: the video itself at position 0, a related video below. */
public class MediaDetailViewHolder extends ItemViewHolder<MediaInfo, InnerFeedViewHolder> {

    @Override
    public InnerFeedViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new InnerFeedViewHolder(inflater.inflate(R.layout.yl_item_media_feed, parent, false));
    }

    @Override
    public void onBindViewHolder(InnerFeedViewHolder holder, int position, MediaInfo item) {
        holder.mMediaInfo = item;
        boolean head = position == 0;
        // Both players are hidden on every bind, since a recycled row may come from either place
        // and may have been playing.
        holder.mPlayerLayoutH.setVisibility(View.GONE);
        holder.mPlayerLayout.setVisibility(View.GONE);
        holder.mCpLayoutH.setVisibility(head ? View.VISIBLE : View.GONE);
        holder.mCpLayout.setVisibility(head ? View.GONE : View.VISIBLE);
        // Both titles are set so that whichever layout is shown has its text, while only the shown
        // layout's cover gets an image.
        holder.mTitleH.setText(item.getTitle());
        holder.mTitle.setText(item.getTitle());
        holder.mCpName.setText(item.getProvider() == null ? "" : item.getProvider().getName());
        // Position 0 loads into the large cover and any other position into the small one, with
        // the placeholder shown until the image loads.
        ImageLoader.loadWithDefault(head ? holder.mCoverH : holder.mCover, item.getImage(),
                R.drawable.yl_ui_bg_video_place_holder);
    }
}
