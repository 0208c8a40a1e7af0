/*
 * Singleton that holds the signed-in user's account state. A WeChat or SMS login goes out through
 * the Retrofit HTTP interface, and a successful response goes to handleUserInfo. That method puts
 * the token into AppBoxCookie and writes the token, id, phone and nickname into the
 * "file_user_account_data" preferences. User is a cache of those preferences, refreshed by
 * syncInfo, and an empty token means logged out. After login, updateUserInfo fetches the full
 * profile, hands it to the YLUser SDK, broadcasts an account refresh and notifies registered
 * listeners. logout clears the preferences and the cookie, then refreshes and notifies the same
 * way.
 */
package com.app.quba.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.quba.R;
import com.app.quba.base.QubaApplication;
import com.app.quba.data.UserInfoData;
import com.app.quba.httptool.HttpCallback;
import com.app.quba.httptool.RetrofitHttpManager;
import com.draralio.sdk.user.YLUser;

import java.util.HashSet;
import java.util.Set;

import net.velmenex.tv.common.lib.utils.SharedPreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 用户账户管理工具类
 */

public class AccountUtils {
    /**
     * A zero-length array used only as the monitor for creating the singleton.
     */
    private static final byte[] lock = new byte[0];
    /**
     * Set from data.isNew of the latest login response; optBoolean gives false when the key is
     * absent.
     */
    public static boolean isNew;
    private static AccountUtils mInstance = null;
    private Context mContext = null;
    /**
     * A HashSet, so registering the same listener twice keeps one entry, and reister then returns
     * false.
     */
    private Set<IAccountChangeListener> accountListeners = new HashSet<>();
    private User user = new User();

    private AccountUtils() {
        mContext = QubaApplication.getContext();
    }

    /**
     * Double-checked creation; the constructor captures QubaApplication.getContext(), so the
     * instance keeps the context that exists at its first call.
     */
    public static AccountUtils instance() {
        if (mInstance == null) {
            synchronized (lock) {
                if (mInstance == null)
                    mInstance = new AccountUtils();
            }
        }
        return mInstance;
    }

