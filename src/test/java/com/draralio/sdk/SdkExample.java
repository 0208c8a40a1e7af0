package com.draralio.sdk;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.quba.AppHost;
import com.app.quba.Looping;
import com.app.quba.StandIn;
import com.app.quba.mainhome.smallvideo.VideoTabTest;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.entity.MediaList;
import com.draralio.sdk.net.NSubscriber;
import com.draralio.sdk.net.request.YLFeedRequest;
import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.R;
import com.draralio.sdk.ui.ad.core.relate.RelateAdViewHolder2;
import com.draralio.sdk.ui.comment.CommentManagerHelper;
import com.draralio.sdk.ui.littlevideo.LittleVideoFragment;
import com.draralio.sdk.ui.video.feedsytle.VideoFeedFragment;
import com.app.quba.mainhome.channelvideo.ChannelVideoFragment;
import com.draralio.sdk.uibase.ui.web.WebAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import stubserver.StubServer;

/**
 * The video SDK's example, the caller's part: starts the stand-in, hosts a PlayerView in a plain
 * activity, plays the first video of YLFeedRequest's feed; then hosts the little-video feed with
 * a share, swipes to its next page and its ad, opens the ad and the comments; the video page of a
 * feed video with its related videos, playing one tapped, opening its ad and reaching its end; the
 * app's channel page on the SDK's ChannelFragment, playing a row; and the app's grid of the first
 * channel's videos. It writes a PNG of
 * each step to target/screens/sdk/, printing the texts each shows. The SDK's tests use its steps.
 * Run with: mvn -q test -Dtest=SdkExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SdkExample {

    /** Length of each video as the media player plays it. */
    public static final int DURATION = 30000;
    /**
     * Texture views that have already been given a surface. The map is weak, so released views are
     * not kept alive.
     */
    private static final Set<View> RENDERED = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Relative to the working directory the tests run in.
     */
    private final File screens = new File("target/screens/sdk");
    /**
     * JUnit makes a new instance for each test, so numbering starts again at 01 in every test.
     */
    private int shots;

    /** Starts the stand-in on Wi-Fi; the media player knows the streams of its 24 videos. */
    public static StubServer start() throws Exception {
        StubServer server = StandIn.start();
        VideoTabTest.network(ConnectivityManager.TYPE_WIFI);
        for (int i = 1; i <= 24; i++) {
            // Ids run "v01" to "v24". Each stream plays for DURATION.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream(server, String.format("v%02d", i))),
                    new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        }
        return server;
    }

    public static String stream(StubServer server, String videoId) {
        return server.url() + "/files/video/clip.mp4?v=" + videoId;
    }

    /** A plain activity holding a 16:9 PlayerView of the given style. */
    public static PlayerView host(int style) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        PlayerView player = new PlayerView(activity);
        player.setControllerStyle(style);
        content.addView(player, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                activity.getResources().getDisplayMetrics().widthPixels * 9 / 16));
        return player;
    }

    /** The first page of the SDK's short-video feed. */
    public static List<MediaInfo> feed() throws Exception {
        List<MediaInfo> feed = new ArrayList<>();
        YLFeedRequest.instance().ugcList(2, 10, new NSubscriber<MediaList>() {
            @Override
            public void onNext(MediaList list) {
                // Only onNext fills the list. The wait below ends once the first page has arrived.
                feed.addAll(list.getData());
            }
        });
        Looping.until(() -> !feed.isEmpty());
        return feed;
    }

    /** A caller's activity: Back closes an open comment panel first. */
    public static class Host extends FragmentActivity {
        @Override
        public void onBackPressed() {
            // The activity closes only when the helper says so. Otherwise the press only closes
            // the open comment panel.
            if (CommentManagerHelper.canBack(getSupportFragmentManager())) super.onBackPressed();
        }
    }

    /** Shows the fragment (the little-video feed) in a Host; each stream plays DURATION. */
    public static Host host(Fragment fragment) {
        // A provider rather than registered ids, so every data source, ads included, plays
        // DURATION.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** Swipes the little-video feed to the page at position and lets it settle. */
    public static void swipe(RecyclerView pages, int position) {
        pages.smoothScrollToPosition(position);
        // A fixed settle time with no idle check.
        Looping.pass(1000);
    }

    /** The player of the feed's page at position, once it plays. */
    public static PlayerView untilPagePlays(RecyclerView pages, int position) throws Exception {
        return untilRowPlays(pages, position, com.draralio.sdk.ui.R.id.layout_player);
    }

    /** The player in the container (id) of the list's row at position, once it plays. */
    public static PlayerView untilRowPlays(RecyclerView pages, int position, int id) throws Exception {
        // An array so the lambda can hand the player out.
        PlayerView[] player = new PlayerView[1];
        Looping.until(() -> {
            // Each poll lets posted work run, so the scroll and binding can progress.
            Looping.pass(50);
            RecyclerView.ViewHolder page = pages.findViewHolderForAdapterPosition(position);
            ViewGroup layout = page == null ? null : page.itemView.findViewById(id);
            // The player is the container's first child. While the container is empty the poll
            // keeps waiting.
            player[0] = layout == null || layout.getChildCount() == 0 ? null : (PlayerView) layout.getChildAt(0);
            // Rendering on every poll covers a texture view created after an earlier poll.
            if (player[0] != null) render(player[0]);
            return player[0] != null && player[0].isPlaying();
        });
        return player[0];
    }

    /** Plays the renderer's part: the surface of the player's new texture view becomes available. */
    public static void render(PlayerView player) {
        ViewGroup container = player.findViewById(R.id.yl_player_container);
        // The container may sit outside the player, so the window's root is searched next.
        if (container == null) container = player.getRootView().findViewById(R.id.yl_player_container);
        // The surface is offered only once per texture view: a view already in RENDERED is
        // skipped.
        if (container == null || container.getChildCount() == 0 || !RENDERED.add(container.getChildAt(0))) return;
        TextureView texture = (TextureView) container.getChildAt(0);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1280, 720);
    }

    public static void untilPlaying(PlayerView player) throws Exception {
        Looping.until(() -> {
            render(player);
            return player.isPlaying();
        });
    }

    @Test
    public void run() throws Exception {
        start();
        screens.mkdirs();
        PlayerView player = host(0);
        View window = player.getRootView();
        List<MediaInfo> feed = feed();
        // The related-video action plays the feed's next video.
        player.setRelateListener(data -> player.play(feed.get(1)));

        player.play(feed.get(0));
        screen("loading", window);
        untilPlaying(player);
        Looping.pass(2000);
        screen("playing", window);

        ((ViewGroup) player.findViewById(R.id.yl_view_controller)).getChildAt(0).performClick();
        screen("controls", window);
        window.findViewById(R.id.yl_full).performClick();
        Looping.pass(100);
        screen("full-screen", window);
        // Back leaves full screen first. The play button then pauses.
        window.findViewById(R.id.yl_back).performClick();
        window.findViewById(R.id.yl_play).performClick();
        screen("paused", window);

        window.findViewById(R.id.yl_play).performClick();
        // After resuming, a full DURATION reaches the end whatever the position was.
        Looping.pass(DURATION);
        screen("end", window);
        window.findViewById(R.id.yl_relate).performClick();
        untilPlaying(player);
        screen("related", window);
        // Releases the player so its playback does not run into the next test.
        player.release();
    }

    @Test
    public void littleVideo() throws Exception {
        start();
        screens.mkdirs();
        List<MediaInfo> shared = new ArrayList<>();
        Host host = host(LittleVideoFragment.newInstance().setShareCallBack(shared::add));
        View window = host.getWindow().getDecorView();
        RecyclerView pages = host.findViewById(com.draralio.sdk.ui.R.id.rv_video);
        untilPagePlays(pages, 0);
        screen("little-video", window);
        pages.findViewHolderForAdapterPosition(0).itemView.findViewById(com.draralio.sdk.ui.R.id.ic_share).performClick();
        // shared.get(0) fails if the share tap did not call the callback.
        System.out.println("[SdkExample] shared -> " + shared.get(0).getTitle());

        pages.findViewHolderForAdapterPosition(0).itemView.findViewById(com.draralio.sdk.ui.R.id.ic_comment).performClick();
        Looping.until(() -> ((RecyclerView) host.findViewById(com.draralio.sdk.ui.R.id.yl_comment_list)).getChildCount() > 1);
        Looping.pass(500); // the avatars
        screen("comments", window);
        // Goes through Host, so Back closes the comment panel and the feed stays.
        host.onBackPressed();

        swipe(pages, 1);
        untilPagePlays(pages, 1);
        screen("little-video-next", window);
        swipe(pages, 2);
        Looping.pass(500); // the ad's image
        screen("little-video-ad", window);
        pages.findViewHolderForAdapterPosition(2).itemView.findViewById(com.draralio.sdk.ui.R.id.cover).performClick();
        // The ad tap only records the started intent, so the web page is built from it here.
        Activity web = Robolectric.buildActivity(WebAdActivity.class, Shadows.shadowOf(host).getNextStartedActivity())
                .setup().get();
        screen("web-ad", web.getWindow().getDecorView());
        System.out.println("    " + Shadows.shadowOf((android.webkit.WebView) web.findViewById(
                com.draralio.sdk.ui.R.id.yl_web_view)).getLastLoadedUrl());
        swipe(pages, 5);
        screen("little-video-draw-ad", window);
    }

    @Test
    public void relatedVideos() throws Exception {
        start();
        screens.mkdirs();
        VideoFeedFragment page = VideoFeedFragment.newInstance();
        Bundle arguments = new Bundle();
        // The page reads its video from the "data" argument.
        arguments.putSerializable("data", feed().get(0));
        page.setArguments(arguments);
        Host host = host(page);
        RecyclerView rows = host.findViewById(com.draralio.sdk.ui.R.id.ui_recycler);
        // The first row's player sits in yl_feed_player_h. A tapped row's player sits in
        // yl_feed_player.
        untilRowPlays(rows, 0, com.draralio.sdk.ui.R.id.yl_feed_player_h);
        Looping.pass(500); // the covers
        screen("related-videos", host.getWindow().getDecorView());
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        untilRowPlays(rows, 1, com.draralio.sdk.ui.R.id.yl_feed_player);
        screen("related-video-tapped", host.getWindow().getDecorView());
        // The ad row opens its page; the end of the related videos says there is no more.
        Looping.until(() -> rows.findViewHolderForAdapterPosition(2) instanceof RelateAdViewHolder2.InnerViewHolder);
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        screen("related-ad-page", Robolectric.buildActivity(WebAdActivity.class, Shadows.shadowOf(host).getNextStartedActivity())
                .setup().get().getWindow().getDecorView());
        Looping.until(() -> {
            // Scrolling to the last row again on every poll follows rows that load-more appends.
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            // Done once the load-more text shows and the list cannot scroll further down.
            return host.findViewById(com.draralio.sdk.ui.R.id.yl_load_more_text) != null
                    && host.findViewById(com.draralio.sdk.ui.R.id.yl_load_more_text).isShown() && !rows.canScrollVertically(1);
        });
        Looping.pass(500);
        screen("related-end", host.getWindow().getDecorView());
    }

    @Test
    public void channels() throws Exception {
        start();
        screens.mkdirs();
        Host host = host(new ChannelVideoFragment());
        RecyclerView rows = host.findViewById(com.draralio.sdk.ui.R.id.yl_channel_recycler);
        Looping.until(() -> rows.getChildCount() > 0);
        Looping.pass(500); // the covers
        screen("channel", host.getWindow().getDecorView());
        // A tap on the row starts its player in yl_media_player.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        untilRowPlays(rows, 0, com.draralio.sdk.ui.R.id.yl_media_player);
        screen("channel-playing", host.getWindow().getDecorView());
    }

    /** The app's grid of the first channel's videos (mainhome.littlevideo). */
    @Test
    public void videoGrid() throws Exception {
        start();
        screens.mkdirs();
        Host host = host(new com.app.quba.mainhome.littlevideo.LittleVideoFragment());
        RecyclerView grid = host.findViewById(com.app.quba.R.id.recyvlerview);
        Looping.until(() -> grid.getChildCount() > 0);
        Looping.pass(500); // the covers
        screen("video-grid", host.getWindow().getDecorView());
    }

    private void screen(String name, View root) throws Exception {
        Looping.pass(16); // a frame: the layout catches up
        // The file name carries the shot number: the third shot of run() is "03-controls.png".
        AppHost.screen(new File(screens, String.format("%02d-%s.png", ++shots, name)), root);
    }

}
