// Part of the stand-in for the app's servers (stubserver.StubServer).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The video SDK's feed API (YLFeedRequest): the short-video feed in pages, a channel's feed and
 * the channel list, from data/videos.json, a video's related videos and its comments; the player's play addresses
 * and the SDK's reports.
 * Covers, avatars and the video stream are files of this server; each video's stream URL is the
 * placeholder clip with the video's id.
 */
class VideoApi {

    static void register(StubServer server) throws IOException {
        JsonObject data = new JsonParser().parse(StubServer.readData("videos.json")).getAsJsonObject();
        JsonArray videos = data.getAsJsonArray("videos");
        JsonArray channels = data.getAsJsonArray("channels");

        // page (from 1) of count videos of an endless feed: past the last video it goes on from the first.
        server.route("/video/ugc", req -> {
            int count = Math.max(1, req.intParam("count", 10));
            int from = (Math.max(1, req.intParam("page", 1)) - 1) * count;
            List<Object> page = new ArrayList<>();
            for (int i = from; i < from + count && videos.size() > 0; i++) {
                page.add(media(server, videos.get(i % videos.size()).getAsJsonObject()));
            }
            return list(page);
        });
        server.route("/video/feed", req -> {
            List<Object> feed = new ArrayList<>();
            for (JsonElement video : videos) {
                if (video.getAsJsonObject().get("channel").getAsString().equals(req.param("channel_id"))) {
                    feed.add(media(server, video.getAsJsonObject()));
                }
            }
            return list(feed);
        });
        server.route("/video/channels", req -> list(channels));
        // A video's related videos: the others of its channel, then the rest; page (from 1) of count.
        server.route("/video/related", req -> {
            String channel = null;
            for (JsonElement video : videos) {
                if (video.getAsJsonObject().get("video_id").getAsString().equals(req.param("video_id"))) {
                    channel = video.getAsJsonObject().get("channel").getAsString();
                }
            }
            if (channel == null) throw new IllegalArgumentException("no such video");
            List<JsonObject> related = new ArrayList<>();
            for (int pass = 0; pass < 2; pass++) {
                for (JsonElement video : videos) {
                    JsonObject v = video.getAsJsonObject();
                    if (!v.get("video_id").getAsString().equals(req.param("video_id"))
                            && v.get("channel").getAsString().equals(channel) == (pass == 0)) {
                        related.add(v);
                    }
                }
            }
            int count = Math.max(1, req.intParam("count", 10));
            int from = Math.min(related.size(), (Math.max(1, req.intParam("page", 1)) - 1) * count);
            List<Object> page = new ArrayList<>();
            for (JsonObject v : related.subList(from, Math.min(from + count, related.size()))) {
                page.add(media(server, v));
            }
            return list(page);
        });

        // A video's comments (data/comments.json), page (from 1) of count, with their total.
        JsonArray comments = new JsonParser().parse(StubServer.readData("comments.json"))
                .getAsJsonObject().getAsJsonArray("comments");
        server.route("/video/comments", req -> {
            List<Object> all = new ArrayList<>();
            for (JsonElement element : comments) {
                JsonObject comment = element.getAsJsonObject().deepCopy();
                if (comment.remove("video_id").getAsString().equals(req.param("video_id"))) {
                    comment.addProperty("avatar", server.fileUrl(comment.get("avatar").getAsString()));
                    all.add(comment);
                }
            }
            int count = Math.max(1, req.intParam("count", 10));
            int from = Math.min(all.size(), (Math.max(1, req.intParam("page", 1)) - 1) * count);
            Map<String, Object> reply = list(all.subList(from, Math.min(from + count, all.size())));
            reply.put("total", all.size());
            return reply;
        });

        // The play address of a video (PlayerRequest), asked with a time stamp and its signature.
        server.route("/video/playurl", req -> {
            if (req.param("ss") == null || req.param("ss").isEmpty() || req.param("ts") == null) {
                throw new IllegalArgumentException("unsigned request");
            }
            List<Object> bitrates = new ArrayList<>();
            for (JsonElement video : videos) {
                String id = video.getAsJsonObject().get("video_id").getAsString();
                if (id.equals(req.param("video_id"))) {
                    Map<String, Object> play = new HashMap<>();
                    play.put("uri", server.fileUrl("video/clip.mp4") + "?v=" + id);
                    bitrates.add(play);
                }
            }
            Map<String, Object> reply = new HashMap<>();
            reply.put("bitrates", bitrates);
            return reply;
        });
        // The SDK's statistics (YLReport, PlayerReporter): each report is kept in the store.
        server.route("/report", req -> {
            server.store.reports.add(new HashMap<>(req.params));
            return StubServer.reply(0, "ok", null);
        });
    }

    private static Map<String, Object> list(Object items) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("data", items);
        return reply;
    }

    /** A video as the SDK's MediaInfo reads it. */
    private static Map<String, Object> media(StubServer server, JsonObject video) {
        String id = video.get("video_id").getAsString();
        JsonObject provider = video.getAsJsonObject("provider");
        Map<String, Object> author = new HashMap<>();
        author.put("name", provider.get("name").getAsString());
        author.put("avatar", server.fileUrl(provider.get("avatar").getAsString()));
        Map<String, Object> media = new HashMap<>();
        media.put("video_id", id);
        media.put("title", video.get("title").getAsString());
        media.put("image", server.fileUrl(video.get("cover").getAsString()));
        media.put("play_url", server.fileUrl("video/clip.mp4") + "?v=" + id);
        media.put("play_num", video.get("play_num").getAsInt());
        media.put("like_num", video.get("like_num").getAsInt());
        media.put("provider", author);
        return media;
    }
}
