package com.android.fyweather.weather.repository.bean;

/**
 * The highest temperature of a NinetyWeatherTrend; no member of it is read.
 */
public class THighest {

}
