/*
 * Serializable title-and-content entry with an index, used in the mCityDetails list of
 * CityInfoBean.
 */
package com.android.fyweather.common.bean;

import java.io.Serializable;

public class CityDescription implements Serializable {
    public static final long serialVersionUID = 1L;
    public long index;
    public String mTitle;
    public String mContent;

    /**
     * Prints the index, title and content.
     */
    @Override
    public String toString() {
        return "CityDescription: " +
                "index:" + index +
                " mTitle:" + mTitle +
                " mContent:" + mContent;
    }
}
