package com.android.fyweather.weather.repository.bean;

/**
 * One index of a CityIndex; no member of it is read.
 */
public class Index {

}
