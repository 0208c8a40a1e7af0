/*
 * A media view holder for channel pages whose item creation hands each call straight to the SDK
 * base class unchanged.
 */
package com.app.quba.mainhome.channelvideo;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.draralio.sdk.ui.feed.InnerViewHolder;
import com.draralio.sdk.ui.feed.MediaViewHolder;

public class ChannelViewHolder extends MediaViewHolder {
    @Override
    public InnerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(inflater, parent, viewType);
    }
}
