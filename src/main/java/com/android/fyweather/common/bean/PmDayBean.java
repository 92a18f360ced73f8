/*
 * Serializable one-day AQI entry for a city with its level and time, all strings defaulting to "",
 * which toString prints on one line.
 */
package com.android.fyweather.common.bean;

import java.io.Serializable;

public class PmDayBean implements Serializable {
    public String mCityId = "";
    public String mPMAqi = "";
    public String mPMLevel = "";
    public String mPMTime = "";

    @Override
    public String toString() {
        return "PmDayBean: " + "mCityId:" + mCityId + " mPMAqi:" + mPMAqi + " mPMLevel:" + mPMLevel + " mPMTime:" + mPMTime;
    }
}
