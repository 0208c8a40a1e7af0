/*
 * Drives the small-video pager end to end under Robolectric. The home screen's video grid loads
 * from the stub server, and a tap on its third cell starts the pager. The tests then act on the
 * pager's RecyclerView and on the JZ player's static media manager. Every wait goes through
 * Looping, and render() is called inside those waits because no real surface ever appears, so the
 * player could not start otherwise. Media info for 24 clip URLs is registered before each test,
 * and the Wi-Fi dialog flag and the ad configuration are reset there because both are statics
 * shared between tests.
 */
package com.app.quba.mainhome.smallvideo.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.os.Parcel;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZResizeTextureView;
import cn.jzvd.JZVideoPlayer;

import com.app.quba.Looping;
import com.app.quba.R;
import com.app.quba.StandIn;
import com.app.quba.ad.AdManager;
import com.app.quba.feed.feedholder.adholder.DrawAdTypeHolder;
import com.app.quba.feed.feedholder.itemholder.SmallVideoHolder;
import com.app.quba.mainhome.QubaHomeActivity;
import com.app.quba.mainhome.smallvideo.VideoTabTest;
import com.app.quba.view.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class YLSmallVideoActivityTest {

    /**
     * Base URL of the stub server for the current test; url() builds every clip address from it.
     */
    private String server;
    private YLSmallVideoActivity pager;
    private RecyclerView pages;

    @Before
    public void start() throws Exception {
        StubServer stub = StandIn.start();
        server = stub.url();
        VideoTabTest.network(ConnectivityManager.TYPE_WIFI);
        // Reset because this static persists across tests in the same JVM, and the second test
        // expects the mobile-data dialog to appear.
        JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = false;
        for (int i = 1; i <= 24; i++) {
            // Each clip gets a 2000 ms duration, which is why the first test passes 2500 ms to see
            // a video reach its end and start again.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(i)), new ShadowMediaPlayer.MediaInfo(2000, 0));
        }
        // A first run: no saved ad configuration; the home fetches it from ad/conf, with the draw slot 101.
        AdManager.mAdConfigs = null;
    }

    /**
     * Video numbers are one-based and two-digit, so url(3) ends in ?v=v03, the data source
     * expected for the grid's third cell at position 2.
     */
    private String url(int video) {
        return server + "/files/video/clip.mp4?v=v" + String.format("%02d", video);
    }

    /** Taps the grid's third video and opens the pager as the system would, from a copy of the intent. */
    private void openFromGrid() throws Exception {
        QubaHomeActivity home = Robolectric.buildActivity(QubaHomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).getChildAt(1).performClick();
        RecyclerView grid = home.getSupportFragmentManager().findFragmentByTag(BottomNavigationView.key_video_page)
                .getView().findViewById(R.id.rv_video_list);
        // Both conditions matter: the tap needs a filled grid, and the pager's draw-ad rows depend
        // on the ad configuration the home fetches.
        Looping.until(() -> grid.getAdapter().getItemCount() > 10 && AdManager.mAdConfigs != null);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Round-tripping the started intent through a Parcel makes the pager read extras that were
        // really serialized, so an extra that cannot be parceled fails here; setDataPosition(0)
        // rewinds the parcel before it is read back.
        Parcel parcel = Parcel.obtain();
        shadowOf(home).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        pager = Robolectric.buildActivity(YLSmallVideoActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        pages = pager.findViewById(R.id.small_video_recycler);
        Looping.pass(100);
    }

    /** Plays the renderer's part: the surface of the player's new texture view becomes available. */
    private static void render() {
        JZResizeTextureView view = JZMediaManager.textureView;
        // Fires only while the manager holds no saved texture, so a texture that was already
        // reported is not reported again.
        if (view != null && JZMediaManager.savedSurfaceTexture == null) {
            view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        }
    }

    private SmallVideoHolder page(int position) {
        return (SmallVideoHolder) pages.findViewHolderForAdapterPosition(position);
    }

    /**
     * Calls render() on each poll because the player may create a new texture view. It requires
     * both the playing state and the expected clip URL, so a page still showing another clip
     * cannot satisfy the wait.
     */
    private void untilPlaying(int position, int video) throws Exception {
        Looping.until(() -> {
            render();
            SmallVideoHolder page = page(position);
            return page != null && page.small_video_player.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING
                    && url(video).equals(JZMediaManager.getCurrentDataSource());
        });
    }

    private void settleOn(int position) {
        pages.smoothScrollToPosition(position);
        // Because && binds before ||, this runs at least 2 passes and then keeps going while the
        // list scrolls, up to 20 passes: an already idle list costs 600 ms, and a long scroll
        // costs at most 6000 ms.
        for (int i = 0; i < 20 && pages.getScrollState() != RecyclerView.SCROLL_STATE_IDLE || i < 2; i++) {
            Looping.pass(300);
        }
    }

    @Test
    public void pagesPlayPauseLoopLoadMoreShowDrawAdsAndClose() throws Exception {
        openFromGrid();
        // The tapped video's page fills the screen and plays on Wi-Fi.
        untilPlaying(2, 3);
        SmallVideoHolder third = page(2);
        // Equal heights show that each page fills the whole pager.
        assertEquals(pages.getHeight(), third.itemView.getHeight());
        assertEquals("小猫第一次见到雪", third.tv_desc.getText().toString());

        // A tap pauses, and a tap on the play button resumes.
        third.small_video_player.findViewById(R.id.rl_touch_help).performClick();
        assertEquals(JZVideoPlayer.CURRENT_STATE_PAUSE, third.small_video_player.currentState);
        assertEquals(View.VISIBLE, third.small_video_player.ll_start.getVisibility());
        third.small_video_player.ll_start.performClick();
        assertEquals(JZVideoPlayer.CURRENT_STATE_PLAYING, third.small_video_player.currentState);

        // At its end the video starts again.
        JZResizeTextureView firstRun = JZMediaManager.textureView;
        Looping.pass(2500);
        Looping.until(() -> JZMediaManager.textureView != firstRun);
        untilPlaying(2, 3);

        // The next page (the server's page 2) came in at once, with a draw ad as its fourth row.
        RecyclerView.Adapter adapter = pages.getAdapter();
        // 10 + 10 + 1 + 1 = 22 rows. Type 105 is the one at the ad's row 13, and 201 is the one at
        // row 12 and, after the refresh, at row 0.
        Looping.until(() -> adapter.getItemCount() == 10 + 10 + 1 + 1);
        assertEquals(105, adapter.getItemViewType(13));
        assertEquals(201, adapter.getItemViewType(12));

        settleOn(4);
        // Before the ad, row p plays video p + 1, so row 4 plays video 5.
        untilPlaying(4, 5);

        settleOn(13);
        assertTrue(pages.findViewHolderForAdapterPosition(13) instanceof DrawAdTypeHolder);
        TextView adTitle = pages.findViewHolderForAdapterPosition(13).itemView.findViewById(R.id.user_nick_name);
        assertTrue(adTitle.getText().length() > 0);
        // Another holder that binds the same ad takes over its view and sets up its button.
        RecyclerView.ViewHolder other = adapter.createViewHolder(pages, 105);
        // Binding row 13 into a second holder checks that the ad's view is moved, not duplicated:
        // the new holder's small_video container ends with exactly one child.
        adapter.bindViewHolder(other, 13);
        assertEquals(1, ((ViewGroup) other.itemView.findViewById(R.id.small_video)).getChildCount());
        assertTrue(((TextView) other.itemView.findViewById(R.id.btn_video_ad_action)).getText().length() > 0);

        // Near the end the last videos of the feed load.
        settleOn(17);
        // 10 + 10 + 1 + 4 + 1 = 26: settling near the end loads four more videos.
        Looping.until(() -> adapter.getItemCount() >= 10 + 10 + 1 + 4 + 1);
        // The ad at row 13 shifts the later rows by one, so row 17 plays video 17 rather than 18.
        untilPlaying(17, 17);

        // Pull to refresh: the feed's first page.
        VideoTabTest.pull((SwipeRefreshLayout) pager.findViewById(R.id.swipeRefresh));
        // The refresh counts as done once row 0 is a 201 row again, at most 12 rows remain and the
        // spinner has stopped.
        Looping.until(() -> adapter.getItemViewType(0) == 201 && adapter.getItemCount() <= 10 + 1 + 1
                && !((SwipeRefreshLayout) pager.findViewById(R.id.swipeRefresh)).isRefreshing());

        // Takes the first attached child's position, since the row on screen after the refresh is
        // not fixed in advance.
        page(pages.getChildAdapterPosition(pages.getChildAt(0))).icon_finish_layout.performClick();
        assertTrue(pager.isFinishing());
    }

    @Test
    public void onMobileDataTheDialogAsksFirstAndNetworkChangesActAsCoded() throws Exception {
        // Mobile data is set before opening, so the page stays in the normal state until the
        // dialog's right button is clicked.
        VideoTabTest.network(ConnectivityManager.TYPE_MOBILE);
        openFromGrid();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("当前为非WiFi网络，继续播放将消耗流量",
                ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        assertEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, page(2).small_video_player.currentState);
        TextView resume = dialog.findViewById(R.id.btn_right);
        assertEquals("继续播放", resume.getText().toString());
        resume.performClick();
        untilPlaying(2, 3);

        // Offline: the videos stop and the error view shows.
        VideoTabTest.network(-1);
        // The broadcast is sent by hand so the pager's connectivity receiver reacts to the state
        // set by VideoTabTest.network.
        pager.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Looping.pass(100);
        assertEquals(View.VISIBLE, pager.findViewById(R.id.network_error_layout).getVisibility());
        assertEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, page(2).small_video_player.currentState);

        // Back on Wi-Fi the page on screen plays again.
        VideoTabTest.network(ConnectivityManager.TYPE_WIFI);
        // The same broadcast after returning to Wi-Fi; untilPlaying then waits for row 2 to play
        // again.
        pager.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        untilPlaying(2, 3);
        assertEquals(View.GONE, pager.findViewById(R.id.network_error_layout).getVisibility());
    }
}
