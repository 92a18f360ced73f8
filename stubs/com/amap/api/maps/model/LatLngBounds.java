// Stand-in for the AMap 3D map SDK class com.amap.api.maps.model.LatLngBounds (the corners of what
// the map shows; the code reads none, and without a renderer there are none).
package com.amap.api.maps.model;

public class LatLngBounds {
}
