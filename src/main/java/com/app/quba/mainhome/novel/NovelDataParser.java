/*
 * Turns server JSON into app entities: a page of Book summaries for lists, or one BookInfo with
 * its chapter catalogue. Both expect a top-level code of 0, read the payload from data and map the
 * same fields (novel_id, title, author, abstract, thumbnail, category, shelf_time). Exceptions are
 * caught rather than thrown, so callers judge success only by an empty list or a null result.
 */
package com.app.quba.mainhome.novel;

import com.app.quba.bookread.entity.BookInfo;
import com.app.quba.greendao.entity.Book;
import com.app.quba.greendao.entity.Chapter;
import com.app.quba.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NovelDataParser {

    /**
     * Returns a list that is never null; a nonzero code, unparsable text or a missing data array
     * gives an empty list, and a failure partway through keeps the books collected before it.
     */
    public static List<Book> parseData(String response){
        List<Book> novelEntityList = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optInt("code");
            if (code == 0){
                JSONArray data = jsonObject.optJSONArray("data");
                for(int i = 0;i<data.length();i++){
                    JSONObject single = data.getJSONObject(i);
                    Book novelEntity = new Book();

                    // novel_id is read as an int and turned into text, so 12 becomes "12" and a
                    // missing id becomes "0".
                    novelEntity.setId(""+single.optInt("novel_id"));
                    novelEntity.setName(single.optString("title"));
                    novelEntity.setAuthor(single.optString("author"));
                    novelEntity.setDesc(single.optString("abstract"));
                    novelEntity.setImgUrl(single.optString("thumbnail"));
                    novelEntity.setType(single.optString("category"));
                    // optString fills missing text fields with the empty string rather than null.
                    novelEntity.setUpdateDate(single.optString("shelf_time"));

                    novelEntityList.add(novelEntity);
                }
            }
        } catch (Exception e) {

        }

        return novelEntityList;
    }


    /**
     * 获取书籍详情
     */
    public static BookInfo parseBookInfoData(String result) {
        // Stays null if the response text is not valid JSON, so that case and a nonzero code both
        // return null.
        BookInfo bookInfoData = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.optInt("code") != 0) {
                return null;
            }

            // Created before the fields are read, so a failure after this point returns a partly
            // filled BookInfo rather than null.
            bookInfoData = new BookInfo();
            JSONObject single = jsonObject.optJSONObject("data");

            bookInfoData.setId("" + single.optInt("novel_id"));
            bookInfoData.setName(single.optString("title"));
            bookInfoData.setAuthor(single.optString("author"));
            bookInfoData.setDesc(single.optString("abstract"));
            bookInfoData.setImgUrl(single.optString("thumbnail"));
            bookInfoData.setType(single.optString("category"));
            bookInfoData.setUpdateDate(single.optString("shelf_time"));

            bookInfoData.star = single.optInt("star");
            bookInfoData.views = single.optInt("views");
            bookInfoData.is_finish = single.optInt("is_finish");

            // 记录书籍 catelog 列表
            JSONArray catelog = single.optJSONArray("catelog");
            // With no catalogue or an empty one, chapterList is left unassigned here.
            if (catelog != null && catelog.length() > 0) {
                bookInfoData.chapterList = new ArrayList<>();
                for (int i = 0; i < catelog.length(); i++) {
                    Chapter chapterEntity = new Chapter();
                    chapterEntity.setChapter_id(catelog.optJSONObject(i).optString("chapter_id"));
                    chapterEntity.setTitle(catelog.optJSONObject(i).optString("title"));
                    // Each Chapter gets a local id from StringHelper.getStringRandom(25), separate
                    // from the server's chapter_id.
                    chapterEntity.setId(StringHelper.getStringRandom(25));
                    bookInfoData.chapterList.add(chapterEntity);
                }
            }

        } catch (Exception e) {

        }

        return bookInfoData;
    }
}
