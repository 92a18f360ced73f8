package app.weather.home.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.fyweather.common.bean.CityWeatherInfoBean;
import com.android.fyweather.common.bean.ForecastBean;
import com.android.fyweather.common.bean.HourWeather;
import com.android.fyweather.common.bean.MyCityBean;
import com.android.fyweather.common.bean.WeatherRadarBean;
import com.android.fyweather.weather.view.HourDataViewV3;
import com.android.fyweather.weather.view.RainMapRadarAnimView;
import com.android.fyweather.weather.view.WeatherTrendView;
import com.android.mapweather.R;
import com.jeremyliao.liveeventbus.LiveEventBus;

import cn.jzvd.Jzvd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import advert.comm.AdvertResponse;
import app.util.WeatherDisplayHelper;
import app.weather.data.WeatherRepository;
import app.weather.db.StoreTestSupport;
import app.weather.db.WeatherStore;
import app.weather.model.CityMapInfo;
import app.weather.model.WeatherStyle;
import app.weather.util.WeatherCodeUtils;
import news.model.ExpItem;
import news.model.LineChartItem;
import news.model.PlaceholderItem;
import news.model.RadarItem;
import news.model.TextItem;
import news.model.TrendItem;
import news.model.WeatherSummaryItem;

/** The home cards bound with a city's weather from the local weather server. */
@RunWith(RobolectricTestRunner.class)
public class HomeCardsTest {
    private Application app;
    private FragmentActivity activity;
    private FrameLayout parent;

    @Before
    public void setUp() throws Exception {
        app = StoreTestSupport.freshAppOnLocalServer();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
        parent = new FrameLayout(activity);
    }

    private CityWeatherInfoBean weather(String cityId, String name) {
        MyCityBean city = new MyCityBean();
        city.city_id = cityId;
        city.city_name = name;
        WeatherStore.getInstance(app).insertCity(city);
        List<?> all = WeatherRepository.getInstance().getCityWeather(app, cityId).toList().blockingGet();
        assertFalse(all.isEmpty());
        CityWeatherInfoBean info = WeatherStore.getInstance(app).getCityWeather(cityId);
        assertNotNull(info.mActualBean);
        return info;
    }

