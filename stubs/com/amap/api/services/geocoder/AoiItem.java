// Stand-in for the AMap search SDK class com.amap.api.services.geocoder.AoiItem (an area of
// interest; Android's Geocoder has none, so the stand-in's lists of them stay empty).
package com.amap.api.services.geocoder;

public class AoiItem {
    private String aoiName;

    public String getAoiName() {
        return aoiName;
    }
}