    public void loginWithWeChat(String code) {
        LogOut.debug("WxLogin ", "loginWithWeChat");
        RetrofitHttpManager.getInstance().defaultHttpInterface()
                .wxLogin(code)
                .enqueue(new HttpCallback() {
                    @Override
                    public void OnSucceed(String response) {
                        LogOut.debug("WxLogin", "loginWithWeChat OnSucceed");
                        try {
                            JSONObject object = new org.json.JSONObject(response);
                            int code = object.optInt("code");
                            String message = object.optString("message");
                            // Code 1 is the only success value. Credentials are stored first, then
                            // the profile request is started, then the local broadcast and toast
                            // follow.
                            if (code == 1) {
                                    AccountUtils.this.handleUserInfo(object);
                                    AccountUtils.this.loginAfter();
                                    Intent intent = new Intent();
                                    intent.setAction("action_wx_login");
                                    LocalBroadcastManager.getInstance(QubaApplication.getContext()).sendBroadcast(intent);
                                    Toast.makeText(QubaApplication.getContext(), "登录成功", Toast.LENGTH_SHORT).show();
                            } else {
                                // On failure a non-empty server message is shown; an empty one
                                // produces no feedback.
                                if (!TextUtils.isEmpty(message)) {
                                    Toast.makeText(QubaApplication.getContext(), message, Toast.LENGTH_LONG).show();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void OnFailed(int statusCode, String result) {
                        LogOut.debug("WxLogin", "loginWithWeChat OnSucceed" + result);
                    }
                });
    }

    public void updateUserInfo() {
        RetrofitHttpManager
                .getInstance()
                .defaultHttpInterface().updateUserInfo().enqueue(new HttpCallback() {
            @Override
            public void OnSucceed(String response) {
                try {
                    LogOut.debug("bobge", response);
                    JSONObject object = new org.json.JSONObject(response);
                    int code = object.optInt("code");
                    // On code 1 the data object is parsed into UserInfoData, and its nickname,
                    // avatar, phone and id are passed to YLUser.login.
                    if (code == 1) {
                        UserInfoData.gsonData(object.optString("data"));
                        UserInfoData.printUserInfo();
                        YLUser.getInstance().login(UserInfoData.getNickName(), UserInfoData.getHeadimgurl(), UserInfoData.getPhoneNumber(), UserInfoData.getUserId());
                        sendRefreshAccountStateBroadcast();
                    }
                    // Listeners are notified for any response code, but not when parsing throws or
                    // the request itself fails.
                    AccountUtils.this.notifyAllListeners();
                } catch (Exception e) {

                }
            }

            @Override
            public void OnFailed(int statusCode, String result) {
                LogOut.debug("bobge", result);
            }
        });
    }

    public void smsLogin(String phoneNumber, String code, final OnLoginResponseCallback loginResponseCallback) {
        RetrofitHttpManager
                .getInstance()
                .defaultHttpInterface().smsLogin(phoneNumber, code).enqueue(new HttpCallback() {
            @Override
            public void OnSucceed(String response) {
                try {
                    LogOut.debug("login", "smsLogin OnSucceed");
                    JSONObject object = new org.json.JSONObject(response);
                    // getInt and getString throw when a key is missing, unlike the optInt path in
                    // the WeChat login, so a reply without code or message ends in the catch and
                    // reports -1.
                    int code = object.getInt("code");
                    String message = object.getString("message");
                    if (code == 1) {
                        AccountUtils.this.handleUserInfo(object);
                        // Re-reads User from the preferences that handleUserInfo just wrote, so
                        // checkIsLogin sees the new token immediately.
                        AccountUtils.this.loadUserInfo();
                        if (loginResponseCallback != null) {
                            loginResponseCallback.onSucceed("登录成功", "", "");
                        }
                        sendRefreshAccountStateBroadcast();
                        loginAfter();
                    } else {
                        if (loginResponseCallback != null) {
                            loginResponseCallback.onFailed(code, message);
                        }
                    }
                } catch (Exception e) {
                    LogOut.debug("bobge", "smsLogin error=" + e.getMessage());
                    if (loginResponseCallback != null) {
                        loginResponseCallback.onFailed(-1, "未知错误");
                    }
                }
            }

            @Override
            public void OnFailed(int statusCode, String result) {
                // A transport failure is reported as -1 with the localized unknown-error string;
                // if mContext is null the callback is not called.
                if (loginResponseCallback != null && mContext != null)
                    loginResponseCallback.onFailed(-1, mContext.getString(R.string.error_unknown));
            }
        });
    }

    private void handleUserInfo(JSONObject object) {
        try {
            // getJSONObject and getString throw on a missing data, token or user entry and the
            // catch drops it silently. When the user object is missing, isNew and the cookie are
            // already set but nothing is saved to preferences.
            JSONObject data = object.getJSONObject("data");
            String token = data.getString("token");
            isNew = data.optBoolean("isNew");
            AppBoxCookie.addCookie("token", token);
            JSONObject userObj = data.getJSONObject("user");
            String user_id = userObj.optString("id");
            String phoneNumber = userObj.optString("phoneNumber");
            String nickName = userObj.optString("nickname");
            saveUserInfo(token, user_id, phoneNumber, nickName);
        } catch (Exception e) {
        }
    }

    /**
     * These four keys in "file_user_account_data" are exactly the ones User.syncInfo reads back.
     */
    private void saveUserInfo(String token, String user_id, String phoneNumber, String nickName) {
        SharedPreferenceUtils.put(QubaApplication.getContext(), "file_user_account_data", "key_user_account_token", token);
        SharedPreferenceUtils.put(QubaApplication.getContext(), "file_user_account_data", "key_user_account_phone_number", phoneNumber);
        SharedPreferenceUtils.put(QubaApplication.getContext(), "file_user_account_data", "key_user_account_uname", nickName);
        SharedPreferenceUtils.put(QubaApplication.getContext(), "file_user_account_data", "key_user_account_uid", user_id);
    }


    /**
     * 登录之后的操作
     */
    private void loginAfter() {
        updateUserInfo();
    }

    /**
     * Re-reads the preferences only while the cached token is empty; once a token is cached, later
     * preference changes appear only after loadUserInfo.
     */
    public User getUser() {
        if (user != null && TextUtils.isEmpty(user.token)) {
            user.syncInfo();
        }
        return user;
    }

    private void sendRefreshAccountStateBroadcast() {
        Intent intent = new Intent();
        intent.setAction("action_refresh_account_state");
        intent.putExtra("reason", "reason_refresh_account_state");
        LocalBroadcastManager.getInstance(QubaApplication.getContext()).sendBroadcast(intent);
    }

    private void gotoMainFeedTabIndex() {
        Intent intent = new Intent();
        intent.setAction("action_home_select_page");
        intent.putExtra("reason", "action_home_select_tab_feed");
        LocalBroadcastManager.getInstance(QubaApplication.getContext()).sendBroadcast(intent);
    }

    /**
     * Clearing the file makes every field sync to "" and so marks the user as logged out; the token
     * cookie goes with it.
     */
    public void logout() {
        SharedPreferenceUtils.clear(QubaApplication.getContext(), "file_user_account_data");
        AppBoxCookie.removeCookie("token");
        // Reloading after the clear leaves every User field as "", the default used by syncInfo.
        loadUserInfo();
        gotoMainFeedTabIndex();
        notifyAllListeners();
    }

    /**
     * The fast path uses the cached token; if it is empty, the preferences are reloaded once and
     * checked again.
     */
    public static synchronized boolean checkIsLogin() {
        boolean isLogin = !TextUtils.isEmpty(instance().user.token);
        if (!isLogin) {
            instance().loadUserInfo();
            isLogin = !TextUtils.isEmpty(instance().user.token);
        }
        return isLogin;
    }

    public synchronized void loadUserInfo() {
        if (user != null)
            user.syncInfo();
    }

    public synchronized boolean reister(IAccountChangeListener listener) {
        return accountListeners.add(listener);
    }

    public synchronized boolean unRegister(IAccountChangeListener listener) {
        return accountListeners.remove(listener);
    }

    /**
     * Over a copy, so a listener may register or unregister from inside change().
     */
    public synchronized void notifyAllListeners() {
        // Over a copy, so a listener may register or unregister from inside change().
        for (IAccountChangeListener listener : new HashSet<>(accountListeners)) {
            listener.change();
        }
    }

    public interface OnLoginResponseCallback {
        public void onSucceed(String msg, String channel, String openid);

        public void onFailed(int code, String message);
    }

    public interface IAccountChangeListener {
        public void change();
    }

    /**
     * Public fields that mirror the four preference keys; each is "" when its key is absent
     * because that is the default passed to SharedPreferenceUtils.get.
     */
    public static class User {
        public String user_id;
        public String phoneNumber;
        public String nickName;
        public String token;

        /**
         * Loads immediately, so a User created before any login has all fields empty.
         */
        public User() {
            syncInfo();
        }

        public synchronized void syncInfo() {
            phoneNumber = (String) SharedPreferenceUtils.get(QubaApplication.getContext(), "file_user_account_data", "key_user_account_phone_number", "");
            nickName = (String) SharedPreferenceUtils.get(QubaApplication.getContext(), "file_user_account_data", "key_user_account_uname", "");
            token = (String) SharedPreferenceUtils.get(QubaApplication.getContext(), "file_user_account_data", "key_user_account_token", "");
            user_id = (String) SharedPreferenceUtils.get(QubaApplication.getContext(), "file_user_account_data", "key_user_account_uid", "");
            LogOut.debug("bobge", "userInfo:phoneNumber" + phoneNumber + "nickName:" + nickName + "user_id:" + user_id);
        }
    }

    /**
     * Falls back to GlobalConfig's device id while no user id is stored, so callers always get
     * some identifier.
     */
    public static String getUserId() {
        if (TextUtils.isEmpty(AccountUtils.instance().getUser().user_id)) {
            return GlobalConfig.getDeviceID();
        } else
            return AccountUtils.instance().getUser().user_id;
    }
}
