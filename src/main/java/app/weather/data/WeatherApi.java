/*
 * Declares the weather endpoint: a GET whose query string comes from the given map, returning the
 * full Retrofit Response through an Observable.
 */
package app.weather.data;

import com.android.fyweather.weather.repository.bean.GetWeatherResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

public interface WeatherApi {
    @Headers("Content-type:text/plain;charset=UTF-8")
    @GET("pubDataServer/getweatherpub/")
    Observable<Response<GetWeatherResponse>> getWeatherPub(@QueryMap Map<String, String> params);

}
