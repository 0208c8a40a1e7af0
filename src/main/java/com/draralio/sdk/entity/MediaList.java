/*
 * Plain data holder for one page of video entries, with a toString that reports only the page
 * size.
 */
package com.draralio.sdk.entity;

import java.util.List;

/** One page of a video feed. */
public class MediaList {

    private List<MediaInfo> data;

    public List<MediaInfo> getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints e.g. MediaList{size=10}, or size=null when no list is set.
        return "MediaList{size=" + (data == null ? "null" : String.valueOf(data.size())) + "}";
    }
}
