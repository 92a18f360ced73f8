/*
 * Serializable record of one event for a city: its id, description and a start and end value kept
 * as longs.
 */
package com.android.fyweather.common.bean;

import java.io.Serializable;

public class WeatherEvent implements Serializable {

    public String id;

    public String cityId;

    public String desc;

    public long start;

    public long end;
}
