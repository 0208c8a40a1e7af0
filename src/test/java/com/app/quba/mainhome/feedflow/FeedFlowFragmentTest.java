/*
 * Runs the whole QubaHomeActivity against the StubServer and checks its feed tab,
 * FeedFlowFragment: channel tabs from cache and server, news lists paged up to a short page, pull
 * and tap refresh, failed and offline loads, row layouts with inline video, and ad rows among the
 * news. openHome builds the home. A channel's FeedContentFragment is found among the feed's child
 * fragments by its channel argument, and its RecyclerView is read through helpers that scroll rows
 * into view and count them by view type. The server is chosen through the KEY_SERVER system
 * property, which some tests move to a dead or failing address and serverBack restores.
 */
package com.app.quba.mainhome.feedflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import com.app.quba.Looping;
import com.app.quba.R;
import com.app.quba.StandIn;
import com.app.quba.ad.AdManager;
import com.app.quba.ad.entity.AdConfigs;
import com.app.quba.base.DataConfig;
import com.app.quba.feed.FeedContentFragment;
import com.app.quba.feed.FeedDetailActivity;
import com.app.quba.feed.FeedNewsView;
import com.app.quba.feed.FeedNewsView1;
import com.app.quba.feed.FeedVideoView;
import com.app.quba.feed.feeddetail.FeedDetailSubActivity;
import com.app.quba.feed.video.FeedVideoDetailActivity;
import com.app.quba.feed.feedholder.adholder.GroupAdTypeHolder;
import com.app.quba.feed.feedholder.adholder.LargeAdTypeHolder;
import com.app.quba.feed.feedholder.adholder.SmallAdTypeHolder;
import com.app.quba.feed.feedholder.adholder.VideoAdTypeHolder;
import com.app.quba.httptool.ServerSettingInterceptor;
import com.app.quba.mainhome.QubaHomeActivity;
import com.app.quba.mainhome.smallvideo.VideoTabTest;
import com.app.quba.utils.AccountUtils;
import com.app.quba.utils.GlobalConfig;
import com.app.quba.view.BottomNavigationView;
import com.app.quba.view.DotTabView;

import net.velmenex.tv.common.lib.utils.SharedPreferenceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import com.sun.net.httpserver.HttpServer;

import stubserver.StubServer;

/** The home's feed tab: channels, each channel's list of news and ads, its rows. */
@RunWith(RobolectricTestRunner.class)
public class FeedFlowFragmentTest {

    /**
     * The channels the StubServer returns, in tab order; tests compare tabs() with this.
     */
    private static final List<String> CHANNELS = Arrays.asList("推荐", "科技", "体育", "娱乐", "本地");

    private StubServer server;
    private ActivityController<QubaHomeActivity> controller;
    private FeedFlowFragment feed;

    @Before
    public void signedOutFirstStart() throws Exception {
        // Kept so serverBack and the video test can build urls from its base address.
        server = StandIn.start();
        server.feed.forgetServed();
        AccountUtils.instance().logout();
        // The launcher sets up the device id before the home starts.
        GlobalConfig.instance();
        // Statics that would otherwise carry over from an earlier test.
        DataConfig.adConfigs = null;
        FeedDetailActivity.activity_sub = 0;
    }

    @After
    public void serverBack() {
        // Several tests point the app at an unreachable or failing address; this puts the
        // StubServer's back.
        System.setProperty(ServerSettingInterceptor.KEY_SERVER, server.url());
        JZVideoPlayer.releaseAllVideos();
    }

    private void openHome() {
        controller = Robolectric.buildActivity(QubaHomeActivity.class).setup();
        // The feed is the fragment the home adds under key_feed_flow.
        feed = (FeedFlowFragment) controller.get().getSupportFragmentManager().findFragmentByTag(BottomNavigationView.key_feed_flow);
    }

    /** Waits, letting the screen draw its frames, until the condition holds. */
    private static void settle(Callable<Boolean> condition) throws Exception {
        // Each try first passes 20 ms so layout and frames happen between checks, which row
        // lookups by position need.
        Looping.until(() -> {
            Looping.pass(20);
            return condition.call();
        });
    }

