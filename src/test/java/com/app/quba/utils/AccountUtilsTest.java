package com.app.quba.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.app.quba.Looping;
import com.app.quba.R;
import com.app.quba.StandIn;
import com.app.quba.httptool.RetrofitHttpManager;
import com.app.quba.mainhome.QubaHomeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
    }

    @Test
    public void signingOutReturnsTheHomeToTheFeedTab() throws Exception {
        AccountUtils.instance().loginWithWeChat("wechat-code-3");
        Looping.until(AccountUtils::checkIsLogin);
        QubaHomeActivity home = Robolectric.buildActivity(QubaHomeActivity.class).setup().get();
        ViewGroup nav = (ViewGroup) home.findViewById(R.id.bottom_navigation);
        nav.getChildAt(4).performClick();
        assertTrue(nav.getChildAt(4).findViewById(R.id.tab_text).isSelected());

        AccountUtils.instance().logout();
        Looping.pass(10);
        assertTrue(nav.getChildAt(0).findViewById(R.id.tab_text).isSelected());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("key_person_center").isHidden());
    }
}
