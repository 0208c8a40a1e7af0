package com.app.quba.feed;

import java.util.List;

/**
 * The article of get_news_detail (a bare JSON object, no envelope): its head and its content
 * items in reading order.
 */
public class FeedDetailModel {
    /**
     * Gson fills these fields from the reply; a key missing from the reply leaves its field null.
     */
    private String news_title;
    private String author;
    private String create_time;
    private String news_source;
    private String org_url;
    /**
     * Null when the reply has no content list, so callers must check before iterating.
     */
    private List<FeedDetailItem> content;

    public String getNews_title() {
        return news_title;
    }

    public String getAuthor() {
        return author;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getNews_source() {
        return news_source;
    }

    public String getOrg_url() {
        return org_url;
    }

    public List<FeedDetailItem> getContent() {
        return content;
    }

    /**
     * One item of the detail list: "text" (a paragraph), "img" (an image URL with its size),
     * "title" or "author" (with the time).
     */
    public static class FeedDetailItem {
        private String type;
        private String data;
        private String time;
        /**
         * Stays 0 when the item has no size, as text, title and author items do.
         */
        private int width;
        private int height;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
