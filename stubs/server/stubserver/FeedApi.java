// Part of the stand-in for the app's servers (stubserver.StubServer).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The news partner (feed.partner.example, news.example): app_labels (the channels), rec3 (a
 * channel's news for a user: each call gives the next items this user was not served yet, so a
 * short page is the end), get_news_detail (an article, no envelope) and rel (other news of the
 * article's channel). The news of data/feed.json; an item's age is in minutes before now.
 */
public class FeedApi {

    private final StubServer server;
    private final JsonObject data;
    /** Per user and channel: how many of the channel's items were served. */
    private final Map<String, Integer> served = new HashMap<>();

    FeedApi(StubServer server) throws IOException {
        this.server = server;
        data = new JsonParser().parse(StubServer.readData("feed.json")).getAsJsonObject();
        server.route("/HttpService/app_labels", req -> reply(data.get("channels")));
        server.route("/HttpService/rec3", this::channelContent);
        server.route("/HttpService/get_news_detail", this::detail);
        server.route("/HttpService/rel", this::related);
    }

    /** Forgets what each user was served, as for a new install. */
    public synchronized void forgetServed() {
        served.clear();
    }

    private synchronized Object channelContent(Req req) {
        List<JsonObject> news = channel(req.param("name"));
        if (news.isEmpty()) {
            return error("频道不存在");
        }
        String key = req.param("user_id") + "/" + req.param("name");
        int from = served.containsKey(key) ? served.get(key) : 0;
        int to = Math.min(news.size(), from + req.intParam("size", 10));
        served.put(key, to);
        List<Object> page = new ArrayList<>();
        for (JsonObject item : news.subList(from, to)) {
            page.add(feedItem(item));
        }
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("count", page.size());
        content.put("data", page);
        return reply(content);
    }

    private Object detail(Req req) {
        JsonObject item = item(req.param("id"));
        if (item == null) {
            return error("新闻不存在");
        }
        List<Object> content = new ArrayList<>();
        JsonArray body = item.getAsJsonArray("body");
        for (int i = 0; i < body.size(); i++) {
            content.add(part("text", body.get(i).getAsString()));
            // The pictures follow the first paragraph.
            for (int n = 0; i == 0 && n < item.get("images").getAsInt(); n++) {
                Map<String, Object> img = part("img", image(item, n));
                img.put("width", 120);
                img.put("height", 80);
                content.add(img);
            }
        }
        Map<String, Object> article = new LinkedHashMap<>();
        article.put("news_title", item.get("title").getAsString());
        article.put("author", item.get("author").getAsString());
        article.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(createTime(item) * 1000)));
        article.put("news_source", item.get("source").getAsString());
        article.put("org_url", orgUrl(item));
        article.put("content", content);
        return article;
    }

    private Object related(Req req) {
        JsonObject item = item(req.param("id"));
        List<Object> related = new ArrayList<>();
        for (JsonObject other : item == null ? new ArrayList<JsonObject>() : channel(item.get("channel").getAsString())) {
            if (other != item && related.size() < req.intParam("size", 5)) {
                related.add(feedItem(other));
            }
        }
        return related.isEmpty() ? error("没有相关推荐") : reply(related);
    }

    private List<JsonObject> channel(String name) {
        List<JsonObject> news = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("items")) {
            if (e.getAsJsonObject().get("channel").getAsString().equals(name)) {
                news.add(e.getAsJsonObject());
            }
        }
        return news;
    }

    private JsonObject item(String id) {
        for (JsonElement e : data.getAsJsonArray("items")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Map<String, Object> feedItem(JsonObject item) {
        List<String> images = new ArrayList<>();
        for (int n = 0; n < item.get("images").getAsInt(); n++) {
            images.add(image(item, n));
        }
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", item.get("id").getAsString());
        map.put("type", item.get("type").getAsString());
        map.put("news_title", item.get("title").getAsString());
        map.put("news_source", item.get("source").getAsString());
        map.put("site_name", item.get("source").getAsString());
        map.put("author", item.get("author").getAsString());
        map.put("categories", item.get("channel").getAsString());
        map.put("create_time", createTime(item));
        map.put("pub_time", createTime(item));
        map.put("click_count", item.get("clicks").getAsInt());
        map.put("list_images", images);
        map.put("org_url", orgUrl(item));
        map.put("duration", "news_video".equals(item.get("type").getAsString()) ? 1 : 0);
        return map;
    }

    private String image(JsonObject item, int n) {
        return server.fileUrl("feed_news" + (1 + (Integer.parseInt(item.get("id").getAsString().substring(1)) + n) % 4) + ".jpg");
    }

    private String orgUrl(JsonObject item) {
        return "news_video".equals(item.get("type").getAsString()) ? server.fileUrl("feed_video.mp4")
                : server.url() + "/HttpService/get_news_detail?id=" + item.get("id").getAsString();
    }

    private static long createTime(JsonObject item) {
        return System.currentTimeMillis() / 1000 - item.get("age").getAsInt() * 60L;
    }

    private static Map<String, Object> part(String type, String value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type);
        map.put("data", value);
        return map;
    }

    private static Map<String, Object> reply(Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("errno", 0);
        map.put("errmsg", "");
        map.put("data", data);
        return map;
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("errno", 1);
        map.put("errmsg", message);
        return map;
    }
}
