/*
 * Serializable health tip for one city: name, sort order, level text with its number and total,
 * description, suggestion, date, icon URL and publish time.
 */
package com.android.fyweather.common.bean;

import java.io.Serializable;

public class HealthyTips implements Serializable {

    public String id;

    public String cityCode;

    public String name;

    public int sort;

    public String level;

    public int levelNum;

    public int levelTotal;

    public String desc;

    public String suggest;

    public String date;

    public String iconUrl;

    public long publishTime;
}
