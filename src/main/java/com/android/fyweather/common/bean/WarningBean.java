/*
 * Serializable record for one weather warning for a city: issuing department, type, level, signal,
 * guide, time, text, read flag and ids. Every String field starts as "" except warning_link, which
 * stays null until set. The two int fields start at 0 and hold numeric forms of type and level.
 */
package com.android.fyweather.common.bean;

import java.io.Serializable;

public class WarningBean implements Serializable {

    /**
     * The read flag is kept as a string, so these constants are compared as text ("0" versus "1"),
     * not as numbers.
     */
    public static final String WARNING_NO_READ = "0";

    public static final String WARNING_HAVE_READ = "1";

    public static final long serialVersionUID = 1L;

    public String warning_city_id = "";

    public String warning_city_name = "";

    /**
     * 预警发布部门
     */
    public String warning_depart = "";

    /**
     * 预警等级标识
     */
    public String warning_type = "";

    /**
     * 等级描述
     */
    public String warning_level = "";

    /**
     * 预警信号 气象局的类型
     */
    public String warning_stand = "";

    /**
     * 预警指南
     */
    public String warning_guide = "";

    public String warning_time = "";

    public String warning_detail = "";

    public String warning_title = "";

    /**
     * Holds a string read flag; a fresh instance has "", which matches neither read constant.
     */
    public String warning_read = "";

    public String warning_id = "";

    public String warning_servertime = "";

    public String warning_link;

    public String warning_extend3 = "";

    public String warning_extend4 = "";

    public int warning_type_int;

    public int warning_level_int;

    /**
     * Prints every String field except warning_link, with warning_city_name moved to the end;
     * warning_type_int and warning_level_int are not printed.
     */
    @Override
    public String toString() {
        return "WarningBean{" +
                "warning_city_id='" + warning_city_id + '\'' +
                ", warning_depart='" + warning_depart + '\'' +
                ", warning_type='" + warning_type + '\'' +
                ", warning_level='" + warning_level + '\'' +
                ", warning_stand='" + warning_stand + '\'' +
                ", warning_guide='" + warning_guide + '\'' +
                ", warning_time='" + warning_time + '\'' +
                ", warning_detail='" + warning_detail + '\'' +
                ", warning_title='" + warning_title + '\'' +
                ", warning_read='" + warning_read + '\'' +
                ", warning_id='" + warning_id + '\'' +
                ", warning_servertime='" + warning_servertime + '\'' +
                ", warning_extend3='" + warning_extend3 + '\'' +
                ", warning_extend4='" + warning_extend4 + '\'' +
                ", warning_city_name='" + warning_city_name + '\'' +
                '}';
    }
}
