/*
 * Checks the video tab of QubaHomeActivity against the StubServer feed. The grid loads pages of 10
 * and wraps past the end of the feed, and a pull to refresh returns it to one page. A tapped video
 * opens YLSmallVideoActivity with its position and a list of videos. Offline, an error view
 * replaces the list and a tap on it reloads once the network is back. Each test starts the server
 * on WiFi, and network() and pull() are public static helpers that other tests call.
 */
package com.app.quba.mainhome.smallvideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.quba.Looping;
import com.app.quba.R;
import com.app.quba.StandIn;
import com.app.quba.ad.entity.FeedAdDataEntity;
import com.app.quba.mainhome.QubaHomeActivity;
import com.app.quba.mainhome.smallvideo.detail.YLSmallVideoActivity;
import com.app.quba.view.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {

    private QubaHomeActivity home;

    @Before
    public void start() throws Exception {
        StandIn.start();
        // The fragment reads the active network, so WiFi is set before the home is built.
        network(ConnectivityManager.TYPE_WIFI);
    }

    /** Connects the device to a network of the given type, or disconnects it (-1). */
    public static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type leaves no active network, which the app reads as offline; any other type
        // becomes a connected network of that type, e.g. TYPE_WIFI.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Pulls a list down. The gesture ends with the spinner's animation, which only a renderer
     * finishes, so the listener it then calls is called here.
     */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Setting the spinner on first lets callers wait for isRefreshing() to turn false; without
        // it, that wait would pass before the reload finished.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private View videoTab() {
        home = Robolectric.buildActivity(QubaHomeActivity.class).setup().get();
        BottomNavigationView nav = (BottomNavigationView) home.findViewById(R.id.bottom_navigation);
        nav.getChildAt(1).performClick();
        // The video fragment is registered under the tag key_video_page.
        return home.getSupportFragmentManager().findFragmentByTag(BottomNavigationView.key_video_page).getView();
    }

    /** The videos in the grid (its adapter also counts the load-more footer). */
    private static int videos(RecyclerView grid) {
        // Subtracts the footer, so the first page of 10 reads as 10 and not 11.
        return grid.getAdapter().getItemCount() - 1;
    }

    private static String text(RecyclerView grid, int position, int id) {
        // The holder is null unless the position is laid out, so callers scroll or wait before
        // reading.
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void gridShowsTheFeedRefreshesLoadsMoreAndOpensThePager() throws Exception {
        View tab = videoTab();
        RecyclerView grid = tab.findViewById(R.id.rv_video_list);
        Looping.until(() -> videos(grid) == 10);
        assertEquals("海边的日落", text(grid, 0, R.id.tv_desc));
        assertEquals("旅行的阿杰", text(grid, 0, R.id.user_nick_name));

        grid.scrollBy(0, 100000);
        // Scrolling far past the end asks for the next page of 10, giving 20.
        Looping.until(() -> videos(grid) == 20);
        grid.scrollToPosition(19);
        Looping.pass(100);
        assertEquals("清晨跑步五公里", text(grid, 19, R.id.tv_desc));
        // The feed is endless: past its last video it goes on from the first.
        grid.scrollBy(0, 100000);
        Looping.until(() -> videos(grid) == 30);
        grid.scrollToPosition(24);
        Looping.pass(100);
        // The third page repeats from the feed's start, so the fifth video of that page shows the
        // first video's text.
        assertEquals("海边的日落", text(grid, 24, R.id.tv_desc));

        SwipeRefreshLayout refresh = tab.findViewById(R.id.refresh_layout);
        grid.scrollToPosition(0);
        Looping.pass(100);
        pull(refresh);
        // Both conditions matter: the list shrinks back to one page of 10 and the refresh must
        // also clear the spinner.
        Looping.until(() -> videos(grid) == 10 && !refresh.isRefreshing());

        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(YLSmallVideoActivity.class.getName(), started.getComponent().getClassName());
        // The pager gets the tapped position 2 and the 10 loaded videos, whose fourth entry has
        // the title checked below.
        assertEquals(2, started.getIntExtra("position", -1));
        List<FeedAdDataEntity> window = (List<FeedAdDataEntity>) started.getSerializableExtra("VideoList");
        assertEquals(10, window.size());
        assertEquals("十分钟学会番茄炒蛋", window.get(3).videoAdEntity.mediaInfo.getTitle());
    }

    @Test
    public void offlineTheErrorViewShowsAndATapReloads() throws Exception {
        network(-1);
        View tab = videoTab();
        RecyclerView grid = tab.findViewById(R.id.rv_video_list);
        View error = tab.findViewById(R.id.network_view);
        // Offline nothing arrives to wait for, so the test lets Looping.pass(500) run and then
        // checks that the error view replaced the refresh layout.
        Looping.pass(500);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.refresh_layout).getVisibility());

        network(ConnectivityManager.TYPE_WIFI);
        // The network is restored before the tap, so the reload succeeds and hides the error view.
        error.performClick();
        Looping.until(() -> videos(grid) == 10);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("海边的日落", text(grid, 0, R.id.tv_desc));
    }
}
