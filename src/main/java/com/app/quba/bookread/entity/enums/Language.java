/*
 * Two text variants, restored from a saved ordinal by get or from a saved name by fromString.
 */
package com.app.quba.bookread.entity.enums;

public enum Language {
    simplified,// 简体
    traditional;// 繁体

    public static Language get(int ordinal){
        return Language.values()[ordinal];
    }

    public static Language fromString(String name) {
        return valueOf(name);
    }
}
