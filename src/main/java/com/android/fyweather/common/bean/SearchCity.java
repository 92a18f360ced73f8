/*
 * Serializable city search result: a result code, a server date string and a CityBean list, which
 * toString prints under the "SearchResult" label.
 */
package com.android.fyweather.common.bean;

import java.io.Serializable;
import java.util.List;

public class SearchCity implements Serializable {

    public String resultCode;

    public String mServerDate;

    public List<CityBean> cityList;


    @Override
    public String toString() {
        return "SearchResult{" +
                "resultCode='" + resultCode + '\'' +
                ", mServerDate=" + mServerDate +
                ", cityList=" + cityList +
                '}';
    }
}
