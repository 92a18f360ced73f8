/*
 * List row data for a line chart: weather points, the DataPoint lines for WeatherRadarLineView, a
 * count, a title, and a unit that starts empty.
 */
package news.model;

import app.weather.model.WeatherStyle;

import com.android.fyweather.weather.view.WeatherRadarLineView;

import java.util.ArrayList;
import java.util.List;

public class LineChartItem extends ListItem{
    public List<WeatherStyle> points = new ArrayList<>();
    public int count = 0;
    public String title;
    public String unit = "";

    public List<WeatherRadarLineView.DataPoint> lines = new ArrayList<>();

    public LineChartItem() {
        new ArrayList<>();
    }
}
