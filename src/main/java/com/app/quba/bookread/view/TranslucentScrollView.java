package com.app.quba.bookread.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that fades a bar in as its content scrolls up: the bar's background, of the given
 * colour, goes from transparent at the top (0) to opaque (255) once the content has scrolled by
 * the bar's height twice; each change of that alpha is reported.
 */
public class TranslucentScrollView extends ScrollView {

    private View mTransView;
    private int mTransColor;
    /**
     * Starts at -1, outside 0..255, so the first update always reports to the listener.
     */
    private int mTranslucent = -1;
    private TranslucentChangedListener mListener;

    public TranslucentScrollView(Context context) {
        super(context);
    }

    public TranslucentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The bar to fade and the colour resource of its background. */
    public void setTransView(View transView, int colorRes) {
        mTransView = transView;
        mTransColor = getResources().getColor(colorRes);
        // Colours the bar for the current scroll at once, without waiting for the next scroll.
        update(getScrollY());
    }

    public void setTranslucentChangedListener(TranslucentChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        update(t);
    }

    private void update(int scrollY) {
        if (mTransView == null) {
            return;
        }
        // At least 1 so a bar not yet laid out (height 0) cannot divide by zero. Example: height
        // 100 gives range 200, and scrollY 100 gives 100 * 255 / 200 = 127.
        int range = Math.max(1, mTransView.getHeight() * 2);
        // Clamped so a scroll past the range, or a negative one, stays within 0..255.
        int alpha = Math.max(0, Math.min(255, scrollY * 255 / range));
        // Keeps the colour's RGB and puts the computed alpha in the top byte.
        mTransView.setBackgroundColor((alpha << 24) | (mTransColor & 0xFFFFFF));
        // The background is set on every call, but the listener hears only actual changes.
        if (alpha != mTranslucent) {
            mTranslucent = alpha;
            if (mListener != null) {
                mListener.onTranslucentChanged(alpha);
            }
        }
    }

    public interface TranslucentChangedListener {
        /** The bar's alpha, 0 (transparent) to 255 (opaque). */
        void onTranslucentChanged(int translucent);
    }
}
