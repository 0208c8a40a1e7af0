/*
 * Sizes an ImageView so its height follows its measured width by a ratio read from the
 * widthProportion and heightProportion XML attributes. If either value is zero, which is the case
 * when its attribute is absent, normal ImageView measuring stands.
 */
package com.app.quba.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.app.quba.R;

public class ProportionImageView extends ImageView {

    /**
     * Both parts start at 0 and change only through XML, so the ratio sizing is off by default.
     */
    private float mWidthPro;
    private float mHeightPro;

    public ProportionImageView(Context context) {
        this(context, null);
    }

    public ProportionImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProportionImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttribute(context, attrs);
    }

    private void initAttribute(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ProportionImageView);
        // The defaults passed are the current field values, so a missing attribute leaves the part
        // at 0.
        mWidthPro = ta.getFloat(R.styleable.ProportionImageView_widthProportion, mWidthPro);
        mHeightPro = ta.getFloat(R.styleable.ProportionImageView_heightProportion, mHeightPro);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measures first, so getMeasuredWidth holds the width the parent allowed;
        // heightMeasureSpec is then overridden.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(mWidthPro == 0 || mHeightPro == 0){
            return;
        }
        int measuredWidth = getMeasuredWidth();
        // Height = width × heightPro / widthPro, truncated by the cast; e.g. width 300 with
        // widthProportion 4 and heightProportion 3 gives 300 × 0.75 = 225.
        int measuredHeight = (int) (measuredWidth * (mHeightPro / mWidthPro));
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
