package com.android.fyweather.weather.repository.bean;

/**
 * The lowest temperature of a NinetyWeatherTrend; no member of it is read.
 */
public class TLowest {

}
