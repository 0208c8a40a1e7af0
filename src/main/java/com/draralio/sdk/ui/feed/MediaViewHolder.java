/*
 * Makes each row from the yl_item_media layout and fills it from a MediaInfo with its title,
 * provider name and cover image.
 */
package com.draralio.sdk.ui.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.uibase.ui.adapter.viewholder.ItemViewHolder;
import com.draralio.sdk.uibase.util.ImageLoader;

/** A video row of a channel's feed. */
public class MediaViewHolder extends ItemViewHolder<MediaInfo, InnerViewHolder> {

    @Override
    public InnerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new InnerViewHolder(inflater.inflate(R.layout.yl_item_media, parent, false));
    }

    @Override
    public void onBindViewHolder(InnerViewHolder holder, int position, MediaInfo item) {
        holder.mMediaInfo = item;
        // A recycled row may have been playing, so each bind hides the player and shows the cover
        // again.
        holder.mPlayerLayout.setVisibility(View.GONE);
        holder.mCpLayout.setVisibility(View.VISIBLE);
        holder.mTitle.setText(item.getTitle());
        // A video with no provider gets an empty name rather than keeping the name of the row's
        // last video.
        holder.mCpName.setText(item.getProvider() == null ? "" : item.getProvider().getName());
        ImageLoader.loadWithDefault(holder.mCover, item.getImage(), R.drawable.yl_ui_bg_video_place_holder);
    }
}
