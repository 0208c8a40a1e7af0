/*
 * Custom View that draws a progress ring centred in its padded area: a filled white circle, a
 * stroked track of the same radius, and a round-capped arc. The arc starts at the top and sweeps
 * clockwise by the clamped share of progress over maximum. The setters only store values and call
 * postInvalidate, so the next onDraw picks them up. All geometry comes from the current width,
 * height and padding at draw time.
 */
package com.app.quba.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress ring: a filled background circle, a thin track around it and, on the track, an arc
 * from 12 o'clock clockwise covering progress / maxProgress of the circle in the outside colour.
 */
public class RoundProgressView extends View {

    private static final float RING_WIDTH_DP = 3f;

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    /**
     * Stroke width of both track and arc in pixels, 3dp scaled by density, e.g. 9px at density 3.
     */
    private final float mRingWidth;

    private int mMaxProgress = 100;
    private int mProgress = 0;

    public RoundProgressView(Context context) {
        this(context, null);
    }

    public RoundProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRingWidth = RING_WIDTH_DP * context.getResources().getDisplayMetrics().density;

        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setColor(Color.WHITE);

        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(mRingWidth);
        mTrackPaint.setColor(Color.parseColor("#E6E6E6"));

        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mRingWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#9A90EE"));
    }

    /**
     * Colour of the progress arc.
     */
    public void setOutsideColor(int color) {
        mProgressPaint.setColor(color);
        postInvalidate();
    }

    /**
     * Value of a full ring; values below 1 count as 1.
     */
    public void setMaxProgress(int maxProgress) {
        mMaxProgress = Math.max(maxProgress, 1);
        postInvalidate();
    }

    /**
     * Current value, kept between 0 and the maximum when drawn.
     */
    public void setProgress(int progress) {
        mProgress = Math.max(progress, 0);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The ring width is subtracted so the stroke, centred on the radius, stays inside the
        // view: a 100px square with a 9px ring gives radius 45.5, and the stroke then reaches out
        // to 50.
        float radius = (Math.min(width, height) - mRingWidth) / 2f;
        // A view too small for the ring draws nothing.
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;

        canvas.drawCircle(cx, cy, radius, mCirclePaint);
        canvas.drawCircle(cx, cy, radius, mTrackPaint);

        // Progress is capped at the maximum, so 150 of 100 draws a full 360-degree ring and 25 of
        // 100 a 90-degree arc; mMaxProgress is kept at 1 or more, so the division is never by
        // zero.
        float sweep = 360f * Math.min(mProgress, mMaxProgress) / mMaxProgress;
        if (sweep > 0) {
            mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
            // -90 degrees is 12 o'clock; useCenter false strokes only the arc rather than a pie
            // wedge.
            canvas.drawArc(mArcRect, -90f, sweep, false, mProgressPaint);
        }
    }
}
