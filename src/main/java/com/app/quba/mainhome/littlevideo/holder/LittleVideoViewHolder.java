/*
 * Fills an item_little_video row from a VideoEntity: title, cover image, play count and author
 * avatar, with the thumbnail frame set to a 16:9 ratio. The constructor looks up the child views
 * once, sets the first visibility of the dislike views and routes their clicks to this holder. The
 * four-argument bind fills the views and skips the work when the same item object is bound again.
 * A long click on the thumbnail parent is consumed; any other long click is not.
 */
package com.app.quba.mainhome.littlevideo.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.mainhome.littlevideo.bean.BaseEntity;
import com.app.quba.mainhome.littlevideo.bean.VideoEntity;
import com.app.quba.mainhome.littlevideo.widget.AspectRatioRelativeLayout;
import com.app.quba.mainhome.littlevideo.widget.SmallAvatarView;
import com.app.quba.utils.ImageLoaderUtil;

import net.velmenex.tv.common.lib.utils.CommonUtils;

/**
 * Holder for one VIDEO row. Its root comes from createViewByStyle, which for VIDEO inflates
 * item_little_video.
 */
public class LittleVideoViewHolder extends BaseHolder implements View.OnClickListener, View.OnLongClickListener {
    private static final String TAG = "RedTask1ViewHolder";
    /**
     * Cached screen width, read once on the first bind and kept for the life of the holder.
     */
    private int posterWidth;
    private AspectRatioRelativeLayout mParentLayout;
    private SmallAvatarView mAuthorImg;
    private TextView mAuthorText;
    private ImageView mCover;
    private TextView mTitle;
    private final TextView mPlayNum;
    private LinearLayout mDisLikeLayout;
    private LinearLayout mDisLikeBtnLayout;

    TextView mIndexDislikeRippleTv;

    /**
     * The item last bound, compared by reference on the next bind.
     */
    public VideoEntity mData;

    public LittleVideoViewHolder(View itemView) {
        super(itemView);
        mParentLayout =  (AspectRatioRelativeLayout) itemView.findViewById(R.id.index_thumb_parent);
        mAuthorImg = (SmallAvatarView) itemView.findViewById(R.id.index_img_author);
        mAuthorText = (TextView) itemView.findViewById(R.id.index_text_name);
        mTitle = (TextView) itemView.findViewById(R.id.index_text_title);
        mCover = (ImageView) itemView.findViewById(R.id.index_feed_item_cover);
        mPlayNum = (TextView) itemView.findViewById(R.id.index_text_num);
        mDisLikeLayout = (LinearLayout) itemView.findViewById(R.id.index_dislike_layout);
        mDisLikeBtnLayout = (LinearLayout) itemView.findViewById(R.id.index_dislike_btn_Layout);

        mIndexDislikeRippleTv = (TextView) itemView.findViewById(R.id.index_dislike_ripple_tv);

        // The dislike layout starts visible and its button layout gone. The ripple text is
        // INVISIBLE, so it still takes its space in the layout.
        mDisLikeLayout.setVisibility(View.VISIBLE);
        mDisLikeBtnLayout.setVisibility(View.GONE);
        mIndexDislikeRippleTv.setVisibility(View.INVISIBLE);

        // All these clicks go to this holder's onClick.
        mTitle.setOnClickListener(this);
        mDisLikeLayout.setOnClickListener(this);
        mDisLikeBtnLayout.setOnClickListener(this);
        mPlayNum.setOnClickListener(this);
        mAuthorText.setOnClickListener(this);
        mIndexDislikeRippleTv.setOnClickListener(this);
    }

    @Override
    public void bind(BaseEntity item, int position, int fPosition) {
        super.bind(item, position, fPosition);

    }

        @Override
    public void bind(BaseEntity item, int position, int fPosition, boolean isDelayLoadAvatar) {
        super.bind(item, position, fPosition, isDelayLoadAvatar);
            // A reference check: binding the same object again returns before any image load. A
            // different object with equal content is bound in full.
            if (mData == item) return;
            // item must be a VideoEntity or null for this cast.
            mData = (VideoEntity) item;


            if (mData != null) {
                // GONE for a null or empty title lets the row collapse the title's space.
                if (!TextUtils.isEmpty(mData.title)) {
                    mTitle.setVisibility(View.VISIBLE);
                    mTitle.setText(mData.title);
                } else {
                    mTitle.setVisibility(View.GONE);
                }
            }
            // On a null item the views keep whatever the last binding put there.
            if (mData == null) return;
            ImageLoaderUtil.loadCacheImg(mCover, mData.coverUrl, R.drawable.feed_default_bg);
            if (mData.playCntEntity != null) {
                mPlayNum.setVisibility(View.VISIBLE);
                // Concatenation turns the count into text, so 1500 shows as 1500.
                mPlayNum.setText(mData.playCntEntity.count + "");
            } else {
                // The text is cleared before hiding, so a recycled row does not keep a number from
                // an earlier item.
                mPlayNum.setText("");
                mPlayNum.setVisibility(View.GONE);
            }
            // Without a liveEntity the avatar is not loaded, and the view keeps any image a
            // previous binding gave it.
            if(mData.liveEntity!=null){
                mAuthorImg.loadAvatar(mData.liveEntity.poster);
            }

            // 1.7777778 is 16 divided by 9.
            mParentLayout.setAspectRatio(1.7777778f);
            // Only a value of zero or below triggers the lookup, so the screen metrics are read
            // once per holder.
            if (posterWidth <= 0) {
                posterWidth = CommonUtils.getScreenMetrics(mContext).x;
            }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public boolean onLongClick(View v) {
        int id = v.getId();
        // Returning true consumes the long click on the thumbnail parent; returning false lets any
        // other long click go on to other handlers.
        if (id == R.id.index_thumb_parent) {

            return true;
        }
            return false;
    }

    /**
     * Returns the root view stored by BaseHolder.
     */
    public View getLayout() {
        return mRoot;
    }

}
