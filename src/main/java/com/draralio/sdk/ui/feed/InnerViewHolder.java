/*
 * Holds the views of one video row, found once by id when the row is made, so a binder can fill
 * them and a player can be shown in place of the cover.
 */
package com.draralio.sdk.ui.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.ui.R;

/** A video row of a channel: its title, its cover (mCpLayout) and the place it plays in (mPlayerLayout). */
public class InnerViewHolder extends RecyclerView.ViewHolder {
    /**
     * The video bound last, set on each bind, so code holding the row knows which video it shows.
     */
    public MediaInfo mMediaInfo;
    public final ViewGroup mPlayerLayout, mCpLayout;
    public final TextView mTitle, mCpName;
    public final ImageView mCover;

    public InnerViewHolder(View itemView) {
        super(itemView);
        mTitle = itemView.findViewById(R.id.yl_media_title);
        mPlayerLayout = itemView.findViewById(R.id.yl_media_player);
        mCpLayout = itemView.findViewById(R.id.yl_media_cp);
        mCover = itemView.findViewById(R.id.yl_media_cover);
        mCpName = itemView.findViewById(R.id.yl_media_cp_name);
    }
}
