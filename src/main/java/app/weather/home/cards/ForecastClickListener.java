/*
 * Handles taps on a day in the forecast trend chart: it opens the extra link of the tapped point
 * and logs a main_click_forecast event through the holder's context.
 */
package app.weather.home.cards;

import com.android.fyweather.weather.view.WeatherTrendView;

import app.analytics.util.DataAnalyticsUtils;
import app.util.LinkOpener;
import news.model.TrendItem;

import java.util.HashMap;
import java.util.Map;

public class ForecastClickListener implements WeatherTrendView.OnItemClickListener {

    public final ForecastCardAdapter.ForecastViewHolder holder;
    public final TrendItem item;

    public ForecastClickListener(ForecastCardAdapter.ForecastViewHolder holder, TrendItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onItemClick(int index) {
        // Indexes at or past the end of trendPoints are ignored; errors inside the try, from
        // opening the link or logging, are caught and printed.
        if (index < item.trendPoints.size()) {
            WeatherTrendView.TrendItem bean = item.trendPoints.get(index);
            Map<String, String> eventMap = new HashMap<>();
            eventMap.put("origin", "trend");
            try {
               String eventValue = item.trendPoints.get(index).date;
                LinkOpener.open(holder.itemView.getContext(), bean.extra);
               DataAnalyticsUtils.onEvent(holder.itemView.getContext(),"main_click_forecast");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
