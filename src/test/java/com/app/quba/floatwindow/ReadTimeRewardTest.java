/*
 * Exercises the read-time reward end to end against the local server. A user signs in through a
 * WeChat code, and the test opens the home screen and watches the ReadFloatWindow bubble's count,
 * label and progress as time passes on the feed tab, the video tab, an article and the video
 * pager. Before each test, reflection resets the static state of RedUtils and FloatWindowManager
 * and the network is set to Wi-Fi. After each test the user is logged out and videos are released.
 * Helpers find the bubble among the window views, read its private progress field and give it
 * touches in screen coordinates. Each signing-in test uses its own code and reads that user's
 * coins and ledger from the server store.
 */
package com.app.quba.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;

import com.app.quba.Looping;
import com.app.quba.R;
import com.app.quba.StandIn;
import com.app.quba.WalletActivity;
import com.app.quba.data.UserInfoData;
import com.app.quba.feed.FeedDetailActivity;
import com.app.quba.feed.feeddetail.FeedDetailSubActivity;
import com.app.quba.feed.feedholder.itemholder.SmallVideoHolder;
import com.app.quba.mainhome.QubaHomeActivity;
import com.app.quba.mainhome.smallvideo.VideoTabTest;
import com.app.quba.mainhome.smallvideo.detail.YLSmallVideoActivity;
import com.app.quba.mainhome.smallvideo.red.RedUtils;
import com.app.quba.utils.AccountUtils;
import com.app.quba.view.BottomNavigationView;
import com.app.quba.view.RoundProgressView;
import com.app.quba.webview.X5WebviewActivity;

import net.velmenex.tv.common.lib.utils.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import stubserver.StubServer;
import stubserver.Store;

/** The reading and watching reward: its timer and the round bubble over the screens. */
@RunWith(RobolectricTestRunner.class)
public class ReadTimeRewardTest {

    /**
     * The server started before each test; its store holds the signed-in user.
     */
    private StubServer server;
    /**
     * Kept so tests can pause, stop and resume the home; set by openHome.
     */
    private ActivityController<QubaHomeActivity> home;

    @Before
    public void fresh() throws Exception {
        server = StandIn.start();
        AccountUtils.instance().logout();
        FeedDetailActivity.activity_sub = 0;
        VideoTabTest.network(ConnectivityManager.TYPE_WIFI);
        // The singletons keep the timer, the progress and the window manager of a test before.
        set(RedUtils.class, "instance", null);
        set(RedUtils.class, "call_time", 1);
        set(FloatWindowManager.class, "instance", null);
        // The progress counters are public statics and are reset directly. h5Location is cleared
        // so the reward-page test sees it set by this run's server answer.
        RedUtils.process = RedUtils.feedProcess = RedUtils.videoProcess = 0;
        RedUtils.h5Location = null;
    }

