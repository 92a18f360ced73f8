package app.net.util;

import android.content.Context;

import com.android.fyweather.common.bean.CityWeatherInfoBean;
import com.android.fyweather.common.bean.MyCityBean;
import com.android.fyweather.weather.repository.bean.GetWeatherResponse;

import app.net.common.WeatherParser;
import app.weather.data.ApiClient;

import retrofit2.Response;

/**
 * One city's weather, fetched synchronously and parsed, not stored.
 */
public class WeatherDataRequest {

    /**
     * The parsed weather, or null when the request fails.
     */
    public CityWeatherInfoBean requestWeather(Context context, MyCityBean city) {
        try {
            Response<GetWeatherResponse> response = ApiClient.getInstance().getWeatherApi()
                    .getWeatherPub(WeatherParser.buildRequestParams(context, city.city_id, -360.0, -360.0))
                    .blockingFirst();
            return WeatherParser.buildWeatherInfo(context, response.body(), -360.0, -360.0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
