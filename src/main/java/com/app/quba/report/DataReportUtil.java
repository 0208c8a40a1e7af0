/*
 * Routes one analytics event to two tracking SDKs. The paused and resumed ids, when a page name is
 * given, become TCAgent page end and start plus ReportEvent leave and enter events. Any other id
 * becomes a plain TCAgent event. Exceptions from either SDK are swallowed, so reporting never
 * fails the caller.
 */
package com.app.quba.report;

import com.app.quba.base.QubaApplication;
import com.velmenex.sdk.analytics.lib.ReportEvent;
import com.tendcloud.tenddata.TCAgent;

import java.util.Map;

/**
 * 数据上报
 */

public class DataReportUtil {
    public static final String ON_ACTIVITY_PAUSED = "on_activity_paused";
    public static final String ON_ACTIVITY_RESUMED = "on_activity_resumed";

    //tcagent
    public static void onEvent(String eventId, String label, String pageName, Map<String, String> analyticsParam) {
        try {
            // With a null pageName, a paused or resumed id falls to the last branch and is sent as
            // an ordinary TCAgent event.
            if (ON_ACTIVITY_PAUSED.equals(eventId) && pageName != null) {
                TCAgent.onPageEnd(QubaApplication.getContext(), pageName);
                ReportEvent.trackEvent("p_leave_page", analyticsParam );
            }else if (ON_ACTIVITY_RESUMED.equals(eventId) && pageName != null) {
                TCAgent.onPageStart(QubaApplication.getContext(), pageName);
                ReportEvent.trackEvent("p_enter_page", analyticsParam );
            }else {
                TCAgent.onEvent(QubaApplication.getContext(), eventId, label, analyticsParam); //tcagent
            }
        } catch(Exception e){
        }
    }

}
