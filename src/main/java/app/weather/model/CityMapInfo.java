/*
 * Mutable holder for a city's map view: its center and bounds points, a state that starts at -1,
 * city codes and bitmaps.
 */
package app.weather.model;

import android.graphics.Bitmap;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class CityMapInfo {
    public LatLng bounds;
    public LatLng center;
    public int state = -1;
    public List<String> cityCodes = null;
    public List<Bitmap> bitmaps;
}
