/*
 * Time constants, a random log ID generator and a relative "time ago" formatter for feed items
 * that ends in Chinese unit suffixes. The formatter picks a unit by range of elapsed time and
 * computes it through the private helpers, each dividing the previous one's result, from seconds
 * up to years.
 */
package com.app.quba.feed;

import java.util.Random;

public class FeedUtils {

    public static final long ONE_MINUTE = 60 * 1000L;
    public static final long ONE_HOUR = ONE_MINUTE * 60;
    public static final long ONE_DAY = ONE_HOUR * 24;
    public static final long ONE_WEEK = ONE_DAY * 7;

    /**
     * Suffixes meaning seconds, minutes, hours, days, months and years ago.
     */
    private final static String ONE_SECOND_AGO = "秒前";
    private final static String ONE_MINUTE_AGO = "分钟前";
    private final static String ONE_HOUR_AGO = "小时前";
    private final static String ONE_DAY_AGO = "天前";
    private final static String ONE_MONTH_AGO = "月前";
    private final static String ONE_YEAR_AGO = "年前";

    public static String generateLogID() {
        byte[] tmp = new byte[6];
        Random random = new Random();
        random.nextBytes(tmp);
        // Six random bytes written as twelve hex digits.
        StringBuilder result = new StringBuilder();
        for (byte b : tmp) {
            result.append(String.format("%02x", b));
        }
        return result.toString();
    }

    public static String getFeedFormatTimeString(long timeMilliseconds) {
        // A timestamp in the future gives a negative delta, which lands in the first branch and
        // shows as 1 second ago.
        long delta = System.currentTimeMillis() - timeMilliseconds;
        String result = null;
        if (delta < 1L * ONE_MINUTE) {
            long total = delta / 1000;

            result = (total > 0 ? total : 1) + ONE_SECOND_AGO;
        } else if (delta < 45L * ONE_MINUTE) {
            long minutes = toMinutes(delta);
            result = (minutes <= 0 ? 1 : minutes) + ONE_MINUTE_AGO;
        } else if (delta < 24L * ONE_HOUR) {
            long hours = toHours(delta);
            result = (hours <= 0 ? 1 : hours) + ONE_HOUR_AGO;
        } else if (delta < 30L * ONE_DAY) {
            long days = toDays(delta);
            result = (days <= 0 ? 1 : days) + ONE_DAY_AGO;
        } else if (delta < 12L * 4L * ONE_WEEK) {
            long months = toMonths(delta);
            result = (months <= 0 ? 1 : months) + ONE_MONTH_AGO;
        } else {
            long years = toYears(delta);
            result = (years <= 0 ? 1 : years) + ONE_YEAR_AGO;
        }
        return result;
    }

    private static long toSeconds(long date) {
        return date / 1000L;
    }

    private static long toMinutes(long date) {
        return toSeconds(date) / 60L;
    }

    private static long toHours(long date) {
        return toMinutes(date) / 60L;
    }

    private static long toDays(long date) {
        return toHours(date) / 24L;
    }

    private static long toMonths(long date) {
        return toDays(date) / 30L;
    }

    private static long toYears(long date) {
        return toMonths(date) / 12L;
    }
}
