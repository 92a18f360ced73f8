/*
 * Holder passed between callers that carries up to two bitmaps or a city id and picture path, with
 * an optional background record and a located marker.
 */
package com.android.fyweather.common.bean;

import android.graphics.Bitmap;

public class DataBean {
    public Bitmap bitmap1;
    public Bitmap bitmap2;

	/**
	 * -1 unless the three-argument constructor sets it.
	 */
	public int located = -1;
    public String cityId;
    public String picPath;
    public CityBgBean cityBg;

    public DataBean() {}

    public DataBean(String cityId, String picPath) {
        this.cityId = cityId;
        this.picPath = picPath;
    }

    public DataBean(String cityId, String picPath, int located) {
        this.cityId = cityId;
        this.picPath = picPath;
        this.located = located;
    }

    /**
     * Leaves picPath null and located at -1.
     */
    public DataBean(Bitmap b1, Bitmap b2, String cityId) {
        this.bitmap1 = b1;
        this.bitmap2 = b2;
        this.cityId = cityId;
    }
}
