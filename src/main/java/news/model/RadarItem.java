/*
 * List row for radar content: current conditions, radar data and city map info, with a loaded flag
 * that starts false.
 */
package news.model;

import app.weather.model.CityMapInfo;

import com.android.fyweather.common.bean.ActualBean;
import com.android.fyweather.common.bean.WeatherRadarBean;

public class RadarItem extends ListItem {
    public ActualBean actual;
    public WeatherRadarBean radar;
    public CityMapInfo extra;

    public boolean loaded;
}
