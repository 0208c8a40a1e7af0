/*
 * Receives WeChat payment results. On creation it builds its own API object for the app id and
 * passes the launching intent to it, with itself as the handler. onResp acts only on pay
 * responses: it shows a toast on success and logs cancel or failure. In each of those cases it
 * closes the screen. Other response types leave the screen open.
 */
package com.app.quba.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.app.quba.R;
import com.app.quba.utils.FixMemLeak;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.velmenex.tv.common.lib.utils.LogUtils;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_wxpay_activity);

        // Uses the same WXUtils.wx_id app id that the rest of the WeChat code uses.
        api = WXAPIFactory.createWXAPI(this, WXUtils.wx_id);
        api.handleIntent(getIntent(), this);

    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {

        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Bundle data = new Bundle();
            Intent intent = new Intent();
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                resp.toBundle(data);
                intent.putExtras(data);
                LogUtils.d("tengda_pay_debug", "pay_succeed");
                // The toast warns that the payment result may arrive late; no server state is
                // checked here.
                Toast.makeText(this, "支付成功，微信支付可能有延迟，请稍后查看", Toast.LENGTH_SHORT).show();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
                LogUtils.d("tengda_pay_debug", "pay_cancel");
            } else {
                LogUtils.d("tengda_pay_debug", "pay_failed");
            }
            finish();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FixMemLeak.fixSysLeak(this);
    }
}
