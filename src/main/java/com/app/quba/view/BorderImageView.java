/*
 * Image view whose size follows a fixed height-to-width ratio and which draws a border line along
 * its four edges, with a grey fill while no drawable is set. onMeasure turns one measured side
 * into an exact size for the other before ImageView measures. onDraw paints the image first and
 * the border lines last.
 */
package com.app.quba.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.app.quba.R;

public class BorderImageView extends ImageView {

    private static final String TAG = "BorderImageView";
    /**
     * Height divided by width; 0 turns the ratio off and leaves measuring entirely to ImageView.
     */
    private float radio = 0.62f;

    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BorderImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(getResources().getColor(R.color.color_line));

    }

    public BorderImageView(Context context) {
        this(context, null);
    }

    /**
     * Only onMeasure reads this value, so a new ratio shows on the next measure pass.
     */
    public void setRadio(float radio) {
        this.radio = radio;

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (radio != 0) {
            int widthModel = MeasureSpec.getMode(widthMeasureSpec);
            int heightModel = MeasureSpec.getMode(heightMeasureSpec);
            // An exact width fixes the height: width 500 with ratio 0.62 gives height 310, with
            // the int cast dropping any fraction.
            if (widthModel == MeasureSpec.EXACTLY) {
                int widthSize = MeasureSpec.getSize(widthMeasureSpec);
                int mh = (int) (widthSize * radio);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(mh, MeasureSpec.EXACTLY);
            } else {
                // Otherwise the height spec's size sets the width: height 310 over 0.62 gives
                // width 500. The zero check above keeps this division away from 0.
                int heightSize = MeasureSpec.getSize(heightMeasureSpec);
                int mWidth = (int) (heightSize / radio);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The grey fill stands in while no drawable is set, drawn first so the border lines stay
        // on top of it.
        if (getDrawable() == null) {
            canvas.drawColor(Color.parseColor("#eeeeee"));
        }

        //top line
        canvas.drawLine(0, 0, getWidth(), 0, borderPaint);
        //right line
        canvas.drawLine(getWidth(), 0, getWidth(), getHeight(), borderPaint);
        //bottom line
        canvas.drawLine(0, getHeight(), getWidth(), getHeight(), borderPaint);
        //left line
        canvas.drawLine(0, 0, 0, getHeight(), borderPaint);

    }
}
