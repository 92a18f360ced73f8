/*
 * Shared entry point for weather data. It turns a city id or a coordinate pair into a
 * network-bound resource stream. It writes parsed results to the local store only for cities still
 * saved there, and it posts a signed radar request. The city flow and the location flow both call
 * saveWeatherInfo, so its checks and write order apply to every network result.
 */
package app.weather.data;

import android.content.Context;
import android.text.TextUtils;

import com.android.fyweather.common.bean.CityWeatherInfoBean;
import com.android.fyweather.common.bean.MyCityBean;
import com.android.fyweather.common.bean.RadarPicBean;
import com.android.fyweather.weather.repository.bean.GetWeatherResponse;

import app.weather.db.WeatherStore;
import app.weather.util.RequestParamsBuilder;
import app.net.common.WeatherParser;
import app.net.gson.Resource;
import app.net.gson.SimpleNetworkBoundResource;
import app.analytics.util.WeatherLog;

import java.util.HashMap;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;

public class WeatherRepository {

    public static volatile WeatherRepository instance;

    public static WeatherRepository getInstance() {
        if (instance == null) {
            synchronized (WeatherRepository.class) {
                if (instance == null) {
                    instance = new WeatherRepository();
                }
            }
        }
        return instance;
    }

    public final void saveWeatherInfo(Context context, CityWeatherInfoBean weatherInfoBean) {
        try {
            WeatherStore dataSource = WeatherStore.getInstance(context);
            MyCityBean myCity = dataSource.getCityById(weatherInfoBean.mCityId);
            if (myCity == null || TextUtils.isEmpty(myCity.city_id)) {
                // 城市已删除，不保存天气
                return;
            }
            dataSource = WeatherStore.getInstance(context);
            // Only after the city check passes are the update time, warnings, video and weather
            // written, in that order; the stored time is the server date converted to text.
            dataSource.updateCityTime(weatherInfoBean.mCityId,
                    String.valueOf(weatherInfoBean.mServerDate));
            // Null and empty lists are treated alike; when warnings are present, nothing is
            // deleted here.
            if (weatherInfoBean.mWarningBeans == null
                    || weatherInfoBean.mWarningBeans.size() == 0) {
                // 当前无预警，删除之前该城市的预警数据
                dataSource = WeatherStore.getInstance(context);
                dataSource.deleteWarnings(weatherInfoBean.mCityId);
            }
            if (weatherInfoBean.mVideo != null) {
                dataSource.saveVideo(weatherInfoBean.mVideo);
            }
            dataSource = WeatherStore.getInstance(context);
            dataSource.saveCityWeatherInfo(weatherInfoBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Observable<Resource<CityWeatherInfoBean>> getCityWeather(Context context, String cityId) {
        // A new resource is made on each call, so each returned stream is tied to this city id and
        // context.
        CityWeatherRepository cwl = new CityWeatherRepository(this,
                context, cityId);
        return cwl.asFlow();
    }

    public Observable<Resource<CityWeatherInfoBean>> getWeatherByLocation(Context context, double lat, double lon){
        return new SimpleNetworkBoundResource() {
            // Holds the last parsed result; loadFromDb emits an empty bean until saveCallResult
            // has replaced it.
            public CityWeatherInfoBean cityWeatherInfo = new CityWeatherInfoBean();

            @Override
            public void saveCallResult(Object data) {
                saveCallResult((GetWeatherResponse) data);
            }

            @Override
            public boolean shouldFetch(Object data) {
                CityWeatherInfoBean weatherInfoBean = (CityWeatherInfoBean) data;
                return shouldFetch();
            }

            public void saveCallResult(GetWeatherResponse weatherResponse) {
                WeatherLog.logInfo("WeatherDataRepository", "saveCallResult");
                cityWeatherInfo = WeatherParser.buildWeatherInfo(context, weatherResponse,
                        lat, lon);
                // The parsed result carries its own city id, so it is stored only if that city is
                // already saved.
                saveWeatherInfo(context, cityWeatherInfo);
            }

            public boolean shouldFetch() {
                return true;
            }

            @Override
            public Flowable<CityWeatherInfoBean> loadFromDb() {
                return Flowable.just(cityWeatherInfo);
            }

            @Override
            public Observable<Response<GetWeatherResponse>> createCall() {
                // Sends an empty city id with the given coordinates, unlike the city flow, which
                // sends an id with -360.0 for both.
                HashMap<String, String> params = WeatherParser.buildRequestParams(context, "",
                        lat, lon);
                Observable<Response<GetWeatherResponse>> resp = ApiClient.getInstance().getWeatherApi().getWeatherPub(params);
                return resp;
            }
        }.asFlow();
    }

    public Observable<Response<RadarPicBean>> getRadarPic(Context context) {
        HashMap<String, String> params = new HashMap<>();
        String requestJson;
        try {
            // A signing failure is returned as an error stream instead of being thrown, so callers
            // handle it in onError like a network failure.
            requestJson = RequestParamsBuilder.buildSignedRequest(context, "3022", params);
        } catch (Exception e) {
            return Observable.error(e);
        }
        // The body is sent as UTF-8 plain text, matching the Content-type header declared on
        // RadarApi.
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), requestJson);
        Observable<Response<RadarPicBean>> resp = ApiClient.getInstance().getRadarApi().getRadar(requestBody);
        return resp;
    }

}
