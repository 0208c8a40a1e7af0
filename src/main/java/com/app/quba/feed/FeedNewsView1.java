/*
 * Same three-image news view, but the images go into the layout's right-hand container instead of
 * the default one.
 */
package com.app.quba.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.app.quba.R;

public class FeedNewsView1 extends FeedNewsView {

    public FeedNewsView1(Context context) {
        this(context, null);
    }

    public FeedNewsView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hides the default container the base constructor showed; reassigning newsContainer makes
        // all later pooling and styling use the right-hand one.
        newsContainer.setVisibility(View.GONE);
        newsContainer = (ViewGroup) findViewById(R.id.linear_feed_news_right_container);
        newsContainer.setVisibility(View.VISIBLE);

    }
}
