/*
 * Receives the result that the WeChat SDK sends back to the app after a share or login request and
 * turns it into app actions. On creation it passes its launching intent to the shared WeChat API
 * object from WXUtils, and the anonymous handler reads the response. A successful share closes the
 * screen and shows a toast. Any other successful response is treated as a login, and its
 * authorization code goes to the account layer. Every failure closes the screen and sends a local
 * broadcast.
 */
package com.app.quba.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Window;
import android.widget.Toast;

import com.app.quba.R;
import com.app.quba.utils.AccountUtils;
import com.app.quba.utils.FixMemLeak;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import net.velmenex.tv.common.lib.utils.LogUtils;

public class WXEntryActivity extends Activity {

    public static String from="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.wx_entry_activity);
        // handleIntent reads the SDK payload from the intent and calls back into this handler;
        // incoming requests are ignored, so only onResp does work.
        WXUtils.getInstance(this).getIWXApi().handleIntent(getIntent(), new IWXAPIEventHandler() {
            public void onReq(BaseReq baseReq) {
            }

            public void onResp(BaseResp baseResp) {

                LogUtils.d("WXTest", "baseResp code = " + baseResp.errCode);
                LogUtils.d("WXTest", "baseResp errStr = " + baseResp.errStr);
                LogUtils.d("WXTest", "baseResp type = " + baseResp.getType());
                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                            finish();
                            Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // Every successful response that is not a share is cast to an
                        // authorization response, so this branch relies on login being the only
                        // other request sent through this activity.
                        String code = ((SendAuth.Resp) baseResp).code;
                        LogUtils.d("WXTest", "onResp code = " + code + "  appid = " + WXUtils.wx_id);
                        AccountUtils.instance().loginWithWeChat(code);
                        finish();
                    }
                } else {
                    // Covers user cancel and every error code alike; receivers registered for the
                    // user_cancel action on the local broadcast manager learn that the flow ended
                    // without success.
                    finish();
                    Intent intent = new Intent();
                    intent.setAction("user_cancel");
                    LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FixMemLeak.fixLeak(this);
    }


}
