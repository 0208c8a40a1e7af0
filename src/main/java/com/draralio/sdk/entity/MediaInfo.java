package com.draralio.sdk.entity;

import java.io.Serializable;

/**
 * One video of the SDK's feeds, as the feed API gives it. Serializable, because the app passes
 * lists of its entries through intents.
 */
public class MediaInfo implements Serializable {

    /**
     * Lists of entries travel through intents, so the UID stays fixed.
     */
    private static final long serialVersionUID = 1L;

    private String video_id;
    private String title;
    private String image;
    private String h5_url;
    /** The stream the players open. */
    private String play_url;
    private int play_num;
    private int like_num;
    private String prid;
    /**
     * Provider must stay Serializable too, or serializing a MediaInfo fails.
     */
    private Provider provider;

    public String getVideo_id() {
        return video_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getH5_url() {
        return h5_url;
    }

    public String getPlay_url() {
        return play_url;
    }

    public int getPlay_num() {
        return play_num;
    }

    public int getLike_num() {
        return like_num;
    }

    public String getPrid() {
        return prid;
    }

    /**
     * The only setter, so prid alone can be changed after the entry is built.
     */
    public void setPrid(String prid) {
        this.prid = prid;
    }

    public Provider getProvider() {
        return provider;
    }

    @Override
    public String toString() {
        // Shows only the id and the title.
        return "MediaInfo{video_id=" + video_id + ", title=" + title + "}";
    }

    /** The account that published the video. */
    public static class Provider implements Serializable {

        private static final long serialVersionUID = 1L;

        private String name;
        private String avatar;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
