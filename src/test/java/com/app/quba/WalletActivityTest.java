/*
 * Exercises WalletActivity against the stub server. The first test seeds a user with 2000 coins
 * and opens the wallet from the money header on the home screen's fourth tab. It checks balance,
 * cash, today's income and ledger rows through a coin-to-cash and a cash-to-coin exchange, then
 * three refused inputs, and ends with the server-side balances. The second seeds 28 credits, pages
 * the ledger to its end footer, pulls to reload the first page after two more credits, and checks
 * that an offline pull stops its spinner. The helpers read from the wallet field, which each test
 * assigns before calling them.
 */
package com.app.quba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.quba.data.UserInfoData;
import com.app.quba.mainhome.QubaHomeActivity;
import com.app.quba.mainhome.redtask.RedTaskFragmentTest;
import com.app.quba.mainhome.smallvideo.VideoTabTest;
import com.app.quba.utils.AccountUtils;

import java.util.HashSet;
import java.util.Set;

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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class WalletActivityTest {

    private StubServer server;
    private WalletActivity wallet;

    @Before
    public void signedOut() throws Exception {
        server = StandIn.start();
        AccountUtils.instance().logout();
    }

    @After
    public void signOut() {
        AccountUtils.instance().logout();
    }

    /**
     * Reads any TextView of the current wallet; it fails with a NullPointerException while wallet
     * is unset.
     */
    private String shown(int id) {
        return ((TextView) wallet.findViewById(id)).getText().toString();
    }

    private void exchange(String amount, int button) {
        ((EditText) wallet.findViewById(R.id.wallet_input)).setText(amount);
        wallet.findViewById(button).performClick();
    }

    private RecyclerView ledger() {
        return (RecyclerView) wallet.findViewById(R.id.coin_recycler);
    }

    /**
     * Scrolls the row into view and lets 10 ms pass so the RecyclerView lays it out, since
     * findViewHolderForAdapterPosition gives no holder for a row that is not attached. The result
     * joins description and amount with a space, e.g. "阅读奖励 +2000".
     */
    private String row(int position) {
        ledger().scrollToPosition(position);
        Looping.pass(10);
        return ((TextView) ledger().findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_income_desc)).getText() + " "
                + ((TextView) ledger().findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_income_num)).getText();
    }

    @Test
    public void theHeaderOpensTheWalletWhichExchangesCoinsAndCashOnTheLedger() throws Exception {
        Store.User user = server.store.login("tasks-wallet");
        // The credit is made in the store before login, so the login reply already carries 2000
        // coins, which the next wait checks.
        server.store.credit(user, 2000, "阅读奖励");
        AccountUtils.instance().loginWithWeChat("tasks-wallet");
        Looping.until(() -> AccountUtils.checkIsLogin() && UserInfoData.getCoin() == 2000);
        QubaHomeActivity home = Robolectric.buildActivity(QubaHomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.bottom_navigation)).getChildAt(3).performClick();
        Looping.until(() -> home.findViewById(R.id.current_money_ll) != null);
        home.findViewById(R.id.current_money_ll).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        wallet = Robolectric.buildActivity(WalletActivity.class, opened).setup().get();

        // The adapter count is rows plus one footer item, as in scrollToTheEnd: 2 here is the
        // single income row and the footer.
        Looping.until(() -> "2,000".equals(shown(R.id.wallet_coin)) && ledger().getAdapter().getItemCount() == 2);
        // Cash is shown with two decimals; nothing has been exchanged yet.
        assertEquals("0.00", shown(R.id.wallet_cash));
        assertEquals("今日获得趣币 2000", shown(R.id.wallet_today));
        assertEquals("阅读奖励 +2000", row(0));

        // The ledger lists the coins' income: a spend of coins is not in it.
        exchange("1000", R.id.wallet_coin_to_cash);
        // The ledger reloads after an exchange; a reload asked while one runs is dropped, so the next waits.
        Looping.until(() -> "1.00".equals(shown(R.id.wallet_cash)) && !((SwipeRefreshLayout) wallet.findViewById(R.id.coin_swpier)).isRefreshing());
        // 1000 coins became 1.00 cash, a rate of 1000 coins per unit; the later 0.5 cash returns
        // 500 coins at the same rate.
        assertEquals("1,000", shown(R.id.wallet_coin));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());

        exchange("0.5", R.id.wallet_cash_to_coin);
        // Cash turned into coins is an income, so the ledger grows to three items: two rows plus
        // the footer.
        Looping.until(() -> "0.50".equals(shown(R.id.wallet_cash)) && ledger().getAdapter().getItemCount() == 3);
        assertEquals("1,500", shown(R.id.wallet_coin));
        assertEquals("余额兑换趣币 +500", row(0));
        assertEquals("阅读奖励 +2000", row(1));
        // The stored user coin value updates apart from the screen, so it is polled rather than
        // asserted at once.
        Looping.until(() -> UserInfoData.getCoin() == 1500);

        exchange("5", R.id.wallet_coin_to_cash);
        // 5 is not a multiple of 10, so the exchange is refused with a toast.
        Looping.until(() -> "兑换的趣币数须为10的倍数".equals(ShadowToast.getTextOfLatestToast()));
        exchange("2000", R.id.wallet_coin_to_cash);
        // 2000 is more than the 1500 coins left.
        Looping.until(() -> "趣币不足".equals(ShadowToast.getTextOfLatestToast()));
        exchange("", R.id.wallet_cash_to_coin);
        // Checked with no waiting, so the empty input is refused within the click itself.
        assertEquals("请输入兑换数量", ShadowToast.getTextOfLatestToast());
        // The store's user object shows the refusals changed nothing: 1500 coins, and cash 50
        // matching the 0.50 shown in hundredths.
        assertEquals(1500, user.coin);
        assertEquals(50, user.cash);
    }

    /** Scrolls the ledger down until it holds this many rows and its footer tells the end. */
    private void scrollToTheEnd(int rows) throws Exception {
        // Each poll scrolls further down to set off the next page load; the looper is idled again
        // before the condition is checked.
        Looping.until(() -> {
            ledger().scrollBy(0, 5000);
            return ledger().getAdapter().getItemCount() == rows + 1
                    && "没有更多了".equals(((TextView) wallet.findViewById(R.id.load_more_text)).getText().toString());
        });
    }

    @Test
    public void theLedgerLoadsPageByPageToItsLastRowAndPullingReloadsItsFirstPage() throws Exception {
        Store.User user = server.store.login("tasks-ledger");
        // Credits of 1 to 28 coins, described 奖励1 to 奖励28; the newest comes first, so row 27 is
        // 奖励1 +1.
        for (int i = 1; i <= 28; i++) {
            server.store.credit(user, i, "奖励" + i);
        }
        AccountUtils.instance().loginWithWeChat("tasks-ledger");
        Looping.until(AccountUtils::checkIsLogin);
        // Opened directly without an intent, unlike the first test.
        wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // The first page holds 10 rows plus the footer.
        Looping.until(() -> ledger().getAdapter().getItemCount() == 11);

        scrollToTheEnd(28);
        Set<String> rows = new HashSet<>();
        for (int i = 0; i < 28; i++) {
            rows.add(row(i));
        }
        // 28 distinct row texts show that no page repeated a row.
        assertEquals(28, rows.size());
        assertEquals("奖励1 +1", row(27));

        // Pulling reloads the first page; a last page that is full ends the list at the empty one after it.
        server.store.credit(user, 99, "新的奖励");
        server.store.credit(user, 100, "新的奖励");
        RedTaskFragmentTest.pull(wallet.findViewById(R.id.coin_swpier));
        // After the two new credits the first page again holds 10 rows, with the newest credit,
        // 100, first.
        Looping.until(() -> ledger().getAdapter().getItemCount() == 11 && row(0).equals("新的奖励 +100"));
        // 30 rows is three full pages of 10, so the footer's end text appears only after the empty
        // fourth page.
        scrollToTheEnd(30);

        // Offline a pull loads nothing and its spinner stops.
        VideoTabTest.network(-1);
        VideoTabTest.pull(wallet.findViewById(R.id.coin_swpier));
        // Checked straight after the pull with no looper idling.
        assertFalse(((SwipeRefreshLayout) wallet.findViewById(R.id.coin_swpier)).isRefreshing());
    }
}
