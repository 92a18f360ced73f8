/*
 * A serializable event record whose fields are all strings that start empty, except type, which
 * starts as "6". Each constructor fills more fields than the one before it. No constructor sets
 * eventName or pageId, so they stay empty unless assigned directly. toString prints every field in
 * declaration order.
 */
package com.selrelia.android.common.protocal.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ReportEvent implements Serializable {

    /**
     * Stays "6" unless the seven-argument constructor supplies another value.
     */
    public String type = "6";

    public String eventName = "";//名称
    public String pageId = "";//页面唯一标示
    public String eventType = "";//事件类型
    public String spaceId = "";//业务唯一标示
    public String oriId = "";
    public String contentId = "";
    public String serDate = "";//发布时间
    public String clickArea = "";//点击区域

    /**
     * Leaves serDate and clickArea empty.
     */
    public ReportEvent(String newEventType, String s_spaceId, String s_oriId, String s_contentId) {
        eventType = newEventType;
        spaceId = s_spaceId;
        oriId = s_oriId;
        contentId = s_contentId;
    }

    /**
     * Same as the four-argument form, but also sets serDate; clickArea stays empty.
     */
    public ReportEvent(String newEventType, String s_spaceId, String s_oriId, String s_contentId, String s_serDate) {
        eventType = newEventType;
        spaceId = s_spaceId;
        oriId = s_oriId;
        contentId = s_contentId;
        serDate = s_serDate;
    }

    public ReportEvent(String newEventType, String s_spaceId, String s_oriId, String s_contentId, String s_serDate, String s_clickArea) {
        eventType = newEventType;
        spaceId = s_spaceId;
        oriId = s_oriId;
        contentId = s_contentId;
        serDate = s_serDate;
        clickArea = s_clickArea;
    }

    /**
     * This is the only constructor that overrides type; it sets every field except eventName and
     * pageId.
     */
    public ReportEvent(String newType, String newEventType, String s_spaceId, String s_oriId, String s_contentId, String s_serDate, String s_clickArea) {
        type = newType;
        eventType = newEventType;
        spaceId = s_spaceId;
        oriId = s_oriId;
        contentId = s_contentId;
        serDate = s_serDate;
        clickArea = s_clickArea;
    }

    @Override
    public String toString() {
        return "ReportEvent{" +
                "type='" + type + '\'' +
                ", eventName='" + eventName + '\'' +
                ", pageId='" + pageId + '\'' +
                ", eventType='" + eventType + '\'' +
                ", spaceId='" + spaceId + '\'' +
                ", oriId='" + oriId + '\'' +
                ", contentId='" + contentId + '\'' +
                ", serDate='" + serDate + '\'' +
                ", clickArea='" + clickArea + '\'' +
                '}';
    }
}
