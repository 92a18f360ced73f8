/*
 * Serializable almanac entry holding a date, good and bad texts and a url.
 */
package com.android.fyweather.common.bean;

import java.io.Serializable;

public class AlmanacBean implements Serializable {

    /**
     * Fixed non-default id; saved copies stay readable only while it and the field layout stay
     * compatible.
     */
    public static final long serialVersionUID = -7675805623304865999L;

    public String date;
    public String good;
    public String bad;
    public String url;

}
