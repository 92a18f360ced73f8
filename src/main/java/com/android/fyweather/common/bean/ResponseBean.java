/*
 * Weather response holder: result code, server date, CityWeatherInfoBean list, md5 and background
 * URL. Unlike the neighbouring beans it is not Serializable. toString appends the list only when
 * it is non-null and leaves out md5.
 */
package com.android.fyweather.common.bean;

import java.util.ArrayList;

public class ResponseBean {

    public int resultCode; //net请求错误码

    public long mServerDate;

    public ArrayList<CityWeatherInfoBean> mCityWeatherList;

    public String md5;

    public String bgUrl;

    @Override
    public String toString() {
        String info = "resultCode:" + resultCode + " mServerDate" + mServerDate
                + " bgUrl:" + bgUrl;
        if (mCityWeatherList != null) {
            info += mCityWeatherList.toString();
        }
        return info;
    }
}
