package app.net.util;

import android.content.Context;

import com.android.fyweather.common.bean.CityWeatherInfoBean;
import com.android.fyweather.weather.repository.bean.GetWeatherResponse;

import app.net.common.WeatherParser;
import app.location.base.LocationBean;
import app.weather.data.ApiClient;

import retrofit2.Response;

/**
 * The weather (with its minute-rain radar) of the nearest city to a point, fetched synchronously
 * and parsed, not stored.
 */
public class WeatherRadarFetcher {

    /**
     * The parsed weather, or null when the request fails.
     */
    public CityWeatherInfoBean fetchByLocation(Context context, LocationBean loc) {
        try {
            Response<GetWeatherResponse> response = ApiClient.getInstance().getWeatherApi()
                    .getWeatherPub(WeatherParser.buildRequestParams(context, "", loc.latitude, loc.longitude))
                    .blockingFirst();
            return WeatherParser.buildWeatherInfo(context, response.body(), loc.latitude, loc.longitude);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
