/*
 * Queues an analytics event for background work: trackEvent wraps the name and properties in an
 * EventTask and submits it to the shared pool without waiting for it.
 */
package com.velmenex.sdk.analytics.lib;

import com.velmenex.sdk.analytics.lib.task.EventTask;
import com.velmenex.sdk.analytics.lib.thread.MorPoolExecutor;
import com.velmenex.sdk.analytics.lib.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.FutureTask;

public final class ReportEvent {

    public static void trackEvent(String appEvent, Map properties) {
        try {
            EventTask task = new EventTask(appEvent, properties);
            MorPoolExecutor.getInstance().execute(new FutureTask<>(task, null));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("Analytics", "event error " + e.getMessage());
        }
    }

}
