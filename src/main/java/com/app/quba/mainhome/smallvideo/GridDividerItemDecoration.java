/*
 * Puts a gap of mSpacing pixels around each grid cell through the item offsets, and onDraw fills
 * those gaps with the paint's colour before the cells are drawn.
 */
package com.app.quba.mainhome.smallvideo;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Keeps a gap of the given width (in px) around the cells of a grid and paints it in the given
 * colour.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpacing;
    private final Paint mPaint = new Paint();

    public GridDividerItemDecoration(int spacing, int color) {
        mSpacing = spacing;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // An odd spacing splits unevenly: 5 gives 2 on the left and top and 3 on the right and
        // bottom, so two neighbouring cells are 3 + 2 = 5 apart.
        int half = mSpacing / 2;
        outRect.set(half, half, mSpacing - half, mSpacing - half);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Four strips are painted for each visible child (above, below, left and right), matching
        // the offsets set in getItemOffsets.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int half = mSpacing / 2;
            int left = child.getLeft() - half;
            int top = child.getTop() - half;
            int right = child.getRight() + mSpacing - half;
            int bottom = child.getBottom() + mSpacing - half;
            c.drawRect(left, top, right, child.getTop(), mPaint);
            c.drawRect(left, child.getBottom(), right, bottom, mPaint);
            c.drawRect(left, child.getTop(), child.getLeft(), child.getBottom(), mPaint);
            c.drawRect(child.getRight(), child.getTop(), right, child.getBottom(), mPaint);
        }
    }
}
