/*
 * Plain tag record with id, title and sorter text, and three flag strings that default to "0".
 */
package com.android.fyweather.common.bean;

public class CityTagBean {
    public String id = "";
    public String title = "";
    public String sorter = "";
    public String type = "0";
    public String isDefaultOpen = "0";
    public String isDefaultCityEnedit = "0";

}
