// Stand-in for the AMap 3D map SDK class com.amap.api.maps.model.Marker (a map marker; the code
// places none, so none carries an object).
package com.amap.api.maps.model;

public class Marker {
    public Object getObject() {
        return null;
    }
}
