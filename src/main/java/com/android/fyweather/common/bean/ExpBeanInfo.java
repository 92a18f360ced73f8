/*
 * Serializable index entry with text, date, level, link, name, icon, type, sort, city and
 * update-time fields, all strings that default to empty. toString prints all twelve.
 */
package com.android.fyweather.common.bean;

import java.io.Serializable;

public class ExpBeanInfo implements Serializable {
    public static final long serialVersionUID = 1L;
    public String exp_desc = "";
    public String exp_date = "";
    public String exp_level = "";
    public String exp_link_url = "";
    public String exp_link_type = "";
    public String exp_no = "";
    public String exp_name = "";
    public String exp_small_icon = "";
    public String exp_type = "";
    /**
     * Held as text, so ordering by this value compares strings unless a caller parses it first.
     */
    public String exp_sort = "";
    public String exp_city_id = "";
    public String exp_update_time = "";

    /**
     * Every field is printed, in declaration order.
     */
    @Override
    public String toString() {
        return "ExpBeanInfo{" +
                "exp_desc='" + exp_desc + '\'' +
                ", exp_date='" + exp_date + '\'' +
                ", exp_level='" + exp_level + '\'' +
                ", exp_link_url='" + exp_link_url + '\'' +
                ", exp_link_type='" + exp_link_type + '\'' +
                ", exp_no='" + exp_no + '\'' +
                ", exp_name='" + exp_name + '\'' +
                ", exp_small_icon='" + exp_small_icon + '\'' +
                ", exp_type='" + exp_type + '\'' +
                ", exp_sort='" + exp_sort + '\'' +
                ", exp_city_id='" + exp_city_id + '\'' +
                ", exp_update_time='" + exp_update_time + '\'' +
                '}';
    }
}
