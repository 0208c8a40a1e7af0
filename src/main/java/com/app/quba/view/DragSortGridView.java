package com.app.quba.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * GridView whose cells can be dragged into a new order while its drag model is 1 (-1: off). The
 * finger carries the cell it went down on: each time it comes over another cell, the adapter
 * (a {@link DragAdapter}) is told to move the item there.
 */
public class DragSortGridView extends GridView {

    private int mDragModel = -1;
    private int mDragPosition = INVALID_POSITION;

    public DragSortGridView(Context context) {
        super(context);
    }

    public DragSortGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragModel(int dragModel) {
        mDragModel = dragModel;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // INVALID_POSITION when the finger is over a gap or outside the grid.
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded on every down, even while dragging is off.
                mDragPosition = position;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragModel == 1 && getAdapter() instanceof DragAdapter && mDragPosition != INVALID_POSITION
                        && position != INVALID_POSITION && position != mDragPosition) {
                    ((DragAdapter) getAdapter()).onDataModelMove(mDragPosition, position);
                    // The tracked position follows the item. The adapter must really move it to
                    // position, or the next move names the wrong cell.
                    mDragPosition = position;
                }
                break;
            default:
                break;
        }
        // Every event still reaches GridView, so clicks and scrolling keep working.
        return super.dispatchTouchEvent(ev);
    }
}
