/*
 * Sets the height from the width before RelativeLayout measures its children. With ratio r > 0 the
 * height is exactly width / r; for example, width 360 and ratio 0.75 give 480.
 */
package com.app.quba.mainhome.littlevideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A box whose height is its width divided by the aspect ratio (none set: as laid out). */
public class AspectRatioRelativeLayout extends RelativeLayout {
    private float mAspectRatio;

    public AspectRatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float aspectRatio) {
        // An unchanged ratio skips the relayout.
        if (mAspectRatio == aspectRatio) return;
        mAspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mAspectRatio > 0) {
            // The cast truncates; for example, 1080 / 1.78 gives 606.
            int height = (int) (MeasureSpec.getSize(widthMeasureSpec) / mAspectRatio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
