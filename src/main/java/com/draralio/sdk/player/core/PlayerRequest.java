package com.draralio.sdk.player.core;

import com.draralio.sdk.entity.PlayUrlList;
import com.draralio.sdk.net.NSubscriber;
import com.draralio.sdk.net.request.BaseRequest;

import okhttp3.HttpUrl;

/** The play-URL API: a video's streams, asked with a signed time stamp. */
public class PlayerRequest extends BaseRequest {

    private static final String URL = "https://feed.draralio.example/video/playurl";
    private static final PlayerRequest INSTANCE = new PlayerRequest();

    /**
     * BaseRequest parses replies into PlayUrlList and delivers them on the main thread.
     */
    public static PlayerRequest instance() {
        return INSTANCE;
    }

    /**
     * @param ts the time stamp (ms) the signature was made from
     * @param ss FFCheck.ss(ts)
     */
    public void getPlayUrl(long ts, String ss, String videoId, NSubscriber<PlayUrlList> subscriber) {
        // Pass the same ts that ss was computed from; both go into the query together with the
        // video id.
        HttpUrl url = HttpUrl.parse(URL).newBuilder()
                .addQueryParameter("video_id", videoId)
                .addQueryParameter("ts", String.valueOf(ts))
                .addQueryParameter("ss", ss)
                .build();
        get(url, PlayUrlList.class, subscriber);
    }
}
