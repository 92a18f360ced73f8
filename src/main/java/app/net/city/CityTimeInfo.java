/*
 * Holds a city name with its last update time as a serializable pair; the constructor stores "0"
 * when the given time is null or empty.
 */
package app.net.city;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 城市名与最后更新时间
 */
public class CityTimeInfo implements Serializable {

    /** 城市名称 */
    public String city;
    /** 本地最后更新时间，为空时取0 */
    public String time = "0";

    public CityTimeInfo(String city, String time) {
        this.city = city;
        if (!TextUtils.isEmpty(time)) {
            this.time = time;
        } else {
            this.time = "0";
        }
    }
}
