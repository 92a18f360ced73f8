// Stand-in for the AMap search SDK class com.amap.api.services.geocoder.GeocodeResult (forward
// geocoding result; the code only receives it in a listener it leaves empty).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
