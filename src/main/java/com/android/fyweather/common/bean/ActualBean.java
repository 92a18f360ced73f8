/*
 * Holds one city's current-conditions snapshot as plain public fields that other code fills and
 * reads directly. It is Serializable so the whole snapshot, including its nested colour data, can
 * be written out and restored as a unit. Most string fields start as empty strings, so a fresh
 * bean reads as blank rather than null. The nested ActualColor groups paired percentage and colour
 * values for four readings, and toString gives a one-line dump for logging.
 */
package com.android.fyweather.common.bean;

import java.io.Serializable;

public class ActualBean implements Serializable {

    /**
     * Explicit version id; serialized copies stay readable only while this value and the field
     * layout stay compatible.
     */
    public static final long serialVersionUID = 1L;
    /**
     * Empty-string defaults mean readers can call string methods on a fresh bean without a null
     * check, but the fields from topDesc on have no initializer and start null.
     */
    public String actual_city_id = "";
    public String actual_date = "";
    public String actual_weather_type = "";
    public String actual_temp_curr = "";
    public String actual_humidity = "";
    public String actual_wind_vane = "";
    public String actual_wind_power = "";
    public String actual_wind_degree = "";
    public String actual_vis = "";
    public String actual_fell_temp = "";
    public String actual_lunar_calendar = "";
    public String actual_week = "";
    public String actual_display = "";
    public String actual_lowTemp = "";
    public String actual_highTemp = "";
    public String actual_pressure = "";
    public String actual_acc15link = "";
    public String actual_uv_index = "";
    public String actual_extend5 = "";
    public String actual_extend6 = "";
    public String actual_extend7 = "";
    public String actual_fell_desc = "";
    public String actual_fell_level = "";
    public String actual_desc = "";
    public String hourDesc = "";
    public String forecastDesc = "";
    /**
     * From here on the fields start null, and none of them appear in toString.
     */
    public String topDesc;
    public String poetryDesc;
    /**
     * Serializing an ActualBean whose actual_color is non-null also serializes this nested object,
     * which is why ActualColor implements Serializable.
     */
    public ActualColor actual_color;
    public String actual_radarSwitch;
    public WeatherEvent actual_weather_event;
    public String actual_actual_link;
    public String actual_radar_desc;
    /**
     * Static, so it belongs to the class and is not part of any serialized instance.
     */
    public static final String ZERO = "0";

    /**
     * Pairs a percentage with a colour string for each of four readings; the ints start at 0 and
     * the colours at empty strings. It declares no serialVersionUID, so the runtime derives one
     * from the class shape, and changing its fields changes that id.
     */
    public static class ActualColor implements Serializable {
        public int actual_fell_percent = 0;
        public String actual_fell_color = "";
        public int actual_humidity_percent = 0;
        public String actual_humidity_color = "";
        public int actual_pressure_percent = 0;
        public String actual_pressure_color = "";
        public int actual_visibility_percent = 0;
        public String actual_visibility_color = "";

        @Override
        public String toString() {
            return "ActualColor{" +
                    "actual_fell_percent=" + actual_fell_percent +
                    ", actual_fell_color='" + actual_fell_color + '\'' +
                    ", actual_humidity_percent=" + actual_humidity_percent +
                    ", actual_humidity_color='" + actual_humidity_color + '\'' +
                    ", actual_pressure_percent=" + actual_pressure_percent +
                    ", actual_pressure_color='" + actual_pressure_color + '\'' +
                    ", actual_visibility_percent=" + actual_visibility_percent +
                    ", actual_visibility_color='" + actual_visibility_color + '\'' +
                    '}';
        }
    }

    /**
     * Prints only the fields from actual_city_id through actual_extend7; everything declared after
     * them, including actual_color, is left out.
     */
    @Override
    public String toString() {
        return "ActualBean{" +
                "actual_city_id='" + actual_city_id + '\'' +
                ", actual_date='" + actual_date + '\'' +
                ", actual_weather_type='" + actual_weather_type + '\'' +
                ", actual_temp_curr='" + actual_temp_curr + '\'' +
                ", actual_humidity='" + actual_humidity + '\'' +
                ", actual_wind_vane='" + actual_wind_vane + '\'' +
                ", actual_wind_power='" + actual_wind_power + '\'' +
                ", actual_wind_degree='" + actual_wind_degree + '\'' +
                ", actual_vis='" + actual_vis + '\'' +
                ", actual_fell_temp='" + actual_fell_temp + '\'' +
                ", actual_lunar_calendar='" + actual_lunar_calendar + '\'' +
                ", actual_week='" + actual_week + '\'' +
                ", actual_display='" + actual_display + '\'' +
                ", actual_lowTemp='" + actual_lowTemp + '\'' +
                ", actual_highTemp='" + actual_highTemp + '\'' +
                ", actual_pressure='" + actual_pressure + '\'' +
                ", actual_acc15link='" + actual_acc15link + '\'' +
                ", actual_uv_index='" + actual_uv_index + '\'' +
                ", actual_extend5='" + actual_extend5 + '\'' +
                ", actual_extend6='" + actual_extend6 + '\'' +
                ", actual_extend7='" + actual_extend7 + '\'' +
                '}';
    }
}
