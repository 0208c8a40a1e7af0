/*
 * Shows the user's coin and cash balances with today's and total coin earnings, and exchanges
 * between the two. requestWallet fills the page from requestWalletHome once at creation. Each
 * exchange sends the typed amount, and a successful reply rewrites both balances, clears the
 * input, and refreshes the embedded coin-detail list and the account's user info. The reply
 * helpers data and message serve both paths, and only a reply with code 1 and a data object counts
 * as success.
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
import com.app.quba.bean.WalletConfigBean;
import com.app.quba.bean.WalletExchange;
import com.app.quba.httptool.HttpCallback;
import com.app.quba.httptool.RetrofitHttpManager;
import com.app.quba.mainhome.mine.coin.QuCoinDetailFragment;
import com.app.quba.utils.AccountUtils;
import com.app.quba.utils.GsonUtils;
import com.app.quba.utils.PayUtils;

import java.math.BigDecimal;

import net.velmenex.tv.common.lib.utils.ToastUtil;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * 钱包：趣币与余额（余额以分计），趣币与余额互相兑换，以及趣币收支明细
 */
public class WalletActivity extends QubaBaseActivity implements View.OnClickListener {

    private TextView mCoin;
    private TextView mCash;
    private TextView mToday;
    private TextView mTotal;
    private TextView mTips;
    private EditText mInput;
    private View mCoinToCash;
    private View mCashToCoin;
    private QuCoinDetailFragment mDetail;

    public static void enterWalletActivity(Context context) {
        Intent intent = new Intent(context, WalletActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        mCoin = (TextView) findViewById(R.id.wallet_coin);
        mCash = (TextView) findViewById(R.id.wallet_cash);
        mToday = (TextView) findViewById(R.id.wallet_today);
        mTotal = (TextView) findViewById(R.id.wallet_total);
        mTips = (TextView) findViewById(R.id.wallet_tips);
        mInput = (EditText) findViewById(R.id.wallet_input);
        mCoinToCash = findViewById(R.id.wallet_coin_to_cash);
        mCashToCoin = findViewById(R.id.wallet_cash_to_coin);
        mCoinToCash.setOnClickListener(this);
        mCashToCoin.setOnClickListener(this);

        // After recreation the fragment manager has already restored the detail fragment, so it is
        // reused rather than added a second time; otherwise a new one is added with TYPE 0.
        mDetail = (QuCoinDetailFragment) getSupportFragmentManager().findFragmentById(R.id.wallet_detail);
        if (mDetail == null) {
            mDetail = new QuCoinDetailFragment();
            Bundle args = new Bundle();
            args.putInt(QuCoinDetailFragment.TYPE, 0);
            mDetail.setArguments(args);
            // commitNow attaches the fragment synchronously, so mDetail is in place before any
            // reply can call onRefresh on it.
            getSupportFragmentManager().beginTransaction().add(R.id.wallet_detail, mDetail).commitNow();
        }
        requestWallet();
    }

    private void requestWallet() {
        RetrofitHttpManager.getInstance().defaultHttpInterface().requestWalletHome().enqueue(new HttpCallback() {
            @Override
            public void OnSucceed(String body) {
                JSONObject data = data(body);
                // A failed code, a missing data object or an unreadable body leaves the page as
                // laid out, with no message.
                if (data != null) {
                    WalletConfigBean config = GsonUtils.getGson().fromJson(data.toString(), WalletConfigBean.class);
                    showBalance(config.getQv(), config.getRmb());
                    mToday.setText(getString(R.string.wallet_today) + " " + config.getpObtainQV());
                    mTotal.setText(getString(R.string.wallet_total) + " " + config.getTotalObtainQV());
                    mTips.setText(config.getTips());
                    // The server's config decides which exchange buttons can be pressed.
                    mCoinToCash.setEnabled(config.isEnableCoinToCash());
                    mCashToCoin.setEnabled(config.isEnableCashToCoin());
                }
            }

            @Override
            public void OnFailed(int stateCode, String msg) {
                ToastUtil.shortShow(WalletActivity.this, msg);
            }
        });
    }

    private void showBalance(long coin, long fen) {
        // The coin count goes through PayUtils.divString with 3 and ','. The cash, held in fen,
        // goes through PayUtils.divFloat with 100 and 2 for display.
        mCoin.setText(PayUtils.divString(String.valueOf(coin), 3, ','));
        mCash.setText(PayUtils.divFloat(fen, 100, 2).toPlainString());
    }

    /**
     * 趣币兑换余额时输入的是趣币数，余额兑换趣币时输入的是元，按分发给服务器
     */
    @Override
    public void onClick(View v) {
        String text = mInput.getText().toString().trim();
        int num;
        try {
            // The coin button takes a whole coin count. The cash button takes yuan and moves the
            // point two places to fen, so "1.5" becomes 150 and "1.234" becomes 123, because
            // intValue drops the rest. An empty or non-numeric entry throws NumberFormatException
            // in either parse.
            num = v == mCoinToCash ? Integer.parseInt(text) : new BigDecimal(text).movePointRight(2).intValue();
        } catch (NumberFormatException e) {
            ToastUtil.shortShow(this, getString(R.string.wallet_input_empty));
            return;
        }
        // The same view test as the parse picks the endpoint, so num and the call always match.
        Call<ResponseBody> call = v == mCoinToCash
                ? RetrofitHttpManager.getInstance().defaultHttpInterface().exchangeCoinToCash(num)
                : RetrofitHttpManager.getInstance().defaultHttpInterface().exchangeCashToCoin(num);
        call.enqueue(new HttpCallback() {
            @Override
            public void OnSucceed(String body) {
                JSONObject data = data(body);
                if (data == null) {
                    // A refused exchange shows the server's message instead of a result.
                    ToastUtil.shortShow(WalletActivity.this, message(body));
                    return;
                }
                WalletExchange exchange = GsonUtils.getGson().fromJson(data.toString(), WalletExchange.class);
                showBalance(exchange.getQv(), exchange.getRmb());
                mInput.setText("");
                ToastUtil.shortShow(WalletActivity.this, getString(R.string.wallet_exchange_done));
                // The detail list and user info are refreshed so that they reflect the exchange
                // just made.
                mDetail.onRefresh();
                AccountUtils.instance().updateUserInfo();
            }

            @Override
            public void OnFailed(int stateCode, String msg) {
                ToastUtil.shortShow(WalletActivity.this, msg);
            }
        });
    }

    /**
     * The reply's data when its code is 1, else null.
     */
    private static JSONObject data(String body) {
        try {
            JSONObject object = new JSONObject(body);
            // optJSONObject gives null when data is missing or is not an object, so callers get
            // null in that case too.
            return object.optInt("code") == 1 ? object.optJSONObject("data") : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String message(String body) {
        try {
            return new JSONObject(body).optString("message");
        } catch (Exception e) {
            // Null for a body that is not a JSON object.
            return null;
        }
    }

    @Override
    protected String getPageId() {
        return "p_quba_wallet";
    }
}
