/*
 * List row for a forecast trend chart: the WeatherTrendView points, their count and a label. The
 * nested TrendPoint only wraps one ForecastBean.
 */
package news.model;

import com.android.fyweather.common.bean.ForecastBean;
import com.android.fyweather.weather.view.WeatherTrendView;

import java.util.ArrayList;
import java.util.List;

public class TrendItem extends ListItem {
    public static class TrendPoint {

        public ForecastBean forecast;
    }

    public List<WeatherTrendView.TrendItem> trendPoints = new ArrayList<>();
    public int trendCount = 0;
    public String label;

    public TrendItem() {
        new ArrayList<>();
    }
}
