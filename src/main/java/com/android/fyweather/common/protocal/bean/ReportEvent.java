/*
 * Serializable record for one reported event. Its fields default to "" and type defaults to "6".
 * The four constructors set a growing set of fields, so anything a constructor leaves out keeps
 * its default. @Keep tells the code shrinker to retain this class and its members.
 */
package com.android.fyweather.common.protocal.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 数据上报提交的实体类
 */
@Keep
public class ReportEvent implements Serializable {

    /**
     * 数据类型
     */
    public String type = "6";

    /**
     * 事件名称
     */
    public String eventName = "";

    /**
     * PageId
     */
    public String pageId = "";

    /**
     * 事件类型
     */
    public String eventType = "";

    /**
     * 资源位ID
     */
    public String spaceId = "";

    /**
     * 原ID
     */
    public String oriId = "";

    /**
     * 内容ID
     */
    public String contentId = "";

    /**
     * 时间戳
     */
    public String serDate = "";

    /**
     * 点击区域
     */
    public String clickArea = "";

    /**
     * Sets the four identifying fields only; serDate and clickArea stay "", and type stays "6".
     */
    public ReportEvent(String eventType, String spaceId, String oriId,
                       String contentId) {
        // Arguments are stored as given, so passing null replaces the "" default with null.
        this.eventType = eventType;
        this.spaceId = spaceId;
        this.oriId = oriId;
        this.contentId = contentId;
    }

    /**
     * Same as the four-argument form, plus the time stamp string.
     */
    public ReportEvent(String eventType, String spaceId, String oriId,
                       String contentId, String serDate) {
        this.eventType = eventType;
        this.spaceId = spaceId;
        this.oriId = oriId;
        this.contentId = contentId;
        this.serDate = serDate;
    }

    /**
     * Adds the click area; type still keeps its default "6".
     */
    public ReportEvent(String eventType, String spaceId, String oriId,
                       String contentId, String serDate, String clickArea) {
        this.eventType = eventType;
        this.spaceId = spaceId;
        this.oriId = oriId;
        this.contentId = contentId;
        this.serDate = serDate;
        this.clickArea = clickArea;
    }

    /**
     * Only this constructor replaces type. No constructor sets eventName or pageId, which stay ""
     * unless assigned directly.
     */
    public ReportEvent(String type, String eventType, String spaceId, String oriId,
                       String contentId, String serDate, String clickArea) {
        this.type = type;
        this.eventType = eventType;
        this.spaceId = spaceId;
        this.oriId = oriId;
        this.contentId = contentId;
        this.serDate = serDate;
        this.clickArea = clickArea;
    }

    /**
     * Prints all nine fields in declaration order.
     */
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
