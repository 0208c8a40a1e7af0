/*
 * Gson model for one channel tab: tab_id and is_show are mapped by SerializedName, and position
 * and name by field name. Fields are read only through getters, and toString leaves out isShow.
 */
package com.app.quba.feed;

import com.google.gson.annotations.SerializedName;

public class FeedChannalsModel {
    @SerializedName("tab_id")
    private String tabId;
    private int position;
    @SerializedName("is_show")
    private int isShow;
    private String name;

    public String getTabId() {
        return tabId;
    }

    public int getPosition() {
        return position;
    }

    public int getIsShow() {
        return isShow;
    }
    public String getName() {
        return name;
    }
    @Override
    public String toString() {
        return "[tab_id=" + tabId +
                ";position=" + position +
                ";name=" + name
                + "]";
    }
}
