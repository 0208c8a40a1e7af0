/*
 * Shows a news item with up to three images side by side. FeedbaseView.setData recycles the old
 * children, uses size() to add that many BorderImageView children (pooled or new), and setupStyle
 * lays them out at equal width and loads each image with Glide. recyclerView here first clears
 * Glide loads on the current children before the base class pools them. Items of type "news" or
 * "news_image" are accepted.
 */
package com.app.quba.feed;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.quba.R;
import com.app.quba.ad.entity.FeedAdDataEntity;
import com.app.quba.utils.DimenUtil;
import com.app.quba.utils.ImageLoaderUtil;
import com.app.quba.view.BorderImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;

public class FeedNewsView extends FeedbaseView {

    private int picMarginLeft;
    /**
     * Applied to every image child through setRadio in setupStyle.
     */
    private float radio = 0.7f;

    public FeedNewsView(Context context) {
        this(context, null);
    }

    public FeedNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        picMarginLeft = DimenUtil.dp2px(context,4);
    }

    @Override
    public boolean checkConfig(FeedAdDataEntity entity) {
        // The base check accepts "news" from getNewsType; this adds "news_image", so both types
        // render through this view.
        return super.checkConfig(entity)
                || (entity != null && entity.feedItem != null && "news_image".equals(entity.feedItem.getType()));
    }

    @Override
    public int size() {
        if (feedItem != null && feedItem.feedItem != null && feedItem.feedItem.getListImages() != null) {
            // Capped at three; e.g. five images give three children, and an item with no image
            // list gives none.
            return Math.min(3, feedItem.feedItem.getListImages().size());
        }
        return 0;
    }

    @Override
    public View createView() {
        return new BorderImageView(getContext());
    }

    @Override
    public void setData(FeedAdDataEntity feedItem) {
        super.setData(feedItem);
    }

    @Override
    protected void recyclerView() {
        if (newsContainer != null) {
            int childCount = newsContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = newsContainer.getChildAt(i);
                // Cancels pending loads and clears the image so a pooled view won't later show the
                // previous item's picture.
                Glide.with(getContext()).clear(childAt);
            }
        }
        super.recyclerView();
    }

    @Override
    public void setupStyle() {
        // After obtainView the child count equals size(), so index i stays within getListImages().
        int childCount = newsContainer.getChildCount();
        if (childCount > 0) {
            Rect rect = new Rect();
            newsContainer.getGlobalVisibleRect(rect);
            for (int i = 0; i < childCount; i++) {
                BorderImageView childAt = (BorderImageView) newsContainer.getChildAt(i);
                childAt.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Width 0 with weight 1 splits the row equally; e.g. three images each take a
                // third of the width left after the 4dp gaps.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1;
                // The gap goes only between images, never before the first one.
                if (i != 0) {
                    layoutParams.leftMargin = picMarginLeft;
                }
                childAt.setRadio(radio);
                childAt.setLayoutParams(layoutParams);

                GlideUrl url = ImageLoaderUtil.getUrl(feedItem.feedItem.getListImages().get(i));
                Glide.with(getContext()).
                        load(url).
                        into(childAt);
            }
        }
    }

    @Override
    public int getKey() {
        return R.id.feed_news;
    }

    @Override
    protected String getNewsType() {
        return "news";
    }
}
