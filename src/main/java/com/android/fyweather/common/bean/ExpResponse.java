/*
 * Serializable holder pairing a WeatherVideo with a list of ExpBean entries.
 */
package com.android.fyweather.common.bean;

import java.io.Serializable;
import java.util.List;

public class ExpResponse implements Serializable {

    public static final long serialVersionUID = 1L;

    public WeatherVideo weatherVideo;
    public List<ExpBean> expBeans;

}
