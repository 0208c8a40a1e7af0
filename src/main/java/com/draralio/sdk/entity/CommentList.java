/*
 * Plain data holder for a page of comments: the total count and the comments on this page. Each
 * comment has the author's nickname and avatar, the text, a time string and a like count, all read
 * through getters.
 */
package com.draralio.sdk.entity;

import java.util.List;

/** A page of a video's comments, with how many the video has in all. */
public class CommentList {

    private int total;
    private List<Comment> data;

    public int getTotal() {
        return total;
    }

    public List<Comment> getData() {
        return data;
    }

    public static class Comment {
        private String nickname;
        private String avatar;
        private String content;
        private String time;
        private int like_num;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public int getLike_num() {
            return like_num;
        }
    }
}
