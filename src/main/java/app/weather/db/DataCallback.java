package app.weather.db;

import com.android.fyweather.common.bean.ForecastBean;

import java.util.List;

/**
 * The store's write contract for forecasts; WeatherStore implements it.
 */
public interface DataCallback {
    long saveForecast(List<ForecastBean> forecast);
}
