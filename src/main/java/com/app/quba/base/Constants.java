package com.app.quba.base;

/**
 * The fields are not final, so a value assigned at run time replaces them for every later reader.
 */
public final class Constants {
    /** The user agreement, opened from the agreement dialog of the first start. */
    public static String user_rule = "https://service.example/agreement.html";

    /** The book search's suggestion tags: book categories, each searched as its category's hot list. */
    public static String[] suggestion = {"都市言情", "奇幻玄幻", "古代言情", "武侠仙侠", "历史军事", "悬疑灵异", "科幻游戏", "都市娱乐"};
}