    private List<String> tabs() {
        // The tab strip is the first child of feedtapcontainer, one DotTabView per channel.
        ViewGroup strip = (ViewGroup) ((ViewGroup) feed.getView().findViewById(R.id.feedtapcontainer)).getChildAt(0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            names.add(((DotTabView) strip.getChildAt(i)).getTitleTextView().getText().toString());
        }
        return names;
    }

    private void tapTab(int index) {
        ((ViewGroup) ((ViewGroup) feed.getView().findViewById(R.id.feedtapcontainer)).getChildAt(0)).getChildAt(index).performClick();
    }

    private FeedContentFragment page(String channel) {
        for (Fragment f : feed.getChildFragmentManager().getFragments()) {
            // Only pages with a view count, so a page whose view is gone is passed over; the
            // channel comes from its channel argument.
            if (f instanceof FeedContentFragment && f.getView() != null && channel.equals(f.getArguments().getString("channel"))) {
                return (FeedContentFragment) f;
            }
        }
        return null;
    }

    private RecyclerView list(String channel) {
        FeedContentFragment page = page(channel);
        return page == null ? null : (RecyclerView) page.getView().findViewById(R.id.feed_recycler);
    }

    /** The view types of a channel's rows, the footer left out. */
    private List<Integer> types(String channel) {
        List<Integer> types = new ArrayList<>();
        RecyclerView list = list(channel);
        // The last item is the footer, hence count minus one; without a list the result is empty.
        for (int i = 0; list != null && i < list.getAdapter().getItemCount() - 1; i++) {
            types.add(list.getAdapter().getItemViewType(i));
        }
        return types;
    }

    /** How many news rows a channel lists (its ads left out). */
    private int news(String channel) {
        int news = 0;
        for (int type : types(channel)) {
            // View types below 100 count as news; the ad checks further down take types above 100
            // as ads.
            news += type < 100 ? 1 : 0;
        }
        return news;
    }

