/*
 * Checks the fifth bottom tab of QubaHomeActivity for a signed-in WeChat account. It shows the
 * coin count, nickname and balance that the StubServer store holds, opens WalletActivity from the
 * wallet row, and after sign-out returns to the first tab. Each test starts the server and logs
 * out before and after, so no account carries from one test to the next.
 */
package com.app.quba.mainhome.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.app.quba.Looping;
import com.app.quba.R;
import com.app.quba.StandIn;
import com.app.quba.WalletActivity;
import com.app.quba.mainhome.QubaHomeActivity;
import com.app.quba.utils.AccountUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * Returned by StandIn.start(); its store holds the users and balances the app reads.
     */
    private StubServer server;

    @Before
    public void signedOut() throws Exception {
        server = StandIn.start();
        AccountUtils.instance().logout();
    }

    @After
    public void signOut() {
        AccountUtils.instance().logout();
    }

    @Test
    public void theMePageShowsTheUserAndOpensTheWalletAndSignsOut() throws Exception {
        Store.User user = server.store.login("tasks-me");
        server.store.change(user, 1200, 125, "测试余额");
        AccountUtils.instance().loginWithWeChat("tasks-me");
        // The home is built only after sign-in completes, so the tab's first load already sees the
        // account.
        Looping.until(AccountUtils::checkIsLogin);
        QubaHomeActivity home = Robolectric.buildActivity(QubaHomeActivity.class).setup().get();
        ViewGroup nav = (ViewGroup) home.findViewById(R.id.bottom_navigation);
        // Child 4 of the bottom navigation is the tab holding the mine_* rows.
        nav.getChildAt(4).performClick();

        TextView coin = (TextView) home.findViewById(R.id.mine_coin).findViewById(R.id.tv_tips);
        // The profile arrives after the tab is shown, so the test waits for the coin text before
        // reading the other rows.
        Looping.until(() -> "1200".equals(coin.getText().toString()));
        assertEquals(user.nickname, ((TextView) home.findViewById(R.id.mine_nickname).findViewById(R.id.tv_tips)).getText().toString());
        assertEquals("1.25", ((TextView) home.findViewById(R.id.mine_balance).findViewById(R.id.tv_tips)).getText().toString());

        home.findViewById(R.id.mine_wallet).performClick();
        assertEquals(WalletActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.mine_logout).performClick();
        // Lets the sign-out's queued work run before the login state and the selected tab are
        // read.
        Looping.pass(10);
        assertFalse(AccountUtils.checkIsLogin());
        assertTrue(nav.getChildAt(0).findViewById(R.id.tab_text).isSelected());
    }
}
