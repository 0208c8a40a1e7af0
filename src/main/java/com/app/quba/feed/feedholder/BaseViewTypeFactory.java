/*
 * Contract for building a list item holder from a view type code.
 */
package com.app.quba.feed.feedholder;

import android.view.ViewGroup;

import com.app.quba.base.BaseViewHolder;

public interface BaseViewTypeFactory {
    BaseViewHolder createViewHolder(ViewGroup parent, int viewType);
}
