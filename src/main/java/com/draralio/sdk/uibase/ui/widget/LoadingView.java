/*
 * A FrameLayout overlay that inflates its own spinner and error children and switches between
 * them. show(Type) makes the overlay visible with exactly one of the two children shown, while
 * DISMISS or dismiss() hides the whole overlay. Taps on the error child go to the listener set
 * through setOnRetryListener.
 */
package com.draralio.sdk.uibase.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.draralio.sdk.ui.R;

/**
 * A screen's first load: a spinner while loading, the no-network notice that a tap retries, or
 * nothing (DISMISS).
 */
public class LoadingView extends FrameLayout {

    public enum Type {
        LOADING, NONET, DISMISS
    }

    private final View mProgress, mError;
    private OnRetryListener mOnRetryListener;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.yl_view_loading, this);
        mProgress = findViewById(R.id.yl_loading_progress);
        mError = findViewById(R.id.yl_loading_error);
        mError.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is null until setOnRetryListener runs, and a tap before then does
                // nothing.
                if (mOnRetryListener != null) mOnRetryListener.onRetry();
            }
        });
    }

    public void show() {
        show(Type.LOADING);
    }

    public void show(Type type) {
        // DISMISS hides only the container and leaves the children's visibility as it was.
        if (type == Type.DISMISS) {
            dismiss();
            return;
        }
        setVisibility(VISIBLE);
        mProgress.setVisibility(type == Type.LOADING ? VISIBLE : GONE);
        mError.setVisibility(type == Type.NONET ? VISIBLE : GONE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        mOnRetryListener = listener;
    }

    public interface OnRetryListener {
        void onRetry();
    }
}
