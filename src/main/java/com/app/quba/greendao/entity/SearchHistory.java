package com.app.quba.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One search of the book search (table SEARCH_HISTORY): the text searched and when it was last
 * searched, in milliseconds.
 */
@Entity
public class SearchHistory {

    /**
     * Null until inserted; SQLite then assigns it, and greenDAO writes it back into the entity.
     */
    @Id(autoincrement = true)
    private Long id;
    private String content;
    /**
     * Milliseconds since the epoch of the last search, updated when the same text is searched
     * again.
     */
    private long createDate;

    public SearchHistory() {
    }

    public SearchHistory(Long id, String content, long createDate) {
        this.id = id;
        this.content = content;
        this.createDate = createDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }
}
