/*
 * Supplies a custom info window for AMap markers. A single view is inflated on first use and
 * reused for every marker. Each time it is requested, it is refilled from the InfoWindowData
 * object attached to the marker. getInfoContents always returns null.
 */
package com.android.fyweather.weather.main.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.android.mapweather.R;

public class MarkerInfoWindow implements AMap.InfoWindowAdapter {
    public Context context;
    public View infoWindowView;
    public MarkerInfoWindow(Context context) {
        this.context = context;
    }
    @Override
    public View getInfoWindow(Marker marker) {

        // The view is shared, so each call overwrites it with the current marker's data.
        if(infoWindowView == null) {
            infoWindowView = LayoutInflater.from(context).inflate(R.layout.layout_marker_info_window, null);
        }
        //填充信息窗的数据
        fillInfoWindow(marker,infoWindowView);
        //返回自定义的信息窗
        return infoWindowView;
    }

    public static class InfoWindowData {

        public int iconResId;
        public String temperature;//温度
        public String description;//天气详情描述
    }
    public final void fillInfoWindow(Marker marker, View infoWindowView) {
        // The marker's object must be an InfoWindowData. Any other type throws ClassCastException,
        // and a null object throws NullPointerException when iconResId is read.
        InfoWindowData infoWindowData = (InfoWindowData) marker.getObject();
        ImageView ivIcon = infoWindowView.findViewById(R.id.iv_marker_weather_icon);
        ivIcon.setImageResource(infoWindowData.iconResId);

        TextView tvTemp = infoWindowView.findViewById(R.id.tv_marker_temp);
        tvTemp.setText(infoWindowData.temperature);


        TextView tvWeatherDesc = infoWindowView.findViewById(R.id.tv_marker_weather_desc);
        tvWeatherDesc.setText(infoWindowData.description);
    }



    @Override
    public View getInfoContents(Marker marker) {

        // Returns null for every marker; only getInfoWindow supplies content.
        return null;
    }
}
