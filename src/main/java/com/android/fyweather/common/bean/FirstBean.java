/*
 * Serializable record for a timed picture: start and end time, md5, remote URL and local path,
 * five spare extend fields, and the senonds and skip strings. Every field defaults to "", so none
 * starts null unless it is later set to null. toString lists all twelve fields for logging.
 */
package com.android.fyweather.common.bean;

import java.io.Serializable;

public class FirstBean implements Serializable {

    public static final long serialVersionUID = 1L;

    public String start_time = "";
    public String end_time = "";
    public String md5 = "";
    public String pic_url = "";
    public String pic_path = "";
    public String extend1 = "";
    public String extend2 = "";
    public String extend3 = "";
    public String extend4 = "";
    public String extend5 = "";

    public String senonds = "";
    public String skip = "";

    @Override
    public String toString() {
        return "FirstBean{" +
                "start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", md5='" + md5 + '\'' +
                ", pic_url='" + pic_url + '\'' +
                ", pic_path='" + pic_path + '\'' +
                ", extend1='" + extend1 + '\'' +
                ", extend2='" + extend2 + '\'' +
                ", extend3='" + extend3 + '\'' +
                ", extend4='" + extend4 + '\'' +
                ", extend5='" + extend5 + '\'' +
                ", senonds='" + senonds + '\'' +
                ", skip='" + skip + '\'' +
                '}';
    }
}
