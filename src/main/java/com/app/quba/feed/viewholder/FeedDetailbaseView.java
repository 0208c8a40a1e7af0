/*
 * Inflates one shared layout holding title, body text, image and author/time widgets. setData then
 * shows only the widgets that match the item's type string and hides the rest. Type matching
 * ignores case, and a null item or one with an empty type is dropped, leaving the view unchanged.
 * Image rows are resized after the next layout pass to keep the item's height-to-width ratio.
 * After every accepted item, setData calls the subclass hook addNewsView.
 */
package com.app.quba.feed.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.feed.FeedDetailModel;
import com.app.quba.utils.ImageLoaderUtil;

/**
 * Feed详情处理大类
 */

public abstract class FeedDetailbaseView extends RelativeLayout {

    private TextView tvTitle;
    private TextView tvContent;
    private ImageView imgFeedDetail;
    private LinearLayout mAuthorLayout;
    private TextView mPubTime;
    private TextView mFeedAuthor;
    /**
     * Holds the last item that passed checkConfig, so subclasses can read it from addNewsView.
     */
    protected FeedDetailModel.FeedDetailItem feedItem;

    public FeedDetailbaseView(Context context) {
        this(context, null);
    }

    public FeedDetailbaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips its own onDraw by default; this turns drawing back on for this layout.
        setWillNotDraw(false);
        LayoutInflater.from(context).inflate(R.layout.feed_detail_item, this);
        tvTitle = (TextView) this.findViewById(R.id.tv_feed_title);
        tvContent = (TextView) this.findViewById(R.id.tv_feed_content);
        imgFeedDetail = (ImageView) this.findViewById(R.id.iv_img_feed_detail);
        mAuthorLayout = (LinearLayout) this.findViewById(R.id.layout_author);
        mPubTime = (TextView) this.findViewById(R.id.tv_public_time);
        mFeedAuthor = (TextView) this.findViewById(R.id.tv_feed_author);
        // Title and image start hidden until setData picks a type; the body text and author block
        // keep whatever visibility the layout file gives them.
        tvTitle.setVisibility(GONE);
        imgFeedDetail.setVisibility(GONE);
    }

    /**
     * 校验新闻配置数据是否合法
     */
    public boolean checkConfig(FeedDetailModel.FeedDetailItem newsItem) {
        // True only for a non-null item whose type is neither null nor "".
        return newsItem != null && !TextUtils.isEmpty(newsItem.getType());
    }

    public void setData(final FeedDetailModel.FeedDetailItem data) {
        if (!checkConfig(data)) {
            return;
        }
        feedItem = data;
        // The branch follows data.getType(), not the subclass's getNewsType(). An unknown type
        // still stores feedItem and calls addNewsView, but changes no visibility.
        if ("text".equalsIgnoreCase(data.getType())) {
            tvContent.setText(data.getData());
            tvTitle.setVisibility(GONE);
            tvContent.setVisibility(VISIBLE);
            imgFeedDetail.setVisibility(GONE);
            mAuthorLayout.setVisibility(GONE);
        } else if ("img".equalsIgnoreCase(data.getType())) {
            imgFeedDetail.setVisibility(VISIBLE);
            // Any URL containing ".gif" anywhere, not only at the end, goes to the GIF loader.
            if (data.getData().contains(".gif")){
                ImageLoaderUtil.loadGifImg(imgFeedDetail,data.getData());
            }else {
                ImageLoaderUtil.loadCacheImg(imgFeedDetail,data.getData());
            }
            // The image's width is known only after layout, so the resize waits for the next
            // global layout. Removing the listener first makes it run once per setData call.
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int picWidth = imgFeedDetail.getWidth();
                    // The float cast prevents integer division. Example: an 800x600 item shown 400
                    // px wide gets 600 / 800f * 400 = 300 px of height, where 600 / 800 in ints
                    // would give 0.
                    int picHeight = (int) (data.getHeight() / (float)data.getWidth() * picWidth);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(picWidth, picHeight);
                    imgFeedDetail.setLayoutParams(params);
                }
            });
            tvTitle.setVisibility(GONE);
            tvContent.setVisibility(GONE);
            mAuthorLayout.setVisibility(GONE);
        } else if ("title".equalsIgnoreCase(data.getType())) {
            tvTitle.setText(data.getData());
            tvTitle.setVisibility(VISIBLE);
            tvContent.setVisibility(GONE);
            imgFeedDetail.setVisibility(GONE);
            mAuthorLayout.setVisibility(GONE);
        } else if ("author".equalsIgnoreCase(data.getType())) {
            mPubTime.setText(data.getTime());
            mFeedAuthor.setText(data.getData());
            tvTitle.setVisibility(GONE);
            tvContent.setVisibility(GONE);
            imgFeedDetail.setVisibility(GONE);
            mAuthorLayout.setVisibility(VISIBLE);
        }
        addNewsView();
    }

    protected abstract void addNewsView();

    protected abstract String getNewsType();
}
