package com.android.fyweather.weather.repository.bean;

/**
 * The video of a CityIndex; no member of it is read.
 */
public class Video {

}
