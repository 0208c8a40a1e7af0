/*
 * A RecyclerView holder that keeps its item view as mView; subclasses bind one item of type T,
 * with its position and adapter, in setData.
 */
package com.app.quba.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected View mView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        mView = itemView;
    }

    public abstract void setData(T item, int position, RecyclerView.Adapter adapter);
}
