/*
 * Plugs one city's weather into the SimpleNetworkBoundResource flow. It reads the stored weather
 * for the city id and always asks the network. On a response it parses the data and hands it to
 * the owning WeatherRepository for storage.
 */
package app.weather.data;

import android.content.Context;

import com.android.fyweather.common.bean.CityWeatherInfoBean;
import com.android.fyweather.weather.repository.bean.GetWeatherResponse;

import app.weather.db.WeatherStore;
import app.net.common.WeatherParser;
import app.net.gson.SimpleNetworkBoundResource;
import app.analytics.util.WeatherLog;

import java.util.HashMap;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import retrofit2.Response;

public class CityWeatherRepository extends SimpleNetworkBoundResource {

    public final Context context;
    public final String cityId;
    public final WeatherRepository owner;

    public CityWeatherRepository(WeatherRepository owner, Context context, String cityId) {
        this.owner = owner;
        this.context = context;
        this.cityId = cityId;
    }

    @Override
    public void saveCallResult(Object data) {
        saveCallResult((GetWeatherResponse) data);
    }

    /**
     * The stored bean is ignored; shouldFetch() returns true, so every flow makes a network call.
     */
    @Override
    public boolean shouldFetch(Object data) {
        CityWeatherInfoBean weatherInfoBean = (CityWeatherInfoBean) data;
        return shouldFetch();
    }

    public void saveCallResult(GetWeatherResponse weatherResponse) {
        WeatherLog.logInfo("WeatherDataRepository", "saveCallResult");
        // -360.0 fills both coordinate arguments, the same pair that createCall sends along with
        // the city id.
        CityWeatherInfoBean weatherInfoBean = WeatherParser.buildWeatherInfo(context, weatherResponse,
                -360.0, -360.0);
        // saveWeatherInfo drops the result if the city is no longer stored, and it swallows any
        // storage error.
        owner.saveWeatherInfo(context, weatherInfoBean);
    }

    public boolean shouldFetch() {
        return true;
    }

    @Override
    public Flowable<CityWeatherInfoBean> loadFromDb() {
        // Reads the store once, at the moment loadFromDb is called; Flowable.just emits that
        // snapshot and does not follow later writes.
        CityWeatherInfoBean cityWeatherInfoBean = WeatherStore.getInstance(context)
                .getCityWeather(cityId);
        return Flowable.just(cityWeatherInfoBean);
    }

    @Override
    public Observable<Response<GetWeatherResponse>> createCall() {
        HashMap<String, String> params = WeatherParser.buildRequestParams(context, cityId,
                -360.0, -360.0);
        Observable<Response<GetWeatherResponse>> resp = ApiClient.getInstance().getWeatherApi().getWeatherPub(params);
        return resp;
    }
}
