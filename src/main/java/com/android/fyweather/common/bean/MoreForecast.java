/*
 * Serializable multi-day forecast response. It holds server time, result code and a link, a list
 * of ForecastItem days, three more ForecastItem lists, a city id and a count of precipitation
 * days. ForecastItem holds one day as strings: date, low and high, day and night weather, and AQI
 * with its level.
 */
package com.android.fyweather.common.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Deserialization of serverTime, resultCode and mobileLink goes through the SerializedName annotations. The
 * remaining fields are filled by other code.
 */
public class MoreForecast implements Serializable {

    /**
     * Fixed serialVersionUID; changing it stops Java serialization from reading instances written
     * with the old value.
     */
    public static final long serialVersionUID = 6902609220697754028L;

    @SerializedName("serverTime")
    public long serverTime; // 服务器时间

    @SerializedName("resultCode")
    public String resultCode; // 状态码

    @SerializedName("mobileLink")
    public String mobileLink;

    public List<ForecastItem> mForecastList;

    public String cityId;

    /**
     * Starts at 0 until set.
     */
    public int precipitationDays = 0;

    public ArrayList<ForecastItem> mLowList;

    public ArrayList<ForecastItem> mHighList;

    public ArrayList<ForecastItem> mRainList;

    /**
     * One forecast day; toString prints every field except cityId.
     */
    public static class ForecastItem implements Serializable {

        /**
         * The nested class keeps its own fixed serialVersionUID, separate from the outer one.
         */
        public static final long serialVersionUID = -5681369951440691143L;

        public String cityId;
        public String date; // 数据预估日期
        public String min; // 最低温
        public String max; // 最高温
        public String weaDay; // 白天天气
        public String weaNight; // 夜间天气
        public String aqi; // 空气质量指数
        public String aqiLevel;

        @Override
        public String toString() {
            return "ForecastItem{" +
                    "date='" + date + '\'' +
                    ", min='" + min + '\'' +
                    ", max='" + max + '\'' +
                    ", weaDay='" + weaDay + '\'' +
                    ", weaNight='" + weaNight + '\'' +
                    ", aqi='" + aqi + '\'' +
                    ", aqiLevel='" + aqiLevel + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Leaves out mobileLink, cityId, precipitationDays and the low, high and rain lists.
        return "MoreForecast{" +
                "serverTime=" + serverTime +
                ", resultCode='" + resultCode + '\'' +
                ", mForecastList=" + mForecastList +
                '}';
    }
}
