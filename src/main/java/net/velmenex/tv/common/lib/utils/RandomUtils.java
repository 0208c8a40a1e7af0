/*
 * Returns pseudo-random integers in a half-open range from one lazily created, shared Random.
 */
package net.velmenex.tv.common.lib.utils;

import android.util.Log;

import java.util.Random;

/**
 * 类说明：伪随机数生成器（类库java.util)的封装（随机生成一个区间内的整数）
 */
public class RandomUtils {
    @SuppressWarnings("unused")
    private static final String TAG = "RandomUtils";
    private static Random random;

    /**
     * 随机生成 [min, max) 范围内的整数
     * @return 如果输入的参数不合法，即min大于等于max，将返回-1，否则将返回生成的伪随机数
     */
    public static int getRandomBetween(int min, int max) {
        if(min >= max){
            Log.w(TAG, "getRandomBetween: 输入参数不合法");
            return -1;
        }

        if(random == null){
            random = new Random();
        }

        // Example: min 3 and max 7 call nextInt(4), which gives 0–3, and shifting by min gives
        // 3–6.
        return random.nextInt(max - min) + min;
    }
}
