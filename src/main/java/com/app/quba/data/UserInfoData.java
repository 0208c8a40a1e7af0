/*
 * Caches the signed-in account's profile from a JSON response in the preference file
 * "file_user_account_data" and reads it back through static getters. gsonData is the only writer,
 * and each getter reads one key with a default, so it returns 0, "" or its own fallback until
 * gsonData has stored that field. The KEY_ constants are the shared link between the writer and
 * the getters. Every method swallows its exceptions, so malformed JSON or a stored value of the
 * wrong type shows up only as default values.
 */
package com.app.quba.data;

import com.app.quba.base.QubaApplication;
import com.app.quba.utils.LogOut;

import net.velmenex.tv.common.lib.utils.SharedPreferenceUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfoData {
    private final static String TAG = "UserInfoData";
    /**
     * Preference keys, which differ from the JSON names gsonData reads: KEY_USERID, for example,
     * holds the response's "id" field.
     */
    public static String KEY_USERID = "userId";
    public static String KEY_OPENID = "openId";
    public static String KEY_NICKNAME = "nickname";
    public static String KEY_NAME = "name";
    public static String KEY_SEX = "sex";
    public static String KEY_PHONENUMBER = "phoneNumber";

    public static String KEY_PROVINCE = "province";
    public static String KEY_CITY = "city";
    public static String KEY_COUNTRY = "country";
    public static String KEY_DISTRICT = "district";

    public static String KEY_HEADIMGURL = "headimgurl";
    public static String KEY_THUMBNAIL = "thumbnail";
    public static String KEY_BALANCE = "balance";
    public static String KEY_COIN = "coin";

    public static String KEY_MASTERID = "masterId";
    public static String KEY_APPRENTICEIDS = "apprenticeIds";

    public static String KEY_MONEY = "money";


    /**
     * Reads each field with opt*, so a missing string key stores "" and a missing number stores 0.
     * Each call overwrites every listed key except apprenticeIds, so a field missing from a later
     * response is reset rather than kept. Malformed JSON throws in the constructor below and
     * nothing is written; a failure after parsing stops the remaining puts and leaves the earlier
     * ones in place.
     */
    public static void gsonData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            SharedPreferenceUtils.put(QubaApplication.getContext(), "file_user_account_data", KEY_USERID, jsonObject.optString("id"));
            SharedPreferenceUtils.put(QubaApplication.getContext(), "file_user_account_data", KEY_OPENID, jsonObject.optString("openId"));
            SharedPreferenceUtils.put(QubaApplication.getContext(), "file_user_account_data", KEY_NICKNAME, jsonObject.optString("nickname"));
            SharedPreferenceUtils.put(QubaApplication.getContext(), "file_user_account_data", KEY_NAME, jsonObject.optString("name"));
            // Stored as an int, which getSex casts back to Integer; a missing "sex" stores 0,
            // which getSex maps to its second label.
            SharedPreferenceUtils.put(QubaApplication.getContext(), "file_user_account_data", KEY_SEX, jsonObject.optInt("sex"));
            SharedPreferenceUtils.put(QubaApplication.getContext(), "file_user_account_data", KEY_PHONENUMBER, jsonObject.optString("phoneNumber"));
            SharedPreferenceUtils.put(QubaApplication.getContext(), "file_user_account_data", KEY_PROVINCE, jsonObject.optString("province"));
            SharedPreferenceUtils.put(QubaApplication.getContext(), "file_user_account_data", KEY_CITY, jsonObject.optString("city"));
            SharedPreferenceUtils.put(QubaApplication.getContext(), "file_user_account_data", KEY_COUNTRY, jsonObject.optString("country"));
            SharedPreferenceUtils.put(QubaApplication.getContext(), "file_user_account_data", KEY_DISTRICT, jsonObject.optString("district"));
            SharedPreferenceUtils.put(QubaApplication.getContext(), "file_user_account_data", KEY_HEADIMGURL, jsonObject.optString("headimgurl"));
            SharedPreferenceUtils.put(QubaApplication.getContext(), "file_user_account_data", KEY_THUMBNAIL, jsonObject.optString("thumbnail"));
            // "balance" is stored twice: its text here, which getBalance gives as shown, and its
            // whole yuan under KEY_MONEY.
            SharedPreferenceUtils.put(QubaApplication.getContext(), "file_user_account_data", KEY_BALANCE, jsonObject.optString("balance"));
            SharedPreferenceUtils.put(QubaApplication.getContext(), "file_user_account_data", KEY_COIN, jsonObject.optInt("coin"));
            // optInt drops the fraction of a number or of numeric text: a balance of 12.5 or
            // "12.5" stores 12 here.
            SharedPreferenceUtils.put(QubaApplication.getContext(), "file_user_account_data", KEY_MONEY, jsonObject.optInt("balance"));
            SharedPreferenceUtils.put(QubaApplication.getContext(), "file_user_account_data", KEY_MASTERID, jsonObject.optString("masterId"));

            // Written only when "apprenticeIds" is an array; otherwise the value from an earlier
            // call stays. Each id is followed by a comma, so ["a","b"] is stored as "a,b," and an
            // empty array as "".
            JSONArray jsonArray = jsonObject.optJSONArray("apprenticeIds");
            if (jsonArray != null) {
                StringBuffer apprenticeIds = new StringBuffer();
                for (int i = 0; i < jsonArray.length(); i++) {
                    apprenticeIds.append(jsonArray.optString(i));
                    apprenticeIds.append(",");
                }
                //数组转成字符串，方便保存到sp
                String apprenticeIdsStr = apprenticeIds.toString();
                SharedPreferenceUtils.put(QubaApplication.getContext(), "file_user_account_data", KEY_APPRENTICEIDS, apprenticeIdsStr);
            }

        } catch (Exception e) {

        }
    }

    /**
     * The cast fails if the stored value is not an Integer, or is null, and the catch then returns
     * 0.
     */
    public static int getCoin() {
        int coin = 0;
        try {
            coin = (Integer) SharedPreferenceUtils
                    .get(QubaApplication.getContext(), "file_user_account_data", KEY_COIN, 0);
        } catch (Exception e) {

        }
        return coin;
    }
    /**
     * Returns the whole-number balance from KEY_MONEY, or 0 if it is unset; the local is named
     * coin but holds that amount.
     */
    public static int getMoney() {
        int coin = 0;
        try {
            coin = (Integer) SharedPreferenceUtils
                    .get(QubaApplication.getContext(), "file_user_account_data", KEY_MONEY, 0);
        } catch (Exception e) {

        }
        return coin;
    }
    /**
     * Returns the balance text exactly as the response gave it, or "" if it was never stored.
     */
    public static String getBalance() {
        String balance = "";
        try {
            balance = (String) SharedPreferenceUtils
                    .get(QubaApplication.getContext(), "file_user_account_data", KEY_BALANCE, "");
        } catch (Exception e) {

        }
        return balance;
    }
    /**
     * This getter and the next two log the value they read on every call.
     */
    public static String getNickName() {
        String nickName = "";
        try {
            nickName = (String) SharedPreferenceUtils
                    .get(QubaApplication.getContext(), "file_user_account_data", KEY_NICKNAME, "");

            LogOut.debug(TAG, "getNickName:" + nickName);

        } catch (Exception e) {

        }
        return nickName;
    }

    public static String getHeadimgurl() {
        String headimgurl = "";
        try {
            headimgurl = (String) SharedPreferenceUtils
                    .get(QubaApplication.getContext(), "file_user_account_data", KEY_HEADIMGURL, "");

            LogOut.debug(TAG, "getHeadimgurl:" + headimgurl);

        } catch (Exception e) {

        }
        return headimgurl;
    }

    public static String getPhoneNumber() {
        String phoneNumber = "";
        try {
            phoneNumber = (String) SharedPreferenceUtils
                    .get(QubaApplication.getContext(), "file_user_account_data", KEY_PHONENUMBER, "");

            LogOut.debug(TAG, "getPhoneNumber:" + phoneNumber);
        } catch (Exception e) {

        }
        return phoneNumber;
    }

    /**
     * The stored value comes from the response's "id" field, not from a "userId" key.
     */
    public static String getUserId() {
        String userId = "";
        try {
            userId = (String) SharedPreferenceUtils
                    .get(QubaApplication.getContext(), "file_user_account_data", KEY_USERID, "");

            LogOut.debug(TAG, "getUserId:" + userId);

        } catch (Exception e) {

        }
        return userId;
    }

    /**
     * Defaults to -1 when nothing is stored, which matches neither branch and returns "". A stored
     * 1 or 0 maps to one of the two labels, and any other value also gives "".
     */
    public static String getSex() {
        String sexStr = "";
        try {
            int sex = (Integer) SharedPreferenceUtils
                    .get(QubaApplication.getContext(), "file_user_account_data", KEY_SEX, -1);
            if (sex == 1) {
                sexStr = "男";
            }
            if (sex == 0) {
                sexStr = "女";
            }

        } catch (Exception e) {

        }
        return sexStr;
    }

    /**
     * Calls four getters, three of which log on their own, so one call writes four lines. Each
     * value runs straight into the next label with no separator.
     */
    public static void printUserInfo(){
        LogOut.debug(TAG, "nickname:"+UserInfoData.getNickName()+"phoneNumber:"+UserInfoData.getPhoneNumber()+"userid:"+UserInfoData.getUserId()+"sex:"+UserInfoData.getSex());

    }

}