    @After
    public void signOut() {
        AccountUtils.instance().logout();
        // The JiaoZi media manager is static, so any player a video test left playing is released
        // here.
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * Writes a static field by name, private or not. Passing null as the target only works because
     * every field written this way is static.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private Store.User signIn(String code) throws Exception {
        AccountUtils.instance().loginWithWeChat(code);
        // Waits for both the login flag and a non-empty user id, then looks the user up in the
        // server store so the test can watch its coins and ledger.
        Looping.until(() -> AccountUtils.checkIsLogin() && UserInfoData.getUserId().length() > 0);
        return server.store.byId(AccountUtils.getUserId());
    }

    private void openHome() {
        home = Robolectric.buildActivity(QubaHomeActivity.class).setup();
    }

    private void tab(int index) {
        ((ViewGroup) home.get().findViewById(R.id.bottom_navigation)).getChildAt(index).performClick();
    }

    /** The bubble: its own window over the activity shown. */
    private static ReadFloatWindow bubble() {
        ReadFloatWindow found = null;
        // Scans every view the window manager holds. Two bubbles fail the test, and none returns
        // null, which tests assert after leaving a screen.
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view instanceof ReadFloatWindow) {
                assertNull("one bubble at a time", found);
                found = (ReadFloatWindow) view;
            }
        }
        return found;
    }

    private static String text(int id) {
        return ((TextView) bubble().findViewById(id)).getText().toString();
    }

    private static boolean shown(int id) {
        return bubble().findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static int progress() throws Exception {
        // mProgress is the count of seconds in the current period as the tests use it, reaching 30
        // at a full period.
        Field field = RoundProgressView.class.getDeclaredField("mProgress");
        field.setAccessible(true);
        return field.getInt(bubble().findViewById(R.id.roundProgress));
    }

    /** Waits for the bubble to show the count the server answered. */
    private static void bubbleShows(String count) throws Exception {
        // bubble() is checked first so that text and shown never run while no bubble exists.
        Looping.until(() -> bubble() != null && count.equals(text(R.id.read_count)) && shown(R.id.read_count_view));
    }

    /** Opens an article as a news row does, the home going behind it. */
    private ActivityController<FeedDetailSubActivity> openArticle() {
        FeedDetailActivity.startFeedDetailActivity(home.get(), "生活周刊", "n002");
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        // The home is paused and stopped before the article is built, as when a new activity
        // covers it.
        home.pause().stop();
        return Robolectric.buildActivity(FeedDetailSubActivity.class, intent).setup();
    }

    @Test
    public void theBubbleCountsReadingTimeEachSecondOnTheFeedTabAndAnArticleAndStopsWhenLeft() throws Exception {
        signIn("reward-reading");
        openHome();
        bubbleShows("0/3");
        assertEquals("已阅读", text(R.id.read_text));
        int start = progress();
        // Three seconds on the feed tab add three to the progress.
        Looping.pass(3000);
        assertEquals(start + 3, progress());

        // On another tab the bubble goes and the time stands; back on the feed it goes on.
        tab(2);
        assertNull(bubble());
        Looping.pass(3000);
        tab(0);
        bubbleShows("0/3");
        // The server's answer restarts the timer, whose first second counts at once.
        assertEquals(start + 4, progress());
        Looping.pass(1000);
        assertEquals(start + 5, progress());

        ActivityController<FeedDetailSubActivity> article = openArticle();
        // The bubble follows onto the article screen.
        assertNotNull(bubble());
        Looping.pass(2000);
        assertEquals("0/3", text(R.id.read_count));
        // Two seconds in the article add two, making start+7, while the finished-period count
        // stays at 0/3.
        assertEquals(start + 7, progress());
        article.pause();
        Looping.pass(2000);
        // A paused article adds nothing: the progress is still start+7 after two more seconds.
        assertEquals(start + 7, progress());
        article.stop().destroy();
        // With the article destroyed and the home still stopped, no window holds a bubble.
        assertNull(bubble());
    }

    @Test
    public void thePausedAndResumedHomeCountsForTheTabShownNotTheOneBehindIt() throws Exception {
        signIn("reward-resume");
        openHome();
        bubbleShows("0/3");
        tab(1);
        Looping.until(() -> "小视频".equals(text(R.id.read_text)));
        tab(0);
        // Pausing and resuming the home after switching back must restore the feed label, not the
        // video label of the tab passed through.
        home.pause().resume();
        // Both wall time and looper time pass before the label is read.
        Thread.sleep(500);
        Looping.pass(1000);
        assertEquals("已阅读", text(R.id.read_text));
    }

    @Test
    public void eachFullPeriodCreditsTheLedgerShowsItsCoinsAndAfterTheAllowedPeriodsTheCountStops() throws Exception {
        Store.User user = signIn("reward-periods");
        openHome();
        bubbleShows("0/3");
        // The first second counts at once, the thirtieth completes the period and the next reports it.
        Looping.pass(29000);
        assertEquals(30, progress());
        Looping.pass(1000);
        // The reward view shows once the server has credited the period.
        Looping.until(() -> shown(R.id.reward_content));
        assertEquals("+10", text(R.id.reward_text));
        // The server credited 10 coins and wrote the reading reward into the user's ledger.
        assertEquals(10, user.coin);
        assertEquals("阅读奖励", user.ledger.get(0).title);
        Looping.pass(3000);
        assertEquals("1/3", text(R.id.read_count));
        // After the pop the count reads one period done, and a new period has begun: its first
        // second counted at once plus three more give 4.
        assertEquals(4, progress());

        // The task tab and the wallet show the coins.
        tab(3);
        // The view of the task tab may not exist until that tab is built, so the wait checks for
        // null before reading the gold label.
        Looping.until(() -> home.get().findViewById(R.id.current_gold) != null
                && "趣币：10".equals(((TextView) home.get().findViewById(R.id.current_gold)).getText().toString()));
        home.get().findViewById(R.id.current_money_ll).performClick();
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        RecyclerView ledger = (RecyclerView) wallet.findViewById(R.id.coin_recycler);
        Looping.until(() -> ledger.getAdapter().getItemCount() == 2);
        assertEquals("阅读奖励", ((TextView) ledger.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_income_desc)).getText().toString());

        // Two more periods: the bubble shows the red packet once all are done, after the pop.
        tab(0);
        // Each round passes one second before checking, so the loop ends on the first second the
        // red packet is visible.
        Looping.until(() -> {
            Looping.pass(1000);
            return shown(R.id.read_redpacket);
        });
        // Three periods at 10 coins each make 30.
        assertEquals(30, user.coin);
        Looping.pass(4000);
        assertTrue(shown(R.id.read_redpacket));
        int stopped = progress();
        // Forty seconds, more than a whole period, leave the progress unchanged, and the ledger
        // keeps exactly three entries.
        Looping.pass(40000);
        assertEquals(stopped, progress());
        assertEquals(3, user.ledger.size());
    }

    @Test
    public void draggingMovesTheBubbleAndLettingGoSnapsItToTheNearerSideAndStoresWhere() throws Exception {
        signIn("reward-drag");
        openHome();
        bubbleShows("0/3");
        ReadFloatWindow bubble = bubble();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) bubble.getLayoutParams();
        int width = home.get().getWindowManager().getDefaultDisplay().getWidth();
        int top = params.y;
        // The bubble starts at the left edge.
        assertEquals(0, params.x);

        touch(bubble, MotionEvent.ACTION_DOWN, 10, top + 10);
        // Down at (10, top+10) and a move to (180, top-90) shift by +170 and -100, and the
        // window's x and y follow exactly.
        touch(bubble, MotionEvent.ACTION_MOVE, 180, top - 90);
        assertEquals(170, params.x);
        assertEquals(top - 100, params.y);
        touch(bubble, MotionEvent.ACTION_UP, 180, top - 90);
        // The snap runs in steps. Each round lets 16 ms pass, until the final position has been
        // saved under read_float_postion.
        Looping.until(() -> {
            Looping.pass(16);
            return SharedPreferenceUtils.get(RuntimeEnvironment.getApplication(), "qu_ba", "read_float_postion") != null;
        });
        // Its middle was right of the screen's: it went to the right edge, at the same height.
        assertTrue(params.x > 170 && params.x <= width - bubble.getWidth());
        assertEquals(top - 100, params.y);
        // The position is stored as x, then @, then y.
        assertEquals(params.x + "@" + params.y,
                SharedPreferenceUtils.get(RuntimeEnvironment.getApplication(), "qu_ba", "read_float_postion"));
    }

    /** A touch at a point of the screen, given to the bubble as the window system does. */
    private static void touch(ReadFloatWindow bubble, int action, float x, float y) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) bubble.getLayoutParams();
        // obtain sets both the raw and the local coordinates to the screen point. offsetLocation
        // then moves only the local ones by the window's position, as for a touch on a window
        // placed at that spot.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        event.offsetLocation(-params.x, -params.y);
        bubble.dispatchTouchEvent(event);
        // Dispatch has already finished, so the event can go back to the pool.
        event.recycle();
    }

    @Test
    public void tappingTheBubbleOpensTheRewardPage() throws Exception {
        signIn("reward-page");
        openHome();
        bubbleShows("0/3");
        String page = server.url() + "/files/reward.html";
        // By the time the count shows, the server's answer has set the address of the page that a
        // tap opens.
        assertEquals(page, RedUtils.h5Location);
        // A down and an up at the same point with no move in between is a tap, not a drag.
        touch(bubble(), MotionEvent.ACTION_DOWN, 20, 400);
        touch(bubble(), MotionEvent.ACTION_UP, 20, 400);
        Intent opened = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(X5WebviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(page, opened.getStringExtra("url"));

        // The same tap from an article opens the same page, started from the article activity.
        FeedDetailSubActivity article = openArticle().get();
        touch(bubble(), MotionEvent.ACTION_DOWN, 20, 400);
        touch(bubble(), MotionEvent.ACTION_UP, 20, 400);
        assertEquals(page, shadowOf(article).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void signedOutThereIsNoBubbleAndNoTimer() throws Exception {
        openHome();
        Looping.pass(3000);
        assertNull(bubble());
        // Signed out, neither counter moves from the zero it was given before the test.
        assertEquals(0, RedUtils.feedProcess + RedUtils.process);
        openArticle();
        Looping.pass(3000);
        assertNull(bubble());
        assertEquals(0, RedUtils.feedProcess + RedUtils.process);
    }

    @Test
    public void theVideoTabAndThePagerCountWatchingTimeAndCreditItsReward() throws Exception {
        Store.User user = signIn("reward-video");
        openHome();
        bubbleShows("0/3");
        tab(1);
        bubbleShows("0/3");
        assertEquals("小视频", text(R.id.read_text));
        // 31 seconds cover a full 30-second period plus the second that reports it.
        Looping.pass(31000);
        Looping.until(() -> shown(R.id.reward_content));
        assertEquals("看视频奖励", user.ledger.get(0).title);
        Looping.pass(3000);
        bubbleShows("1/3");
        assertEquals("小视频", text(R.id.read_text));

        // The pager: the time counts while a video plays, not while it is paused.
        String clip = server.url() + "/files/video/clip.mp4?v=v03";
        // The clip is 60000 ms long, so it keeps playing through the checks below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(60000, 0));
        RecyclerView grid = home.get().getSupportFragmentManager().findFragmentByTag(BottomNavigationView.key_video_page)
                .getView().findViewById(R.id.rv_video_list);
        Looping.until(() -> grid.getAdapter().getItemCount() > 10);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Parcel parcel = Parcel.obtain();
        // The started intent is written to a Parcel and read back, so the pager gets unparcelled
        // copies of its extras, as with a real activity start.
        shadowOf(home.get()).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        home.pause().stop();
        YLSmallVideoActivity pager = Robolectric.buildActivity(YLSmallVideoActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        RecyclerView pages = pager.findViewById(R.id.small_video_recycler);
        Looping.until(() -> {
            // Each round hands JiaoZi a surface whenever it has a TextureView but no saved surface
            // yet.
            if (JZMediaManager.textureView != null && JZMediaManager.savedSurfaceTexture == null) {
                JZMediaManager.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
            }
            SmallVideoHolder page = (SmallVideoHolder) pages.findViewHolderForAdapterPosition(2);
            // Polls until position 2, the page clicked in the grid, has its player in the playing
            // state.
            return page != null && page.small_video_player.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING;
        });
        Looping.pass(1000);
        assertEquals("1/3", text(R.id.read_count));
        assertEquals("小视频", text(R.id.read_text));
        int playing = progress();
        Looping.pass(2000);
        // Two seconds of play add two to the progress.
        assertEquals(playing + 2, progress());
        SmallVideoHolder page = (SmallVideoHolder) pages.findViewHolderForAdapterPosition(2);
        // Tapping the touch area pauses the video, and the progress then holds at playing+2.
        page.small_video_player.findViewById(R.id.rl_touch_help).performClick();
        Looping.pass(2000);
        assertEquals(playing + 2, progress());
    }
}
