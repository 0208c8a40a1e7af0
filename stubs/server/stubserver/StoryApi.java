// Part of the stand-in for the app's servers (stubserver.StubServer).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The novels' story/* endpoints over the library of data/story/books.json (books with their
 * chapters): a category's hot list (most read first) and the best rated, paged; search by title or
 * author; a book's info with its catalog; a catalog; a chapter's text.
 */
class StoryApi {

    private final StubServer server;
    private final List<JsonObject> books = new ArrayList<>();

    private StoryApi(StubServer server) throws IOException {
        this.server = server;
        for (JsonElement book : new JsonParser().parse(StubServer.readData("story/books.json")).getAsJsonArray()) {
            books.add(book.getAsJsonObject());
        }
    }

    static void register(StubServer server) throws IOException {
        StoryApi api = new StoryApi(server);
        server.route("/HttpService/story/classification", req -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject book : api.books) {
                if (book.get("category").getAsString().equals(req.param("category"))) {
                    found.add(book);
                }
            }
            found.sort(Comparator.comparingInt((JsonObject b) -> -b.get("views").getAsInt()));
            return api.page(found, req);
        });
        server.route("/HttpService/story/excellent", req -> {
            List<JsonObject> found = new ArrayList<>(api.books);
            found.sort(Comparator.comparingInt((JsonObject b) -> -b.get("star").getAsInt()));
            return api.page(found, req);
        });
        server.route("/HttpService/story/search", req -> {
            String title = req.param("title") == null ? "" : req.param("title").trim();
            List<Map<String, Object>> found = new ArrayList<>();
            for (JsonObject book : api.books) {
                if (!title.isEmpty() && (book.get("title").getAsString().contains(title)
                        || book.get("author").getAsString().contains(title))) {
                    found.add(api.summary(book));
                }
            }
            return StubServer.reply(0, "success", found);
        });
        server.route("/HttpService/story/info", req -> {
            JsonObject book = api.book(req);
            if (book == null) {
                return StubServer.reply(1, "书籍不存在", null);
            }
            Map<String, Object> data = api.summary(book);
            data.put("star", book.get("star").getAsInt());
            data.put("views", book.get("views").getAsInt());
            data.put("is_finish", book.get("is_finish").getAsInt());
            data.put("catelog", catalog(book));
            return StubServer.reply(0, "success", data);
        });
        server.route("/HttpService/story/catalog", req -> {
            JsonObject book = api.book(req);
            return book == null ? StubServer.reply(1, "书籍不存在", null) : StubServer.reply(0, "success", catalog(book));
        });
        server.route("/HttpService/story/detail", req -> {
            JsonObject book = api.book(req);
            JsonArray chapters = book == null ? new JsonArray() : book.getAsJsonArray("chapters");
            for (int i = 0; i < chapters.size(); i++) {
                if (chapterId(book, i).equals(req.param("chapter_id"))) {
                    JsonObject chapter = chapters.get(i).getAsJsonObject();
                    Map<String, Object> data = new HashMap<>();
                    data.put("chapter_id", chapterId(book, i));
                    data.put("title", chapter.get("title").getAsString());
                    data.put("content", chapter.get("content").getAsString());
                    return StubServer.reply(0, "success", data);
                }
            }
            return StubServer.reply(1, "章节不存在", null);
        });
    }

    private JsonObject book(Req req) {
        for (JsonObject book : books) {
            if (book.get("novel_id").getAsString().equals(req.param("novel_id"))) {
                return book;
            }
        }
        return null;
    }

    /** Page page_num (from 1) of page_size books; without them the first 20. */
    private Map<String, Object> page(List<JsonObject> found, Req req) {
        int size = Math.max(1, req.intParam("page_size", 20));
        int from = (Math.max(1, req.intParam("page_num", 1)) - 1) * size;
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = from; i < Math.min(found.size(), from + size); i++) {
            data.add(summary(found.get(i)));
        }
        return StubServer.reply(0, "success", data);
    }

    private Map<String, Object> summary(JsonObject book) {
        Map<String, Object> map = new HashMap<>();
        map.put("novel_id", book.get("novel_id").getAsInt());
        for (String key : new String[]{"title", "author", "abstract", "category", "shelf_time"}) {
            map.put(key, book.get(key).getAsString());
        }
        map.put("thumbnail", server.fileUrl(book.get("cover").getAsString()));
        return map;
    }

    private static String chapterId(JsonObject book, int index) {
        return book.get("novel_id").getAsString() + "_" + (index + 1);
    }

    private static List<Map<String, Object>> catalog(JsonObject book) {
        List<Map<String, Object>> list = new ArrayList<>();
        JsonArray chapters = book.getAsJsonArray("chapters");
        for (int i = 0; i < chapters.size(); i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("chapter_id", chapterId(book, i));
            item.put("title", chapters.get(i).getAsJsonObject().get("title").getAsString());
            list.add(item);
        }
        return list;
    }
}
