/*
 * A feed-detail row view for items of type "text": it inherits the shared layout and setData
 * binding, returns "text" from getNewsType and adds no views of its own.
 */
package com.app.quba.feed.viewholder;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Feed详情分类：文字类型
 */

public class FeedContentTextView extends FeedDetailbaseView {

    public FeedContentTextView(Context context) {
        this(context, null);
    }

    public FeedContentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getNewsType() {
        return "text";
    }

    @Override
    protected void addNewsView() {

    }
}
