/*
 * Builds request identifiers by joining a random UUID, the current thread's CPU time in
 * milliseconds and a four-digit random number; it also exposes helpers for a bare UUID and a
 * bounded random number.
 */
package net.velmenex.tv.common.lib.utils;

import android.os.SystemClock;

import java.util.Random;
import java.util.UUID;

/**
 * 类说明：语音搜索ID工具类
 */
public class QueryUtils {
    @SuppressWarnings("unused")
    private static final String TAG = "QueryUtils";

    /**
     * 生成请求ID
     */
    public static String genereateQueryId() {
        //UUID字符串
        String uuid = UUID.randomUUID().toString();
        //当前线程运行时间
        String ThreadTimeMillis = Long.toString(SystemClock.currentThreadTimeMillis());
        // nextInt(9999) yields 0–9998, % 9000 maps that to 0–8999, and + 1000 gives 1000–9999; for
        // example, 9500 becomes 500 and then 1500.
        Random random = new Random();
        //四位随机数
        String randomlN = String.valueOf(random.nextInt(9999)%9000 + 1000);
        return uuid + ThreadTimeMillis + randomlN;
    }

    // 生成 [0, length) 范围内的随机数
    public static String getRandom(int length) {
        Random rd = new Random();
        // length must be positive, or nextInt throws IllegalArgumentException.
        return String.valueOf(rd.nextInt(length));
    }

    public static String getUUID(){
        return UUID.randomUUID().toString();
    }
}
