/*
 * A feed-detail row view for items of type "img": it inherits the shared layout and setData
 * binding, returns "img" from getNewsType and adds no views of its own.
 */
package com.app.quba.feed.viewholder;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Feed详情分类：图片类型
 */

public class FeedContentImgView extends FeedDetailbaseView {

    public FeedContentImgView(Context context) {
        this(context, null);
    }

    public FeedContentImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getNewsType() {
        return "img";
    }

    @Override
    protected void addNewsView() {

    }
}
