package com.app.quba.base;

public final class Constants {
    /** The user agreement, opened from the agreement dialog of the first start. */
    public static String user_rule = "https://service.example/agreement.html";
}
