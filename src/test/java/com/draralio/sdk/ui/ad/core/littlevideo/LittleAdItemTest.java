/*
 * Requests a little-video ad for place lv_gdt, whose source has alli 1, and checks that the
 * listener's onNoAD receives a failure message naming the slot. StandIn.start() runs before the
 * activity is built.
 */
package com.draralio.sdk.ui.ad.core.littlevideo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.app.quba.Looping;
import com.app.quba.StandIn;
import com.draralio.sdk.ui.ad.core.listener.AdListenerAdapter;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.AdSource;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LittleAdItemTest {

    @Test
    public void aPlaceWithoutTheSdksOwnAdOrADrawAdHearsItHasNone() throws Exception {
        StandIn.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdEntity place = new AdEntity();
        place.setAdSlotId("lv_gdt");
        place.setAdSource(new Gson().fromJson("{'alli':1}", AdSource.class));
        // A one-element array lets the anonymous listener hand its result back to the test.
        String[] error = new String[1];
        new LittleAdItem().request(activity, null, place, new AdListenerAdapter() {
            @Override
            public void onNoAD(String e) {
                error[0] = e;
            }
        });
        // The answer arrives asynchronously, so the test polls until onNoAD has written the
        // message.
        Looping.until(() -> error[0] != null);
        assertEquals("request mt little ad: lv_gdt fail", error[0]);
    }
}
