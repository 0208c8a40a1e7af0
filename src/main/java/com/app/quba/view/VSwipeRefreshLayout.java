/*
 * A SwipeRefreshLayout that stops intercepting a gesture once it turns mostly horizontal, so
 * horizontally scrolling children keep the touch instead of starting pull-to-refresh. It records
 * the down point and a flag that is cleared on each DOWN and CANCEL.
 */
package com.app.quba.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class VSwipeRefreshLayout extends SwipeRefreshLayout {

    private float startX;
    private float startY;

    private boolean mIsViewDragger;
    private final int mTouchSlop;

    public VSwipeRefreshLayout(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public VSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                mIsViewDragger = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is marked horizontal, its remaining moves are never intercepted.
                if (mIsViewDragger) {
                    return false;
                }
                float endX = ev.getX();
                float endY = ev.getY();
                float distanceX = Math.abs(startX - endX);
                float distanceY = Math.abs(startY - endY);
                // A move counts as horizontal when x travel exceeds the touch slop and the y
                // travel; e.g. slop 8, dx 20, dy 5 → released to children, while dx 20, dy 25
                // falls through to the refresh logic.
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    mIsViewDragger = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mIsViewDragger = false;
                break;
        }
        // All other events use the parent's interception; ACTION_UP does not reset the flag, which
        // is cleared at the next DOWN.
        return super.onInterceptTouchEvent(ev);
    }
}
