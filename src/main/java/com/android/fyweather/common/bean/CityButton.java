/*
 * Serializable button entry with an index, a name, an icon and a url; toString prints all four.
 */
package com.android.fyweather.common.bean;

import java.io.Serializable;

public class CityButton implements Serializable {
    public static final long serialVersionUID = 1L;
    public long index;
    public String mName;
    public String mIcon;
    public String mUrl;

    /**
     * Null strings print as the word "null".
     */
    @Override
    public String toString() {
        return "CityButton: " +
                "index:" + index +
                " mName:" + mName +
                " mIcon:" + mIcon +
                " mUrl:" + mUrl;
    }
}
