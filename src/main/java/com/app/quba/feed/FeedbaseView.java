/*
 * Base row for a feed item. It inflates a layout with title, source, time and an item container,
 * and draws a divider along its bottom edge. setData checks the item's type against getNewsType,
 * fills the text fields, then runs recyclerView, obtainView and setupStyle in that order. Current
 * children go into a queue kept as a tag on the parent view, or on the container, under getKey.
 * The subclass's size() decides how many children come back, taken from that queue or made by
 * createView, and setupStyle binds them. Keeping the queue on a shared parent lets rows of one
 * kind reuse each other's child views.
 */
package com.app.quba.feed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.ad.entity.FeedAdDataEntity;
import com.app.quba.utils.DimenUtil;

import java.util.LinkedList;
import java.util.Queue;

public abstract class FeedbaseView extends RelativeLayout {

    public static final int TYPE_FEED_NORMAL = 100;
    public static final int TYPE_AD_SMALL_PIC = 101;
    public static final int TYPE_AD_LARGE_PIC = 102;
    public static final int TYPE_AD_GROUP_PIC = 103;
    public static final int TYPE_AD_VIDEO = 104;
    public static final int TYPE_DRAW_VIDEO = 105;

    /**
     * Holder of the view pool; when null the container holds it, so setParent must come before
     * setData for rows to share a pool.
     */
    private View parent;
    private TextView tvTitle;
    private TextView tvAuthor;
    private TextView tvTime;
    protected ViewGroup newsContainer;
    private Paint linePaint;
    private int lineMargin;

    protected FeedAdDataEntity feedItem;

    public FeedbaseView(Context context) {
        this(context, null);
    }

    public FeedbaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        LayoutInflater.from(context).inflate(R.layout.feed_item, this);
        tvTitle = (TextView) findViewById(R.id.tv_feed_title);
        tvTime = (TextView) findViewById(R.id.tv_feed_time);
        tvAuthor = (TextView) findViewById(R.id.tv_feed_src);
        newsContainer = (ViewGroup) findViewById(R.id.linear_feed_news_container);
        newsContainer.setVisibility(View.VISIBLE);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(getResources().getColor(R.color.color_line));
        lineMargin = DimenUtil.dp2px(context, 12);

    }

    public void setParent(View parent) {
        this.parent = parent;
    }

    public boolean checkConfig(FeedAdDataEntity entity) {
        if (entity == null) return false;
        FeedContentModel.FeedItem feedItem = entity.feedItem;
        // Requires an exact, non-empty type match; e.g. "news_video" passes only in FeedVideoView.
        return feedItem != null && !TextUtils.isEmpty(feedItem.getType()) && feedItem.getType().equals(getNewsType());
    }

    protected abstract String getNewsType();

    public void setData(FeedAdDataEntity feedItem) {
        // An item of the wrong type is ignored and the view keeps its previous content.
        if (!(checkConfig(feedItem))) {
            return;
        }
        this.feedItem = feedItem;
        tvTitle.setText(feedItem.feedItem.getNewsTitle());
        tvAuthor.setText(feedItem.feedItem.getNewsSource());

        // The creation time is scaled by 1000 into the milliseconds the formatter compares with
        // the current time.
        tvTime.setText(FeedUtils.getFeedFormatTimeString(feedItem.feedItem.getCreateTime() * 1000L));
        tvTitle.setTextColor(feedItem.feedItem.isReade ? getResources().getColor(R.color.feed_read) : getResources().getColor(R.color.feed_unread));

        // Order matters: old children must be pooled and removed before new ones are added, and
        // setupStyle expects exactly size() children.
        recyclerView();
        obtainView();
        setupStyle();
    }

    public abstract int size();

    public abstract View createView();

    public abstract void setupStyle();

    public abstract int getKey();

    protected void obtainView() {
        View parentView = parent == null ? newsContainer : parent;
        if (parentView != null) {
            Queue<View> queue = (Queue<View>) parentView.getTag(getKey());

            int size = size();
            for (int i = 0; i < size; i++) {
                View poll = null;
                // Polls only while the queue holds more than i + 1 views; e.g. needing 3 with 2
                // queued, i=0 polls (2 > 1) leaving 1, then i=1 and i=2 call createView.
                if (queue != null && queue.size() > i + 1) {
                    poll = queue.poll();
                }
                if (poll == null) {
                    poll = createView();
                }
                newsContainer.addView(poll);
            }
        }
    }

    protected void recyclerView() {
        View parentView = parent == null ? newsContainer : parent;
        if (parentView != null) {
            Queue<View> queue = (Queue<View>) parentView.getTag(getKey());
            // Created on first recycle and stored under getKey, so each view kind keeps its own
            // pool.
            if (queue == null) {
                queue = new LinkedList<>();
                parentView.setTag(getKey(), queue);
            }
            int childCount = newsContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = newsContainer.getChildAt(i);
                queue.add(childAt);
            }
            // Children are detached after being queued so they can be added to another container
            // later.
            newsContainer.removeAllViews();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so it sits on top, at the bottom edge and inset 12dp on each
        // side.
        canvas.drawLine(lineMargin, getHeight(), getWidth() - lineMargin, getHeight(), linePaint);
    }
}
