/*
 * A plain data holder with no logic: a string id that is the table's primary key, text fields for
 * lists and the detail, and five int counters that BookDao stores as NOT NULL integers. The field
 * order matches BookDao's property indexes 0 to 11 and the argument order of the full constructor,
 * so a new field has to be added to all three in the same position.
 */
package com.app.quba.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

/**
 * A book of the shelf (table BOOK); lists and the detail pass it between screens as a
 * Serializable extra. Reading state: the chapter index the reader is at (histtoryChapterNum), the
 * chapter it opens at (lastReadPosition), the chapters reached (chapterTotalNum) and the unread
 * chapters of the catalog (noReadNum).
 */
@Entity
public class Book implements Serializable {

    /**
     * A fixed serial version keeps Books serialized earlier readable after compatible changes to
     * the class; changing it makes those Books unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The key is set by the caller and is not generated: BookDao.updateKeyAfterInsert returns this
     * id unchanged and ignores SQLite's row id.
     */
    @Id
    private String id;
    private String name;
    private String author;
    private String desc;
    private String imgUrl;
    private String type;
    private String updateDate;
    /**
     * These ints are 0 in a Book from the no-argument constructor, and because their columns are
     * NOT NULL they are never read back as null.
     */
    private int histtoryChapterNum;
    private int lastReadPosition;
    private int sortCode;
    private int chapterTotalNum;
    private int noReadNum;

    /**
     * Used by BookDao.readEntity, which then fills every field through the setters.
     */
    public Book() {
    }

    /**
     * Arguments follow BookDao's column order, from index 0 (id) to 11 (noReadNum).
     */
    public Book(String id, String name, String author, String desc, String imgUrl, String type,
                String updateDate, int histtoryChapterNum, int lastReadPosition, int sortCode,
                int chapterTotalNum, int noReadNum) {
        this.id = id;
        this.name = name;
        this.author = author;
        this.desc = desc;
        this.imgUrl = imgUrl;
        this.type = type;
        this.updateDate = updateDate;
        this.histtoryChapterNum = histtoryChapterNum;
        this.lastReadPosition = lastReadPosition;
        this.sortCode = sortCode;
        this.chapterTotalNum = chapterTotalNum;
        this.noReadNum = noReadNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public int getHisttoryChapterNum() {
        return histtoryChapterNum;
    }

    public void setHisttoryChapterNum(int histtoryChapterNum) {
        this.histtoryChapterNum = histtoryChapterNum;
    }

    public int getLastReadPosition() {
        return lastReadPosition;
    }

    public void setLastReadPosition(int lastReadPosition) {
        this.lastReadPosition = lastReadPosition;
    }

    public int getSortCode() {
        return sortCode;
    }

    public void setSortCode(int sortCode) {
        this.sortCode = sortCode;
    }

    public int getChapterTotalNum() {
        return chapterTotalNum;
    }

    public void setChapterTotalNum(int chapterTotalNum) {
        this.chapterTotalNum = chapterTotalNum;
    }

    public int getNoReadNum() {
        return noReadNum;
    }

    public void setNoReadNum(int noReadNum) {
        this.noReadNum = noReadNum;
    }
}
