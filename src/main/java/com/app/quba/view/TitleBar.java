/*
 * A title bar that inflates layout_titlebar into itself, with a title, back-description text, a
 * left area acting as the back button, and a right container for views the caller adds. The
 * titleText, canBack (default true) and backDesc attributes set its starting state. A tap on the
 * left area goes to the TOnClickListener when one is set; otherwise, if back is allowed, it
 * finishes the hosting Activity.
 */
package com.app.quba.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.quba.R;

public class TitleBar extends RelativeLayout {
    private LinearLayout linearLeft;
    private LinearLayout linearRight;
    private TextView tvTitle;
    private TextView tvBack;
    private String mTitle;
    private String mBackDesc;
    /**
     * Read only when no TOnClickListener is set; a custom listener replaces the back action
     * whatever this holds.
     */
    private boolean mCanBack;

    private TOnClickListener onClickListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView must run first, because initAttrs writes into the views it looks up.
        initView(context);
        initAttrs(context, attrs);
    }

    private void initView(Context context) {

        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_titlebar, this);
        linearLeft = (LinearLayout) rootView.findViewById(R.id.titlebar_left);
        linearRight = (LinearLayout) rootView.findViewById(R.id.titlebar_right);
        tvTitle = (TextView) rootView.findViewById(R.id.titlebar_title);
        tvBack = (TextView) rootView.findViewById(R.id.titlebar_back_desc);

        // Only the left area gets a tap handler; views added on the right handle their own taps.
        linearLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                } else {
                    if (mCanBack) {
                        leftEvent();
                    }
                }
            }
        });
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        if (typedArray != null) {
            mTitle = typedArray.getString(R.styleable.TitleBar_titleText);
            mCanBack = typedArray.getBoolean(R.styleable.TitleBar_canBack, true);
            mBackDesc = typedArray.getString(R.styleable.TitleBar_backDesc);
            typedArray.recycle();
        }

        tvTitle.setText(mTitle);
        // The back text is replaced only when the attribute is non-empty, so the layout's own text
        // stays otherwise; setBackDesc sets it unconditionally.
        if (!TextUtils.isEmpty(mBackDesc)) {
            tvBack.setText(mBackDesc);
        }
    }

    public void setTitle(String title) {
        mTitle = title;
        tvTitle.setText(mTitle);
    }

    public void setBackDesc(String backDesc) {
        this.mBackDesc = backDesc;
        tvBack.setText(mBackDesc);
    }

    public void addRightCustomView(View view) {
        linearRight.addView(view);
    }

    private void leftEvent() {
        Context ctx = this.getContext();
        // Only an Activity context is finished; with any other context the tap does nothing.
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            activity.finish();
        }
    }

    /**
     * Takes a TOnClickListener, so this is an overload, not View.setOnClickListener; it catches
     * only left-area taps and replaces the default finish.
     */
    public void setOnClickListener(TOnClickListener listener) {
        this.onClickListener = listener;
    }

    public interface TOnClickListener {
        void onClick(View view);
    }
}
