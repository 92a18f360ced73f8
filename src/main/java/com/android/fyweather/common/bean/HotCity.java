/*
 * Serializable result holding a result code, a server date string, and two CityBean lists, one for
 * cities and one for scenic spots.
 */
package com.android.fyweather.common.bean;

import java.io.Serializable;
import java.util.List;

public class HotCity implements Serializable {

    public String resultCode;

    public String mServerDate;

    public List<CityBean> cityList;

    public List<CityBean> scenicList;


    @Override
    public String toString() {
        // Uses the "SearchResult" label, the same label as SearchCity.toString.
        return "SearchResult{" +
                "resultCode='" + resultCode + '\'' +
                ", mServerDate=" + mServerDate +
                ", cityList=" + cityList +
                ", scenicList=" + scenicList +
                '}';
    }
}
