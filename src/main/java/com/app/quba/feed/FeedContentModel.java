/*
 * Gson models for a feed response: a count and a list of FeedItem, whose snake_case JSON keys are
 * mapped by SerializedName and the rest by field name. FeedContentFragment filters and wraps the
 * items, and FeedAdapter reads type, listImages, id and newsSource to choose a layout and a detail
 * screen.
 */
package com.app.quba.feed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FeedContentModel {
    private int count;
    /**
     * May be null when the response carries no list; the fragment checks for that before reading
     * it.
     */
    private List<FeedItem> data;

    public int getCount() {
        return count;
    }

    public List<FeedItem> getData() {
        return data;
    }

    /**
     * Serializable item whose fields are reached only through getters, except the public isReade
     * flag.
     */
    public static class FeedItem implements Serializable{
        private String author;
        private String cagetory;
        private String categories;
        @SerializedName("click_count")
        private int clickCount;
        @SerializedName("comment_count")
        private int commentCount;
        @SerializedName("create_time")
        private long createTime;
        @SerializedName("down_count")
        private int downCount;
        @SerializedName("duration")
        private long duration;
        private String id;
        /**
         * The count picks the layout: exactly one image gives the single-image news view, and any
         * other count, or null, gives the other news view.
         */
        @SerializedName("list_images")
        private List<String> listImages;
        @SerializedName("news_source")
        private String newsSource;
        @SerializedName("news_title")
        private String newsTitle;
        @SerializedName("org_url")
        private String orgUrl;
        @SerializedName("pub_time")
        private long pubTime;
        @SerializedName("rec_src")
        private List<String> recSrc;
        @SerializedName("site_name")
        private String siteName;
        /**
         * Compared with FeedAdapter's FEED_TYPE_ constants, ignoring case in the adapter but
         * exactly in the fragment's audio filter.
         */
        private String type;
        @SerializedName("up_count")
        private int upCount;
        /**
         * Set to true by FeedAdapter when the row is tapped.
         */
        public boolean  isReade;

        public String getAuthor() {
            return author;
        }

        public String getCagetory() {
            return cagetory;
        }

        public String getCategories() {
            return categories;
        }

        public int getClickCount() {
            return clickCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getDownCount() {
            return downCount;
        }

        public long getDuration() {
            return duration;
        }

        public String getId() {
            return id;
        }

        public List<String> getListImages() {
            return listImages;
        }

        public String getNewsSource() {
            return newsSource;
        }

        public String getNewsTitle() {
            return newsTitle;
        }

        public String getOrgUrl() {
            return orgUrl;
        }

        public long getPubTime() {
            return pubTime;
        }

        public List<String> getRecSrc() {
            return recSrc;
        }

        public String getSiteName() {
            return siteName;
        }

        public String getType() {
            return type;
        }

        public int getUpCount() {
            return upCount;
        }
    }

}
