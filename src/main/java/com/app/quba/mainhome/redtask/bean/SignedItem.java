/*
 * Represents one day in a sign-in reward sequence and builds that sequence from a JSON array.
 * fromJson numbers the entries from day 1 in array order. It derives each entry's currency and
 * received state from its status, and marks the entry whose index equals todayRank as today. The
 * rest of the class is getters and setters over these fields.
 */
package com.app.quba.mainhome.redtask.bean;

import com.app.quba.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class SignedItem implements Serializable {
    public static final int currency_light = 1;
    public static final int currency_gold = 2;
    /**
     * Reward amount, read from each entry's coin field.
     */
    private int num;
    private boolean ifhasReceive = false;
    private int currency_type;//1：闪光币，2：金币
    private int day_num;//第几天签到
    /**
     * True only for the entry whose array index equals todayRank.
     */
    private boolean ifIsToday;
    /**
     * Raw status string from the JSON; fromJson compares it with "ongoing".
     */
    private String status;

    public SignedItem(int num, boolean ifhasReceive, int currency_type, int day_num, String status) {
        this.num = num;
        this.ifhasReceive = ifhasReceive;
        this.currency_type = currency_type;
        this.day_num = day_num;
        this.status = status;
    }


    /*
    json数据解析
    */
    public static ArrayList<SignedItem> fromJson(JSONArray contexString, int todayRank) {
        try {
            // A null or empty array yields null rather than an empty list.
            if (contexString == null || contexString.length() == 0) return null;
            ArrayList<SignedItem> signedItems = new ArrayList<SignedItem>();
            SignedItem signedItem;
            int day_num;
            JSONObject jsonObject;
            String status;
            int coin;
            int currencyType;
            for (int i = 0; i < contexString.length(); i++) {
                jsonObject = contexString.optJSONObject(i);

                // Days are 1-based, so the element at index 0 is day 1.
                day_num = i + 1;
                // getInt and getString throw when coin or status is missing or cannot be
                // converted; the catch below then discards the whole list and returns null.
                coin = jsonObject.getInt("coin");
                status = jsonObject.getString("status");

                // Only "ongoing" gets currency_gold (2); every other status value gets
                // currency_light (1).
                if (StringUtil.isEquals("ongoing", status)) {
                    currencyType = currency_gold;
                } else {
                    currencyType = currency_light;
                }

                // An "ongoing" reward is not received yet; any other status is.
                signedItem = new SignedItem(coin, !StringUtil.isEquals("ongoing", status), currencyType, day_num, status);

                // todayRank is today's 0-based position in the list.
                if (todayRank == i) {
                    // With todayRank 2, only the third element (day_num 3) is flagged; a todayRank
                    // outside 0 to length-1 flags none.
                    signedItem.setIfIsToday(true);
                } else {
                    signedItem.setIfIsToday(false);
                }
                signedItems.add(signedItem);
            }
            return signedItems;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isIfhasReceive() {
        return ifhasReceive;
    }

    public void setIfhasReceive(boolean ifhasReceive) {
        this.ifhasReceive = ifhasReceive;
    }

    public int getCurrency_type() {
        return currency_type;
    }

    public void setCurrency_type(int currency_type) {
        this.currency_type = currency_type;
    }

    public int getDay_num() {
        return day_num;
    }

    public void setDay_num(int day_num) {
        this.day_num = day_num;
    }

    public boolean isIfIsToday() {
        return ifIsToday;
    }

    public void setIfIsToday(boolean ifIsToday) {
        this.ifIsToday = ifIsToday;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints only four fields; ifIsToday and status are left out.
        return "SignedItem{" +
                "num=" + num +
                ", ifhasReceive=" + ifhasReceive +
                ", currency_type=" + currency_type +
                ", day_num=" + day_num +
                '}';
    }

    public static int getCurrency_gold() {
        return currency_gold;
    }

    public static int getCurrency_light() {
        return currency_light;
    }
}
