/*
 * Two static, stateless helpers. One is a rounded division of two longs that returns 0 instead of
 * throwing when the divide fails. The other groups the characters of a numeric string from the
 * right with a separator.
 */
package com.app.quba.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

import net.velmenex.tv.common.lib.utils.LogUtils;

public class PayUtils {
    /**
     * 除法
     * @param dividend 被除数
     * @param divisor 除数
     * @param scale  表示表示需要精确到小数点以后几位。
     * @return 两数相除的结果
     */
    public static BigDecimal divFloat(long dividend, long divisor, int scale) {
        // Zero is accepted and gives a whole-number result; only negative scales are rejected.
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        try {
            BigDecimal b1 = new BigDecimal(dividend);
            BigDecimal b2 = new BigDecimal(divisor);
            // Rounds HALF_UP at the given scale, so 2/3 at scale 2 gives 0.67 and 10/3 gives 3.33.
            // A zero divisor throws ArithmeticException, which is logged and turned into 0, so
            // callers cannot tell it from a true zero quotient.
            return b1.divide(b2, scale,
                    RoundingMode.HALF_UP);
        } catch (Exception e) {
            LogUtils.d("pay", e.getMessage());
            return new BigDecimal(0);
        }

    }

    public  static String divString(String positiveNumStr, int splitCount, char splitChar) {
        if(positiveNumStr==null || splitCount<=0){
            return positiveNumStr;
        }
        int positiveNumLen = positiveNumStr.length();
        if (positiveNumLen > splitCount) {
            StringBuilder sb = new StringBuilder();
            int storedCount = 0;
            // Walks from the last character, inserts splitChar after every splitCount characters,
            // then reverses, so "1234567" with 3 and ',' gives "1,234,567". The i != 0 test keeps
            // "123456" from getting a leading separator, giving "123,456".
            for (int i = positiveNumLen - 1; i >= 0; i--) {
                sb.append(positiveNumStr.charAt(i));
                storedCount++;
                if (storedCount % splitCount == 0 && i != 0) {
                    sb.append(splitChar);
                    storedCount = 0;
                }
            }
            return sb.reverse().toString();
        }else{//长度没超过splitCount, 不做任何处理。直接返回原字符串
            return positiveNumStr;
        }

    }

}
