package app.weather.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.android.fyweather.common.bean.ActualBean;
import com.android.fyweather.common.bean.CityWeatherInfoBean;
import com.android.fyweather.common.bean.ExpBean;
import com.android.fyweather.common.bean.ForecastBean;
import com.android.fyweather.common.bean.HourWeather;
import com.android.fyweather.common.bean.PmBean;
import com.android.fyweather.common.bean.PmHourBean;
import com.android.fyweather.common.bean.PmHourDataBean;
import com.android.fyweather.common.bean.WarningBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The weather cache: saveCityWeatherInfo, then getCityWeather reads the same data back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherCacheStoreTest {

    private static final String ID = "101010100";

    @Test
    public void savedWeatherIsReadBack() {
        WeatherStore store = StoreTestSupport.freshStore();
        store.insertCity(StoreTestSupport.city(ID, "北京", "1"));

        CityWeatherInfoBean saved = new CityWeatherInfoBean();
        saved.mCityId = ID;
        saved.mActualBean = new ActualBean();
        saved.mActualBean.actual_city_id = ID;
        saved.mActualBean.actual_temp_curr = "21";
        saved.mActualBean.actual_date = "1700000000000";

        saved.mForecastBeans = new ArrayList<>();
        for (int day = 0; day < 2; day++) {
            ForecastBean forecast = new ForecastBean();
            forecast.forecast_city_id = ID;
            forecast.forecast_time = "17000" + day;
            forecast.forecast_temp_high = "2" + day;
            saved.mForecastBeans.add(forecast);
        }

        saved.mHourWeathers = new ArrayList<>();
        HourWeather hour = new HourWeather();
        hour.cityCode = ID;
        hour.mTime = 1700003600000L;
        hour.mTemperature = "19";
        saved.mHourWeathers.add(hour);

        saved.mPmBean = new PmBean();
        saved.mPmBean.pm_city_id = ID;
        saved.mPmBean.aqi_serverDate = "1700000000000";
        saved.mPmBean.pm_aqi = "42";
        saved.mPmBean.pm_suggest = "适宜外出";
        saved.mPmBean.pm_linkUrl = "http://127.0.0.1/aqi";

        PmHourBean pmHours = new PmHourBean();
        pmHours.mCityId = ID;
        pmHours.mPmHourDataBeans = new ArrayList<>();
        PmHourDataBean pmHour = new PmHourDataBean();
        pmHour.mTime = "1700003600000";
        pmHour.mHourAqi = "40";
        pmHours.mPmHourDataBeans.add(pmHour);
        saved.mPmHourBeans = new ArrayList<>();
        saved.mPmHourBeans.add(pmHours);

        saved.mWarningBeans = new ArrayList<>();
        WarningBean warning = new WarningBean();
        warning.warning_city_id = ID;
        warning.warning_id = "w1";
        warning.warning_title = "大风蓝色预警";
        saved.mWarningBeans.add(warning);

        saved.mExpBeans = new ArrayList<>();
        ExpBean exp = new ExpBean();
        exp.city_id = ID;
        exp.exp_no = "1";
        exp.exp_time = "20231115";
        exp.exp_name = "穿衣";
        exp.exp_level = "舒适";
        exp.exp_extend7 = "x7";
        saved.mExpBeans.add(exp);

        store.saveCityWeatherInfo(saved);
        CityWeatherInfoBean read = store.getCityWeather(ID);

        assertEquals("21", read.mActualBean.actual_temp_curr);
        assertEquals(2, read.mForecastBeans.size());
        assertEquals("21", read.mForecastBeans.get(1).forecast_temp_high);
        assertEquals(1, read.mHourWeathers.size());
        assertEquals("19", ((HourWeather) read.mHourWeathers.get(0)).mTemperature);
        assertEquals("42", read.mPmBean.pm_aqi);
        assertEquals("适宜外出", read.mPmBean.pm_suggest);
        assertEquals("http://127.0.0.1/aqi", read.mPmBean.pm_linkUrl);
        assertEquals("40", read.mHourPmBeans.get(0).mHourAqi);
        assertEquals("大风蓝色预警", read.mWarningBeans.get(0).warning_title);
        assertEquals("穿衣", read.mExpBeans.get(0).exp_name);
        assertEquals("舒适", read.mExpBeans.get(0).exp_level);
        assertEquals("x7", read.mExpBeans.get(0).exp_extend7);
        assertEquals("北京", read.mCityName);
    }
}
