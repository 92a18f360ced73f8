/*
 * Serializable hourly AQI series for one city. The list starts empty, and toString calls toString
 * on it, so it must not be set to null.
 */
package com.android.fyweather.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PmHourBean implements Serializable {
    public String mCityId = "";
    public ArrayList<PmHourDataBean> mPmHourDataBeans = new ArrayList<>();

    @Override
    public String toString() {
        return "PmHourBean: " + "mCityId:" + mCityId + " mPmHourDataBeans:" + mPmHourDataBeans.toString();
    }
}
