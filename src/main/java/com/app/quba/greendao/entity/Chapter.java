/*
 * Entity of table CHAPTER with a caller-chosen string id as its key; bookId links the chapter to a
 * Book, and chapter_id holds the server's id. dataParser builds an unsaved Chapter from a reply
 * and leaves id and bookId null, so a caller sets both before ChapterDao stores the chapter.
 */
package com.app.quba.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One chapter of a book (table CHAPTER): the server's chapter id, its title and, once fetched
 * from story/detail, its text.
 */
@Entity
public class Chapter implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private String id;
    private String bookId;
    private String chapter_id;
    private String title;
    private String content;

    public Chapter() {
    }

    public Chapter(String id, String bookId, String chapter_id, String title, String content) {
        this.id = id;
        this.bookId = bookId;
        this.chapter_id = chapter_id;
        this.title = title;
        this.content = content;
    }

    /**
     * Reads a story/detail reply: {"code":0,"data":{"chapter_id","title","content"}}. Null on
     * another code or a reply that does not parse.
     */
    public static Chapter dataParser(String json) {
        try {
            JSONObject o = new JSONObject(json);
            JSONObject data = o.optJSONObject("data");
            // A reply with no code reads as -1 and fails the check, as does a reply without a data
            // object.
            if (o.optInt("code", -1) != 0 || data == null) {
                return null;
            }
            Chapter chapter = new Chapter();
            // optString never returns null, so a missing field comes back as an empty string and
            // not as null.
            chapter.setChapter_id(data.optString("chapter_id"));
            chapter.setTitle(data.optString("title"));
            chapter.setContent(data.optString("content"));
            return chapter;
        } catch (Exception e) {
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
