// Stand-in for the AMap 3D map SDK class com.amap.api.maps.model.VisibleRegion (the bounds the map shows).
package com.amap.api.maps.model;

public class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
