package com.draralio.sdk.user;

/**
 * The user as the video SDK knows it; the app hands it over after each profile refresh.
 */
public class YLUser {

    private static final YLUser INSTANCE = new YLUser();

    private String nickName;
    private String headImgUrl;
    private String phone;
    private String userId;

    private YLUser() {
    }

    public static YLUser getInstance() {
        return INSTANCE;
    }

    /**
     * All four fields are replaced together, and a null argument clears that field.
     */
    public synchronized void login(String nickName, String headImgUrl, String phone, String userId) {
        this.nickName = nickName;
        this.headImgUrl = headImgUrl;
        this.phone = phone;
        this.userId = userId;
    }
}
