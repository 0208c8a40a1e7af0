/*
 * Pairs one MediaInfo with public, mutable tracking fields; the constructor sets only mediaInfo,
 * and the rest start at 0 or false.
 */
package com.app.quba.mainhome.smallvideo.bean;

import com.draralio.sdk.entity.MediaInfo;

import java.io.Serializable;

public class VideoAdEntity  implements Serializable {
    public MediaInfo mediaInfo;
    public long explosureTime;
    public int poistion;
    public boolean isExplosured;
    public long startPlayTime;
    public VideoAdEntity(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }
}
