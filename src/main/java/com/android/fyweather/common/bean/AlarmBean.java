/*
 * Serializable record of one alarm's time, day, state and creation time, plus three spare extend
 * fields.
 */
package com.android.fyweather.common.bean;

import java.io.Serializable;

public class AlarmBean implements Serializable {
    public static final long serialVersionUID = 1L;
    /**
     * No field has an initializer, so each starts null and toString prints the word "null" for it.
     */
    public String mAlarmTime;
    public String mAlarmDay;
    public String mAlarmState;
    public String mAlarmCreateTime;
    public String mExtend1;
    public String mExtend2;
    public String mExtend3;

    /**
     * Prints all seven fields, each in single quotes.
     */
    @Override
    public String toString() {
        return "AlarmBean{" +
                "mAlarmTime='" + mAlarmTime + '\'' +
                ", mAlarmDay='" + mAlarmDay + '\'' +
                ", mAlarmState='" + mAlarmState + '\'' +
                ", mAlarmCreateTime='" + mAlarmCreateTime + '\'' +
                ", mExtend1='" + mExtend1 + '\'' +
                ", mExtend2='" + mExtend2 + '\'' +
                ", mExtend3='" + mExtend3 + '\'' +
                '}';
    }
}
