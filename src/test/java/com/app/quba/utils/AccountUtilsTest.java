/*
 * Checks sign-in through AccountUtils against the stub server. A refused WeChat code must leave
 * the user signed out with the server's message shown. A good code must make the app's HTTP client
 * send a token the server accepts until logout clears it. Logout runs before and after each test
 * because the login state is kept outside the test instance.
 */
package com.app.quba.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.app.quba.Looping;
import com.app.quba.StandIn;
import com.app.quba.httptool.RetrofitHttpManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountUtilsTest {

    @Before
    public void signedOut() throws Exception {
        StandIn.start();
        AccountUtils.instance().logout();
    }

    @After
    public void signOut() {
        AccountUtils.instance().logout();
    }

    private static JSONObject userInfo() throws Exception {
        // Calls the user-info endpoint synchronously through the app's own Retrofit client, so the
        // reply reflects whatever token that client attaches.
        return new JSONObject(RetrofitHttpManager.getInstance().defaultHttpInterface().updateUserInfo().execute().body().string());
    }

    @Test
    public void aRefusedLoginLeavesTheUserSignedOutWithTheServersMessage() throws Exception {
        AccountUtils.instance().loginWithWeChat("");
        Looping.until(() -> "微信授权码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AccountUtils.checkIsLogin());
    }

    @Test
    public void requestsCarryTheTokenOnlyWhileSignedIn() throws Exception {
        assertEquals("no token, no user", 401, userInfo().getInt("code"));

        AccountUtils.instance().loginWithWeChat("wechat-code-2");
        Looping.until(AccountUtils::checkIsLogin);
        JSONObject info = userInfo();
        assertEquals(1, info.getInt("code"));
        assertEquals(AccountUtils.getUserId(), info.getJSONObject("data").getString("id"));

        AccountUtils.instance().logout();
        assertFalse(AccountUtils.checkIsLogin());
        assertEquals(401, userInfo().getInt("code"));
        // Logout must also remove the token from the stored cookie, not just from the login flag.
        assertFalse(AppBoxCookie.getCookie().contains("token="));
    }
}
