/*
 * Static report hooks for small-video events (page scroll shown, playback finished, play clicked,
 * pause clicked), each taking the video's MediaInfo plus event flags; the class keeps no state.
 */
package com.app.quba.mainhome.smallvideo;

import com.draralio.sdk.entity.MediaInfo;

public class YLSmallVideoEventReport {

    public static void reportVideoPageScrollOnShowEvent(String action, MediaInfo mediaInfo, boolean isShowPermission) {
    }

    public static void reportVideoFinishEvent(MediaInfo mediaInfo) {
    }

    public static void reportClickPlayEvent(MediaInfo mediaInfo, boolean isJump) {
    }

    public static void reportClickPauseEvent(MediaInfo mediaInfo) {
    }

}
