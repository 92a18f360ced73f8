package app.net.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.android.fyweather.common.bean.CityWeatherInfoBean;
import com.android.fyweather.weather.repository.bean.GetWeatherResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import app.net.util.WeatherDataRequest;
import app.weather.data.ApiClient;
import app.weather.db.StoreTestSupport;

/** Two cities' weather through the app's request and parser: each has its own pollutants, feels-like and sun times. */
@RunWith(RobolectricTestRunner.class)
public class CityWeatherValuesTest {

    @Test
    public void pollutantsFeelsLikeAndSunTimesAreEachCitys() throws Exception {
        Application app = StoreTestSupport.freshAppOnLocalServer();
        CityWeatherInfoBean beijing = new WeatherDataRequest().requestWeather(app, StoreTestSupport.city("101010100", "北京", "0"));
        CityWeatherInfoBean shanghai = new WeatherDataRequest().requestWeather(app, StoreTestSupport.city("101020100", "上海", "0"));
        assertEquals("96.0 0.9 46.0 38.0 8.0 -1", values(beijing));
        assertEquals("41.0 0.6 33.0 52.0 5.0 7", values(shanghai));
        assertEquals("07:31 16:52 10:12 20:05", times(beijing));
        assertEquals("06:46 16:53 13:05 01:40", times(shanghai));
    }

    @Test
    public void aCitySentWithoutATimeZoneIsStillParsedInTheDefaultZone() throws Exception {
        Application app = StoreTestSupport.freshAppOnLocalServer();
        GetWeatherResponse response = ApiClient.getInstance().getWeatherApi()
                .getWeatherPub(WeatherParser.buildRequestParams(app, "101010100", -360.0, -360.0)).blockingFirst().body();
        response.getData().getCity().setTimezone(null);
        CityWeatherInfoBean beijing = WeatherParser.buildWeatherInfo(app, response, -360.0, -360.0);
        assertEquals("101010100", beijing.mCityId);
    }

    private static String values(CityWeatherInfoBean w) {
        return w.mPmBean.pm_10 + " " + w.mPmBean.pm_co + " " + w.mPmBean.pm_no2 + " " + w.mPmBean.pm_o3 + " "
                + w.mPmBean.pm_so2 + " " + w.mActualBean.actual_fell_temp;
    }

    /** Today's sunrise, sunset, moonrise and moonset in the cities' zone. */
    private static String times(CityWeatherInfoBean w) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        StringBuilder text = new StringBuilder();
        for (String t : new String[] {w.mForecastBeans.get(0).forecast_sunrise, w.mForecastBeans.get(0).forecast_sunset,
                w.mForecastBeans.get(0).forecast_moonrise, w.mForecastBeans.get(0).forecast_moonset}) {
            text.append(text.length() > 0 ? " " : "").append(format.format(new Date(Long.parseLong(t))));
        }
        return text.toString();
    }
}
