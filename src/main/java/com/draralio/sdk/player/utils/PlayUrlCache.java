/*
 * Process-wide map from video id to its fetched play URLs; both methods lock the instance, so
 * callers on any thread share one map.
 */
package com.draralio.sdk.player.utils;

import com.draralio.sdk.entity.PlayUrlList;

import java.util.HashMap;
import java.util.Map;

/** The play addresses already asked, by video id. */
public class PlayUrlCache {

    private static final PlayUrlCache INSTANCE = new PlayUrlCache();

    private final Map<String, PlayUrlList> mCache = new HashMap<>();

    public static PlayUrlCache getInstance() {
        return INSTANCE;
    }

    /**
     * Null when the id was never put.
     */
    public synchronized PlayUrlList get(String videoId) {
        return mCache.get(videoId);
    }

    public synchronized void put(String videoId, PlayUrlList list) {
        mCache.put(videoId, list);
    }
}
