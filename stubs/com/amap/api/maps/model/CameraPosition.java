// Stand-in for the AMap 3D map SDK class com.amap.api.maps.model.CameraPosition (the camera target;
// zoom, tilt and bearing are not kept: nothing reads them).
package com.amap.api.maps.model;

public class CameraPosition {
    public final LatLng target;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
    }
}
