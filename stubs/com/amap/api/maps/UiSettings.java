// Stand-in for the AMap 3D map SDK class com.amap.api.maps.UiSettings (map control switches).
package com.amap.api.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
