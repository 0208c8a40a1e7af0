/*
 * Lets the user submit an inviter's code. The button reads the trimmed text, sends it with
 * bindMaster, and shows the server's message or an error in the result view. A reply with code 1
 * also refreshes the account's user info.
 */
package com.app.quba;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.quba.base.QubaBaseActivity;
import com.app.quba.httptool.HttpCallback;
import com.app.quba.httptool.RetrofitHttpManager;
import com.app.quba.utils.AccountUtils;

import org.json.JSONObject;

/**
 * 填写邀请码（师徒任务 master_code_task）：输入邀请人的邀请码并提交，页面显示服务器的结果
 */
public class RedPacketCommandActivity extends QubaBaseActivity {

    private EditText mCode;
    private TextView mResult;

    public static void enterRedPacketCommandActivity(Context context) {
        Intent intent = new Intent(context, RedPacketCommandActivity.class);
        // A context that is not an activity has no task to start into, so the intent needs
        // FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_command);
        mCode = (EditText) findViewById(R.id.invite_code);
        mResult = (TextView) findViewById(R.id.invite_result);
        findViewById(R.id.invite_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that a code made only of spaces counts as empty.
                sendCode(mCode.getText().toString().trim());
            }
        });
    }

    private void sendCode(String code) {
        // An empty code shows the hint and sends no request.
        if (code.isEmpty()) {
            mResult.setText(R.string.invite_hint);
            return;
        }
        RetrofitHttpManager.getInstance().defaultHttpInterface().bindMaster(code).enqueue(new HttpCallback() {
            @Override
            public void OnSucceed(String body) {
                try {
                    JSONObject object = new JSONObject(body);
                    // The message is shown whatever the code is; a reply without one shows an
                    // empty text, since optString gives "" for a missing key.
                    mResult.setText(object.optString("message"));
                    if (object.optInt("code") == 1) {
                        // masterId and the reward's coins come with the user's info
                        AccountUtils.instance().updateUserInfo();
                    }
                } catch (Exception e) {
                    // Reached when the body is not a JSON object.
                    mResult.setText(R.string.error_unknown);
                }
            }

            @Override
            public void OnFailed(int stateCode, String msg) {
                // Failures show the callback's message as it is.
                mResult.setText(msg);
            }
        });
    }

    @Override
    protected String getPageId() {
        return "p_quba_master_code";
    }
}
