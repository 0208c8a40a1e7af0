/*
 * Adds nothing to StaggeredGridLayoutManager; it passes the span count and orientation straight
 * through.
 */
package com.app.quba.mainhome.littlevideo.recycler;

import android.support.v7.widget.StaggeredGridLayoutManager;

/** The grid's layout manager. */
public class IndexStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public IndexStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
