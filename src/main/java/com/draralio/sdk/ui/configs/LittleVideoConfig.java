package com.draralio.sdk.ui.configs;

import com.draralio.sdk.ui.littlevideo.LittleVideoViewHolder;

/** The host's settings of the little-video feed: its own page holder, or null for the SDK's. */
public class LittleVideoConfig {

    private static final LittleVideoConfig INSTANCE = new LittleVideoConfig();
    /**
     * Null until the host sets one, and null means the SDK's own page holder is used.
     */
    private LittleVideoViewHolder mViewHolder;

    public static LittleVideoConfig getInstance() {
        return INSTANCE;
    }

    public LittleVideoViewHolder getViewHolder() {
        return mViewHolder;
    }

    public void setViewHolder(LittleVideoViewHolder viewHolder) {
        mViewHolder = viewHolder;
    }
}
