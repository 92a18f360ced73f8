package com.android.fyweather.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One widget skin: a WIDGET_SKIN row, and an element of the server's widgetList (Gson reads the
 * fields under their own names).
 */
public class WidgetSkinBean implements Serializable {

    public String id;

    public String name;

    public String icon;

    public String hot;

    public String rank;

    public String abst;

    public String desc;

    public String userCount;

    public String dlurl;

    public String md5;

    public String size;

    public String author;

    public String time;

    public List<String> pics;

    public String state;

    public String path;

    public String fileName;

    public String type;

    public String extend1;
}
