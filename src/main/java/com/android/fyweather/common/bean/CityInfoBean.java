/*
 * Serializable city information response: return code, message and time, a city code, name and
 * introduction, plus lists of CityDescription detail entries and CityButton buttons.
 */
package com.android.fyweather.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CityInfoBean implements Serializable {
    public static final long serialVersionUID = 1L;
    public String mRetCode;
    public String mRetMsg;
    public String mRetTime;
    public String mCityCode;
    public String mCityName;
    public String mCityIntroduction;
    /**
     * Both lists start null until a caller assigns them.
     */
    public ArrayList<CityDescription> mCityDetails;
    public ArrayList<CityButton> mCityButtons;

    /**
     * Calls toString on both lists directly, so it needs both to be non-null; a null list throws
     * NullPointerException here. The return code, message and time are not printed.
     */
    @Override
    public String toString() {
        return "CityInfoBean: " +
                "mCityCode:" + mCityCode +
                " mCityName:" + mCityName +
                " mCityIntroduction:" + mCityIntroduction +
                " mCityDetails:" + mCityDetails.toString() +
                " mCityButtons:" + mCityButtons.toString();
    }
}
