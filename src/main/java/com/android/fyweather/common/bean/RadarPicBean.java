package com.android.fyweather.common.bean;

import java.util.List;

/**
 * Radar frames (proc code 3022): each frame an image URL, its time "yyyy-MM-dd HH:mm:ss" and the
 * image corners "[lat0,lon0,lat1,lon1]".
 */
public class RadarPicBean {

    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public String imgUrl;
        public String imgTimePoint;
        public String points;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getImgTimePoint() {
            return imgTimePoint;
        }

        public String getPoints() {
            return points;
        }
    }
}
