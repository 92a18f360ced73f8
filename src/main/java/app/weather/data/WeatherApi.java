package app.weather.data;

import com.android.fyweather.weather.repository.bean.GetWeatherResponse;

import java.util.Map;

import o.r;
import o.y.i_2;

/**
 * ApiClient builds this interface with pubUrl and JsonConverterFactory.
 */
public interface WeatherApi {
    @i_2("Content-type:text/plain;charset=UTF-8")
    @o.y.e_2("pubDataServer/getweatherpub/")
    f.a.f_2<r<GetWeatherResponse>> getWeatherPub(@o.y.r Map<String, String> params);

}
