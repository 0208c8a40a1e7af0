/*
 * Carries a device id, account id and key; initDefaultConf builds one instance from these three
 * values and publishes it in the static DEFAULT_CONF field.
 */
package com.velmenex.sdk.analytics.lib.bean;

import java.io.Serializable;

public class EventConf implements Serializable {

    private String pageId;
    private String queryId;

    private String deviceid;
    private String moraccountid;
    private String key;

    /**
     * DEFAULT_CONF stays null until initDefaultConf runs, so readers must call that first or
     * handle null; each later call replaces the whole instance instead of updating the existing
     * one.
     */
    public static EventConf DEFAULT_CONF = null;

    public static void initDefaultConf(String key, String moraccountid, String deviceid){
        DEFAULT_CONF = new EventConf();
        DEFAULT_CONF.setDeviceid(deviceid);
        DEFAULT_CONF.setMoraccountid(moraccountid);
        DEFAULT_CONF.setKey(key);
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getMoraccountid() {
        return moraccountid;
    }

    public void setMoraccountid(String moraccountid) {
        this.moraccountid = moraccountid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
