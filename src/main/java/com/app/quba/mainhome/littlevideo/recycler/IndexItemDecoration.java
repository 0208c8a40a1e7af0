package com.app.quba.mainhome.littlevideo.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Spacing of the grid: each card gets the space on every side. */
public class IndexItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public IndexItemDecoration(int spacePx) {
        mSpace = spacePx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each side gets the full space, so neighbouring cards are twice as far apart as a card
        // and the list edge. With 4 px, cards sit 8 px apart.
        outRect.set(mSpace, mSpace, mSpace, mSpace);
    }
}
