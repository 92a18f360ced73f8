/*
 * Gson target for an extra-content payload: a top text, a poetry text and a list of per-day media
 * entries in DaysAddedBean.
 */
package com.android.fyweather.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddedDataBean {

    /**
     * Gson uses the annotated JSON key rather than the field name, so the JSON key keeps its
     * capital letter while the Java field is all lowercase.
     */
    @SerializedName("topDesc")
    public String topdesc;
    /**
     * Stays null when the key is absent from the JSON.
     */
    @SerializedName("daysRes")
    public List<DaysAddedBean> daysres;
    @SerializedName("poetryDesc")
    public String poetrydesc;

    public void setTopdesc(String topdesc) {
        this.topdesc = topdesc;
    }

    public String getTopdesc() {
        return topdesc;
    }

    public void setDaysres(List<DaysAddedBean> daysres) {
        this.daysres = daysres;
    }

    public List<DaysAddedBean> getDaysres() {
        return daysres;
    }

    public void setPoetrydesc(String poetrydesc) {
        this.poetrydesc = poetrydesc;
    }

    public String getPoetrydesc() {
        return poetrydesc;
    }

}
