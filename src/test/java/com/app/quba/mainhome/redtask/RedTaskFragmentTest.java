/*
 * Checks the task tab of QubaHomeActivity for an account signed in through loginWithWeChat against
 * the StubServer store. The header shows the coins and balance, and a later profile fetch updates
 * it. The test checks the new-user and daily tasks and the invitation code, and each task button
 * either switches the home tab, starts an activity or shows a toast. The sign-in card shows seven
 * days, and signing in credits that day's coins once. Tests find views by their exact shown text
 * through find(), and home and nav are set by openTaskTab before use.
 */
package com.app.quba.mainhome.redtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.quba.Looping;
import com.app.quba.R;
import com.app.quba.RedPacketCommandActivity;
import com.app.quba.StandIn;
import com.app.quba.WalletActivity;
import com.app.quba.data.UserInfoData;
import com.app.quba.mainhome.QubaHomeActivity;
import com.app.quba.utils.AccountUtils;
import com.app.quba.wxapi.WXEntryActivity;

import java.lang.reflect.Field;
import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.Store;

/**
 * The tall screen gives the tab room to lay out more of its rows at once, so they can be found by
 * text without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class RedTaskFragmentTest {

    private StubServer server;
    /**
     * Set by openTaskTab; text(), tapTask() and cell() read from it.
     */
    private QubaHomeActivity home;
    private ViewGroup nav;

    @Before
    public void signedOut() throws Exception {
        server = StandIn.start();
        AccountUtils.instance().logout();
    }

    @After
    public void signOut() {
        AccountUtils.instance().logout();
    }

    /** Signs the WeChat account in as the app does, then opens the home's task tab. */
    private void openTaskTab(String code) throws Exception {
        AccountUtils.instance().loginWithWeChat(code);
        // Waits for both the login flag and a user id, since the tab needs the id once it opens.
        Looping.until(() -> AccountUtils.checkIsLogin() && UserInfoData.getUserId().length() > 0);
        home = Robolectric.buildActivity(QubaHomeActivity.class).setup().get();
        nav = (ViewGroup) home.findViewById(R.id.bottom_navigation);
        // Child 3 is the task tab; the test waits for its sign-in card title before returning.
        nav.getChildAt(3).performClick();
        Looping.until(() -> text("每日签到") != null);
    }

    private TextView text(String text) {
        return find(home.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search of the view tree for the first shown TextView whose whole text equals the
     * string. It returns null when none matches, so text(...) != null checks that the text is
     * shown, and a hidden view is never found.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the button of the child task with this title. */
    private void tapTask(String title) {
        // Climbs three parents from the title to the task row holding btn_go; this depends on the
        // row layout's nesting, and a title that is not shown makes text() return null and this
        // line throw.
        View row = (View) text(title).getParent().getParent().getParent();
        row.findViewById(R.id.btn_go).performClick();
        Looping.pass(10);
    }

    private boolean tabSelected(int index) {
        return nav.getChildAt(index).findViewById(R.id.tab_text).isSelected();
    }

    /**
     * Pull to refresh: what the spinner calls once the finger has pulled it down and let go
     * (Robolectric does not run the view animation whose end calls it).
     */
    public static void pull(View swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void theTaskTabShowsTheAccountAndTheTasksAndEachButtonDoesItsTask() throws Exception {
        Store.User user = server.store.login("tasks-tab");
        // Gives the user 2345 coins and a balance of 125 hundredths, shown below as "趣币：2345" and
        // "1.25".
        server.store.change(user, 2345, 125, "阅读奖励");
        openTaskTab("tasks-tab");

        assertNotNull(text("趣币：2345"));
        assertNotNull(text("1.25"));
        // A profile fetched later shows in the header without the task list.
        server.store.credit(user, 5, "阅读奖励");
        AccountUtils.instance().updateUserInfo();
        // 2345 plus the 5 just credited gives 2350; updateUserInfo alone must refresh the header.
        Looping.until(() -> text("趣币：2350") != null);
        home.findViewById(R.id.current_money_ll).performClick();
        assertEquals(WalletActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        assertNotNull(text("新手任务"));
        assertNotNull(text("日常任务"));
        assertNotNull(text("+100趣味币"));
        // The invitation code shown is the user's id.
        assertNotNull(text("我的邀请码：" + user.id));
        assertNotNull(text("更多活动，敬请期待"));
        assertNotNull(text("新人专享：1元提现"));
        // The new-user offer expires seven days from today, printed in LocalDate's year-month-day
        // form.
        assertNotNull(text("有效期至 " + LocalDate.now().plusDays(7)));

        tapTask("看视频");
        // The video task switches to tab 1 and the two reading tasks switch to tab 0; tab 3 is
        // tapped again after each to get back.
        assertTrue(tabSelected(1));
        nav.getChildAt(3).performClick();
        tapTask("看资讯");
        assertTrue(tabSelected(0));
        nav.getChildAt(3).performClick();
        tapTask("阅读推荐文章");
        assertTrue(tabSelected(0));
        nav.getChildAt(3).performClick();

        tapTask("填写邀请码");
        assertEquals(RedPacketCommandActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tapTask("绑定微信");
        // With WeChat absent in the test, binding records its source in WXEntryActivity.from and
        // then shows the failure toast.
        assertEquals("bind_wechat", WXEntryActivity.from);
        assertEquals("打开微信失败，请检查微信是否安装！", ShadowToast.getTextOfLatestToast());
        tapTask("邀请好友");
        assertEquals("暂无邀请页面", ShadowToast.getTextOfLatestToast());
        tapTask("热门活动");
        assertEquals("缺URL", ShadowToast.getTextOfLatestToast());

        // Pulling the list reloads it, and so does showing the tab again.
        server.store.credit(user, 5, "阅读奖励");
        // A master id makes the invite-code task show "已填写"; clearing it and showing the tab again
        // must bring back "去填写", so both the pull and reshowing the tab reload the list.
        user.masterId = "1";
        pull(home.findViewById(R.id.swiperefreshlayout));
        Looping.until(() -> text("已填写") != null);
        user.masterId = "";
        nav.getChildAt(0).performClick();
        nav.getChildAt(3).performClick();
        Looping.until(() -> text("去填写") != null);
    }

    @Test
    public void signingInCreditsTodaysCoinsAndTheCardShowsTodaySigned() throws Exception {
        Store.User user = server.store.login("tasks-sign");
        // Signed in on the two previous days, so today is day 3 of the streak.
        user.signDays.add(LocalDate.now().minusDays(2));
        user.signDays.add(LocalDate.now().minusDays(1));
        openTaskTab("tasks-sign");

        String[] coins = {"10", "20", "30", "40", "50", "60", "100"};
        // Days 1 and 2 show as past with their receive marks, and day 3 is the one that can be
        // claimed; day 7 pays 100.
        String[] days = {"1天", "2天", "可领取", "4天", "5天", "6天", "7天"};
        for (int i = 0; i < 7; i++) {
            assertEquals(coins[i], cell(i, "currency_num").getText().toString());
            assertEquals(days[i], cell(i, "day_num").getText().toString());
        }
        assertEquals(View.VISIBLE, cell(0, "receive_state").getVisibility());
        assertEquals(View.VISIBLE, cell(1, "receive_state").getVisibility());

        text("立即签到").performClick();
        Looping.until(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()) && "已领取".equals(cell(2, "day_num").getText().toString()));
        // The day-3 reward is 30 coins, the third entry of coins, and the newest ledger entry
        // names that day.
        assertEquals(30, user.coin);
        assertEquals("签到奖励（第3天）", user.ledger.get(0).title);
        View button = home.findViewById(R.id.red_pack_signed_btn);
        assertEquals(View.GONE, button.getVisibility());
        assertNull(text("立即签到"));

        // performClick calls the listener even on a GONE view, so this checks that a second
        // sign-in is refused and the coins stay at 30.
        button.performClick();
        assertEquals("今天已签到", ShadowToast.getTextOfLatestToast());
        assertEquals(30, user.coin);
    }

    private TextView cell(int index, String part) {
        // Builds the id name from the cell number and part, e.g. index 2 and "day_num" give
        // red_pack_signed_item_3_day_num; an unknown name returns 0 and findViewById gives null.
        int id = home.getResources().getIdentifier("red_pack_signed_item_" + (index + 1) + "_" + part, "id", home.getPackageName());
        return (TextView) home.findViewById(id);
    }
}
