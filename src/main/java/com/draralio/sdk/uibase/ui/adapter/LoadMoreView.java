/*
 * show records the state and sets the spinner and text to match it, and dismiss hides the footer
 * and clears the state.
 */
package com.draralio.sdk.uibase.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.draralio.sdk.ui.R;

/**
 * The footer of a paged list: loading, no more data, or a failed load that a tap retries (the
 * click listener is told only then).
 */
public class LoadMoreView extends FrameLayout {

    public enum Type {
        LOADING, NODATA, NONET
    }

    private final View mProgress;
    private final TextView mText;
    private Type mType;
    private ClickListener mClickListener;

    public LoadMoreView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.yl_view_load_more, this);
        mProgress = findViewById(R.id.yl_load_more_progress);
        mText = (TextView) findViewById(R.id.yl_load_more_text);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mType == Type.NONET && mClickListener != null) mClickListener.onClick();
            }
        });
        // The footer starts hidden with no state, so taps do nothing until show is called.
        dismiss();
    }

    public void show(Type type) {
        // The click handler reads this type, so a retry works only while NONET is shown.
        mType = type;
        setVisibility(VISIBLE);
        mProgress.setVisibility(type == Type.LOADING ? VISIBLE : GONE);
        // LOADING and NODATA have their own texts, and any other type, which here is NONET, gets
        // the load-failed text.
        mText.setText(type == Type.LOADING ? R.string.yl_ub_loading
                : type == Type.NODATA ? R.string.yl_ub_no_more : R.string.yl_ub_load_fail);
    }

    public void dismiss() {
        // Clearing the type also stops a tap from retrying once the footer is hidden.
        mType = null;
        setVisibility(GONE);
    }

    public void setClickLisener(ClickListener clickListener) {
        mClickListener = clickListener;
    }

    public interface ClickListener {
        void onClick();
    }
}
