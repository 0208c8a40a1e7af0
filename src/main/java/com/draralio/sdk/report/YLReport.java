package com.draralio.sdk.report;

import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.net.request.BaseRequest;

import okhttp3.HttpUrl;

/** The SDK's statistics: each event of a video is sent to the report endpoint. */
public class YLReport extends BaseRequest {

    private static final String URL = "https://log.draralio.example/report";
    private static final YLReport INSTANCE = new YLReport();

    public static YLReport instance() {
        return INSTANCE;
    }

    /** A video is opened; taskId links the click to the play that follows. */
    public void reportVideoClick(MediaInfo info, String taskId) {
        report("click", info.getVideo_id(), taskId);
    }

    /** A video is shown in a list. */
    public void reportVideoShow(MediaInfo info) {
        report("show", info.getVideo_id(), null);
    }

    /**
     * Sends one event.
     *
     * @param extra the event's other fields, as name, value pairs
     */
    public void report(String event, String videoId, String taskId, String... extra) {
        // addQueryParameter encodes names and values, so callers pass them raw.
        HttpUrl.Builder url = HttpUrl.parse(URL).newBuilder()
                .addQueryParameter("event", event)
                .addQueryParameter("video_id", videoId);
        // A null taskId leaves the parameter out, as for shows.
        if (taskId != null) url.addQueryParameter("task_id", taskId);
        // Extras go in pairs; an odd trailing name has no value and is dropped: ("a", "1", "b")
        // adds only a=1.
        for (int i = 0; i + 1 < extra.length; i += 2) {
            url.addQueryParameter(extra[i], extra[i + 1]);
        }
        send(url.build());
    }
}
