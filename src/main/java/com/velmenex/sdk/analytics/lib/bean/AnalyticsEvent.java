/*
 * Holds one analytics event as plain String and int fields with getters and setters, and is
 * Serializable so an instance can be written out whole. Setters store values exactly as given,
 * with no checks. toString renders every field in declaration order.
 */
package com.velmenex.sdk.analytics.lib.bean;

import com.velmenex.sdk.analytics.lib.db.annotations.Transient;

import java.io.Serializable;

/**
 * Analytics Event
 */
public class AnalyticsEvent implements Serializable{
    /**
     * serialVersionUID fixes the Java serialization version, so changing it makes earlier
     * serialized AnalyticsEvent data fail to deserialize with InvalidClassException.
     */
    @Transient
    private static final long serialVersionUID = 123456789109832343L;

    //-------- db ------------
    private String eventId;

    /**
     * id is a primitive int, so it reads 0 until setId is called, while every String field starts
     * as null.
     */
    private int id;

    private String event;
    private String dataFrom;
    private String time;
    private String local_time; // 本地时间
    private String deviceInfo; // 设备信息
    private String v;
    private String sn;
    /**
     * ltp is the only int field besides id and likewise defaults to 0.
     */
    private int ltp;
    private String el;
    /**
     * properties is a single String rather than a map, so any key-value properties must be turned
     * into text before setProperties is called.
     */
    private String properties;

    private String exposed_id; // 视频曝光ID
    private String showtype; // 切换ID

    @Override
    public String toString() {
        // id is quoted like the String fields while eventId and ltp are not, and null Strings
        // print as the text null, so a fresh instance gives AnalyticsEvent{eventId=null, id='0',
        // event='null', ... ltp=0, ...}.
        return "AnalyticsEvent{" +
                "eventId=" + eventId +
                ", id='" + id + '\'' +
                ", event='" + event + '\'' +
                ", dataFrom='" + dataFrom + '\'' +
                ", time='" + time + '\'' +
                ", local_time='" + local_time + '\'' +
                ", deviceInfo='" + deviceInfo + '\'' +
                ", v='" + v + '\'' +
                ", sn='" + sn + '\'' +
                ", ltp=" + ltp +
                ", el='" + el + '\'' +
                ", properties='" + properties + '\'' +
                ", exposed_id='" + exposed_id + '\'' +
                ", showtype='" + showtype + '\'' +
                '}';
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getLocal_time() {
        return local_time;
    }

    public void setLocal_time(String local_time) {
        this.local_time = local_time;
    }

    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    public String getExposed_id() {
        return exposed_id;
    }

    public void setExposed_id(String exposed_id) {
        this.exposed_id = exposed_id;
    }

    public String getDataFrom() {
        return dataFrom;
    }

    public void setDataFrom(String dataFrom) {
        this.dataFrom = dataFrom;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getLtp() {
        return ltp;
    }

    public void setLtp(int ltp) {
        this.ltp = ltp;
    }

    public String getEl() {
        return el;
    }

    public void setEl(String el) {
        this.el = el;
    }

    public String getProperties() {
        return properties;
    }

    /**
     * A null argument clears the field, and toString then shows properties='null'.
     */
    public void setProperties(String properties) {
        this.properties = properties;
    }
}