    private View row(RecyclerView list, int position) {
        // RecyclerView only finds rows that are laid out, so the row is scrolled into view first.
        list.scrollToPosition(position);
        Looping.pass(50);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private View newsRow(RecyclerView list, String title) {
        // Scrolls through every row but the footer; rows with no tv_feed_title are passed over.
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            View row = row(list, i);
            TextView text = (TextView) row.findViewById(R.id.tv_feed_title);
            if (text != null && title.equals(text.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private String firstTitle(RecyclerView list) {
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        // Moves down from the first visible row, past rows with no title, to the first news title.
        for (int i = first; ; i++) {
            TextView text = (TextView) list.getLayoutManager().findViewByPosition(i).findViewById(R.id.tv_feed_title);
            if (text != null) {
                return text.getText().toString();
            }
        }
    }

    private String footer(RecyclerView list) {
        // The footer is the last item; its load_more_text shows the list's loading state.
        View footer = row(list, list.getAdapter().getItemCount() - 1);
        return ((TextView) footer.findViewById(R.id.load_more_text)).getText().toString();
    }

    private void scrollToEnd(RecyclerView list) {
        // Bringing the footer into view makes the list load its next page, as the growing counts
        // below show.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    @Test
    public void channelsShowFromTheCacheFirstAndAreRebuiltWhenTheServersDiffer() throws Exception {
        // Cached channels in the server's answer form, errno 0, holding 旧闻, a channel the server
        // does not return.
        SharedPreferenceUtils.put(RuntimeEnvironment.getApplication(), "feed_caches", "feed_tabs",
                "{\"errno\":0,\"data\":[{\"name\":\"推荐\"},{\"name\":\"旧闻\"}]}");
        // Nothing is expected to answer on port 1, so the cache alone supplies the tabs.
        System.setProperty(ServerSettingInterceptor.KEY_SERVER, "http://127.0.0.1:1");
        openHome();
        Looping.pass(500);
        assertEquals(Arrays.asList("推荐", "旧闻"), tabs());
        assertNotNull(page("推荐"));
        // The first home is torn down so the second starts fresh and asks the server.
        controller.pause().stop().destroy();

        System.setProperty(ServerSettingInterceptor.KEY_SERVER, server.url());
        openHome();
        settle(() -> tabs().equals(CHANNELS));
        // One page per channel: the second page is now the second channel's.
        settle(() -> page("科技") != null && page("旧闻") == null);
        // The cache is rewritten with the server's channels, so 本地 is now in it.
        assertTrue(((String) SharedPreferenceUtils.get(RuntimeEnvironment.getApplication(), "feed_caches", "feed_tabs", ""))
                .contains("本地"));
    }

    @Test
    public void aChannelListsItsNewsPageByPageUntilAShortPage() throws Exception {
        openHome();
        // Worked count: the first page gives 10 news, the second brings the total to 20, and the
        // last adds only 4, giving 24.
        settle(() -> news("推荐") == 10);
        RecyclerView list = list("推荐");
        assertEquals("城市夜跑成新风尚，年轻人爱上晚间运动", firstTitle(list));

        scrollToEnd(list);
        settle(() -> news("推荐") == 20);
        scrollToEnd(list);
        // The last page is short (its audio item is left out): the list ends.
        settle(() -> news("推荐") == 24);
        settle(() -> "没有更多了".equals(footer(list)));
        // The extra 500 ms show that once the end is reached no further page is asked for.
        Looping.pass(500);
        assertEquals(24, news("推荐"));
    }

    @Test
    public void pullToRefreshPutsNewNewsOnTop() throws Exception {
        openHome();
        settle(() -> news("推荐") == 10);
        // SwipeRefreshLayout keeps its listener in the private mListener; calling onRefresh on it
        // acts as a pull without any touch events.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page("推荐").getView().findViewById(R.id.feed_swpier))).onRefresh();
        settle(() -> news("推荐") == 20);
        // Fresh news goes above the old, so the first title changes.
        assertEquals("博物馆夜场开放，文物讲解受欢迎", firstTitle(list("推荐")));
    }

    @Test
    public void aFailedLoadShowsRetryWhichLoadsAgain() throws Exception {
        openHome();
        settle(() -> news("推荐") == 10);
        RecyclerView list = list("推荐");
        // With the server unreachable the next page fails: the list keeps its 10 news and the
        // footer turns to retry.
        System.setProperty(ServerSettingInterceptor.KEY_SERVER, "http://127.0.0.1:1");
        scrollToEnd(list);
        settle(() -> "加载失败，点击重试".equals(footer(list)));
        assertEquals(10, news("推荐"));

        System.setProperty(ServerSettingInterceptor.KEY_SERVER, server.url());
        // Tapping the footer retries, now against the StubServer again, and loads the page.
        row(list, list.getAdapter().getItemCount() - 1).performClick();
        settle(() -> news("推荐") == 20);

        // A server that answers with an error status fails the same way.
        HttpServer down = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        down.createContext("/", exchange -> {
            // Every path answers 503 with no body; -1 tells HttpServer that no response body
            // follows.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        down.start();
        // Binding to port 0 picked a free port, read back here.
        System.setProperty(ServerSettingInterceptor.KEY_SERVER, "http://127.0.0.1:" + down.getAddress().getPort());
        scrollToEnd(list);
        settle(() -> "加载失败，点击重试".equals(footer(list)));
        down.stop(0);
    }

    @Test
    public void aFullPageWithAnAudioItemIsNotTheEnd() throws Exception {
        openHome();
        // No ads join the lists.
        settle(() -> tabs().equals(CHANNELS) && DataConfig.adConfigs != null);
        // Cleared once it has arrived, so the configuration the home fetched adds no ad rows to
        // the channel tapped next.
        DataConfig.adConfigs = null;
        tapTab(1);
        // The first page's ten items hold an audio item, which is left out.
        settle(() -> news("科技") == 9);
        scrollToEnd(list("科技"));
        // Nine news from a full page of ten do not end the list: scrolling on still loads one
        // more.
        settle(() -> news("科技") == 10);
    }

    @Test
    public void offlineNoNewsLoads() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so the app sees the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        openHome();
        settle(() -> tabs().equals(CHANNELS) && list("推荐") != null);
        // A real sleep as well as a pass, so any load on another thread has time to land.
        Thread.sleep(500);
        Looping.pass(500);
        assertEquals(0, news("推荐"));

        // A pull stops its spinner.
        SwipeRefreshLayout swiper = (SwipeRefreshLayout) page("推荐").getView().findViewById(R.id.feed_swpier);
        VideoTabTest.pull(swiper);
        assertFalse(swiper.isRefreshing());
    }

    @Test
    public void tappingTheShownChannelOrTheFeedTabAgainScrollsUpAndRefreshes() throws Exception {
        openHome();
        settle(() -> news("推荐") == 10);
        RecyclerView list = list("推荐");
        // Scrolled down first, so a return to position 0 shows the tap scrolled up.
        list.scrollToPosition(8);
        Looping.pass(100);
        // Tapping the channel already shown scrolls up and loads newer news on top: 10 becomes 20.
        tapTab(0);
        settle(() -> news("推荐") == 20);
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals("博物馆夜场开放，文物讲解受欢迎", firstTitle(list));

        list.scrollToPosition(8);
        Looping.pass(100);
        ((ViewGroup) controller.get().findViewById(R.id.bottom_navigation)).getChildAt(0).performClick();
        // Tapping the selected feed tab does the same: 20 becomes 24, and the newest title leads.
        settle(() -> news("推荐") == 24);
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals("亲子阅读活动走进社区，孩子们乐在其中", firstTitle(list));
    }

    @Test
    public void rowsShowOneOrThreeImagesOrAVideoThatPlaysInlineAndOpenedTitlesTurnGrey() throws Exception {
        openHome();
        settle(() -> news("推荐") == 10);
        RecyclerView list = list("推荐");

        View three = newsRow(list, "城市夜跑成新风尚，年轻人爱上晚间运动");
        assertTrue(three instanceof FeedNewsView);
        // Three-image rows are FeedNewsView with three children in linear_feed_news_container;
        // one-image rows are FeedNewsView1 with one child on the right and that container gone.
        assertEquals(3, ((ViewGroup) three.findViewById(R.id.linear_feed_news_container)).getChildCount());
        View one = newsRow(list, "春季出游高峰来临，热门景区提前预约");
        assertTrue(one instanceof FeedNewsView1);
        assertEquals(1, ((ViewGroup) one.findViewById(R.id.linear_feed_news_right_container)).getChildCount());
        assertEquals(View.GONE, one.findViewById(R.id.linear_feed_news_container).getVisibility());

        View video = newsRow(list, "新一季农产品上市，菜价稳中有降");
        assertTrue(video instanceof FeedVideoView);
        JZVideoPlayerStandard player = (JZVideoPlayerStandard) ((ViewGroup) video.findViewById(R.id.linear_feed_news_container)).getChildAt(0);
        // The video's url is the server's base address with the file path appended.
        String url = server.url() + "/files/feed_video.mp4";
        assertEquals(url, player.getCurrentUrl());
        play(player, url);
        video.performClick();
        // Clicking the row while its video plays still opens FeedVideoDetailActivity for news
        // n003.
        Intent videoDetail = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(FeedVideoDetailActivity.class.getName(), videoDetail.getComponent().getClassName());
        assertEquals("n003", videoDetail.getStringExtra("newsId"));

        // Swiping to another channel releases the playing video.
        tapTab(1);
        Looping.pass(100);
        assertNull(JZVideoPlayerManager.getCurrentJzvd());
        assertEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);

        tapTab(0);
        Looping.pass(100);
        TextView title = (TextView) three.findViewById(R.id.tv_feed_title);
        // The unread colour, kept to compare after the article opens.
        int unread = title.getCurrentTextColor();
        three.performClick();
        Intent detail = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(FeedDetailSubActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("n001", detail.getStringExtra("newsId"));
        // Pausing and resuming the home acts as the return from the detail; the row is looked up
        // again rather than reused.
        controller.pause().resume();
        Looping.pass(100);
        title = (TextView) newsRow(list, "城市夜跑成新风尚，年轻人爱上晚间运动").findViewById(R.id.tv_feed_title);
        assertEquals(controller.get().getResources().getColor(R.color.feed_read), title.getCurrentTextColor());
        assertTrue(unread != title.getCurrentTextColor());
    }

    /** Taps the player's start, goes on over mobile data, and lets JiaoZi play. */
    static void play(JZVideoPlayerStandard player, String url) throws InterruptedException {
        // JiaoZi's media manager keeps its thread in a static: each test makes its own.
        JZMediaManager.jzMediaManager = null;
        JZMediaManager.savedSurfaceTexture = null;
        // Registers the url with ShadowMediaPlayer, duration 1000 ms and no prepare delay, so
        // preparing it succeeds at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        player.startButton.performClick();
        Looping.pass(50);
        // WIFI_TIP_DIALOG_SHOWED is static: once set, the dialog is skipped, so only a play before
        // that needs the tap.
        if (!JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Looping.pass(50);
        }
        // Robolectric draws no TextureView: hand JiaoZi the surface the screen would make.
        JZMediaManager.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(1), 160, 90);
        MediaPlayer media = ((JZMediaSystem) JZMediaManager.instance().jzMediaInterface).mediaPlayer;
        // Polls at most 100 times, 20 ms of real sleep plus 20 ms of looping each, about two
        // seconds, re-reading the player each time since it can appear late.
        for (int i = 0; i < 100 && (media == null || shadowOf(media).getState() != ShadowMediaPlayer.State.STARTED); i++) {
            Thread.sleep(20);
            Looping.pass(20);
            media = ((JZMediaSystem) JZMediaManager.instance().jzMediaInterface).mediaPlayer;
        }
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(media).getState());
        assertEquals(DataSource.toDataSource(url), shadowOf(media).getDataSource());
        assertEquals(player, JZVideoPlayerManager.getCurrentJzvd());
    }

    @Test
    public void adsJoinTheListsAtTheirPositionsEvenWhenTheyLoadLateAndTheirClicksReachTheAd() throws Exception {
        openHome();
        settle(() -> news("推荐") == 10);
        // The ad configuration arrives once the first page shows, and the ad SDK starts with it.
        AdConfigs configs = AdManager.loadAdConfigs(new JSONObject(new String(
                Files.readAllBytes(Paths.get("stubs/server/data/ad_conf.json")), "UTF-8")));
        // The configuration, read from the server's ad_conf.json, is handed to the ad SDK and to
        // DataConfig by hand, after the first page shows.
        AdManager.init(configs);
        DataConfig.adConfigs = configs;
        Looping.pass(100);

        RecyclerView list = list("推荐");
        scrollToEnd(list);
        settle(() -> news("推荐") == 20);
        // Walks rows until ten news are passed, so start lands on the first row of the second
        // page; with two ads among the first page, for example, it ends at 12.
        int start = 0;
        for (int news = 0; news < 10; start++) {
            news += types("推荐").get(start) < 100 ? 1 : 0;
        }
        final int second = start;
        // Slot 1 at 2 and slot 2 at 6 come from the SDK's cache; slot 11 at 3 loads late.
        settle(() -> types("推荐").get(second + 3) > 100);
        List<Integer> types = types("推荐");
        for (int i = 0; i < 9; i++) {
            // Of the second page's first nine rows, exactly rows 2, 3 and 7 must be ads.
            assertEquals("row " + i, i == 2 || i == 3 || i == 7, types.get(second + i) > 100);
        }

        scrollToEnd(list);
        settle(() -> news("推荐") == 24);
        Set<Class<?>> holders = new HashSet<>();
        View download = null;
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            // Each ad row's holder class goes into the set, which must match the four ad holders
            // exactly.
            if (list.getAdapter().getItemViewType(i) > 100) {
                View row = row(list, i);
                holders.add(list.getChildViewHolder(row).getClass());
                assertTrue(((TextView) row.findViewById(R.id.title)).getText().toString().startsWith("广告位 945"));
                // The row with the download action label is kept for the click test.
                if ("免费下载".equals(((TextView) row.findViewById(R.id.action)).getText().toString())) {
                    download = row;
                }
            }
        }
        assertEquals(new HashSet<>(Arrays.asList(SmallAdTypeHolder.class, LargeAdTypeHolder.class,
                GroupAdTypeHolder.class, VideoAdTypeHolder.class)), holders);

        // The ad's listener takes a download ad's click and tells a second one that it downloads.
        download.performClick();
        download.performClick();
        assertEquals("正在下载，请稍候", ShadowToast.getTextOfLatestToast());
    }
}
