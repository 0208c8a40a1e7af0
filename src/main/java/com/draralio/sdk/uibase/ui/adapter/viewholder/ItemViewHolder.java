package com.draralio.sdk.uibase.ui.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Makes and binds the rows of one item class (T) in a MultiAdapter, which tells the class by the
 * type argument T.
 */
public abstract class ItemViewHolder<T, VH extends RecyclerView.ViewHolder> {

    /**
     * Called once per new row. The holder is then reused for other items of T, so onBindViewHolder
     * must set every view it shows.
     */
    public abstract VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(VH holder, int position, T item);
}
