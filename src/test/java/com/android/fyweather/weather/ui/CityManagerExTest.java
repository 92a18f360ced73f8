package com.android.fyweather.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.fyweather.common.bean.CityWeatherInfoBean;
import com.android.fyweather.common.bean.ForecastBean;
import com.android.fyweather.common.bean.MyCityBean;
import com.android.fyweather.weather.view.slideanddraglistview.SlideAndDragListView;
import com.android.mapweather.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import app.util.ToastHelper;
import app.weather.core.data.observer.WeatherChangeObserver;
import app.weather.core.data.observer.WeatherNotifier;
import app.weather.db.StoreTestSupport;
import app.weather.db.WeatherStore;

/** The city manager: list, select, reorder, delete, default and the add row. */
@RunWith(RobolectricTestRunner.class)
public class CityManagerExTest {
    private Application app;
    private WeatherStore store;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        store = StoreTestSupport.freshStore();
        ToastHelper.sharedToast = null;
        store.saveCities(new ArrayList<>());
        city("101010100", "北京", false, true);
        city("101020100", "上海", true, false);
        city("101280101", "广州", false, false);
        CityWeatherInfoBean weather = new CityWeatherInfoBean();
        weather.mCityId = "101010100";
        ForecastBean today = new ForecastBean();
        today.forecast_city_id = "101010100";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        today.forecast_time = format.format(new Date());
        today.forecast_temp_high = "8";
        today.forecast_temp_low = "-4";
        weather.mForecastBeans = new ArrayList<>();
        weather.mForecastBeans.add(today);
        store.saveCityWeatherInfo(weather);
    }

    private void city(String id, String name, boolean isDefault, boolean located) {
        MyCityBean city = new MyCityBean();
        city.city_id = id;
        city.city_name = name;
        city.city_is_default = isDefault ? "1" : "0";
        city.city_hasLocated = located ? "1" : "0";
        city.timeZone = "Asia/Shanghai";
        store.insertCity(city);
    }

    private ArrayList<String> storedIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (MyCityBean c : store.queryMyCities()) {
            ids.add(c.city_id);
        }
        return ids;
    }

    private String storedDefault() {
        for (MyCityBean c : store.queryMyCities()) {
            if ("1".equals(c.city_is_default)) {
                return c.city_id;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private SlideAndDragListView<MyCityBean> list(Activity act) {
        SlideAndDragListView<MyCityBean> list = act.findViewById(R.id.cm_sadlistview);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void listsCitiesAndTapSelectsOne() {
        CityManagerEx act = Robolectric.buildActivity(CityManagerEx.class).setup().get();
        SlideAndDragListView<MyCityBean> list = list(act);
        assertEquals(3, list.getCount());
        View first = list.getChildAt(0);
        assertEquals("北京", ((TextView) first.findViewById(R.id.cm_city_name)).getText().toString());
        assertEquals("8°~-4°", ((TextView) first.findViewById(R.id.cm_city_du)).getText().toString());

        shadowOf(list).performItemClick(1);
        assertTrue(act.isFinishing());
        Intent result = shadowOf(act).getResultIntent();
        assertEquals("101020100", result.getStringExtra("selectedId"));
    }

    @Test
    public void editModeDragReordersAndSavesThenATapOpensACity() throws Exception {
        final boolean[] told = new boolean[1];
        WeatherNotifier.getInstance().registerObserver(new WeatherChangeObserver() {
            @Override
            public void onCityChanged(Object data) {
                told[0] = true;
            }
        });
        CityManagerEx act = Robolectric.buildActivity(CityManagerEx.class).setup().get();
        act.findViewById(R.id.cm_editor_text).performClick();
        SlideAndDragListView<MyCityBean> list = list(act);
        View handle = list.getChildAt(2).findViewById(R.id.cm_city_action_icon);
        assertEquals(View.VISIBLE, handle.getVisibility());
        float x = handle.getWidth() / 2f;
        float y = handle.getHeight() / 2f;
        for (View v = handle; v != list; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        float targetY = list.getChildAt(1).getTop() + 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, targetY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, targetY, 0));
        act.findViewById(R.id.cm_confirm_text).performClick();
        for (int i = 0; i < 100 && !storedIds().get(1).equals("101280101"); i++) {
            Thread.sleep(20);
        }
        assertEquals("101280101", storedIds().get(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(told[0]);

        // Out of edit mode, the first tap on a row opens its city.
        list = list(act);
        float rowY = list.getChildAt(1).getTop() + list.getChildAt(1).getHeight() / 2f;
        t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, rowY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, rowY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(act.isFinishing());
        assertEquals("101280101", shadowOf(act).getResultIntent().getStringExtra("selectedId"));
    }

    @Test
    public void deleteSetDefaultAndAddRow() {
        ActivityController<CityManagerEx> controller = Robolectric.buildActivity(CityManagerEx.class).setup();
        CityManagerEx act = controller.get();
        SlideAndDragListView<MyCityBean> list = list(act);

        // The located city stays.
        act.onItemDelete(null, 0);
        assertEquals(app.getString(R.string.not_del_dft),
                ToastHelper.sharedToast.secondLineView.getText().toString());
        assertEquals(3, storedIds().size());

        // Set the default to 广州, then clear it: the first city is default again.
        assertEquals(1, act.onMenuItemClick(null, 2, 1, -1));
        assertEquals("101280101", storedDefault());
        act.onMenuItemClick(null, 2, 2, -1);
        assertEquals("101010100", storedDefault());

        // Swipe menu delete on 上海.
        assertEquals(2, act.onMenuItemClick(null, 1, 0, -1));
        act.onItemDelete(null, 1);
        assertEquals(2, storedIds().size());
        assertEquals(2, list.getCount());

        act.findViewById(R.id.city_add_layout).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(CityAdd.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("from", -1));
    }

    @Test
    public void deletingTheFirstRowDefaultMakesTheNextCityDefault() {
        store.saveCities(new ArrayList<>());
        city("101020100", "上海", true, false);
        city("101280101", "广州", false, false);
        CityManagerEx act = Robolectric.buildActivity(CityManagerEx.class).setup().get();
        act.onItemDelete(null, 0);
        assertEquals(1, storedIds().size());
        assertEquals("101280101", storedDefault());
    }
}
