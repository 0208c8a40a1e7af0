/*
 * Exercises the on-screen controls of PlayerView for each style: showing and hiding on a tap, the
 * 4 s auto-hide, pause, the seek bar, full screen, buffering, an error with retry, and the end
 * with replay and a related video. play(style, video) hosts a player, adds it to views so that
 * release() frees it, and waits until it plays. players records every ShadowMediaPlayer so that
 * positions are read from the newest one. tap() clicks the first child of yl_view_controller, and
 * drag() sends a down and an up at a share of the seek bar's track.
 */
package com.draralio.sdk.player.views;

import static com.draralio.sdk.SdkExample.stream;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.quba.Looping;
import com.draralio.sdk.SdkExample;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.R;
import com.draralio.sdk.player.entity.PlayData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ViewControllerTest {

    private StubServer server;
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * Every hosted view goes here, so a test that hosts several players still frees all of them.
     */
    private final List<PlayerView> views = new ArrayList<>();
    private List<MediaInfo> feed;

    @Before
    public void start() throws Exception {
        server = SdkExample.start();
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(shadow));
        feed = SdkExample.feed();
    }

    @After
    public void release() {
        for (PlayerView view : views) {
            view.release();
        }
    }

    /** A player of the style playing the feed's video. */
    private PlayerView play(int style, int video) throws Exception {
        PlayerView player = SdkExample.host(style);
        views.add(player);
        player.play(feed.get(video));
        SdkExample.untilPlaying(player);
        return player;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void tap(PlayerView player) {
        ((ViewGroup) player.findViewById(R.id.yl_view_controller)).getChildAt(0).performClick();
    }

    /** A finger on the seek bar at the given share of its width. */
    private static void drag(SeekBar seek, float share) {
        long now = SystemClock.uptimeMillis();
        // Maps the share onto the track between the paddings. With width 220 and paddings of 10 on
        // each side, a share of 0.5 gives 10 + 0.5 × 200 = 110.
        float x = seek.getPaddingLeft() + share * (seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight());
        // Down and up hit the same x at half height, 50 ms apart, which the seek bar treats as a
        // tap at that point.
        seek.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, seek.getHeight() / 2f, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, seek.getHeight() / 2f, 0));
    }

    @Test
    public void normalControlsShowOnATapHideAfter4sPauseSeekAndGoFullScreen() throws Exception {
        PlayerView player = SdkExample.host(0);
        views.add(player);
        Activity activity = (Activity) player.getContext();
        View controls = player.findViewById(R.id.yl_controls);
        // A tap while the video loads.
        player.play(feed.get(6));
        // A tap is honoured even before playback starts: the first shows the controls and the
        // second hides them.
        tap(player);
        assertEquals(View.VISIBLE, controls.getVisibility());
        tap(player);
        assertEquals(View.GONE, controls.getVisibility());
        SdkExample.untilPlaying(player);
        tap(player);
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals("夜晚的城市灯光", text(player, R.id.yl_title));
        // 4100 ms runs just past the 4 s hide delay.
        Looping.pass(4100);
        assertEquals(View.GONE, controls.getVisibility());

        tap(player);
        player.findViewById(R.id.yl_play).performClick();
        assertFalse(player.isPlaying());
        assertEquals("播放", text(player, R.id.yl_play));
        // While paused, the controls are still visible after 5 s, longer than the hide delay.
        Looping.pass(5000);
        assertEquals(View.VISIBLE, controls.getVisibility());
        player.findViewById(R.id.yl_play).performClick();
        assertTrue(player.isPlaying());
        assertEquals("暂停", text(player, R.id.yl_play));

        // The seek bar shows the position and duration, and a drag to its middle seeks there.
        Looping.pass(1000);
        SeekBar seek = player.findViewById(R.id.yl_seek);
        // The seek bar's max is the duration in milliseconds, shown as "0:30". A drag to half the
        // track therefore seeks to 15000 ms, shown as "0:15".
        assertEquals(SdkExample.DURATION, seek.getMax());
        assertTrue(seek.getProgress() > 1000);
        assertEquals("0:30", text(player, R.id.yl_duration));
        drag(seek, 0.5f);
        Looping.pass(400);
        // Within 400 ms the newest media player has reached at least 15000 ms, and the drag has
        // also hidden the controls.
        assertTrue(players.get(players.size() - 1).getCurrentPositionRaw() >= 15000);
        assertEquals("0:15", text(player, R.id.yl_position));
        assertEquals(View.GONE, controls.getVisibility());

        // Full screen moves the player into the activity's content, in landscape, and back.
        tap(player);
        player.findViewById(R.id.yl_full).performClick();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // In full screen, the player's root is appended as the last child of the activity's
        // content view.
        View playerRoot = content.getChildAt(content.getChildCount() - 1);
        assertNull(player.findViewById(R.id.yl_view_controller));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals("退出全屏", text(playerRoot, R.id.yl_full));
        // canBack() returns false while in full screen. The assertions after it find the
        // controller back under player, in portrait, so the call also left full screen.
        assertFalse(player.canBack());
        assertEquals(player, activity.findViewById(R.id.yl_view_controller).getParent().getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals("全屏", text(player, R.id.yl_full));
        // Once back inline, canBack() is true.
        assertTrue(player.canBack());
    }

    @Test
    public void bufferingAnErrorWithRetryAndTheEndWithReplayAndTheRelatedVideo() throws Exception {
        // A 0 preparation delay lets the video start at once. The media stalls at 2000 ms for 1000
        // ms and fails at 5000 ms with what 1, extra -1004. It is registered for the v08 stream
        // before feed.get(7) plays.
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(SdkExample.DURATION, 0);
        media.scheduleBufferUnderrunAtOffset(2000, 1000);
        ShadowMediaPlayer.MediaEvent error = media.scheduleErrorAtOffset(5000, 1, -1004);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream(server, "v08")), media);
        PlayerView player = play(0, 7);
        List<PlayData> related = new ArrayList<>();
        player.setRelateListener(related::add);
        View loading = player.findViewById(R.id.yl_loading);
        assertEquals(View.GONE, loading.getVisibility());
        // At 2.2 s the underrun at 2 s is in progress, so the loading view shows. It must hide
        // once the 1 s stall has ended.
        Looping.pass(2200);
        assertEquals(View.VISIBLE, loading.getVisibility());
        Looping.pass(1000);
        assertEquals(View.GONE, loading.getVisibility());

        // The buffering held the position for 1s, so 5s of the video end after 6s.
        Looping.pass(3000);
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, player.findViewById(R.id.yl_error).getVisibility());
        // The error event is removed before the retry, so the restarted media player does not fail
        // again at 5 s. The retry must resume from at least 4000 ms.
        media.removeEvent(error);
        player.findViewById(R.id.yl_retry).performClick();
        SdkExample.untilPlaying(player);
        assertEquals(View.GONE, player.findViewById(R.id.yl_error).getVisibility());
        assertTrue(players.get(players.size() - 1).getCurrentPositionRaw() >= 4000);

        // Passing the whole duration carries playback to its end, where the complete and related
        // views appear.
        Looping.pass(SdkExample.DURATION);
        assertEquals(View.VISIBLE, player.findViewById(R.id.yl_complete).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.yl_relate).getVisibility());
        player.findViewById(R.id.yl_relate).performClick();
        // The related click hands the listener one PlayData, whose id is v08.
        assertEquals("v08", related.get(0).getVideoId());
        // Replay must create a fresh media player, so the count is taken before the click.
        int made = players.size();
        player.findViewById(R.id.yl_replay).performClick();
        Looping.until(() -> {
            SdkExample.render(player);
            return players.size() > made && player.isPlaying();
        });
        assertEquals(View.GONE, player.findViewById(R.id.yl_complete).getVisibility());
    }

    @Test
    public void eachStyleHasItsControls() throws Exception {
        // 1: the page's own taps; a thin progress line.
        PlayerView full = play(1, 0);
        assertNull(full.findViewById(R.id.yl_controls));
        // Style 1 leaves taps to the page, so the tap surface is not clickable and has no
        // controls.
        assertFalse(((ViewGroup) full.findViewById(R.id.yl_view_controller)).getChildAt(0).isClickable());
        Looping.pass(1000);
        // After 1 s of play, the thin progress line is past 500.
        assertTrue(((ProgressBar) full.findViewById(R.id.yl_progress)).getProgress() > 500);

        // 3: compact, without title or back until full screen.
        PlayerView small = play(3, 1);
        tap(small);
        assertEquals(View.VISIBLE, small.findViewById(R.id.yl_controls).getVisibility());
        assertEquals(View.GONE, small.findViewById(R.id.yl_title).getVisibility());
        assertEquals(View.GONE, small.findViewById(R.id.yl_back).getVisibility());
        small.findViewById(R.id.yl_full).performClick();
        // The compact player's full-screen root is the content's second child, and there the title
        // and back button show.
        View root = ((ViewGroup) ((Activity) small.getContext()).findViewById(android.R.id.content)).getChildAt(1);
        assertEquals(View.VISIBLE, root.findViewById(R.id.yl_title).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.yl_back).getVisibility());
        root.findViewById(R.id.yl_back).performClick();
        // Back leaves full screen, and the compact player hides its back button again.
        assertEquals(View.GONE, small.findViewById(R.id.yl_back).getVisibility());

        // 4: with its title.
        PlayerView titled = play(4, 2);
        assertEquals(View.VISIBLE, titled.findViewById(R.id.yl_title).getVisibility());
        // The title text is set within 400 ms of the play starting.
        Looping.pass(400);
        assertEquals("小猫第一次见到雪", text(titled, R.id.yl_title));
    }
}
