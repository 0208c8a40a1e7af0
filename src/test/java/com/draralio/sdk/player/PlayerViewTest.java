/*
 * Drives a PlayerView under Robolectric against a stub server and checks which data source each
 * new media player gets, how short-video addresses are fetched and cached, what the view shows
 * when no address exists, and which play reports reach the server. start() boots the server,
 * registers a create listener that appends every ShadowMediaPlayer to players, hosts a player of
 * style 0 and loads the feed. release() frees that player after each test. Waits poll through
 * Looping.until and render the player on each poll. The report checks read server.store.reports
 * through events().
 */
package com.draralio.sdk.player;

import static com.draralio.sdk.SdkExample.stream;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.quba.Looping;
import com.draralio.sdk.SdkExample;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.entity.PlayUrlList;
import com.draralio.sdk.player.core.HttpProxy;
import com.draralio.sdk.player.utils.PlayUrlCache;
import com.draralio.sdk.report.YLReport;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerViewTest {

    private StubServer server;
    /**
     * Filled by the create listener in creation order, so the last entry is the newest media
     * player, and the list's size taken before a play marks which players that play made.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private PlayerView player;
    private List<MediaInfo> feed;

    @Before
    public void start() throws Exception {
        server = SdkExample.start();
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(shadow));
        player = SdkExample.host(0);
        feed = SdkExample.feed();
    }

    @After
    public void release() {
        player.release();
    }

    /** Waits until a media player made after the first `made` plays the source. */
    private void untilPlaying(int made, String source) throws Exception {
        // The condition needs a media player made after the first `made`, so a source already
        // playing on an earlier player does not end the wait; only the newest player's source is
        // compared. For example, with made at 1, the wait needs at least two players, and index
        // size - 1 must hold the source.
        Looping.until(() -> {
            SdkExample.render(player);
            return players.size() > made && player.isPlaying()
                    && DataSource.toDataSource(source).equals(players.get(players.size() - 1).getDataSource());
        });
    }

    @Test
    public void playsAtTheSignedAddressKeepsShortVideosAddressesAndTellsAWrongOne() throws Exception {
        player.play(feed.get(0));
        untilPlaying(0, stream(server, "v01"));

        // A short video's address is asked once and kept.
        int made = players.size();
        player.playShortVideo(feed.get(1), false);
        untilPlaying(made, stream(server, "v02"));
        // The first bitrate of the cached v02 entry is the same stream the player was given, so
        // the address was stored after it was asked for.
        assertEquals(stream(server, "v02"), PlayUrlCache.getInstance().get("v02").getBitrates().get(0).getUri());
        // Seeding v03 with v04's stream before feed.get(2) plays shows that a cached entry is used
        // as it stands: the player gets v04, not v03's own address.
        PlayUrlCache.getInstance().put("v03", new Gson().fromJson(
                "{'bitrates':[{'uri':'" + stream(server, "v04") + "'}]}", PlayUrlList.class));
        made = players.size();
        player.playShortVideo(feed.get(2), false);
        untilPlaying(made, stream(server, "v04"));

        // Asked to skip the count, the last play starts again.
        made = players.size();
        // Even on a new media player, feed.get(5) with the flag true gets the previous play's v04
        // source, not a source of its own.
        player.playShortVideo(feed.get(5), true);
        untilPlaying(made, stream(server, "v04"));

        // A video the cache has fetched plays from the cached copy.
        HttpProxy.getInstance().preload(stream(server, "v07"));
        // Polls until the proxy's answer for the stream no longer starts with "http". The next
        // line then reads that answer as a local file whose length must match the clip the stub
        // server serves.
        Looping.until(() -> !HttpProxy.getInstance().get(stream(server, "v07")).startsWith("http"));
        String copy = HttpProxy.getInstance().get(stream(server, "v07"));
        assertEquals(new File("stubs/server/data/video/clip.mp4").length(), new File(copy).length());
        // Shadow media players fail to prepare a data source with no registered MediaInfo, so the
        // cached file is given one with SdkExample.DURATION as its duration and no preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(copy),
                new ShadowMediaPlayer.MediaInfo(SdkExample.DURATION, 0));
        made = players.size();
        player.play(feed.get(6));
        untilPlaying(made, copy);

        // A video the server has no address for.
        player.play(new Gson().fromJson("{'video_id':'v99','title':'无'}", MediaInfo.class));
        Looping.until(() -> {
            SdkExample.render(player);
            return "播放地址错误".equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals(View.VISIBLE, player.findViewById(R.id.yl_error).getVisibility());
        // Its controls still switch to full screen; play and pause there start nothing.
        ((View) player.findViewById(R.id.yl_controls).getParent()).performClick();
        TextView full = player.findViewById(R.id.yl_full);
        full.performClick();
        Looping.pass(100);
        assertEquals("退出全屏", full.getText().toString());
        // The play button is looked up from the root view because, in full screen, the controls no
        // longer sit under player.
        View play = full.getRootView().findViewById(R.id.yl_play);
        // Two clicks cover both play and pause, and the player must still not be playing after
        // them.
        play.performClick();
        play.performClick();
        Looping.pass(100);
        assertFalse(player.isPlaying());
    }

    @Test
    public void reportsOfAPlayReachTheServer() throws Exception {
        YLReport.instance().reportVideoShow(feed.get(4));
        player.play(feed.get(4));
        SdkExample.untilPlaying(player);
        // 10.5 s of play before the pause gives the span that the success tick below must carry as
        // bt "0" and et "10".
        Looping.pass(10500);
        ((View) player.findViewById(R.id.yl_controls).getParent()).performClick();
        player.findViewById(R.id.yl_play).performClick();
        player.release();
        // The pause and release must leave the latest wake lock released.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        // Waits until every listed event for v05 has reached the stub server. events() joins a
        // tick's reason to its name.
        Looping.until(() -> events("v05").containsAll(Arrays.asList("show", "click", "buffer", "tick prepared",
                "tick success", "tick pause", "pause", "tick release", "destroy")));
        // Every success tick for v05 must carry bt 0, et 10 and player normal. The loop alone
        // would pass with none, but the wait above already required one.
        for (Map<String, String> report : server.store.reports) {
            if ("v05".equals(report.get("video_id")) && "tick".equals(report.get("event"))
                    && "success".equals(report.get("reason"))) {
                assertEquals("0", report.get("bt"));
                assertEquals("10", report.get("et"));
                assertEquals("normal", report.get("player"));
            }
        }
    }

    @Test
    public void aSeekForwardIsNotReportedAsPlayed() throws Exception {
        server.store.reports.clear(); // other tests' plays of the video
        player.play(feed.get(7));
        SdkExample.untilPlaying(player);
        Looping.pass(2000);
        SeekBar seek = player.findViewById(R.id.yl_seek);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seek);
        // setProgress between the start and stop of tracking imitates a drag to 15000 ms, well
        // past the 2 s that were played.
        seek.setProgress(15000);
        drag.onStopTrackingTouch(seek);
        Looping.pass(1000);
        player.release();

        Looping.until(() -> events("v08").containsAll(Arrays.asList("tick seek", "tick release")));
        // The jump must be reported as a seek tick, and the play must not count as a success.
        assertFalse(events("v08").contains("tick success"));
    }

    /** The reports the server has of a video, as "event" or "tick reason". */
    private Set<String> events(String videoId) {
        // Each report of the video becomes its event, plus a space and the reason when a reason
        // key exists. For example, event tick with reason seek gives "tick seek", and a report
        // with no reason gives just "pause". The set drops duplicates.
        Set<String> events = new HashSet<>();
        for (Map<String, String> report : server.store.reports) {
            if (videoId.equals(report.get("video_id"))) {
                events.add(report.get("event") + (report.containsKey("reason") ? " " + report.get("reason") : ""));
            }
        }
        return events;
    }
}
