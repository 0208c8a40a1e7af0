/*
 * Initializes the bytedance ad SDK with the given appid and a fixed configuration; AdToutiaoView
 * calls it on each ad request, before it creates a loader.
 */
package com.draralio.sdk.ui.ad.core.sdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TouTiaoUtil {

    /**
     * @param appid 穿山甲appid
     */
    public static void init(String appid, Activity activity) {

        // Only the appid and activity vary between calls; every other setting is the same each
        // time.
        TTAdSdk.init(activity, new TTAdConfig.Builder()
                .appId(appid)
                .useTextureView(false) //是否使用TextureView控件播放视频
                .appName("sdk")
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false) //是否开启调试日志
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false) //是否支持多进程
                .build());
    }

}
