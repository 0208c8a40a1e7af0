/*
 * Feeds WeChat responses into the app's entry activities and checks what each one does. A sign-in
 * answer logs in, while a denied or cancelled one sends a local user_cancel broadcast and leaves
 * the user signed out. Share and payment answers show toasts. fromWeChat builds the intent the
 * WeChat SDK's handler reads, and answerSignIn wraps it in a started WXEntryActivity. Each test
 * starts the stub server and logs out before and after, because the login state is kept outside
 * the test.
 */
package com.app.quba.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.app.quba.Looping;
import com.app.quba.R;
import com.app.quba.StandIn;
import com.app.quba.data.UserInfoData;
import com.app.quba.mainhome.QubaHomeActivity;
import com.app.quba.utils.AccountUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** The intent WeChat sends back to the app's entry activity with its answer. */
    public static Intent fromWeChat(Class<? extends Activity> entry, BaseResp resp) {
        Bundle answer = new Bundle();
        // The response writes its own fields into the bundle, so the entry activity can rebuild it
        // through the SDK.
        resp.toBundle(answer);
        String content = "weixin://sendresp?appid=" + WXUtils.wx_id;
        int sdkVersion = 638058496;
        String wechat = "com.tencent.mm";
        return new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", wechat)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, wechat));
    }

    /** WeChat's answer to a sign-in: its code, or an error code. */
    public static WXEntryActivity answerSignIn(String code, int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = errCode;
        // setup() runs onCreate with this intent, so the answer has been handled by the time the
        // activity is returned.
        return Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, resp)).setup().get();
    }

    @Before
    public void signedOut() throws Exception {
        StandIn.start();
        AccountUtils.instance().logout();
    }

    @After
    public void signOut() {
        AccountUtils.instance().logout();
    }

    @Test
    public void aSignedOutTapOnTheTaskTabAsksWeChatAndItsAnswerSignsIn() throws Exception {
        QubaHomeActivity home = Robolectric.buildActivity(QubaHomeActivity.class).setup().get();
        android.view.ViewGroup nav = (android.view.ViewGroup) home.findViewById(R.id.bottom_navigation);
        // Child 3 is the task tab; while signed out, the click starts a WeChat sign-in request.
        nav.getChildAt(3).performClick();
        // No WeChat app here: the SDK does not hand the request on, which the home tells.
        assertEquals("打开微信失败，请检查微信是否安装！", ShadowToast.getTextOfLatestToast());

        WXEntryActivity entry = answerSignIn("wechat-code-1", BaseResp.ErrCode.ERR_OK);
        assertTrue(entry.isFinishing());
        // The entry activity finishes at once while sign-in completes over the network, so the
        // test waits for both the success toast and a stored user ID.
        Looping.until(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()) && UserInfoData.getUserId().length() > 0);
        assertTrue(AccountUtils.checkIsLogin());
        assertEquals(AccountUtils.getUserId(), UserInfoData.getUserId());

        // Once signed in, tabs 3 and 4 both become selected when clicked.
        nav.getChildAt(3).performClick();
        assertTrue(nav.getChildAt(3).findViewById(R.id.tab_text).isSelected());
        nav.getChildAt(4).performClick();
        assertTrue(nav.getChildAt(4).findViewById(R.id.tab_text).isSelected());
    }

    @Test
    public void aDeniedOrCancelledSignInLeavesTheUserSignedOut() {
        // A one-element array lets the anonymous receiver update the count.
        final int[] cancels = {0};
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                cancels[0]++;
            }
        }, new IntentFilter("user_cancel"));
        assertTrue(answerSignIn(null, BaseResp.ErrCode.ERR_AUTH_DENIED).isFinishing());
        assertTrue(answerSignIn(null, BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing());
        // Local broadcasts are delivered through the main looper, so this pass lets both reach the
        // receiver before counting; the two answers give 2.
        Looping.pass(500);
        assertEquals(2, cancels[0]);
        assertFalse(AccountUtils.checkIsLogin());
    }

    @Test
    public void weChatsAnswersToAShareAndAPaymentToast() {
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        // The share answer shows its toast while this activity is set up; finishing is checked
        // only for the payment activity.
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, shared)).setup();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(WXPayEntryActivity.class, paid)).setup().get();
        assertEquals("支付成功，微信支付可能有延迟，请稍后查看", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }
}
