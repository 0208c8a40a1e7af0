package com.velmenex.sdk.analytics.lib.task;

import android.os.Build;

import com.velmenex.sdk.analytics.lib.bean.AnalyticsEvent;
import com.velmenex.sdk.analytics.lib.bean.EventConf;
import com.velmenex.sdk.analytics.lib.utils.LogUtils;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Records one analytics event: builds the AnalyticsEvent (time, device, properties as JSON and,
 * once EventConf.initDefaultConf has run, the device id) and logs it.
 */
public class EventTask implements Runnable {

    private static final String TAG = "Analytics";

    private final String event;
    /**
     * May be null. Keys and values go through JSONObject.
     */
    private final Map properties;
    /** Taken when the task is created, not when the pool gets to it. */
    private final long time = System.currentTimeMillis();

    public EventTask(String event, Map properties) {
        this.event = event;
        this.properties = properties;
    }

    @Override
    public void run() {
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.setEventId(UUID.randomUUID().toString());
        analyticsEvent.setEvent(event);
        // Epoch milliseconds as text, e.g. "1700000000000".
        analyticsEvent.setTime(String.valueOf(time));
        // A new SimpleDateFormat is made per run because the class is not thread-safe and the pool
        // runs two threads.
        analyticsEvent.setLocal_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time)));
        analyticsEvent.setDeviceInfo(Build.BRAND + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE);
        analyticsEvent.setDataFrom("android");
        EventConf conf = EventConf.DEFAULT_CONF;
        // Events recorded before initDefaultConf carry no device id.
        if (conf != null) {
            analyticsEvent.setSn(conf.getDeviceid());
        }
        // Null properties leave the field unset.
        if (properties != null) {
            analyticsEvent.setProperties(new JSONObject(properties).toString());
        }
        LogUtils.i(TAG, "event " + analyticsEvent);
    }
}
