/*
 * Starts QubaHomeActivity signed out with no ad configuration and checks its bottom navigation:
 * five tabs and their pages, a tab's dot, tab choice by local broadcast, and the ad configuration
 * fetch. Tests read tab state from nav and pages from the support fragment manager by tag.
 */
package com.app.quba.mainhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.quba.Looping;
import com.app.quba.R;
import com.app.quba.StandIn;
import com.app.quba.ad.AdManager;
import com.app.quba.ad.entity.AdConfigs;
import com.app.quba.base.DataConfig;
import com.app.quba.utils.AccountUtils;
import com.app.quba.view.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QubaHomeActivityTest {

    private QubaHomeActivity home;
    private BottomNavigationView nav;

    @Before
    public void startHome() throws Exception {
        // The server comes up before the home is built, since the home fetches on start.
        StandIn.start();
        AccountUtils.instance().logout();
        // A static carried across tests; clearing it lets the last test wait for the home's own
        // fetch.
        DataConfig.adConfigs = null;
        home = Robolectric.buildActivity(QubaHomeActivity.class).setup().get();
        nav = (BottomNavigationView) home.findViewById(R.id.bottom_navigation);
    }

    @After
    public void signOut() {
        AccountUtils.instance().logout();
    }

    private boolean tabSelected(int index) {
        // Selection is read from the tab's tab_text view.
        return nav.getChildAt(index).findViewById(R.id.tab_text).isSelected();
    }

    private Fragment page(String key) {
        return home.getSupportFragmentManager().findFragmentByTag(key);
    }

    private boolean shown(String key) {
        Fragment page = page(key);
        // Shown means added, not hidden and marked user visible, so a page left behind another
        // tab, still added but hidden, fails.
        return page != null && page.isAdded() && !page.isHidden() && page.getUserVisibleHint();
    }

    @Test
    public void fiveTabsInOrderAndATapShowsItsPage() {
        String[] labels = {"资讯", "视频", "小说", "任务", "我的"};
        assertEquals(labels.length, nav.getChildCount());
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((TextView) nav.getChildAt(i).findViewById(R.id.tab_text)).getText().toString());
        }
        assertTrue(tabSelected(0));
        assertTrue(shown(BottomNavigationView.key_feed_flow));

        nav.getChildAt(1).performClick();
        assertTrue(tabSelected(1));
        assertFalse(tabSelected(0));
        assertTrue(shown(BottomNavigationView.key_video_page));
        assertFalse(shown(BottomNavigationView.key_feed_flow));
    }

    @Test
    public void updateDotByKeyShowsAndHidesATabsDot() {
        // The fourth tab carries the key_red_packet dot.
        View dot = nav.getChildAt(3).findViewById(R.id.dot);
        assertEquals(View.GONE, dot.getVisibility());
        nav.updateDotByKey(BottomNavigationView.key_red_packet, true);
        assertEquals(View.VISIBLE, dot.getVisibility());
        nav.updateDotByKey(BottomNavigationView.key_red_packet, false);
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void localBroadcastsSelectTabs() {
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(home);
        // The reason extra names the tab; LocalBroadcastManager delivers through the main looper,
        // hence the pass before checking.
        broadcasts.sendBroadcast(new Intent("action_home_select_page").putExtra("reason", "action_home_select_tab_video"));
        Looping.pass(10);
        assertTrue(tabSelected(1));
        assertTrue(shown(BottomNavigationView.key_video_page));

        // The novice action takes the page key itself as its reason.
        broadcasts.sendBroadcast(new Intent("action_novice_home_select_page").putExtra("reason", BottomNavigationView.key_feed_flow));
        Looping.pass(10);
        assertTrue(tabSelected(0));
        assertTrue(shown(BottomNavigationView.key_feed_flow));
    }

    @Test
    public void theHomeFetchesTheAdConfigurationForTheListsAndTheNextSplash() throws Exception {
        // Polls until the fetch the home started on its own fills the static.
        Looping.until(() -> DataConfig.adConfigs != null);
        int[] ids = new int[DataConfig.adConfigs.getAdSlots().size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = DataConfig.adConfigs.getAdSlots().get(i).getId();
        }
        // The slots keep the server's order, with 100 first.
        assertEquals("[100, 1, 2, 11, 101]", java.util.Arrays.toString(ids));
        // The fetched configuration is also saved, so the next splash finds slot 100 locally.
        AdConfigs saved = AdManager.preloadLocalConfigs();
        assertEquals(100, saved.getAdSlots().get(0).getId());
    }
}
