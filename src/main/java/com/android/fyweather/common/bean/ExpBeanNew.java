/*
 * Serializable group of ExpBeanInfo entries tagged with a city id and an update time.
 */
package com.android.fyweather.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ExpBeanNew implements Serializable {

    public static final long serialVersionUID = 1L;

    public String exp_city_id = "";
    public String exp_update_time = "";
    /**
     * Starts null until a caller assigns a list.
     */
    public ArrayList<ExpBeanInfo> expBeanInfos;

    /**
     * A null list prints as "null"; otherwise each entry is printed through ExpBeanInfo.toString.
     */
    @Override
    public String toString() {
        return "ExpBeanNew{" +
                "exp_city_id='" + exp_city_id + '\'' +
                ", exp_update_time='" + exp_update_time + '\'' +
                ", expBeanInfos=" + expBeanInfos +
                '}';
    }
}
