/*
 * Serializable index item for a city: name, level, note, picture and link data, ordering fields
 * and an untyped advert slot. Most string fields default to empty strings, and toString prints
 * everything except the local sort value and the advert.
 */
package com.android.fyweather.common.bean;

import java.io.Serializable;

public class ExpBean implements Serializable {
    public static final long serialVersionUID = 1L;
    public String city_id = "";
    public String exp_name = "";
    public String exp_level = "";
    public String exp_note = "";
    public String exp_pic_url = "";
    public String exp_support = "";
    /**
     * Starts as the literal text "time" rather than an empty string.
     */
    public String exp_time = "time";
    public String exp_type = "";
    public String exp_linkUrl = "";
    public String exp_linkType = "";
    public String exp_no = "";
    public String exp_bigIcon = "";
    public String exp_color = "";

    public String exp_extend6 = "";
    public String exp_extend7 = "";
    public String exp_extend8 = "";
    public String exp_extend9 = "";

    /**
     * Primitive int, so a fresh bean has type 0.
     */
    public int type = 0;
    /**
     * Starts at -1, a value distinct from any list position from 0 up.
     */
    public int sortLocal = -1;

    /**
     * Typed as Object; when the bean is serialized it must be null or hold a Serializable value,
     * otherwise writing fails with NotSerializableException.
     */
    public Object mAdvertBean;

    /**
     * Leaves out sortLocal and mAdvertBean.
     */
    @Override
    public String toString() {
        return "ExpBean{" +
                "city_id='" + city_id + '\'' +
                ", exp_name='" + exp_name + '\'' +
                ", exp_level='" + exp_level + '\'' +
                ", exp_note='" + exp_note + '\'' +
                ", exp_pic_url='" + exp_pic_url + '\'' +
                ", exp_support='" + exp_support + '\'' +
                ", exp_time='" + exp_time + '\'' +
                ", exp_type='" + exp_type + '\'' +
                ", exp_linkUrl='" + exp_linkUrl + '\'' +
                ", exp_linkType='" + exp_linkType + '\'' +
                ", exp_no='" + exp_no + '\'' +
                ", exp_bigIcon='" + exp_bigIcon + '\'' +
                ", exp_color='" + exp_color + '\'' +
                ", exp_extend6='" + exp_extend6 + '\'' +
                ", exp_extend7='" + exp_extend7 + '\'' +
                ", exp_extend8='" + exp_extend8 + '\'' +
                ", exp_extend9='" + exp_extend9 + '\'' +
                ", type=" + type +
                '}';
    }
}
