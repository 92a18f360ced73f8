/*
 * Serializable text news item for a city: id, type, URL, title, source, description, head image
 * and publish time as a string.
 */
package com.android.fyweather.common.bean;

import java.io.Serializable;

public class TextNews implements Serializable {

    public static final long serialVersionUID = 1L;

    public String cityCode;

    public String id;

    public String type;

    public String url;

    public String title;

    public String source;

    public String desc;

    public String headImage;

    public String publishTime;

}
