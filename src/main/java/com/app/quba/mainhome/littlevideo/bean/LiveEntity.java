/*
 * Holds one live-stream item and builds it from a JSON object in parseJson. Most fields are read
 * with org.json opt getters, so a missing key gives the getter's default rather than an error. The
 * two stream URLs come from a second JSON document stored as a string under session_info.
 */
package com.app.quba.mainhome.littlevideo.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveEntity {
    public String id;
    public String vid;
    public String title;
    public String author;
    public long liveId;
    public int liveStatus;
    public long roomId;
    public long userId;
    public String description;
    public String rtmpUrl;
    public String flvUrl;
    public String subappType;
    public String cover;
    public int joinCount;
    public int zanCount;
    public int liveDuration;
    public int charmCount;
    public int flowerCount;
    public long startTime;
    public long endTime;
    public String content;
    public String sessionInfo;
    public String locationDesc;
    public String userLableIcon;
    public double userLableIconAspectRatiowh;
    public String poster;
    public double coverWh;
    public String logExt;

    /**
     * The only step here that can throw JSONException is parsing session_info, when it holds
     * non-empty text that is not a JSON object.
     */
    public static LiveEntity parseJson(JSONObject content) throws JSONException {

        LiveEntity liveEntity = new LiveEntity();
        // For absent keys optString gives an empty string and optInt or optLong give 0, so these
        // fields are never null.
        liveEntity.id = content.optString("id");
        liveEntity.vid = content.optString("vid");
        liveEntity.title = content.optString("title");
        liveEntity.author = content.optString("author");
        liveEntity.liveId = content.optLong("live_id");
        liveEntity.roomId = content.optLong("room_id");
        liveEntity.userId = content.optLong("user_id");
        liveEntity.description = content.optString("description");
        liveEntity.cover = content.optString("cover");
        liveEntity.joinCount = content.optInt("join_count");
        liveEntity.zanCount = content.optInt("zan_count");
        liveEntity.liveDuration = content.optInt("live_duration");
        liveEntity.charmCount = content.optInt("charm_count");
        liveEntity.flowerCount = content.optInt("flower_count");
        liveEntity.liveStatus = content.optInt("live_status");
        liveEntity.startTime = content.optLong("start_time");
        liveEntity.endTime = content.optLong("end_time");
        liveEntity.subappType = content.optString("subapp_type");
        liveEntity.sessionInfo = content.optString("session_info");
        liveEntity.locationDesc = content.optString("location_desc");

        // This is parsed only when session_info is non-empty; otherwise rtmpUrl and flvUrl stay
        // null.
        if (!TextUtils.isEmpty(liveEntity.sessionInfo)) {
            JSONObject jsonObject = new JSONObject(liveEntity.sessionInfo);
            // The has check leaves the URL null, not empty, when the key is absent from the
            // session object.
            liveEntity.rtmpUrl = jsonObject.has("rtmpUrl") ? jsonObject.optString("rtmpUrl") : null;
            liveEntity.flvUrl = jsonObject.has("flvUrl") ? jsonObject.optString("flvUrl") : null;
        }
        // Unlike the optString fields above, a missing activity_icon leaves this null.
        liveEntity.userLableIcon = content.has("activity_icon") ? content.optString("activity_icon") : null;
        // A missing key gives 3.75; a value of 2 in the JSON gives 2.0.
        liveEntity.userLableIconAspectRatiowh = content.has("activity_icon_wh") ? content.optDouble("activity_icon_wh") : 3.75d;

        liveEntity.poster = content.optString("poster");
        // cover_wh defaults to 1.0 and log_ext to an empty string when absent.
        liveEntity.coverWh = content.optDouble("cover_wh", 1.0d);
        liveEntity.logExt = content.optString("log_ext", "");

        return liveEntity;
    }
}
