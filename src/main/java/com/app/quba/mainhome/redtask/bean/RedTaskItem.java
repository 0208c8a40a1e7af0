/*
 * Parses a task-list response into RedTaskItem objects and picks the view type each one is drawn
 * with. fromJsonArray checks the response code and hands each element to fromJson. It then sets
 * ui_type from showType and, for grouped items, also from the task type. fromJson copies the
 * scalar fields and passes the nested children and rewardList arrays to ChildRedTaskItem and
 * SignedItem. It also passes rank, so the reward list can flag today's entry.
 */
package com.app.quba.mainhome.redtask.bean;

import android.text.TextUtils;

import com.app.quba.mainhome.littlevideo.bean.BaseEntity;
import com.app.quba.mainhome.littlevideo.holder.BaseHolder;
import com.app.quba.utils.LogOut;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedTaskItem extends BaseEntity implements Cloneable {

    public String showType;
    public String name;
    public String remark;

    public String type;
    public String id;
    public String status;
    public String desc;
    public String description;
    public ArrayList<ChildRedTaskItem> children;
    public ArrayList<SignedItem> rewardList;
    public int rewardFlashCoin;
    /**
     * Index in rewardList of today's entry; fromJson passes it to SignedItem.fromJson.
     */
    public int rank;

    public String expireTime;

    public String btnText;

    /**
     * View type chosen by fromJsonArray; it stays 0 when fromJson is used on its own or when no
     * case matches.
     */
    public int ui_type;


    /**
     * 获取红包列表的数据
     * ui_type 由 showType 决定，groupview 类型再按任务 type 区分
     */
    public static List<RedTaskItem> fromJsonArray(String contexString) {
        // Stays null unless the response code is 1, so a failed response gives the caller null
        // instead of a list.
        List<RedTaskItem> items = null;
        try {
            JSONObject object = new JSONObject(contexString);
            if (object.optInt("code") == 1) {
                JSONArray jsonArray = object.optJSONArray("data");
                items = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObjectRedTask = jsonArray.optJSONObject(i);
                    RedTaskItem redTaskItem = RedTaskItem.fromJson(jsonObjectRedTask);

                    String taskType = jsonObjectRedTask.optString("type");

                    // optString turns missing keys into empty strings, so an item with an
                    // unrecognised showType keeps ui_type 0. For example, showType "groupview"
                    // with type "novice_task" gets RED_TASK_2, while "groupview" with an unknown
                    // type also keeps 0.
                    switch (redTaskItem.showType) {
                        case "groupview":
                            switch (taskType) {
                                case "everyday_group":
                                    redTaskItem.ui_type = BaseHolder.RED_TASK_3;
                                    break;
                                case "novice_task":
                                    redTaskItem.ui_type = BaseHolder.RED_TASK_2;
                                    break;
                                case "novice_lead":
                                    redTaskItem.ui_type = BaseHolder.RED_TASK_22;
                                    break;
                                case "daily_group":
                                    redTaskItem.ui_type = BaseHolder.RED_TASK_4;
                            }
                            break;
                        case "daily_checkin":
                            redTaskItem.ui_type = BaseHolder.RED_TASK_5;
                            break;
                        case "activity":
                            redTaskItem.ui_type = BaseHolder.RED_TASK_6;
                            break;
                        case "novice_extract":
                            redTaskItem.ui_type = BaseHolder.RED_TASK_0;
                            break;
                    }
                    items.add(redTaskItem);
                }
            }

        } catch (Exception e) {
            // Any parse failure is logged, and the items added before it are still returned.
            LogOut.e("bobge", "fromJsonArray error:" + e.getMessage());
        }
        return items;
    }

    /*
    封装数据
     */
    public static RedTaskItem fromJson(JSONObject jsonObject) {

        if (null == jsonObject) return null;

        RedTaskItem mRedTaskBean = new RedTaskItem();
        try {
            // Accepts both the camelCase showType key and the snake_case show_type key, preferring
            // showType when it is non-empty.
            String show_type = jsonObject.optString("showType");
            if (TextUtils.isEmpty(show_type)) {
                show_type = jsonObject.optString("show_type");
            }
            mRedTaskBean.showType = show_type;
            mRedTaskBean.name = jsonObject.optString("name");
            mRedTaskBean.remark = jsonObject.optString("remark");
            mRedTaskBean.type = jsonObject.optString("type");
            mRedTaskBean.id = jsonObject.optString("id");
            mRedTaskBean.status = jsonObject.optString("status");
            mRedTaskBean.desc = jsonObject.optString("desc");
            mRedTaskBean.description = jsonObject.optString("description");
            mRedTaskBean.expireTime = jsonObject.optString("expireTime");
            mRedTaskBean.btnText = jsonObject.optString("btnText");
            mRedTaskBean.rewardFlashCoin = jsonObject.optInt("rewardFlashCoin");
            mRedTaskBean.rank = jsonObject.optInt("rank");


            JSONArray jsonArrayChildList = jsonObject.optJSONArray("children");
            // ChildRedTaskItem.fromJson receives the parent's resolved show type and task type
            // along with the array; a missing array is passed on as null.
            mRedTaskBean.children = ChildRedTaskItem.fromJson(jsonArrayChildList, show_type, mRedTaskBean.type);
            JSONArray jsonArrayReward = jsonObject.optJSONArray("rewardList");
            // rank is read above, before this call, because SignedItem uses it to decide which
            // entry is today.
            mRedTaskBean.rewardList = SignedItem.fromJson(jsonArrayReward, mRedTaskBean.rank);

            return mRedTaskBean;
        } catch (Exception e) {
            // An exception drops the whole item and returns null rather than a partly filled
            // object.
            LogOut.debug("bobge", "RedTaskItem fromJson error=" + e.getMessage());
            return null;
        }
    }

}
