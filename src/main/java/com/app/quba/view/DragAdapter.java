/*
 * Adapter base for drag reordering. Subclasses move their data between positions and may opt into
 * a copied view, which is off by default.
 */
package com.app.quba.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class DragAdapter extends BaseAdapter {
    public abstract void onDataModelMove(int fromPosition, int toPosition);
    public View copyView(int position, View convertView, ViewGroup parent) {
        return null;
    }
    public boolean isUseCopyView() {
        return false;
    }
}
