package com.draralio.sdk.ui.video.feedsytle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.ui.R;

/**
 * A row of the video page: the first row (the video itself) shows its large cover (mCpLayoutH)
 * and plays in mPlayerLayoutH; a related row shows a small cover (mCpLayout) and plays in
 * mPlayerLayout.
 */
public class InnerFeedViewHolder extends RecyclerView.ViewHolder {
    public MediaInfo mMediaInfo;
    /**
     * The H views belong to the head row and the others to a related row. Each bind shows one set
     * and hides the other.
     */
    public final ViewGroup mPlayerLayoutH, mCpLayoutH, mPlayerLayout, mCpLayout;
    final ImageView mCoverH, mCover;
    /**
     * Both titles are filled on every bind, so whichever layout shows has the row's title.
     */
    final TextView mTitleH, mTitle, mCpName;

    public InnerFeedViewHolder(View itemView) {
        super(itemView);
        mPlayerLayoutH = itemView.findViewById(R.id.yl_feed_player_h);
        mCpLayoutH = itemView.findViewById(R.id.yl_feed_cp_h);
        mPlayerLayout = itemView.findViewById(R.id.yl_feed_player);
        mCpLayout = itemView.findViewById(R.id.yl_feed_cp);
        mCoverH = itemView.findViewById(R.id.yl_feed_cover_h);
        mCover = itemView.findViewById(R.id.yl_feed_cover);
        mTitleH = itemView.findViewById(R.id.yl_feed_title_h);
        mTitle = itemView.findViewById(R.id.yl_feed_title);
        mCpName = itemView.findViewById(R.id.yl_feed_cp_name);
    }
}
