/*
 * Serializable single AQI point with a time, a value and three extend strings, all defaulting to
 * "". It is the entry type in PmBean, PmHourBean and PmDetailBean; toString leaves out extend2 and
 * extend3.
 */
package com.android.fyweather.common.bean;

import java.io.Serializable;

public class PmHourDataBean implements Serializable {
    public String mTime = "";
    public String mHourAqi = "";
    public String extend1 = "";
    public String extend2 = "";
    public String extend3 = "";

    @Override
    public String toString() {
        return "PmHourDataBean{" +
                "mTime='" + mTime + '\'' +
                ", mHourAqi='" + mHourAqi + '\'' +
                ", extend1='" + extend1 + '\'' +
                '}';
    }
}
