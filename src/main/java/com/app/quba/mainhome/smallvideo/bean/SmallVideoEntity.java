/*
 * Holds one small-video record: its id, app name, author nickname, avatar and user id, title,
 * source, counts, status flags, cover image, video type and video URLs. Two nested types add the
 * cover size and the video file details. Every field is private behind a plain getter and setter
 * with no checks, so unset ints read 0, booleans false and references null. All field types,
 * nested classes included, are Serializable, so a whole record can go through Java serialization.
 */
package com.app.quba.mainhome.smallvideo.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SmallVideoEntity implements Serializable {
    private String _id;
    private String app_name;
    /**
     * Stored apart from real_comment_count, and no setter keeps the two in step.
     */
    private int comment_count;
    /**
     * concern_status and digg_status are ints, not booleans, so their setters accept any int
     * value.
     */
    private int concern_status;
    private String cover_img;
    private CoverInfoBean cover_info;
    /**
     * Stored apart from real_digg_count, with no link between the two in this class.
     */
    private int digg_count;
    private int digg_status;
    private String head;
    /**
     * Both boolean getters add an is prefix to the full field name, giving isIs_anonymous and
     * isIs_vest.
     */
    private boolean is_anonymous;
    private boolean is_vest;
    private String nick;
    /**
     * The count setters take any int, negatives included, and nothing here bounds the counts.
     */
    private int read_count;
    private int real_comment_count;
    private int real_digg_count;
    private String source;
    private String title;
    private String user_id;
    private VideoInfoBean video_info;
    private String video_type;
    /**
     * Null until setVideo_url is called, and the setter and getter pass the same list object in
     * and out, so a caller's later edits show up here.
     */
    private ArrayList<String> video_url;

    /**
     * The getter and setter keep the leading underscore of _id in their names.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getConcern_status() {
        return concern_status;
    }

    public void setConcern_status(int concern_status) {
        this.concern_status = concern_status;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    /**
     * Returns the nested bean itself, so edits made to it change this record.
     */
    public CoverInfoBean getCover_info() {
        return cover_info;
    }

    public void setCover_info(CoverInfoBean cover_info) {
        this.cover_info = cover_info;
    }

    public int getDigg_count() {
        return digg_count;
    }

    public void setDigg_count(int digg_count) {
        this.digg_count = digg_count;
    }

    public int getDigg_status() {
        return digg_status;
    }

    public void setDigg_status(int digg_status) {
        this.digg_status = digg_status;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public boolean isIs_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(boolean is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public boolean isIs_vest() {
        return is_vest;
    }

    public void setIs_vest(boolean is_vest) {
        this.is_vest = is_vest;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getRead_count() {
        return read_count;
    }

    public void setRead_count(int read_count) {
        this.read_count = read_count;
    }

    public int getReal_comment_count() {
        return real_comment_count;
    }

    public void setReal_comment_count(int real_comment_count) {
        this.real_comment_count = real_comment_count;
    }

    public int getReal_digg_count() {
        return real_digg_count;
    }

    public void setReal_digg_count(int real_digg_count) {
        this.real_digg_count = real_digg_count;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Returns the nested bean itself, and setting fields on it changes this record.
     */
    public VideoInfoBean getVideo_info() {
        return video_info;
    }

    public void setVideo_info(VideoInfoBean video_info) {
        this.video_info = video_info;
    }

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public ArrayList<String> getVideo_url() {
        return video_url;
    }

    public void setVideo_url(ArrayList<String> video_url) {
        this.video_url = video_url;
    }

    @Override
    public String toString() {
        // Neither nested bean overrides toString, so cover_info and video_info print through
        // Object.toString as class name and hash code, or as null.
        return "SmallVideoEntity{" +
                "_id='" + _id + '\'' +
                ", app_name='" + app_name + '\'' +
                ", comment_count=" + comment_count +
                ", concern_status=" + concern_status +
                ", cover_img='" + cover_img + '\'' +
                ", cover_info=" + cover_info +
                ", digg_count=" + digg_count +
                ", digg_status=" + digg_status +
                ", head='" + head + '\'' +
                ", is_anonymous=" + is_anonymous +
                ", is_vest=" + is_vest +
                ", nick='" + nick + '\'' +
                ", read_count=" + read_count +
                ", real_comment_count=" + real_comment_count +
                ", real_digg_count=" + real_digg_count +
                ", source='" + source + '\'' +
                ", title='" + title + '\'' +
                ", user_id='" + user_id + '\'' +
                ", video_info=" + video_info +
                ", video_type='" + video_type + '\'' +
                ", video_url=" + video_url +
                '}';
    }

    /**
     * Holds the cover's width and height as ints, both 0 until set, so a ratio built from them
     * needs a zero check.
     */
    public static class CoverInfoBean implements Serializable {
        private int height;
        private int width;

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * Describes the video file itself, apart from the cover size in CoverInfoBean, so the two
     * width and height pairs may differ.
     */
    public static class VideoInfoBean implements Serializable {
        /**
         * bytes and duration are doubles, so fractional values are kept, while width and height
         * are ints that stay 0 until set.
         */
        private double bytes;
        private double duration;
        private int height;
        private int width;

        public double getBytes() {
            return bytes;
        }

        public void setBytes(double bytes) {
            this.bytes = bytes;
        }

        public double getDuration() {
            return duration;
        }

        public void setDuration(double duration) {
            this.duration = duration;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }
}
