/*
 * Holds one air-quality reading that Gson fills from JSON, with each field bound to the key in its
 * annotation. The index and pollutant amounts are primitives, so a missing key leaves 0.
 * updatetime is boxed and stays null when missing. The accessors only read or write the public
 * fields, with no checks or conversion.
 */
package com.android.fyweather.weather.repository.bean;

import com.google.gson.annotations.SerializedName;

public class Aqi {

    /**
     * A primitive int: a JSON value such as 57 fits, but 57.5 or a non-numeric string makes Gson's
     * parse fail.
     */
    @SerializedName("aqivalue")
    public int aqivalue;
    @SerializedName("aqidesc")
    public String aqidesc;
    @SerializedName("aqivaluetext")
    public String aqivaluetext;
    @SerializedName("co")
    public float co;
    @SerializedName("lv")
    public String lv;
    @SerializedName("mobilelink")
    public String mobilelink;
    @SerializedName("no2")
    public float no2;
    @SerializedName("o3")
    public float o3;
    @SerializedName("pm10")
    public float pm10;
    /**
     * Like the other float pollutant fields, JSON 35 is read as 35.0f and an absent key leaves
     * 0.0f, so a zero here cannot be told apart from no data.
     */
    @SerializedName("pm25")
    public float pm25;
    @SerializedName("so2")
    public float so2;
    /**
     * Boxed, so callers must check for null before unboxing.
     */
    @SerializedName("updatetime")
    public Long updatetime;

    public float getNo2() {
        return no2;
    }

    public void setNo2(float no2) {
        this.no2 = no2;
    }

    public Integer getAqivalue() {
        return aqivalue;
    }

    /**
     * Unboxes its argument into the int field, so passing null throws NullPointerException.
     */
    public void setAqivalue(Integer aqivalue) {
        this.aqivalue = aqivalue;
    }

    public float getO3() {
        return o3;
    }

    public void setO3(float o3) {
        this.o3 = o3;
    }

    public float getPm25() {
        return pm25;
    }

    public void setPm25(float pm25) {
        this.pm25 = pm25;
    }

    public float getSo2() {
        return so2;
    }

    public void setSo2(float so2) {
        this.so2 = so2;
    }

    public float getPm10() {
        return pm10;
    }

    public void setPm10(float pm10) {
        this.pm10 = pm10;
    }

    public String getAqivaluetext() {
        return aqivaluetext;
    }

    public void setAqivaluetext(String aqivaluetext) {
        this.aqivaluetext = aqivaluetext;
    }

    public String getLv() {
        return lv;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public Long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(Long updatetime) {
        this.updatetime = updatetime;
    }

    public String getAqidesc() {
        return aqidesc;
    }

    public void setAqidesc(String aqidesc) {
        this.aqidesc = aqidesc;
    }

    public float getCo() {
        return co;
    }

    public void setCo(float co) {
        this.co = co;
    }

    public String getMobilelink() {
        return mobilelink;
    }

    public void setMobilelink(String mobilelink) {
        this.mobilelink = mobilelink;
    }
}
