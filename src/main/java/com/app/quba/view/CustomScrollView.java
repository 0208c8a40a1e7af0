package com.app.quba.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that reports reaching its bottom (e.g. to load the next page) and its top. Each is
 * reported once per arrival, when the scroll position moves onto that edge.
 */
public class CustomScrollView extends ScrollView {

    private OnScrollChangeListener mOnScrollChangeListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mOnScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no child there is no content height to measure.
        if (mOnScrollChangeListener == null || getChildCount() == 0) {
            return;
        }
        View child = getChildAt(0);
        // Same range as ScrollView's own: how far the content can scroll past the padded view.
        int scrollRange = Math.max(0, child.getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
        // Fires only when scrolling arrives at the bottom from above it. With a 1500px child and a
        // 1000px view, the range is 500, so moving from 480 to 500 fires. Content that fits in the
        // view never reports an end.
        if (scrollRange > 0 && t >= scrollRange && oldt < scrollRange) {
            mOnScrollChangeListener.onScrollToEnd();
        } else if (t <= 0 && oldt > 0) {
            mOnScrollChangeListener.onScrollToStart();
        }
    }

    public interface OnScrollChangeListener {
        void onScrollToEnd();

        void onScrollToStart();
    }
}
