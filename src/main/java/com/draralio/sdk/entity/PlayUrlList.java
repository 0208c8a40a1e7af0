package com.draralio.sdk.entity;

import java.util.List;

/** The play-URL reply: a video's streams, the first one played. */
public class PlayUrlList {

    /**
     * May be null or empty; the first entry is the one played.
     */
    private List<Play> bitrates;

    public List<Play> getBitrates() {
        return bitrates;
    }
}
