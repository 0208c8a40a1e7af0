/*
 * A feed-detail row view for items of type "author": it inherits the shared layout and setData
 * binding, returns "author" from getNewsType and adds no views of its own.
 */
package com.app.quba.feed.viewholder;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Feed详情分类：作者类型
 */

public class FeedContentAuthorView extends FeedDetailbaseView {

    public FeedContentAuthorView(Context context) {
        this(context, null);
    }

    public FeedContentAuthorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getNewsType() {
        return "author";
    }

    @Override
    protected void addNewsView() {

    }
}
