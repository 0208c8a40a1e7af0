/*
 * Parses the children array of a task group into items, reading each field with org.json's opt
 * getters, so a missing key gives 0 or an empty string. A single ui_type is chosen from the
 * parent's show type and type, and it is stamped on every item. All fields except ui_type are set
 * only in fromJson and read through getters.
 */
package com.app.quba.mainhome.redtask.bean;

import com.app.quba.mainhome.littlevideo.holder.BaseHolder;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 任务分组中的一个子任务（分组的 children）
 */
public class ChildRedTaskItem implements Serializable {

    private int id;
    private String type;
    private String name;
    private String title;
    private String desc;
    private String description;
    private String btnText;
    private String iconUrl;
    private int rewardFlashCoin;

    /**
     * 与父项相同的 ui_type：groupview 分组按父项 type 区分，决定子项的布局与绑定方式
     */
    public int ui_type;

    public static ArrayList<ChildRedTaskItem> fromJson(JSONArray arr, String showType, String parentType) {
        ArrayList<ChildRedTaskItem> items = new ArrayList<>();
        // A null array gives an empty list, never null.
        if (arr == null) return items;
        // 0 stays when showType is not "groupview" or when the parent type matches none of the
        // four names: showType "list" leaves 0 for every child.
        int uiType = 0;
        if ("groupview".equals(showType)) {
            // For example "groupview" with parent "novice_task" gives RED_TASK_2 to each child.
            if ("everyday_group".equals(parentType)) uiType = BaseHolder.RED_TASK_3;
            else if ("novice_task".equals(parentType)) uiType = BaseHolder.RED_TASK_2;
            else if ("novice_lead".equals(parentType)) uiType = BaseHolder.RED_TASK_22;
            else if ("daily_group".equals(parentType)) uiType = BaseHolder.RED_TASK_4;
        }
        for (int i = 0; i < arr.length(); i++) {
            JSONObject object = arr.optJSONObject(i);
            // Entries that are not objects are skipped, so the list can be shorter than the array.
            if (object == null) continue;
            ChildRedTaskItem item = new ChildRedTaskItem();
            item.id = object.optInt("id");
            item.type = object.optString("type");
            item.name = object.optString("name");
            item.title = object.optString("title");
            item.desc = object.optString("desc");
            item.description = object.optString("description");
            item.btnText = object.optString("btnText");
            item.iconUrl = object.optString("iconUrl");
            item.rewardFlashCoin = object.optInt("rewardFlashCoin");
            item.ui_type = uiType;
            items.add(item);
        }
        return items;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getDescription() {
        return description;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getRewardFlashCoin() {
        return rewardFlashCoin;
    }
}
