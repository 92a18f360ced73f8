/*
 * Request payload naming a city and a serupdate value that falls back to "0".
 */
package com.android.fyweather.common.bean;

import android.text.TextUtils;

public class ExpRequest {
    public String city;
    public String serupdate = "0";

    public ExpRequest(String city, String serupdate) {
        this.city = city;
        // TextUtils.isEmpty is true for both null and "", so either input leaves serupdate as "0".
        if (!TextUtils.isEmpty(serupdate)) {
            this.serupdate = serupdate;
        } else {
            this.serupdate = "0";
        }
    }
}
