/*
 * Hosts LittleVideoFragment against the stub server and swipes its pages to the ad positions. Page
 * 2 must show one of the two own ads of slot lv_own, and a tap on its cover must open
 * WebAdActivity on that ad's landing page. Page 5 must show a draw ad for lv_draw in its
 * container, with the cover hidden. reported() scans server.store.reports for an event with a
 * given slot_id, which confirms each ad's show and click reports reach the server.
 */
package com.draralio.sdk.ui.ad.core.littlevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.quba.Looping;
import com.draralio.sdk.SdkExample;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.littlevideo.LittleVideoFragment;
import com.draralio.sdk.uibase.ui.web.WebAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LittleVideoAdViewHolderTest {

    private StubServer server;

    private boolean reported(String event, String slotId) {
        for (Map<String, String> report : server.store.reports) {
            // A report counts when both its event and its slot_id match, and the first match ends
            // the scan.
            if (event.equals(report.get("event")) && slotId.equals(report.get("slot_id"))) return true;
        }
        return false;
    }

    private static String title(View page) {
        return ((TextView) page.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void adPagesShowTheSdksOwnAdElseTheDrawAdAndAClickOpensTheAdsPage() throws Exception {
        server = SdkExample.start();
        SdkExample.Host host = SdkExample.host(LittleVideoFragment.newInstance());
        RecyclerView pages = host.findViewById(R.id.rv_video);
        SdkExample.untilPagePlays(pages, 0);

        SdkExample.swipe(pages, 2);
        View own = pages.findViewHolderForAdapterPosition(2).itemView;
        // Either of the two own ads may fill the page, and the failure message carries the title
        // actually shown.
        assertTrue(title(own), Arrays.asList("[广告] 夏日冰饮第二杯半价", "[广告] 新款运动鞋限时特惠").contains(title(own)));
        Looping.until(() -> reported("ad_show", "lv_own"));
        own.findViewById(R.id.cover).performClick();
        // The cover tap starts an activity whose intent carries the landing address in its url
        // extra. That address must start with the stub server's land.html path for slot lv_own.
        Intent intent = shadowOf(host).getNextStartedActivity();
        String land = intent.getStringExtra("url");
        assertTrue(land, land.startsWith(server.url() + "/files/yl_ad/land.html?slot=lv_own&n="));
        // Building WebAdActivity from that same intent must load exactly that address into its web
        // view.
        WebAdActivity web = Robolectric.buildActivity(WebAdActivity.class, intent).setup().get();
        assertEquals(land, shadowOf((WebView) web.findViewById(R.id.yl_web_view)).getLastLoadedUrl());
        Looping.until(() -> reported("ad_click", "lv_own"));

        // The SDK's server has no ad for this slot: Bytedance's draw ad, which has no icon, shows in
        // its own view.
        SdkExample.swipe(pages, 5);
        View draw = pages.findViewHolderForAdapterPosition(5).itemView;
        assertTrue(title(draw), title(draw).startsWith("[广告] 广告 910002-"));
        assertEquals(View.GONE, draw.findViewById(R.id.cover).getVisibility());
        // The draw ad's own view is the container's single child, while the cover stays hidden.
        assertEquals(1, ((ViewGroup) draw.findViewById(R.id.container)).getChildCount());
        Looping.until(() -> reported("ad_show", "lv_draw"));
    }
}
