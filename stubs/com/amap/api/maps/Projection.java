// Stand-in for the AMap 3D map SDK class com.amap.api.maps.Projection (screen/map conversion of the current camera).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {
    private final LatLng target;

    Projection(LatLng target) {
        this.target = target;
    }

    /** Without a renderer the visible region is the camera target itself. */
    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(target, target));
    }
}
