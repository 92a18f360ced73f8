/*
 * Serializable description of a city or area: ids, names with their _ph companions, parent region
 * names, picture sources, coordinates and type and level strings. Most fields default to empty
 * strings; a few start null.
 */
package com.android.fyweather.common.bean;

import java.io.Serializable;

public class CityBean implements Serializable {

    public static final long serialVersionUID = 1L;
    public String city_id = "";
    public String city_ab = "";
    public String city_ph = "";
    public String city_name = "";
    public String city_country = "";
    public String city_country_ph = "";
    public String city_province = "";
    public String city_province_ph = "";
    public String city_postcode = "";
    public String city_no = "";
    public String city_update_time = "";
    public String city_update_uuid = "";
    public String city_pic_url = "";
    public String city_pic_path = "";
    public String adCode = "";
    public String city_weather_pic_url = "";
    public String city_weather_pic_path = "";
    /**
     * Starts null and is separate from city_type below; the two fields are not linked by this
     * class.
     */
    public String cityType;
    public String city_extend1 = "";
    public String city_extend2 = "";
    public String city_extend3 = "";
    public String city_prefectural_level = "";
    public String city_prefectural_level_ph = "";
    public String city_prefectural_level_tw = "";
    /**
     * Reference to another CityBean; when set, serializing this bean also serializes that one and
     * every bean it in turn refers to.
     */
    public CityBean oldCity = null;
    public String city_parentName;
    public String city_country_name;
    public String city_aliasName;
    public String city_country_code;
    public String city_parentCode;
    public String order = "";
    public String areaType = "";
    public String jqLevel = "";
    public String simpleName = "";
    public String parentCityType = "";
    public String timeZone = "";
    /**
     * Only primitive boolean here, so it is false for a fresh bean.
     */
    public boolean isQu = false;
    public String city_type = "";
    public String city_scenic_level = "";
    public String city_longitude = "";
    public String city_latitude = "";
    /**
     * Starts as "0" rather than empty, so code reading it as a number gets zero instead of a parse
     * failure on a fresh bean.
     */
    public String city_data_update_time = "0";

    /**
     * Prints only five fields, and the value shown under the label "city" is
     * city_prefectural_level, not city_name.
     */
    @Override
    public String toString() {
        return "CityBean{" +
                "id='" + city_id + '\'' +
                ", country='" + city_country + '\'' +
                ", province='" + city_province + '\'' +
                ", city='" + city_prefectural_level + '\'' +
                ", name='" + city_name + '\'' +
                '}';
    }
}
