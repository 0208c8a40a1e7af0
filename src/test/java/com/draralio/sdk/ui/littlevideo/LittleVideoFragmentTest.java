package com.draralio.sdk.ui.littlevideo;

import static com.draralio.sdk.SdkExample.stream;
import static com.draralio.sdk.SdkExample.swipe;
import static com.draralio.sdk.SdkExample.untilPagePlays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.quba.Looping;
import com.app.quba.StandIn;
import com.app.quba.httptool.ServerSettingInterceptor;
import com.app.quba.mainhome.smallvideo.VideoTabTest;
import com.draralio.sdk.SdkExample;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.core.HttpProxy;
import com.draralio.sdk.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LittleVideoFragmentTest {

    private StubServer server;
    /**
     * Every ShadowMediaPlayer made during the test, oldest first; JUnit builds a new test instance
     * per test, so the list starts empty each time.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * Set by open(); a test that remakes the fragment's view must look it up again, as the
     * reattach test does.
     */
    private RecyclerView pages;

    @Before
    public void start() throws Exception {
        server = SdkExample.start();
        // Fires on each MediaPlayer creation, so tests can count players and read the newest one's
        // source.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(shadow));
    }

    @After
    public void online() throws Exception {
        // Runs after every test, including one that failed while pointed at the unreachable
        // server; the offline test also calls StandIn.start() itself before each request that must
        // succeed.
        StandIn.start();
    }

    private SdkExample.Host open(Fragment fragment) {
        SdkExample.Host host = SdkExample.host(fragment);
        pages = host.findViewById(R.id.rv_video);
        return host;
    }

    private View view(int position, int id) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
        // throws for a page that is not bound.
        return pages.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String text(int position) {
        return ((TextView) view(position, R.id.title)).getText().toString();
    }

    private DataSource lastSource() {
        // With no player made yet, this is get(-1), which throws IndexOutOfBoundsException.
        return players.get(players.size() - 1).getDataSource();
    }

    /** The feed model asks the server at most every 300 ms (of the wall clock). */
    private static void throttle() throws InterruptedException {
        Thread.sleep(300);
    }

    @Test
    public void eachPageThatSettlesPlaysItsVideoAndTheNextIsPreloaded() throws Exception {
        open(LittleVideoFragment.newInstance());
        untilPagePlays(pages, 0);
        assertEquals(DataSource.toDataSource(stream(server, "v01")), lastSource());
        assertEquals("海边的日落", text(0));
        // No share callback was set, so the icon stays hidden; the last test sets one and taps it.
        assertEquals(View.GONE, view(0, R.id.ic_share).getVisibility());

        // Waits until the proxy's address for v02 no longer starts with "http", which this test
        // takes as the sign that v02 was preloaded; page 1 must then play exactly that address.
        Looping.until(() -> !HttpProxy.getInstance().get(stream(server, "v02")).startsWith("http"));
        swipe(pages, 1);
        PlayerView second = untilPagePlays(pages, 1);
        assertEquals(DataSource.toDataSource(HttpProxy.getInstance().get(stream(server, "v02"))), lastSource());
        assertEquals("街角的咖啡店", text(1));
        // A page that settles again goes on playing.
        pages.smoothScrollBy(0, 1);
        // After the one-pixel scroll the page settles again; a second later its player must still
        // be playing.
        Looping.pass(1000);
        assertTrue(second.isPlaying());
    }

    @Test
    public void aTapPausesAndResumesAndAVideoLoops() throws Exception {
        open(LittleVideoFragment.newInstance());
        PlayerView player = untilPagePlays(pages, 0);
        View page = pages.findViewHolderForAdapterPosition(0).itemView;
        page.performClick();
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, view(0, R.id.ic_play).getVisibility());
        page.performClick();
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, view(0, R.id.ic_play).getVisibility());

        int made = players.size();
        // One DURATION of looper time passes; the loop shows as a new player for v01, so the count
        // must have grown.
        Looping.pass(SdkExample.DURATION);
        untilPagePlays(pages, 0);
        assertTrue(players.size() > made);
        assertEquals(DataSource.toDataSource(stream(server, "v01")), lastSource());
    }

    @Test
    public void aPageWhoseViewIsMadeAgainPlaysWhenShown() throws Exception {
        LittleVideoFragment fragment = LittleVideoFragment.newInstance();
        SdkExample.Host host = open(fragment);
        untilPagePlays(pages, 0);
        // As a pager does with a page it leaves and comes back to: the view is made again while
        // the page is not shown, and its feed loads before it is shown.
        fragment.setUserVisibleHint(false);
        // The view is destroyed while the fragment is marked not visible.
        host.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        throttle();
        host.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        // The old RecyclerView went away with the detached view.
        pages = host.findViewById(R.id.rv_video);
        Looping.until(() -> pages.getAdapter().getItemCount() == 11);
        // Made visible only after the feed has loaded, so page 0 must start playing from this
        // call.
        fragment.setUserVisibleHint(true);
        untilPagePlays(pages, 0);
    }

    @Test
    public void theErrorViewAndTheFooterRetryAndAPullStartsAgain() throws Exception {
        // Set before opening, so the first feed request is expected to fail and show the error
        // view.
        System.setProperty(ServerSettingInterceptor.KEY_SERVER, "http://127.0.0.1:1");
        SdkExample.Host host = open(LittleVideoFragment.newInstance());
        View retry = host.findViewById(R.id.yl_loading_error);
        Looping.until(() -> retry.isShown());
        assertEquals(View.GONE, pages.getVisibility());
        assertEquals("网络不给力，请稍后重试", ShadowToast.getTextOfLatestToast());
        StandIn.start();
        throttle();
        retry.performClick();
        untilPagePlays(pages, 0);
        // 8 videos with the 2 ads of their page, and the footer.
        assertEquals(11, pages.getAdapter().getItemCount());

        // Offline, the next page (asked near the end) fails; the footer's retry loads it.
        System.setProperty(ServerSettingInterceptor.KEY_SERVER, "http://127.0.0.1:1");
        throttle();
        // Page 9 is the last video and position 10 is the footer; nearing it asks for the next
        // page, which fails while offline.
        swipe(pages, 9);
        pages.scrollBy(0, 200); // the footer comes into view below the last page
        TextView footer = pages.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.yl_load_more_text);
        Looping.until(() -> "加载失败，点击重试".equals(footer.getText().toString()));
        StandIn.start();
        throttle();
        ((View) footer.getParent().getParent()).performClick();
        // 21 is the first 11 rows plus a second page of 10, with the footer still last, so
        // position 10 is now a video.
        Looping.until(() -> pages.getAdapter().getItemCount() == 21);
        swipe(pages, 10);
        assertEquals("一只会开门的狗", text(10));

        throttle();
        swipe(pages, 0);
        VideoTabTest.pull(host.findViewById(R.id.refresh_layout));
        // Back to 11 rows: the pull reloaded the first page and dropped the second.
        Looping.until(() -> pages.getAdapter().getItemCount() == 11);
        assertFalse(((SwipeRefreshLayout) host.findViewById(R.id.refresh_layout)).isRefreshing());
        untilPagePlays(pages, 0);
    }

    @Test
    public void aGivenListComesBeforeTheFeed() throws Exception {
        List<MediaInfo> feed = SdkExample.feed();
        // Feed entries 5 and 6, copied out of the subList view; entry 5 is v06, so page 0 plays
        // it.
        open(LittleVideoFragment.newInstance(new ArrayList<>(feed.subList(5, 7))));
        untilPagePlays(pages, 0);
        assertEquals(DataSource.toDataSource(stream(server, "v06")), lastSource());
        // 13 rows are the 2 given videos ahead of the feed's first 11.
        Looping.until(() -> pages.getAdapter().getItemCount() == 13);
        assertEquals("老城区的早市", text(0));
        swipe(pages, 2);
        assertEquals("海边的日落", text(2));
    }

    @Test
    public void theShareIconHandsTheVideoToTheCallersShare() throws Exception {
        List<MediaInfo> shared = new ArrayList<>();
        // setShareCallBack returns the fragment; shared::add records each MediaInfo handed to the
        // callback.
        open(LittleVideoFragment.newInstance().setShareCallBack(shared::add));
        untilPagePlays(pages, 0);
        view(0, R.id.ic_share).performClick();
        assertEquals("v01", shared.get(0).getVideo_id());
    }
}
