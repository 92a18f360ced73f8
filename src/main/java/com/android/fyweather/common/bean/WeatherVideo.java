/*
 * Serializable record of one video for a city: link, title, thumbnail and a publish time that
 * starts at 0.
 */
package com.android.fyweather.common.bean;

import java.io.Serializable;

public class WeatherVideo implements Serializable {

    public String videoUrl;

    public String cityCode;

    public long publishTime = 0;

    public String videoTitle;

    public String videoThumb;
}
