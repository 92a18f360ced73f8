/*
 * Serializable response holding a result code, city, top description, server date and a list of
 * per-day media resources.
 */
package com.android.fyweather.common.bean;

import java.io.Serializable;
import java.util.List;

public class WeatherResourcesBean implements Serializable {

    public String resultCode;

    public String city;

    public String topDesc;

    public String mServerDate;

    public List<DayResource> dayResourceList;

    /**
     * One day's entry pairing a date string with a video link and an image link.
     */
    public static class DayResource implements Serializable {

        public String date;

        public String videoUrl;

        public String imgUrl;

    }

}
