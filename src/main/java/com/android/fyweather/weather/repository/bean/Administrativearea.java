package com.android.fyweather.weather.repository.bean;

/**
 * The administrative area of a City; no member of it is read.
 */
public class Administrativearea {

}
