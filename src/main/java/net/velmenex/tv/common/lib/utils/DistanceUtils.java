/*
 * Formats a whole number of metres for display: below 1000 it prints metres with "m", otherwise it
 * divides by 1000 and formats with the requested number of decimal places plus "km". The
 * DecimalFormat for the last digits value is cached in static fields and rebuilt only when a call
 * passes a different digits value.
 */
package net.velmenex.tv.common.lib.utils;

import java.text.DecimalFormat;

/**
 * 距离工具类
 */
public final class DistanceUtils {

    private static final String KMETRE_UNIT = "km";
    private static final String METRE_UNIT = "m";
    private static final double KM = 1000d;
    private static final String METRE_TRANSFORM_FORMAT_STYLE_PREFIX = "#.";
    private static final String METRE_TRANSFORM_FORMAT_STYLE_APPEND_SINGLE = "0";
    private static int sPreMeteTrfDigits = -1;
    private static DecimalFormat sMetreTrfFormat;

    /**
     * 转换距离，以米为单位
     * eg：当传入123，那么返回值就是123m；当传入2600且小数位数为1，那么返回值是2.6km
     * 但是存在当距离是1003m时也返回1.003km这种情况（因为数值对于int来说没有小数点的概念了）
     *
     * @param metre   距离数值即米
     * @param digits  小数点后的位数
     */
    public static String transformDistanceByMetre(int metre, int digits) {
        // Values below 1000, with negatives clamped to 0 first, return before the digits check, so
        // a negative digits value is only rejected from 1000 m upward.
        if (metre < KM) {
            metre = (metre < 0) ? 0 : metre;
            return Integer.toString(metre)
                    + METRE_UNIT;
        }
        if (digits < 0) {
            throw new RuntimeException("transform Metre illegal");
        }
        // create format
        if (sPreMeteTrfDigits != digits) {
            // Starting at -1 forces the first call to build a format.
            sPreMeteTrfDigits = digits;
            StringBuilder sb = new StringBuilder();
            if (digits > 0) {
                sb.append(METRE_TRANSFORM_FORMAT_STYLE_PREFIX);
            }
            // 至少追加一位，位数为0时格式为"0"
            int i = 0;
            // For digits 2 this appends "0" twice, giving the pattern "#.00", so the fraction
            // always shows exactly that many places.
            do {
                sb.append(METRE_TRANSFORM_FORMAT_STYLE_APPEND_SINGLE);
            } while (++i < digits);
            sMetreTrfFormat = new DecimalFormat(sb.toString());
        }
        // DecimalFormat rounds half-even by default: 2600 with digits 1 gives "2.6km", and 2500
        // with digits 0 gives "2km".
        return sMetreTrfFormat.format(metre / KM)
                + KMETRE_UNIT;
    }
}
