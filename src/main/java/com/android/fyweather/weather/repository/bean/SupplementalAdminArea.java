package com.android.fyweather.weather.repository.bean;

/**
 * A supplemental administrative area of a City; no member of it is read.
 */
public class SupplementalAdminArea {

}
