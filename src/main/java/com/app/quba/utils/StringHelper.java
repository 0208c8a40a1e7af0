package com.app.quba.utils;

import java.util.Random;

/**
 * String helpers used by the novel pages.
 */
public class StringHelper {

    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final Random RANDOM = new Random();

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Returns a random string of letters and digits with the given length, e.g. for local ids.
     */
    public static String getStringRandom(int length) {
        // A negative length gives ""; max keeps the StringBuilder capacity from being negative,
        // which would throw.
        StringBuilder sb = new StringBuilder(Math.max(length, 0));
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }
}
