package com.android.fyweather.weather.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.android.fyweather.weather.main.HomeTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Gravity;
import android.appwidget.AppWidgetManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.android.fyweather.weather.ui.SettingActivity;
import com.android.fyweather.weather.widget.WeatherRigoWidget4x1Provider;
import org.robolectric.shadows.ShadowAppWidgetManager;
import app.analytics.util.TextHolder;
import app.weather.home.cards.ActualCardAdapter;
import app.weather.home.cards.VideoCardAdapter;
import app.widget.WidgetTestData;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.android.fyweather.common.bean.MyCityBean;
import com.android.fyweather.weather.ui.CityAdd;
import com.android.fyweather.weather.ui.CityManagerEx;
import com.android.fyweather.weather.ui.MainActivity;
import com.android.fyweather.weather.ui.RainMapActivity;
import com.android.mapweather.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.selrelia.android.weatheradvert.activity.PureWebviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.weather.db.StoreTestSupport;
import app.weather.db.WeatherStore;
import app.weather.home.cards.RadarEvent;
import news.model.LineChartItem;
import news.model.PlaceholderItem;
import news.model.RadarItem;
import news.model.TextItem;
import news.model.TrendItem;
import news.model.WeatherSummaryItem;

/** The home page in MainActivity, with weather from the local weather server. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    private Application app;
    private MainActivity main;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = StoreTestSupport.freshAppOnLocalServer();
    }

    @After
    public void tearDown() {
        HomeTestSupport.leave(controller);
    }

    private MainFragment openHome() {
        return openHome(true);
    }

    /** Without layout (not visible) the drawer opens at once instead of sliding in. */
    private MainFragment openHome(boolean visible) {
        controller = visible ? Robolectric.buildActivity(MainActivity.class).setup()
                : Robolectric.buildActivity(MainActivity.class).create().start().resume();
        main = controller.get();
        main.showMainFragment();
        shadowOf(Looper.getMainLooper()).idle();
        MainFragment fragment = (MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertNotNull(fragment);
        return fragment;
    }

    private void saveCity(String id, String name) {
        MyCityBean city = new MyCityBean();
        city.city_id = id;
        city.city_name = name;
        WeatherStore.getInstance(app).insertCity(city);
    }

    private Intent started(Class<?> type) {
        ShadowActivity shadow = shadowOf(main);
        Intent intent;
        while ((intent = shadow.getNextStartedActivity()) != null) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void savedCityShowsItsWeatherAndTheRadarCardOpensTheRainMap() throws Exception {
        saveCity("101010100", "北京");
        MainFragment fragment = openHome();
        waitFor(() -> fragment.items.size() > 0 && fragment.items.get(0) instanceof WeatherSummaryItem);
        WeatherSummaryItem summary = (WeatherSummaryItem) fragment.items.get(0);
        assertEquals("3", summary.actualBean.actual_temp_curr);
        assertEquals("北京", fragment.cityView.getText().toString());
        assertTrue(fragment.items.contains(fragment.radarItem));

        // A tap on the radar card opens the rain map for the page's city.
        fragment.listView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        fragment.listView.layout(0, 0, 1080, 5000);
        fragment.listView.findViewHolderForAdapterPosition(fragment.items.indexOf(fragment.radarItem))
                .itemView.performClick();
        Intent rainMap = started(RainMapActivity.class);
        assertEquals("101010100", rainMap.getStringExtra("city_id"));
    }

    @Test
    public void topNewsShowsAsOneLineAndATapOpensIt() throws Exception {
        saveCity("101010100", "北京");
        MainFragment fragment = openHome();
        waitFor(() -> fragment.topNewsView.getVisibility() == View.VISIBLE);
        assertEquals("今日晴转多云，气温回升", fragment.topNewsView.getText().toString());
        fragment.topNewsView.performClick();
        Intent page = started(PureWebviewActivity.class);
        assertTrue(page.getStringExtra("url").endsWith("page/news/A_1100/0.html"));
    }

    @Test
    public void aCityWithAVideoShowsItsVideoCard() throws Exception {
        saveCity("101010100", "北京");
        MainFragment fragment = openHome();
        waitFor(() -> fragment.items.stream().anyMatch(item -> item instanceof TextItem));
        assertEquals("北京今日天气", WeatherStore.getInstance(app).getVideo("101010100").videoTitle);
        fragment.listView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        fragment.listView.layout(0, 0, 1080, 8000);
        int index = 0;
        while (!(fragment.items.get(index) instanceof TextItem)) {
            index++;
        }
        VideoCardAdapter.VideoViewHolder card =
                (VideoCardAdapter.VideoViewHolder) fragment.listView.findViewHolderForAdapterPosition(index);
        assertEquals("北京今日天气", card.titleView.getText().toString());
        assertTrue(card.playerView.jzDataSource.getCurrentUrl().toString().endsWith("/video/101010100.mp4"));
    }

    @Test
    public void pullingTheListDownSpringsBack() throws Exception {
        saveCity("101010100", "北京");
        MainFragment fragment = openHome();
        waitFor(() -> fragment.items.size() > 0 && fragment.items.get(0) instanceof WeatherSummaryItem);
        View page = fragment.getView();
        int[] before = new int[2];
        fragment.listView.getLocationOnScreen(before);
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int y = 320; y <= 900; y += 20) {
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        int[] after = new int[2];
        fragment.listView.getLocationOnScreen(after);
        assertEquals(before[1], after[1]);
    }

    @Test
    public void fahrenheitInSettingsChangesTheHomeTemperatureAndTheWidget() throws Exception {
        TextHolder.value = "";
        WidgetTestData.freshStore();
        WidgetTestData.city(app, "101010100", "北京", true, false, "Asia/Shanghai");
        MainFragment fragment = openHome();
        waitFor(() -> fragment.items.size() > 0 && fragment.items.get(0) instanceof WeatherSummaryItem);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widget = widgets.createWidgets(WeatherRigoWidget4x1Provider.class, R.layout.widget_dual_city_4x1_mfvclr, 1)[0];
        assertEquals("3", homeTemperature(fragment));
        assertEquals("3\u00b0", ((TextView) widgets.getViewFor(widget).findViewById(R.id.tv_cur_temper_mfvclr)).getText().toString());

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_temperature_f).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 3 °C = 37 °F on the home page's current temperature and on the widget.
        assertEquals("37", homeTemperature(fragment));
        assertEquals("37\u00b0", ((TextView) widgets.getViewFor(widget).findViewById(R.id.tv_cur_temper_mfvclr)).getText().toString());
        setting.findViewById(R.id.setting_temperature_c).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", homeTemperature(fragment));
    }

    private static String homeTemperature(MainFragment fragment) {
        fragment.listView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        fragment.listView.layout(0, 0, 1080, 1920);
        ActualCardAdapter.ActualViewHolder holder =
                (ActualCardAdapter.ActualViewHolder) fragment.listView.findViewHolderForAdapterPosition(0);
        return holder.tempView.getText().toString();
    }

    @Test
    public void radarFramesPlayAndStopAndResetRecentresTheMap() throws Exception {
        saveCity("101020100", "上海");
        Map<String, String> latLng = new HashMap<>();
        latLng.put("latitude", "31.23");
        latLng.put("longitude", "121.474");
        WeatherStore.getInstance(app).updateLatLng("101020100", latLng);
        MainFragment fragment = openHome();
        waitFor(() -> fragment.viewModel.hasRadarImages() && fragment.items.contains(fragment.radarItem));
        assertTrue(fragment.items.get(1) instanceof LineChartItem);
        assertEquals(24, ((LineChartItem) fragment.items.get(1)).points.size());
        assertEquals(15, ((TrendItem) fragment.items.get(3)).trendPoints.size());

        List<RadarEvent> frames = new ArrayList<>();
        List<Object> status = new ArrayList<>();
        LiveEventBus.get(RadarEvent.class).observeForever(frames::add);
        LiveEventBus.get("radar_play_status").observeForever(status::add);
        LiveEventBus.get("radar_play_toogle").post(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        // (Pages of earlier tests still listen on the bus and answer too.)
        assertTrue(fragment.radarPlaying && status.contains(true));
        assertTrue(frames.size() >= 2);
        assertTrue(frames.get(0).timeList.length > 0);
        LiveEventBus.get("radar_play_toogle").post(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertTrue(!fragment.radarPlaying && status.lastIndexOf(false) > status.indexOf(true));
        int shown = frames.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals(shown, frames.size());

        fragment.mapView.getMap().moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(new LatLng(39.9, 116.4), 8, 0, 0)));
        LiveEventBus.get("radar_reset_loc").post(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(31.23, fragment.mapView.getMap().getCameraPosition().target.latitude, 1e-6);
    }

    @Test
    public void withoutAPositionTheHomePageOpensCityAddAndThePickedCityBecomesTheHomeCity() throws Exception {
        HomeTestSupport.grantAndPlace(app, false);
        MainFragment fragment = openHome();
        Intent[] add = new Intent[1];
        waitFor(() -> add[0] != null || (add[0] = started(CityAdd.class)) != null);
        assertTrue(fragment.items.get(0) instanceof PlaceholderItem);

        CityAdd cityAdd = Robolectric.buildActivity(CityAdd.class, add[0]).setup().get();
        waitFor(() -> cityAdd.hotCityData.size() == 4);
        shadowOf(cityAdd.hotCityGrid).performItemClick(1);
        waitFor(() -> fragment.items.get(0) instanceof WeatherSummaryItem);
        assertEquals("上海", fragment.cityView.getText().toString());
        assertEquals("101020100", WeatherStore.getInstance(app).getLocatedCityId());
        // The first run has its first city.
        assertEquals("1", WeatherStore.getInstance(app).getSetValue("app_intial"));
    }

    @Test
    public void anOfflineStartRecoversWhenTheNetworkComesBack() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeTestSupport.grantAndPlace(app, false);
        MainFragment fragment = openHome();
        waitFor(() -> fragment.viewModel.getCityLiveData().getValue() != null);
        fragment.listView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        fragment.listView.layout(0, 0, 1080, 1920);
        assertEquals(View.VISIBLE, fragment.listView.getChildAt(0).findViewById(R.id.lly_net_error).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        HomeTestSupport.grantAndPlace(app, true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> fragment.items.get(0) instanceof WeatherSummaryItem);
        assertEquals("北京", fragment.cityView.getText().toString());
    }

    @Test
    public void drawerAndCityControlsAndTheChosenCityBecomesTheHomeCity() throws Exception {
        saveCity("101010100", "北京");
        saveCity("101020100", "上海");
        MainFragment fragment = openHome(false);
        fragment.getView().findViewById(R.id.main_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.drawerLayout.isDrawerOpen(Gravity.START));

        fragment.cityView.performClick();
        ShadowActivity.IntentForResult request;
        do {
            request = shadowOf(main).getNextStartedActivityForResult();
        } while (request != null && !CityManagerEx.class.getName().equals(request.intent.getComponent().getClassName()));
        assertNotNull(request);
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("selectedId", "101020100"));
        waitFor(() -> fragment.city != null && "101020100".equals(fragment.city.city_id)
                && fragment.items.get(0) instanceof WeatherSummaryItem
                && "9".equals(((WeatherSummaryItem) fragment.items.get(0)).actualBean.actual_temp_curr));
        assertEquals("上海", fragment.cityView.getText().toString());
        assertTrue(fragment.radarItem instanceof RadarItem && fragment.radarItem.loaded);
    }
}
