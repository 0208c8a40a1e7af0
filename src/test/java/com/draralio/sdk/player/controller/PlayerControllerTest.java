/*
 * Checks how a PlayerView reacts to the network type: pausing behind the yl_mobile prompt on
 * mobile data, resuming on wifi, and keeping a "continue" choice for 24 hours. players records
 * each ShadowMediaPlayer through the create listener. play(int) waits for a media player made by
 * that play, untilPrompt waits for yl_mobile to show, and network(int) sets the type and
 * broadcasts CONNECTIVITY_ACTION. Each test hosts its own player, because the second test must set
 * the network before hosting, and release() expects that field to be set.
 */
package com.draralio.sdk.player.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.app.quba.Looping;
import com.app.quba.mainhome.smallvideo.VideoTabTest;
import com.draralio.sdk.SdkExample;
import com.draralio.sdk.common.util.Item;
import com.draralio.sdk.common.util.Preference;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerControllerTest {

    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private List<MediaInfo> feed;
    private PlayerView player;

    @Before
    public void start() throws Exception {
        SdkExample.start();
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(shadow));
        feed = SdkExample.feed();
    }

    @After
    public void release() {
        player.release();
    }

    /** Plays the feed's video and waits until its own media player plays. */
    private void play(int video) throws Exception {
        // The count before the play makes the wait end only on a media player this play created.
        int made = players.size();
        player.play(feed.get(video));
        Looping.until(() -> {
            SdkExample.render(player);
            return players.size() > made && player.isPlaying();
        });
    }

    private void untilPrompt() throws Exception {
        Looping.until(() -> {
            SdkExample.render(player);
            return player.findViewById(R.id.yl_mobile).getVisibility() == View.VISIBLE;
        });
    }

    private static void network(int type) {
        VideoTabTest.network(type);
        // The type is set first, then CONNECTIVITY_ACTION is broadcast so receivers hear the
        // change. The 100 ms pass lets them run before the caller asserts.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Looping.pass(100);
    }

    @Test
    public void networkChangesReachTheControllerOnEveryPlay() throws Exception {
        player = SdkExample.host(0);
        play(8);
        // A second play follows the first so that the change must reach the controller of the
        // latest play, not only the first one.
        play(9);
        network(ConnectivityManager.TYPE_MOBILE);
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, player.findViewById(R.id.yl_mobile).getVisibility());
        network(ConnectivityManager.TYPE_WIFI);
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, player.findViewById(R.id.yl_mobile).getVisibility());
    }

    @Test
    public void onMobileDataThePromptAsksAndContinueHoldsFor24Hours() throws Exception {
        // The mobile type is set before hosting, so the first play already meets the prompt.
        VideoTabTest.network(ConnectivityManager.TYPE_MOBILE);
        player = SdkExample.host(0);
        player.play(feed.get(3));
        untilPrompt();
        assertFalse(player.isPlaying());
        player.findViewById(R.id.yl_mobile_continue).performClick();
        SdkExample.untilPlaying(player);
        long chosen = Preference.instance().getLong(Item.PREF_CLICK_USE_MOBILE);
        // Continue stores the click time under PREF_CLICK_USE_MOBILE, and the stored time must lie
        // within the last minute.
        assertTrue(System.currentTimeMillis() - chosen < 60000);

        // Within 24 hours the next video plays at once; a day later the prompt asks again.
        play(4);
        // Moving the stored time back by 24 * 3600 * 1000 = 86 400 000 ms makes the choice a full
        // day old, so the next play must prompt again.
        Preference.instance().putLong(Item.PREF_CLICK_USE_MOBILE, chosen - 24 * 3600 * 1000L);
        player.play(feed.get(5));
        untilPrompt();
        assertFalse(player.isPlaying());
    }
}
