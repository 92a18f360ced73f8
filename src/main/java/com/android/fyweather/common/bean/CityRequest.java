/*
 * Request payload naming a city and a time value, with codeType fixed at "0" unless changed
 * afterwards.
 */
package com.android.fyweather.common.bean;

import android.text.TextUtils;

public class CityRequest {
    public String city;
    public String time = "0";
    public String codeType = "0";

    public CityRequest(String city, String time) {
        this.city = city;
        // TextUtils.isEmpty is true for both null and "", so either input leaves time as "0".
        if (!TextUtils.isEmpty(time)) {
            this.time = time;
        } else {
            this.time = "0";
        }
    }
}
