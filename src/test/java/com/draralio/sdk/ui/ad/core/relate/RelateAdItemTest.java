/*
 * Asks MTAdRequestImpl for the "relate" slots, then requests a RelateAdItem for each of them and
 * for three more places. r_gone is destroyed at once, r_none has no source, and r_other has a
 * source with alli 3. The test then checks which places are filled, with what titles, and what
 * failure messages the rest get. request() routes each listener call into filled or failed, keyed
 * by the place's slot id, and returns the item so it can be destroyed.
 */
package com.draralio.sdk.ui.ad.core.relate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.app.quba.Looping;
import com.app.quba.StandIn;
import com.draralio.sdk.net.NSubscriber;
import com.draralio.sdk.ui.ad.core.listener.AdListenerAdapter;
import com.draralio.sdk.ui.ad.core.sdk.AdOriginalView;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.AdSource;
import com.draralio.sdk.ui.ad.request.mt.MTAdRequestImpl;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RelateAdItemTest {

    /**
     * Successes and failures are keyed by slot id, so each place's outcome can be checked on its
     * own.
     */
    private final Map<String, AdEntity> filled = new HashMap<>();
    private final Map<String, String> failed = new HashMap<>();

    private RelateAdItem request(Activity activity, AdEntity place) {
        RelateAdItem item = new RelateAdItem();
        item.request(activity, null, place, new AdListenerAdapter() {
            @Override
            public void onSuccess(AdEntity entity) {
                filled.put(place.getAdSlotId(), entity);
            }

            @Override
            public void onNoAD(String error) {
                failed.put(place.getAdSlotId(), error);
            }
        });
        return item;
    }

    private String title(String slotId) {
        return filled.get(slotId).getMaterials().get(0).getTitle();
    }

    @Test
    public void aPlaceGetsTheSdksOwnAdElseOneOfItsAdNetwork() throws Exception {
        StandIn.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array holds the slots that the asynchronous onNext delivers.
        AdEntity[][] slots = new AdEntity[1][];
        new MTAdRequestImpl().requestSlots("relate", new NSubscriber<AdEntity[]>() {
            @Override
            public void onNext(AdEntity[] entities) {
                slots[0] = entities;
            }
        });
        Looping.until(() -> slots[0] != null);
        AdEntity gone = new AdEntity();
        gone.setAdSlotId("r_gone");
        // The item is destroyed right after its request, so its answer must never reach the
        // listener.
        request(activity, gone).destroy();
        for (AdEntity slot : slots[0]) {
            request(activity, slot);
        }
        AdEntity bare = new AdEntity();
        bare.setAdSlotId("r_none");
        request(activity, bare);
        AdEntity other = new AdEntity();
        other.setAdSlotId("r_other");
        other.setAdSource(new Gson().fromJson("{'alli':3}", AdSource.class));
        request(activity, other);

        // Four fills are expected: r_own, r_gdt, r_baidu and r_tt. The two failures must also have
        // arrived before the assertions run.
        Looping.until(() -> filled.size() == 4 && failed.containsKey("r_none") && failed.containsKey("r_other"));
        assertEquals("周末自驾游线路推荐", title("r_own"));
        // Only the SDK's own ad is checked to carry an AdOriginalView.
        assertTrue(filled.get("r_own").getAdView() instanceof AdOriginalView);
        assertTrue(title("r_gdt"), title("r_gdt").startsWith("广点通广告 7000000001-"));
        // The r_gdt fill carries position 4.
        assertEquals(4, filled.get("r_gdt").getPosition());
        assertTrue(title("r_baidu"), title("r_baidu").startsWith("百度广告 3000001-"));
        assertTrue(title("r_tt"), title("r_tt").startsWith("广告 910004-"));
        assertEquals("request mt relate ad: r_none fail", failed.get("r_none"));
        assertEquals("request mt relate ad: r_other fail", failed.get("r_other"));
        // A place destroyed before its answer hears nothing.
        assertFalse(failed.containsKey("r_gone"));
    }
}
