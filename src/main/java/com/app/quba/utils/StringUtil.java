package com.app.quba.utils;

/**
 * Null-safe string checks.
 */
public class StringUtil {

    /**
     * True for null or "". Blank text such as " " is not empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * True when both are null or both hold the same text (case-sensitive).
     */
    public static boolean isEquals(String str1, String str2) {
        if (str1 == null) {
            return str2 == null;
        }
        // equals(null) is false, so text against null is never equal.
        return str1.equals(str2);
    }
}
