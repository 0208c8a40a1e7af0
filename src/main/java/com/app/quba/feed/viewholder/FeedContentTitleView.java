/*
 * A feed-detail row view for items of type "title": it inherits the shared layout and setData
 * binding, returns "title" from getNewsType and adds no views of its own.
 */
package com.app.quba.feed.viewholder;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Feed详情分类：标题类型
 */

public class FeedContentTitleView extends FeedDetailbaseView {

    public FeedContentTitleView(Context context) {
        this(context, null);
    }

    public FeedContentTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getNewsType() {
        return "title";
    }

    @Override
    protected void addNewsView() {

    }
}
