// Stand-in for the AMap 3D map SDK class com.amap.api.maps.Projection (the region the map shows).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {
    /** Without a renderer nothing is visible: the region's bounds hold no corners. */
    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds());
    }
}
