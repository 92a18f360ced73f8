// Stand-in for the AMap 3D map SDK class com.amap.api.maps.model.Marker (a map marker carrying an object).
package com.amap.api.maps.model;

public class Marker {
    private Object object;

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
