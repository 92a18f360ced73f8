/*
 * Serializable record of one hour of weather for a city. It holds a long time, weather code,
 * temperature, wind degree and power, rain probability, link, three extend strings and the
 * isDaynight flag. The strings have no defaults and start null.
 */
package com.android.fyweather.common.bean;

import java.io.Serializable;

public class HourWeather implements Serializable {

    public static final long serialVersionUID = 1L;

    public String cityCode;
    public long mTime;
    public String mWeatherCode;
    public String mTemperature;
    public String mWindDegree;
    public String mWindPower;
    public String mRainProbability;
    public String mLink;
    public String mExtend1;
    public String mExtend2;
    public String mExtend3;
    public boolean isDaynight;

}