    private static void draw(View view, int width) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
    }

    @Test
    public void actualCardShowsTheCurrentWeather() {
        CityWeatherInfoBean info = weather("101010100", "北京");
        WeatherSummaryItem item = new WeatherSummaryItem();
        item.cityBean = WeatherStore.getInstance(app).getCityById("101010100");
        item.actualBean = info.mActualBean;
        item.forecastBean = info.mForecastBeans.get(0);
        item.pmBean = info.mPmBean;
        ActualCardAdapter binder = new ActualCardAdapter();
        ActualCardAdapter.ActualViewHolder holder = binder.onCreateViewHolder(LayoutInflater.from(activity), parent);
        binder.onBindViewHolder(holder, item);

        assertEquals("3", holder.tempView.getText().toString());
        assertEquals(WeatherDisplayHelper.getWeatherDescription(activity, "0"), holder.weatherView.getText().toString());
        assertTrue(holder.feelsView.getText().toString().startsWith(activity.getString(R.string.weather_feels_temp)));
        assertTrue(holder.humidityView.getText().toString().contains("30"));
        assertFalse(holder.windView.getText().toString().contains("--"));
        assertTrue(holder.sunriseView.getText().toString().matches(".* \\d\\d:\\d\\d"));
        assertTrue(holder.sunsetView.getText().toString().matches(".* \\d\\d:\\d\\d"));
        assertTrue(holder.aqiView.getText().toString().startsWith("82"));
        assertEquals(View.VISIBLE, holder.pmLayout.getVisibility());

        // Fog (35) and snow (34) have their words, on the card and in the store's description.
        item.actualBean.actual_weather_type = "35";
        item.visible = true;
        binder.onBindViewHolder(holder, item);
        assertEquals("大雾", holder.weatherView.getText().toString());
        assertEquals("雪", WeatherCodeUtils.getWeatherDescription(app, "34"));

        // An older stored row keeps its sunrise as "HH:mm"; it is shown as is.
        item.forecastBean.forecast_sunrise = "06:12";
        item.visible = true;
        binder.onBindViewHolder(holder, item);
        assertEquals(activity.getString(R.string.home_actual_sunrise) + " 06:12", holder.sunriseView.getText().toString());
        // A code past the end of weather_style has no words.
        assertEquals("", WeatherDisplayHelper.getWeatherDescription(activity, "99"));
    }

    @Test
    public void lightWindReadsAsLightWindNotAsADirection() {
        CityWeatherInfoBean info = weather("101020100", "上海");
        WeatherSummaryItem item = new WeatherSummaryItem();
        item.cityBean = WeatherStore.getInstance(app).getCityById("101020100");
        item.actualBean = info.mActualBean;
        ActualCardAdapter binder = new ActualCardAdapter();
        ActualCardAdapter.ActualViewHolder holder = binder.onCreateViewHolder(LayoutInflater.from(activity), parent);
        binder.onBindViewHolder(holder, item);

        // East wind at level 2: the light-wind word of forecast_wind_degree[0].
        assertEquals("东风" + activity.getResources().getStringArray(R.array.forecast_wind_degree)[0],
                holder.windView.getText().toString());
    }

    @Test
    public void hourlyCardDrawsTheDayChart() {
        CityWeatherInfoBean info = weather("101010100", "北京");
        LineChartItem item = new LineChartItem();
        for (HourWeather hour : info.mHourWeathers) {
            WeatherStyle style = new WeatherStyle();
            style.type = Integer.parseInt(hour.mTemperature);
            style.suffix = "00:00";
            style.description = "3级";
            item.points.add(style);
        }
        item.count = 2;
        HourCardAdapter binder = new HourCardAdapter();
        HourCardAdapter.HourViewHolder holder = binder.onCreateViewHolder(LayoutInflater.from(activity), parent);
        binder.onBindViewHolder(holder, item);

        HourDataViewV3 chart = (HourDataViewV3) holder.chartView;
        assertEquals(24, chart.items.size());
        draw(holder.itemView, 1080);
        assertEquals(24, chart.points.size());
        assertEquals(activity.getString(R.string.hours_title),
                ((TextView) holder.itemView.findViewById(R.id.weather_hour_desc)).getText().toString());
    }

    private TrendItem trend(List<ForecastBean> forecasts) {
        TrendItem item = new TrendItem();
        for (ForecastBean forecast : forecasts) {
            WeatherTrendView.TrendItem point = new WeatherTrendView.TrendItem();
            point.week = "周一";
            point.date = "12/16";
            point.weather = "晴";
            point.nightWeather = "晴";
            point.windDirection = "北风";
            point.windPower = "3级";
            point.tempUnit = "°";
            point.high = Integer.parseInt(forecast.forecast_temp_high);
            point.low = Integer.parseInt(forecast.forecast_temp_low);
            point.extra = "https://example.invalid/day/" + item.trendPoints.size();
            item.trendPoints.add(point);
        }
        return item;
    }

    /** The forecast card bound with Beijing's 15 days and drawn. */
    private WeatherTrendView forecastChart() {
        CityWeatherInfoBean info = weather("101010100", "北京");
        TrendItem item = trend(info.mForecastBeans);
        ForecastCardAdapter binder = new ForecastCardAdapter();
        ForecastCardAdapter.ForecastViewHolder holder = binder.onCreateViewHolder(LayoutInflater.from(activity), parent);
        binder.onBindViewHolder(holder, item);
        draw(holder.itemView, 1080);
        return holder.itemView.findViewById(R.id.forecast_chat_view);
    }

    @Test
    public void forecastCardDrawsTheTrendAndATapOpensTheDay() {
        WeatherTrendView chart = forecastChart();
        assertEquals(15, chart.items.size());
        float x = chart.itemWidth * 2.5f;
        long t = SystemClock.uptimeMillis();
        chart.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        chart.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 50, 0));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("https://example.invalid/day/2", opened.getStringExtra("url"));
    }

    @Test
    public void indexCardShowsTilesAndTheirAdStrip() {
        CityWeatherInfoBean info = weather("101010100", "北京");
        ExpItem item = new ExpItem();
        item.exps.addAll(info.mExpBeans);
        item.responses = new AdvertResponse[4];
        AdvertResponse ads = new AdvertResponse();
        ads.details = new ArrayList<>();
        AdvertResponse.AdvertDetail ad = ads.new AdvertDetail();
        ad.adTitle = "羽绒服";
        ad.clickUrl = "https://example.invalid/ad";
        ads.details.add(ad);
        item.responses[0] = ads;
        IndexAdapter binder = new IndexAdapter();
        IndexAdapter.IndexHolder holder = binder.onCreateViewHolder(LayoutInflater.from(activity), parent);
        binder.onBindViewHolder(holder, item);

        assertEquals(2, info.mExpBeans.size());
        assertEquals(info.mExpBeans.get(0).exp_name, holder.titleIndex1.getText().toString());
        assertEquals(info.mExpBeans.get(1).exp_name, holder.titleIndex2.getText().toString());
        assertEquals(View.VISIBLE, holder.lifeIndexList.getVisibility());
        assertEquals(1, holder.lifeIndexList.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, holder.rectIcon1.getVisibility());
    }

    @Test
    public void radarCardShowsTheMinuteRainAndPlaysTheFrames() {
        CityWeatherInfoBean info = weather("101020100", "上海");
        RadarItem item = new RadarItem();
        item.actual = info.mActualBean;
        item.radar = info.mRadarBean;
        item.loaded = true;
        item.extra = new CityMapInfo();
        item.extra.state = 0;
        item.extra.cityCodes = new ArrayList<>();
        for (String label : new String[] {"10:00", "10:06", "10:12", "10:18"}) {
            item.extra.cityCodes.add(label);
        }
        RadarAdapter binder = new RadarAdapter();
        RadarAdapter.RadarHolder holder = binder.onCreateViewHolder(LayoutInflater.from(activity), parent);
        binder.onBindViewHolder(holder, item);

        assertEquals(info.mRadarBean.mSummary, holder.radarDesc.getText().toString());
        assertEquals(View.VISIBLE, holder.radarChart.getVisibility());
        assertEquals(121, holder.radarChart.lineView.dataList.size());
        assertEquals(0, holder.radarChart.lineView.rainType);

        final List<Object> toggles = new ArrayList<>();
        LiveEventBus.get("radar_play_toogle").observeForever(toggles::add);
        holder.playControl.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, toggles.get(0));

        LiveEventBus.get(RadarEvent.class).post(new RadarEvent(2, 0.75f, new String[] {"10:00", "10:06", "10:12", "10:18"}));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, holder.progressBar.getVisibility());

        final List<Object> resets = new ArrayList<>();
        LiveEventBus.get("radar_reset_loc").observeForever(resets::add);
        holder.resetLocButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, resets.size());
    }

    @Test
    public void radarCardReadsTheServerTimeInSecondsAndLabelsSnow() {
        WeatherRadarBean radar = new WeatherRadarBean();
        radar.mServerTime = "1700000000";
        radar.mWeather = "SNOW";
        radar.mDataSeries = "[0.1,0.2,0.3,0.2,0.1,0.0]";
        RainMapRadarAnimView view = new RainMapRadarAnimView(activity);
        view.updateRadar(radar);

        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        assertEquals(format.format(new Date(1700000000000L + 5 * 60000L)), view.lineView.dataList.get(5).label);
        assertEquals(1, view.lineView.rainType);
    }

    @Test
    public void videoCardPlaysItsVideo() {
        TextItem item = new TextItem();
        item.title = "天气预报";
        item.url = "http://127.0.0.1:1/video.mp4";
        VideoCardAdapter binder = new VideoCardAdapter();
        VideoCardAdapter.VideoViewHolder holder = binder.onCreateViewHolder(LayoutInflater.from(activity), parent);
        binder.onBindViewHolder(holder, item);

        assertEquals(item.url, holder.playerView.jzDataSource.getCurrentUrl());
        assertEquals("天气预报", holder.playerView.jzDataSource.title);
        assertEquals("天气预报", holder.titleView.getText().toString());
        assertTrue(holder.playerView.getLayoutParams().height > 0);
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true;
        holder.playerView.startButton.performClick();
        assertEquals(Jzvd.CURRENT_STATE_PREPARING, holder.playerView.currentState);
    }

    @Test
    public void emptyCardShowsTheNetworkErrorWithoutNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        EmptyCardAdapter binder = new EmptyCardAdapter();
        EmptyCardAdapter.EmptyViewHolder holder = binder.onCreateViewHolder(LayoutInflater.from(activity), parent);
        binder.onBindViewHolder(holder, new PlaceholderItem());

        assertEquals(View.GONE, holder.loadingLayout.getVisibility());
        assertEquals(View.VISIBLE, holder.errorLayout.getVisibility());
    }
}
