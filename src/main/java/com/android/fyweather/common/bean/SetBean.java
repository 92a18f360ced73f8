package com.android.fyweather.common.bean;

/**
 * One SETTING row: set_type, set_value, set_note and extend1-5.
 */
public class SetBean {

    public String type;

    public String value;

    public String note;

    public String extend1;

    public String extend2;

    public String extend3;

    public String extend4;

    public String extend5;

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
