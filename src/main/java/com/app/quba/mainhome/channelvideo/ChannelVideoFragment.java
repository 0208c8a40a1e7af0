/*
 * A channel page built on the SDK's ChannelFragment that supplies its own view holder and, once
 * attached, passes the page leaving view inside a pager on to onHiddenChanged(true).
 */
package com.app.quba.mainhome.channelvideo;

import com.draralio.sdk.ui.category.ChannelFragment;
import com.draralio.sdk.ui.feed.MediaViewHolder;

public class ChannelVideoFragment extends ChannelFragment {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Treat becoming invisible in the pager as a hide
        if (!isVisibleToUser && isAdded()) {
            onHiddenChanged(!isVisibleToUser);
        }
    }

    @Override
    protected MediaViewHolder getViewHolder() {
        // Each call returns a new holder, so pages never share one instance.
        return new ChannelViewHolder();
    }
}
