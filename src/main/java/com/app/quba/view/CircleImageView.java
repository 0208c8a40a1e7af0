/*
 * ImageView that draws its drawable normally into an offscreen layer, then erases everything
 * outside a circle centred in the padded content area, leaving a round picture on a transparent
 * background. The erasing uses a DST_OUT paint and an inverse-filled circle path. Both are set up
 * once in the constructor, and the path is rebuilt on every draw from the current size and
 * padding.
 */
package com.app.quba.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose content is clipped to the largest circle centred in its padded area. The
 * drawable is drawn as usual (scaleType applies), then everything outside the circle is erased.
 */
public class CircleImageView extends ImageView {

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mMaskPath = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // DST_OUT removes destination pixels wherever the mask paints, so the inverse path clears
        // the area outside the circle.
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // The inverse fill covers everything outside the circle.
        mMaskPath.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // With no drawable, or before layout gives a size, there is nothing to clip, so plain
        // ImageView drawing is used.
        if (getDrawable() == null || width == 0 || height == 0) {
            super.onDraw(canvas);
            return;
        }
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int contentHeight = height - getPaddingTop() - getPaddingBottom();
        // For a 200x120 view with 10px padding on every side, the content is 180x100, so the
        // radius is 50 and the centre is (100, 60).
        float radius = Math.min(contentWidth, contentHeight) / 2f;
        float cx = getPaddingLeft() + contentWidth / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;

        // The layer confines DST_OUT to this view's own pixels; drawn straight onto the canvas it
        // would also erase whatever lies beneath the view.
        int saveCount = canvas.saveLayer(0, 0, width, height, null);
        super.onDraw(canvas);
        mMaskPath.reset();
        // Math.max keeps the radius at 0 when the padding is larger than the view.
        mMaskPath.addCircle(cx, cy, Math.max(radius, 0f), Path.Direction.CW);
        mMaskPath.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(mMaskPath, mMaskPaint);
        canvas.restoreToCount(saveCount);
    }
}
