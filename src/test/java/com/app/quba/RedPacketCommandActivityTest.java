/*
 * Drives the invite-code task end to end under Robolectric against the stub server. A user signed
 * in through the WeChat login call opens the fourth tab of the home screen's bottom navigation and
 * taps the second task row. The intent that row starts is used to build RedPacketCommandActivity.
 * Entering one's own user id is refused and leaves the stored master id empty. Entering another
 * store user's id shows the success text, stores that id as master, credits 100 coins and lists
 * the signed-in user as the inviter's first apprentice. Each test starts signed out and signs out
 * afterwards, so account state does not carry between tests.
 */
package com.app.quba;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.quba.data.UserInfoData;
import com.app.quba.mainhome.QubaHomeActivity;
import com.app.quba.utils.AccountUtils;

import net.velmenex.tv.common.lib.utils.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class RedPacketCommandActivityTest {

    private StubServer server;

    @Before
    public void signedOut() throws Exception {
        // StandIn.start keeps one server per JVM and only repoints the server property, so the
        // store can still hold users made by earlier tests.
        server = StandIn.start();
        AccountUtils.instance().logout();
    }

    @After
    public void signOut() {
        AccountUtils.instance().logout();
    }

    private static String masterId() {
        // Reads the master id straight from the account preferences file; "" is what comes back
        // when no master has been recorded.
        return (String) SharedPreferenceUtils.get(RuntimeEnvironment.getApplication(), "file_user_account_data", UserInfoData.KEY_MASTERID, "");
    }

    @Test
    public void theInviteCodeTaskRecordsAnotherUsersCodeAsTheMaster() throws Exception {
        Store.User inviter = server.store.login("tasks-inviter");
        AccountUtils.instance().loginWithWeChat("tasks-invited");
        // The login reply is handled on the main looper, so the looper is idled until both the
        // login flag is set and the user id is non-empty.
        Looping.until(() -> AccountUtils.checkIsLogin() && UserInfoData.getUserId().length() > 0);
        QubaHomeActivity home = Robolectric.buildActivity(QubaHomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.bottom_navigation)).getChildAt(3).performClick();
        // The task list loads asynchronously; btn_go exists only once its rows are bound.
        Looping.until(() -> home.findViewById(R.id.btn_go) != null);
        View masterTask = (View) home.findViewById(R.id.red_news_task_rv);
        ((ViewGroup) masterTask).getChildAt(1).findViewById(R.id.btn_go).performClick();
        // The click does not build the next screen itself; Robolectric records the started intent,
        // which is then used to build the activity with its extras.
        Intent opened = shadowOf(home).getNextStartedActivity();
        RedPacketCommandActivity screen = Robolectric.buildActivity(RedPacketCommandActivity.class, opened).setup().get();
        EditText code = (EditText) screen.findViewById(R.id.invite_code);
        TextView result = (TextView) screen.findViewById(R.id.invite_result);

        code.setText(UserInfoData.getUserId());
        screen.findViewById(R.id.invite_send).performClick();
        Looping.until(() -> "不能填写自己的邀请码".equals(result.getText().toString()));
        // A refused attempt must not write any master id.
        assertEquals("", masterId());

        code.setText(inviter.id);
        screen.findViewById(R.id.invite_send).performClick();
        // Success needs both the shown message and the stored master id equal to the inviter's id,
        // so both are polled in one condition.
        Looping.until(() -> "邀请码填写成功，获得100趣币".equals(result.getText().toString()) && inviter.id.equals(masterId()));
        assertEquals(100, UserInfoData.getCoin());
        assertEquals(UserInfoData.getUserId(), inviter.apprenticeIds.get(0));
    }
}
