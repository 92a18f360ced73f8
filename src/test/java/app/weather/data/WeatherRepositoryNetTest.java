package app.weather.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.android.fyweather.common.bean.CityWeatherInfoBean;
import com.android.fyweather.common.bean.MyCityBean;
import com.android.fyweather.common.bean.RadarPicBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.main.viewmodel.MainViewModel;
import app.net.gson.Resource;
import app.net.gson.Status;
import app.weather.db.StoreTestSupport;
import app.weather.db.WeatherStore;
import retrofit2.Response;

/** WeatherRepository against the local weather server: a saved city, coordinates, radar frames, no network. */
@RunWith(RobolectricTestRunner.class)
public class WeatherRepositoryNetTest {
    private Application app;
    private WeatherStore store;

    @Before
    public void setUp() throws Exception {
        app = StoreTestSupport.freshAppOnLocalServer();
        store = WeatherStore.getInstance(app);
    }

    private static Resource<CityWeatherInfoBean> last(List<Resource<CityWeatherInfoBean>> list) {
        return list.get(list.size() - 1);
    }

    @Test
    public void savedCityWeatherIsStored() {
        MyCityBean city = new MyCityBean();
        city.city_id = "101010100";
        city.city_name = "北京";
        store.insertCity(city);
        Resource<CityWeatherInfoBean> r = last(WeatherRepository.getInstance().getCityWeather(app, "101010100").toList().blockingGet());
        assertEquals(Status.SUCCESS, r.status);
        CityWeatherInfoBean stored = store.getCityWeather("101010100");
        assertEquals("3", stored.mActualBean.actual_temp_curr);
        assertEquals("0", stored.mActualBean.actual_weather_type);
        assertEquals("8", stored.mActualBean.actual_highTemp);
        assertEquals("-4", stored.mActualBean.actual_lowTemp);
        assertEquals(15, stored.mForecastBeans.size());
        assertEquals(24, stored.mHourWeathers.size());
        assertEquals("82", stored.mPmBean.pm_aqi);
        assertEquals(1, store.getWarnings("101010100").size());
    }

    @Test
    public void weatherByCoordinatesIsTheNearestCity() {
        Resource<CityWeatherInfoBean> r = last(WeatherRepository.getInstance().getWeatherByLocation(app, 31.1, 121.3).toList().blockingGet());
        assertEquals(Status.SUCCESS, r.status);
        assertEquals("101020100", r.data.mCityId);
        assertEquals("上海", r.data.myCityBean.city_name);
        assertEquals("9", r.data.mActualBean.actual_temp_curr);
    }

    @Test
    public void radarFramesDownloadAsBitmaps() throws Exception {
        Response<RadarPicBean> response = WeatherRepository.getInstance().getRadarPic(app).blockingFirst();
        List<RadarPicBean.DataBean> frames = response.body().getData();
        assertEquals(10, frames.size());
        assertEquals(4, frames.get(0).getPoints().split(",").length);
        MainViewModel model = new MainViewModel(app);
        for (RadarPicBean.DataBean frame : frames.subList(0, 2)) {
            Bitmap bitmap = model.downloadBitmap(frame.getImgUrl());
            assertNotNull(bitmap);
            assertEquals(16, bitmap.getWidth());
        }
    }

    @Test
    public void noNetworkReportsAnError() {
        app.getSharedPreferences("weather_test", 0).edit().putString("use_custom_test_addr", "http://127.0.0.1:1/").commit();
        ApiClient.instance = null;
        Resource<CityWeatherInfoBean> r = last(WeatherRepository.getInstance().getWeatherByLocation(app, 39.9, 116.4).toList().blockingGet());
        assertEquals(Status.ERROR, r.status);
        assertTrue(WeatherRepository.getInstance().getRadarPic(app).onErrorReturnItem(Response.success(null)).blockingFirst().body() == null);
    }
}
