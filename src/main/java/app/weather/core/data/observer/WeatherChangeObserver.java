package app.weather.core.data.observer;

import com.android.fyweather.common.bean.CityWeatherInfoBean;

/**
 * Listener of WeatherNotifier. Both callbacks do nothing unless overridden; they run on the main
 * thread.
 */
public class WeatherChangeObserver {

    /**
     * The city list changed: a city was added, removed, reordered, located or made default.
     * data is what the sender passed (the new city list, or null).
     */
    public void onCityChanged(Object data) {
    }

    /**
     * Fresh weather was stored for bean.mCityId.
     */
    public void onWeatherChanged(int type, CityWeatherInfoBean bean, boolean isAlert) {
    }
}
