package com.draralio.sdk.ui.configs;

import com.draralio.sdk.entity.MediaInfo;

/** The host's share: a tap on a video's share icon hands it the video. */
public interface ShareCallback {
    /**
     * Called on each tap of a share icon, with that row's video.
     */
    void onShare(MediaInfo mediaInfo);
}
