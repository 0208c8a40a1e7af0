/*
 * Finds the build's channel name. It scans the installed APK for a META-INF entry whose name
 * starts with "channel", takes the text after that entry's first underscore and caches it in
 * channelName. If no such entry is found, it falls back to the BUGLY_APP_CHANNEL manifest
 * meta-data value. getChannelName is the entry point, and a cached name that is neither the
 * default nor empty is returned without reopening the APK.
 */
package com.app.quba.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class QubaChannelUtils {
    /**
     * DEFAULT_CHANNEL is a compile-time constant, so this initializer gets its value even though
     * it is declared on the next line.
     */
    private static String channelName = QubaChannelUtils.DEFAULT_CHANNEL;
    public static final String DEFAULT_CHANNEL = "unknown_channel";
    private static final String CHANNEL_KEY = "channel";

    /**
     * 设置渠道号
     * @param context
     * @return
     */
    private static String getChannelFromMetaInfo(Context context) {
        // Overwrites the cache with whatever the scan returns, including DEFAULT_CHANNEL or an
        // empty string.
        String channel = getChannelFromApk(context, CHANNEL_KEY);
        channelName = channel;
        return channel;
    }

    /**
     * 从apk中获取渠道号
     *
     * @param context
     * @param channelKey
     * @return
     */
    private static String getChannelFromApk(Context context, String channelKey) {
        if (context == null) {
            return DEFAULT_CHANNEL;
        }
        long start = System.currentTimeMillis();
        // 从apk包中获取
        String sourceDir = context.getApplicationInfo().sourceDir;
        String target = "META-INF/" + channelKey;
        String channelNumber = "";
        ZipFile apkZip = null;
        try {
            apkZip = new ZipFile(sourceDir);
            Enumeration<?> entries = apkZip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                // Prefix match: the first entry in zip order whose name starts with
                // "META-INF/channel" wins, so both "META-INF/channel_xm" and "META-INF/channels_x"
                // match.
                if (entryName.startsWith(target)) {
                    channelNumber = entryName;
                    break;
                }
            }


        } catch (IOException e) {
            // On an IOException, channelNumber stays empty and the result becomes DEFAULT_CHANNEL.
            e.printStackTrace();
        } finally {
            if (apkZip != null) {
                try {
                    apkZip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String marker = "";
        if (!TextUtils.isEmpty(channelNumber)) {
            String[] split = channelNumber.split("_");
            // For example, "META-INF/channel_abc_01" has split[0] equal to "META-INF/channel", so
            // the substring from index 17 is "abc_01". An entry such as "META-INF/channel_" with
            // nothing after the underscore leaves marker empty, and that empty string is returned
            // rather than DEFAULT_CHANNEL.
            if (split != null && split.length >= 2) {
                // 取第一个“_”之后的全部内容作为渠道号
                marker = channelNumber.substring(split[0].length() + 1);
            }
if(logEnable){
            Log.d("ChannelUtils", "-----------------------------");
            Log.d("ChannelUtils", "渠道号：" + marker + "，解压获取渠道号耗时:" + (System.currentTimeMillis() - start) + "ms");
            Log.d("ChannelUtils", "-----------------------------");
}
        } else {
            if(logEnable){
                Log.d("ChannelUtils", "未解析到相应的渠道号，使用默认内部渠道号");
            }

            marker = DEFAULT_CHANNEL;
        }

        return marker;
    }

    /**
     * 【详解】获取渠道号
     * gradle中不用配置渠道号，从APK包中获取渠道号。
     *
     * @param context
     * @return
     */
    public static String getChannelName(Context context) {
        // The cache is used only when it is neither the default nor empty; an empty cache, left by
        // an entry with no text after its underscore, triggers a new scan on every call.
        if (!QubaChannelUtils.DEFAULT_CHANNEL.equals(channelName)) {
            if(!TextUtils.isEmpty(channelName)){
                if (logEnable) {
                    Log.d("ChannelUtils", "channel 1---------------=" + channelName);
                }
                return channelName;
            }

        }
        String channel = "";
        try {
            // This also stores the scan result in channelName. If it throws, channel stays empty
            // and the method returns "" without trying the manifest.
            channel = getChannelFromMetaInfo(context);
            if (logEnable) {
                Log.d("ChannelUtils", "channel 2---------------=" + channelName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (QubaChannelUtils.DEFAULT_CHANNEL.equals(channel)) {

            // After a scan that returned the default, channelName has just been set to the default
            // as well, so this check passes and the manifest meta-data is read.
            if(TextUtils.equals(QubaChannelUtils.DEFAULT_CHANNEL, channelName)){
                if (context != null) {
                    ApplicationInfo appInfo = null;
                    try {
                        appInfo = context.getPackageManager()
                                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    } catch (Exception e) {

                    }
                    try {
                        if (appInfo != null && appInfo.metaData != null) {
                            if (appInfo.metaData.containsKey("BUGLY_APP_CHANNEL")) {
                                // String.valueOf also turns a numeric meta-data value into text.
                                // When the key is missing or the lookup fails, channelName stays
                                // DEFAULT_CHANNEL and that value is returned.
                                channelName = String.valueOf(appInfo.metaData.get("BUGLY_APP_CHANNEL"));
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }
            if (logEnable) {
                Log.d("ChannelUtils", "channel 3-------------=" + channelName);
            }
            channel = channelName;
        }

        return channel;
    }
    /**
     * Non-final, so the logging branches stay in the code; it starts false and nothing here
     * changes it.
     */
    private static boolean logEnable=false;
}
