/*
 * Gson target for a widget skin list response. The top-level result code, message and server time
 * map from their JSON keys, and the list sits one level down inside the "data" object.
 */
package com.android.fyweather.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WidgetBean {

    /**
     * The JSON keys differ from the field names, so renaming a field stays safe while the
     * annotation stays the same.
     */
    @SerializedName("resultCode")
    public String rtnCode;

    @SerializedName("resultInfo")
    public String rtnMsg;

    @SerializedName("serverTime")
    public long serverDate;

    @SerializedName("data")
    public Data data;

    public String getRtnCode() {
        return rtnCode;
    }

    public void setRtnCode(String rtnCode) {
        this.rtnCode = rtnCode;
    }

    public String getRtnMsg() {
        return rtnMsg;
    }

    public void setRtnMsg(String rtnMsg) {
        this.rtnMsg = rtnMsg;
    }

    public long getServerDate() {
        return serverDate;
    }

    public void setServerDate(long serverDate) {
        this.serverDate = serverDate;
    }

    /**
     * Looks inside the nested Data object for its list and returns null when "data" is absent. The
     * list itself can also be null if "widgetList" was missing.
     */
    public ArrayList<WidgetSkinBean> getData() {
        if (data == null) {
            return null;
        }
        return data.widgetList;
    }

    /**
     * Matches the nested JSON object under "data", whose only mapped key is "widgetList".
     */
    public static class Data {

        @SerializedName("widgetList")
        public ArrayList<WidgetSkinBean> widgetList;

    }

}
