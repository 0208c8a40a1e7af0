/*
 * Shows media items as rows with a cover image, title, provider name and comment and share icons,
 * inside an ItemViewHolder-based adapter. onCreateViewHolder inflates the row and gives each icon
 * a click listener. onBindViewHolder fills the views and stores the MediaInfo as each icon's tag,
 * and the listener reads that tag back to call the comment or share callback. A layout manager
 * must be set before any cover image finishes loading, because the load callback sizes the cover
 * from the layout manager's width and height.
 */
package com.draralio.sdk.ui.littlevideo;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.player.utils.Utils;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.configs.ShareCallback;
import com.draralio.sdk.uibase.ui.adapter.viewholder.ItemViewHolder;
import com.draralio.sdk.uibase.util.ImageLoader;

public class LittleVideoViewHolder extends ItemViewHolder<MediaInfo, LittleVideoViewHolder.InnerViewHolder> {
    /**
     * Read only at click time, so it can be set or replaced after rows are bound.
     */
    private LittleVideoCommentListener mCommentListener;
    private ShareCallback mShareCallback;
    /**
     * Supplies the viewport size that each loaded cover is scaled to fit; it is read inside the
     * image-load callback.
     */
    private LinearLayoutManager mManger;

    public void setLayoutManager(LinearLayoutManager manager) {
        mManger = manager;
    }

    @Override
    public InnerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.yl_item_videoview, parent, false);
        InnerViewHolder holder = new InnerViewHolder(inflate);
        // Each icon gets its own listener instance, but onClick tells the icons apart by view id,
        // not by which instance was hit.
        holder.comment.setOnClickListener(new ItemOnClickListener(holder));
        holder.share.setOnClickListener(new ItemOnClickListener(holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(final InnerViewHolder holder, int position, final MediaInfo mediaInfo) {
        // A null item returns at once, so a recycled row keeps whatever it showed for its previous
        // item.
        if (mediaInfo == null) {
            return;
        }
        holder.mediaInfo = mediaInfo;

        holder.title.setText(mediaInfo.getTitle());
        // Clears the old drawable so a recycled row does not show the previous cover while the new
        // one loads.
        holder.cover.setImageResource(0);
        ImageLoader.load(holder.cover, mediaInfo.getImage(), new ImageLoader.Callback() {
            @Override
            public void ready(Drawable drawable, int width, int height) {
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) holder.cover.getLayoutParams();
                // Utils.getFinalSize fits the image's width and height into the layout manager's
                // width and height, returning width at index 0 and height at index 1.
                int[] size = Utils.getFinalSize(width, height, mManger.getWidth(), mManger.getHeight());
                p.width = size[0];
                p.height = size[1];

                holder.cover.setImageDrawable(drawable);
            }
        });
        if (mediaInfo.getProvider() != null) {
            holder.cpName.setVisibility(View.VISIBLE);
            holder.cpName.setText("@" + mediaInfo.getProvider().getName());
        } else {
            holder.cpName.setVisibility(View.GONE);
        }
        // The tag carries the bound item to the click listener, so a click reports the item bound
        // most recently, not the one present when the listener was made.
        holder.comment.setTag(mediaInfo);
        holder.share.setTag(mediaInfo);

        // The icon is only ever switched to visible here, and only if a share callback exists when
        // the row is bound.
        if (mShareCallback != null) holder.share.setVisibility(View.VISIBLE);
    }

    public void setCommentListener(LittleVideoCommentListener commentListener) {
        this.mCommentListener = commentListener;
    }

    public void setShareListener(ShareCallback shareCallback) {
        mShareCallback = shareCallback;
    }

    public class InnerViewHolder extends RecyclerView.ViewHolder {
        public MediaInfo mediaInfo;
        public ImageView cover, play;
        public ViewGroup playerLayout, stillLayout;
        public TextView title, cpName;
        /**
         * Private, yet the outer class reads them directly because Java lets an enclosing class
         * use its inner class's private fields.
         */
        private ImageView comment, share;

        public InnerViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            cover = itemView.findViewById(R.id.cover);
            playerLayout = itemView.findViewById(R.id.layout_player);
            stillLayout = itemView.findViewById(R.id.layout_content);
            play = itemView.findViewById(R.id.ic_play);
            cpName = itemView.findViewById(R.id.cpname);
            comment = itemView.findViewById(R.id.ic_comment);
            share = itemView.findViewById(R.id.ic_share);
        }
    }

    class ItemOnClickListener implements View.OnClickListener {
        private final InnerViewHolder holder;

        ItemOnClickListener(InnerViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Both id checks run one after the other; a view matches at most one of them.
            if (v.getId() == R.id.ic_comment) {
                MediaInfo data = (MediaInfo) v.getTag();
                if (mCommentListener != null) mCommentListener.onClickComment(data);
            }

            if (v.getId() == R.id.ic_share) {
                MediaInfo data = (MediaInfo) v.getTag();
                if (mShareCallback != null) mShareCallback.onShare(data);
            }
        }
    }

    public interface LittleVideoCommentListener {
        void onClickComment(MediaInfo mediaInfo);
    }
}
