/*
 * Serializable bundle of a city code with its ActualBean, PmBean and ForecastBean list.
 */
package com.android.fyweather.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PmMainBean implements Serializable {

    public String cityCode;

    public ActualBean actual;

    public PmBean pmData;

    public ArrayList<ForecastBean> forecastList;

}
