/*
 * Shows the user's saved cities with today's temperature range and a weather icon, and lets the
 * user open a city, add one (up to nine), delete one, drag rows into a new order and choose the
 * default city. City rows are read from WeatherStore into myCities. Each city's weather bean is
 * loaded into weatherInfos and also indexed by city id in weatherMap, and CityListAdapter reads
 * all three whenever it builds a row. List changes are applied on the main thread through
 * uiHandler, which is also handed to the UiHandler singleton; within this class only
 * ITEM_CLICKED_EDIT and UPDATE_ADAPTER are sent to it directly. Leaving through back packs the
 * accumulated flags and the deleteIds and addIds lists into a result Intent. onPause then notifies
 * WeatherNotifier of city changes unless an add screen is being opened.
 */
package com.android.fyweather.weather.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.fyweather.common.bean.ActualBean;
import com.android.fyweather.common.bean.CityTagBean;
import com.android.fyweather.common.bean.CityWeatherInfoBean;
import com.android.fyweather.common.bean.ForecastBean;
import com.android.fyweather.common.bean.MyCityBean;
import com.android.fyweather.weather.view.slideanddraglistview.SlideAndDragListView;
import com.android.mapweather.R;

import app.analytics.util.DataAnalyticsUtils;
import app.analytics.util.LanguageUtils;
import app.analytics.util.NetworkUtils;
import app.analytics.util.PreferenceUtils;
import app.analytics.util.StringUtils;
import app.analytics.util.WeatherLog;
import app.weather.db.WeatherStore;
import app.weather.core.data.observer.WeatherChangeObserver;
import app.weather.core.data.observer.WeatherNotifier;
import app.weather.update.WeatherUpdateManager;
import app.util.ToastHelper;
import app.util.UiHandler;
import app.util.WeatherDisplayHelper;
import app.weather.core.ui.view.menu.SlideMenu;
import app.weather.core.ui.view.menu.SlideMenuItem;
import app.widget.dualcity.WidgetUpdater;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 *  城市管理页面
 */
public class CityManagerEx extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        AbsListView.OnScrollListener,
        SlideAndDragListView.OnDragListener,
        SlideAndDragListView.OnSlideListener, SlideAndDragListView.OnMenuItemClickListener,
        SlideAndDragListView.OnItemDeleteListener {

    private static final String TAG = CityManagerEx.class.getSimpleName();

    private TextView editorText;
    private TextView confirmText;
    private TextView tipText;
    private View addCityLayout;

    /**
     * Rows are MyCityBean entries, with slide-out menus and drag reordering; setData in initViews
     * gives it the same myCities object that drag and delete change.
     */
    private SlideAndDragListView<MyCityBean> cityListView;
    /**
     * Installed while editing; initMenus adds no items to it, so rows show no slide buttons in
     * edit mode.
     */
    private SlideMenu editMenu;
    private CityListAdapter cityAdapter;
    //是否修改了列表
    private boolean isNeedRefreshList = false;
    /**
     * Set when a city is added and cleared by any delete; sent back as the "OnlyaddCity" extra.
     */
    private boolean isOnlyAddCity = false;

    /**
     * Comma-terminated ids of deleted cities; for example, deleting 101 and then 205 gives
     * "101,205,". resetPendingChanges clears it.
     */
    private String deleteIds;
    /**
     * Comma-terminated ids of added cities, built the same way as deleteIds; deleteCity strips a
     * deleted id's text from it.
     */
    private String addIds;

    /**
     * Passed to CityAdd as the "mCurrentIndex" extra; this class never changes it from -1.
     */
    private int addIndex = -1;

    /**
     * While false, back handling returns RESULT_OK with the result Intent. ADD_CITY_ITEM sets it
     * false, and deleteCity and a drag-handle touch set it back to true.
     */
    private boolean unchanged = true;

    /**
     * Rows in display order, so an adapter position is also an index into this list and into the
     * list view's data.
     */
    private ArrayList<MyCityBean> myCities = new ArrayList<>();          // data source for myCity
    /**
     * Weather beans in myCities order, but a city with no bean is skipped, so an index here can
     * point at a different city. Lookups therefore check the city id before using a position.
     */
    private List<CityWeatherInfoBean> weatherInfos = new ArrayList<>();
    /**
     * Tag id to title, loaded with loadCityTags("0"); getView uses it for rows whose city_tag_id
     * is set and is not "-1".
     */
    private Map<String, String> tagTitles = new HashMap<>();

    /**
     * Edit mode: rows other than the first show drag and delete icons, and tapping a row does not
     * open the city.
     */
    private boolean isEditing = false;
    /**
     * Together with mCurrentIndex, makes getView show the refreshing icon on that one row.
     */
    private boolean isRefreshing = false;

    /**
     * Sent back as the "index" extra when leaving through back; ADD_CITY_ITEM moves it to the last
     * row.
     */
    private int mCurrentIndex = 0;
    /**
     * City id given to the bean built in onActivityResult and appended to addIds there; this class
     * never assigns it after initialization.
     */
    private String pendingCityId = "";

    /**
     * what codes for uiHandler messages. REQUEST_ADD_CITY is not a message code: it is the request
     * code that onActivityResult checks.
     */
    private static final int UPDATE_MY_CITIES = 0;
    private static final int UPDATE_ADAPTER = 5;
    private static final int ITEM_CLICKED_EDIT = 4;
    private static final int UPDATE_DEFAULT_CITY = 1;
    private static final int ADD_CITY_ITEM = 2;
    private static final int ADD_STORE_CITY = 3;
    private static final int REQUEST_ADD_CITY = 18;
    private static final int UPDATE_WEATHER = 6;
    private static final int REFRESH_ADAPTER = 8;
    private static final int REFRESH_TAG = 9;
    private static final int REFRESH_DEFAULT = 10;
    private static final int WEATHER_DROUGHT_REFRESH = 56;

    /**
     * Set by ADD_CITY_ITEM once a city has been appended from a message.
     */
    private boolean mDataLoaded;
    /**
     * Sent back as the "setDefault" extra; while it is true, onPause sends the widget update
     * broadcasts and then clears it.
     */
    private boolean isSetDefaultCity = false;

    /**
     * Set when a drag ends at a different row. Confirm, back while editing and the back button
     * then save the order to the store.
     */
    private boolean isSortChanged = false;

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                obtainMessage();
            } catch (Exception e) {
                e.printStackTrace();
            }

            switch (msg.what) {
                // Titles are reloaded only when the map is empty. The tag fields of msg.obj are
                // then copied to each row whose city id matches.
                case REFRESH_TAG:
                    if (tagTitles.size() <= 0) {
                        ArrayList<CityTagBean> items =
                                WeatherStore.getInstance(getApplicationContext()).loadCityTags("0");
                        for (CityTagBean bCb : items) {
                            tagTitles.put(bCb.id, bCb.title);
                        }
                    }

                    MyCityBean mt = (MyCityBean) msg.obj;
                    for (MyCityBean mCity : myCities) {
                        if (StringUtils.equalsNullable(mCity.city_id, mt.city_id)) {
                            mCity.city_custom_tag = mt.city_custom_tag;
                            mCity.city_tag_id = mt.city_tag_id;
                            mCity.city_remind_ids = mt.city_remind_ids;
                        }
                    }

                    if (cityAdapter != null) {
                        cityAdapter.notifyDataSetChanged();
                    }
                    break;
                // Reloads every row from the store and rebuilds the weather beans, which also
                // refills weatherMap and the weatherList cache.
                case UPDATE_MY_CITIES:
                    myCities = (WeatherStore.getInstance(
                            CityManagerEx.this)).queryMyCities();
                    weatherInfos = buildWeatherInfos(
                            CityManagerEx.this, myCities);
                    if (cityAdapter != null) {
                        cityAdapter.notifyDataSetChanged();
                    }
                    break;
                // Writes the default flag only to the store; the in-memory city_is_default values
                // are left as they are, which REFRESH_DEFAULT updates instead.
                case UPDATE_DEFAULT_CITY: {
                    MyCityBean defaultBean = (MyCityBean) msg.obj;
                    if (defaultBean != null && !TextUtils.isEmpty(defaultBean.city_id)) {
                        WeatherStore.getInstance(getApplicationContext())
                                .updateDefaultCity(String.valueOf(1), defaultBean.city_id, defaultBean.city_hasLocated);
                    }
                    if (cityAdapter != null) {
                        cityAdapter.notifyDataSetChanged();
                    }
                }
                break;
                case REFRESH_ADAPTER:
                    refreshAdapter();
                    break;
                // Marks matching rows with "1" and every other row with "0", so at most the rows
                // sharing msg.obj's id show as default.
                case REFRESH_DEFAULT:
                    MyCityBean dt = (MyCityBean) msg.obj;
                    for (MyCityBean mCity : myCities) {
                        if (StringUtils.equalsNullable(mCity.city_id, dt.city_id)) {
                            mCity.city_is_default = "1";
                        } else {
                            mCity.city_is_default = "0";
                        }
                    }

                    if (cityAdapter != null) {
                        cityAdapter.notifyDataSetChanged();
                    }
                    break;
                // Redraws the rows; any exception here, including a null adapter, is caught and
                // printed.
                case UPDATE_ADAPTER:
                    try {
                        if (myCities != null) {
                            cityAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    break;
                // Sent by the edit button after isEditing is set, so the redraw shows the drag and
                // delete icons. A failure in the analytics call is ignored.
                case ITEM_CLICKED_EDIT:
                    if (cityAdapter != null) {
                        try {
                            DataAnalyticsUtils.onEvent(CityManagerEx.this, "city_click_edit");
                        } catch (Exception e) {

                        }
                        cityAdapter.notifyDataSetChanged();
                    }
                    break;
                // msg.obj is a list of strings: index 0 is the city id, index 1 the name, and
                // index 3, when present, the time zone. A list with a single element throws at
                // get(1), and the outer catch drops the message without adding a row.
                case ADD_CITY_ITEM:
                    mDataLoaded = true;
                    isOnlyAddCity = true;
                    unchanged = false;

                    try {

                        @SuppressWarnings("unchecked")
                        List<String> list = (List<String>) msg.obj;

                        // Reuses the beans cached by the last complete buildWeatherInfos run and
                        // only rebuilds from the store when that cache is empty.
                        weatherInfos = weatherList;

                        if (weatherInfos == null || weatherInfos.size() <= 0) {

                            weatherInfos = buildWeatherInfos(getApplicationContext(), myCities);

                        } else {
                            // Re-indexes the cached beans by city id so that the rows still find
                            // their weather through weatherMap.
                            try {
                                for (CityWeatherInfoBean cw : weatherList) {
                                    if (cw != null && cw.myCityBean != null &&
                                            !TextUtils.isEmpty(cw.myCityBean.city_id)) {
                                        weatherMap.put(cw.myCityBean.city_id, cw);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (list != null && list.size() > 0) {
                            String city_id = list.get(0);
                            String city_name = list.get(1);
                            String timeZone = "";
                            if (list.size() > 3) {
                                timeZone = list.get(3);
                            }
                            try {
                                MyCityBean myCityBean = new MyCityBean();
                                // A bean with an empty id is still appended, but with no fields
                                // set.
                                if (!TextUtils.isEmpty(city_id)) {
                                    myCityBean.city_id = city_id;
                                    myCityBean.city_name = city_name;
                                    myCityBean.city_is_default = "0";
                                    myCityBean.city_hasLocated = "0";
                                    myCityBean.timeZone = timeZone;
                                }
                                myCities.add(myCityBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The edit controls appear only once there are two rows, matching
                            // initViews, which hides the editor for one row or none.
                            if (myCities.size() > 1) {
                                if (isEditing) {
                                    editorText.setVisibility(View.GONE);
                                    confirmText.setVisibility(View.VISIBLE);
                                } else {
                                    editorText.setVisibility(View.VISIBLE);
                                    confirmText.setVisibility(View.GONE);
                                }
                                // The last index. For example, 3 cities after the add
                                // gives 2. This value is sent back as "index".
                                mCurrentIndex = myCities.size() - 1;
                            }
                            if (cityAdapter != null) {
                                cityAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // msg.obj is a CityWeatherInfoBean whose id and name become a new row; a null obj
                // appends an empty bean. The weather cache is refreshed the same way as in
                // ADD_CITY_ITEM.
                case ADD_STORE_CITY:
                    try {
                        CityWeatherInfoBean mCityWeatherInfo = (CityWeatherInfoBean) msg.obj;
                        try {
                            weatherInfos = weatherList;
                            if (weatherInfos == null || weatherInfos.size() <= 0) {
                                weatherInfos = buildWeatherInfos(getApplicationContext(), myCities);
                            } else {
                                try {
                                    for (CityWeatherInfoBean cw : weatherList) {
                                        if (cw != null && cw.myCityBean != null &&
                                                !TextUtils.isEmpty(cw.myCityBean.city_id)) {
                                            weatherMap.put(cw.myCityBean.city_id, cw);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        MyCityBean myCityBean = new MyCityBean();
                        if (mCityWeatherInfo != null) {
                            myCityBean.city_id = mCityWeatherInfo.mCityId;
                            myCityBean.city_name = mCityWeatherInfo.mCityName;
                        }
                        myCities.add(myCityBean);
                        if (cityAdapter != null) {
                            cityAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // msg.obj is a city id; an empty id is ignored. Otherwise WeatherUpdateManager is
                // asked to fetch that city's weather, with 0 as the last argument.
                case UPDATE_WEATHER:
                    String cityid = (String) msg.obj;
                    if (!TextUtils.isEmpty(cityid)) {
                        WeatherUpdateManager.getInstance().requestCityWeather(CityManagerEx.this, cityid, 0);
                    }

                    break;
                // msg.obj is the text to show. It goes on the first row's tag only when that city
                // has no tag id, is located, the text is non-empty and the app language is not
                // English; in the other cases the tag is hidden.
                case WEATHER_DROUGHT_REFRESH: {
                    try {
                        String dr_info = (String) msg.obj;
                        // Writes straight to the first city's row view instead of going through the
                        // adapter, so the next getView for that row replaces the text. A missing
                        // child or an empty list throws, and the exception is caught.
                        TextView tagView = (TextView) (cityListView).getChildAt(0 - cityListView.getFirstVisiblePosition()).findViewById(R.id.cm_city_tag);
                        MyCityBean myCityBean = myCities.get(0);
                        if (TextUtils.isEmpty(myCityBean.city_tag_id)) {

                            if ("1".equals(myCityBean.city_hasLocated)) {
                                if (!TextUtils.isEmpty(dr_info) && LanguageUtils.Language.EN != LanguageUtils.getLanguage(getApplicationContext())) {
                                    tagView.setText(dr_info);
                                    tagView.setVisibility(View.VISIBLE);
                                } else
                                    tagView.setVisibility(View.GONE);
                            } else {
                                tagView.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                default:
                    break;
            }
        }
    };
    /**
     * Cache of the last full buildWeatherInfos result; initData and the add handlers reuse it
     * instead of querying the store again.
     */
    private ArrayList<CityWeatherInfoBean> weatherList = new ArrayList<CityWeatherInfoBean>();

    /**
     * City id to weather bean; formatTempRange and resolveWeatherIcon look here before trying the
     * position in weatherInfos.
     */
    private HashMap<String, CityWeatherInfoBean> weatherMap = new HashMap<String, CityWeatherInfoBean>();

    /**
     * Set just before CityAdd is started so that the onPause that follows skips
     * resetPendingChanges; onResume clears it.
     */
    private boolean addingCity = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView, so the window flags are in place when the layout is first
        // drawn.
        setStatusBarTransparent();
        setContentView(R.layout.city_manager_layout);

        // 注册观察者
        WeatherNotifier.getInstance().registerObserver(cityObserver);

        //UIHandler设置
        UiHandler.getInstance().setHandler(uiHandler);

        // Tag titles are loaded before any row is built, because getView looks titles up in
        // tagTitles.
        ArrayList<CityTagBean> items =
                WeatherStore.getInstance(getApplicationContext()).loadCityTags("0");
        for (CityTagBean bCb : items) {
            tagTitles.put(bCb.id, bCb.title);
        }

        // Both id lists start out empty and grow as "id," entries.
        deleteIds = "";
        addIds = "";

        // initData must run before initViews, because initViews reads myCities.size() and hands
        // myCities to the list view.
        initData();
        initViews();

        HashMap<String, String> map = new HashMap<String, String>();
        DataAnalyticsUtils.onEventWithParams(getApplicationContext(), "open_city_manager",
                map);

    }

    private void initViews() {

        addCityLayout = findViewById(R.id.city_add_layout);

        editorText = (TextView) findViewById(R.id.cm_editor_text);
        editorText.setVisibility(View.VISIBLE);
        // With one city or none there is nothing to reorder, so the edit button is hidden.
        if (myCities.size() <= 1) {
            editorText.setVisibility(View.GONE);
        }
        confirmText = (TextView) findViewById(R.id.cm_confirm_text);
        tipText = (TextView) findViewById(R.id.tip_city);

        addCityLayout.setOnClickListener(this);
        editorText.setOnClickListener(this);
        confirmText.setOnClickListener(this);

        ImageView mBackImageView = (ImageView) findViewById(R.id.back_image);
        // When anything changed, the result Intent is set first. While editing, the tap only
        // performs the confirm action and returns, so a second tap is needed to leave. Otherwise
        // any pending order is saved on the main thread before the activity finishes.
        mBackImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!unchanged) {
                    Intent it = new Intent();
                    it.setAction("com.android.fyweather.weather.action.launcher");
                    it.putExtra("index", mCurrentIndex);
                    it.putExtra("isNeedRefreshCityList", isNeedRefreshList);
                    it.putExtra("OnlyaddCity", isOnlyAddCity);
                    it.putExtra("setDefault", isSetDefaultCity);
                    it.putExtra("deleteCity", deleteIds);
                    it.putExtra("addCity", addIds);
                    it.putExtra("setCurrent", true);

                    CityManagerEx.this.setResult(Activity.RESULT_OK, it);
                }

                if (isEditing) {
                    confirmText.performClick();
                    return;
                }

                if (isSortChanged) {
                    ArrayList<MyCityBean> cities = myCities;
                    // Unlike confirm, this save runs synchronously, so the new order is stored
                    // before finish().
                    WeatherStore.getInstance(CityManagerEx.this).saveCities(cities);

                    Log.w("sort", "update city sort :" + myCities.size() + "/" + myCities);
                }

                CityManagerEx.this.finish();

            }
        });


        cityListView = (SlideAndDragListView<MyCityBean>) findViewById(R.id.cm_sadlistview);

        cityAdapter = new CityListAdapter(this);

        // The listener interface and setCheckedListener have no members or body, so this
        // registration has no effect on the rows.
        cityAdapter.setCheckedListener(new CheckedListener() {
        });


        // initMenus must run before setMenu, since normalMenu is null until it runs.
        initMenus();
        cityListView.setMenu(normalMenu);
        cityListView.setAdapter(cityAdapter);

        cityListView.setOnItemClickListener(this);
        cityListView.setData(this, myCities);
        cityListView.setOnSlideListener(this);
        cityListView.setOnMenuItemClickListener(this);
        cityListView.setOnItemDeleteListener(this);
        cityListView.setOnDragListener(this);
        cityListView.setOnScrollListener(this);

    }

    /**
     * Returns the tapped city by position and its id as "selectedId", along with the same flags
     * and id lists as back handling, then closes the screen. A position outside myCities throws
     * before the result is set.
     */
    private void finishWithCity(int position) {
        Intent it = new Intent();
        it.setAction("com.android.fyweather.weather.action.launcher");
        it.putExtra("index", position);
        it.putExtra("selectedId", myCities.get(position).city_id);
        it.putExtra("isNeedRefreshCityList", isNeedRefreshList);
        it.putExtra("OnlyaddCity", isOnlyAddCity);
        it.putExtra("setDefault", isSetDefaultCity);
        it.putExtra("deleteCity", deleteIds);
        it.putExtra("addCity", addIds);
        it.putExtra("setCurrent", true);

        CityManagerEx.this.setResult(Activity.RESULT_OK, it);

        try {
            DataAnalyticsUtils.onEvent(CityManagerEx.this, "city_click_to_city");
        } catch (Exception e) {

        }

        CityManagerEx.this.finish();

    }

    /**
     * Queries the store only when no rows are loaded yet, and rebuilds weather only when the cache
     * from a previous build is empty.
     */
    private void initData() {
        if (myCities == null || myCities.size() <= 0) {
            myCities = WeatherStore.getInstance(this).queryMyCities();
        }
        weatherInfos = weatherList;
        if (weatherInfos == null || weatherInfos.size() <= 0) {
            weatherInfos = buildWeatherInfos(getApplicationContext(), myCities);
        }
    }

    /**
     * Makes one store lookup per city and skips cities that have no bean, so the result can be
     * shorter than mCities. For example, with three cities and no weather for the second, it
     * returns two beans, for cities 0 and 2. weatherMap is filled as a side effect. The list is
     * cached in weatherList only when the loop finishes, and an exception still returns the beans
     * gathered so far.
     */
    private ArrayList<CityWeatherInfoBean> buildWeatherInfos(Context mContext, ArrayList<MyCityBean> mCities) {
        ArrayList<CityWeatherInfoBean> CWInfoBeans = new ArrayList<CityWeatherInfoBean>();
        if (mCities == null) {
            return CWInfoBeans;
        }
        try {
            if (mCities.size() <= 0) {
                return CWInfoBeans;
            }
            for (int i = 0; i < mCities.size(); i++) {
                MyCityBean mMyCityBean = mCities.get(i);
                CityWeatherInfoBean mBean = WeatherStore.getInstance(mContext)
                        .getMyCityWeatherWithContext(mContext, mMyCityBean);
                if (mBean != null) {
                    CWInfoBeans.add(mBean);
                    try {
                        if (mBean != null && mBean.myCityBean != null && !TextUtils.isEmpty(mBean.myCityBean.city_id)) {
                            weatherMap.put(mBean.myCityBean.city_id, mBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // 仅在全部读取成功时缓存
            weatherList = CWInfoBeans;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return CWInfoBeans;
    }

    /**
     * Finds the row's weather by city id, or by the same position when the ids match. It then
     * looks for the forecast whose forecast_time equals the city's local date at midnight and
     * formats high, degree, separator, low, degree. With no match, the defaults "10" and "0" are
     * used. For example, a high of "25" and a low of "18" give "25" + weather_du + weather_dao +
     * "18" + weather_du.
     */
    private String formatTempRange(int i) {
        ArrayList<ForecastBean> forecastBeans = null;
        String t_h = "10";
        String t_l = "0";
        CityWeatherInfoBean mCityWeather = null;
        String cityId = null;
        try {
            cityId = myCities.get(i).city_id;
            if (weatherMap.containsKey(cityId)) {
                mCityWeather = weatherMap.get(cityId);
                forecastBeans = mCityWeather.mForecastBeans;
            } else if (weatherInfos != null && weatherInfos.size() > i
                    && StringUtils.equalsNullable(weatherInfos.get(i).mCityId, cityId)) {
                mCityWeather = weatherInfos.get(i);
                forecastBeans = mCityWeather.mForecastBeans;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // get Today's 0 time

        String city_time_zero = null;
        try {
            long city_time = System.currentTimeMillis();   // city current time
            // Digits and colons are not pattern letters, so "00:00:00" is output literally, giving
            // the city's current date followed by midnight. This is the exact string compared with
            // forecast_time.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
            // When no weather bean was found, mCityWeather is null; the exception is caught,
            // city_time_zero stays null and the default range is returned.
            format.setTimeZone(TimeZone.getTimeZone(mCityWeather.mCityBean.timeZone));
            city_time_zero = format.format(new Date(city_time));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (forecastBeans != null && forecastBeans.size() > 0) {
            for (int f = 0; f < forecastBeans.size(); f++) {
                final ForecastBean forecast = forecastBeans.get(f);
                // The comparison is an exact string match, so a forecast_time in any other format
                // never matches and the defaults remain.
                if (!TextUtils.isEmpty(city_time_zero) && city_time_zero.equals(forecast.forecast_time)) {
                    t_h = forecast.forecast_temp_high;
                    t_l = forecast.forecast_temp_low;
                    break;
                }
            }

        }

        return t_h + getString(R.string.weather_du) + getString(R.string.weather_dao) + t_l
                + getString(R.string.weather_du);
    }

    /**
     * The lookup goes by city id in weatherMap first and by list position second, where the bean
     * at that position is used only if it has the same city id. A city with weather data whose
     * type maps to ic_default shows the refreshing icon instead. ic_default is returned only when
     * no actual weather bean is found.
     */
    private int resolveWeatherIcon(int idx) {
        int weaCodeImg = R.drawable.ic_default;

        ActualBean actualBean = null;
        try {
            String cityId = null;
            cityId = myCities.get(idx).city_id;
            if (weatherMap.containsKey(cityId)) {
                actualBean = weatherMap.get(cityId).mActualBean;
            } else if (weatherInfos != null && weatherInfos.size() > idx
                    && StringUtils.equalsNullable(weatherInfos.get(idx).mCityId, cityId)) {
                CityWeatherInfoBean mCityWeather = weatherInfos.get(idx);
                actualBean = mCityWeather.mActualBean;
            }

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        try {
            if (actualBean != null) {
                weaCodeImg = WeatherDisplayHelper.getIconResForCode(this,
                        actualBean.actual_weather_type);           // get weather_type to match icon
                if (weaCodeImg == R.drawable.ic_default) {
                    weaCodeImg = R.drawable.simple_ic_refresh_refreshing;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weaCodeImg;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //反注册
        WeatherNotifier.getInstance().unregisterObserver(cityObserver);

        //回收handler
        UiHandler.getInstance().setHandler(null);

        uiHandler = null;

        Log.w("cityManager", "onDestroy destroy city data : " + Thread.currentThread().getStackTrace()[2].getLineNumber());

        // Replaces the field with a fresh empty list; the list object that the list view still
        // holds is not cleared.
        myCities = new ArrayList<>();
    }

    /**
     * Redraws every row from myCities and the weather lookups; a null adapter is ignored.
     */
    public void refreshAdapter() {
        if (cityAdapter != null) {
            cityAdapter.notifyDataSetChanged();
        }
    }

    private void onDeleteDone() {

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.cm_editor_text) {
            isEditing = true;
            editorText.setVisibility(View.GONE);
            confirmText.setVisibility(View.VISIBLE);
            // The row redraw goes through the handler, so it happens after this click returns.
            Message mMessage = uiHandler.obtainMessage(ITEM_CLICKED_EDIT);
            mMessage.what = ITEM_CLICKED_EDIT;
            mMessage.sendToTarget();

            cityListView.setMenu(editMenu);
        } else if (v.getId() == R.id.cm_confirm_text) {
            if (isSortChanged) {
                try {
                    // A copy is taken on the main thread, so drags made after confirm do not
                    // change what the worker thread saves.
                    final ArrayList<MyCityBean> cities = new ArrayList<>(myCities);
                    Thread mThread = new Thread() {

                        @Override
                        public void run() {
                            WeatherStore.getInstance(CityManagerEx.this).saveCities(cities);
                            // Observers are told only after the order has been written to the
                            // store. The flag is then cleared from the worker thread.
                            WeatherNotifier.getInstance().notifyCityChanged(null);
                            isSortChanged = false;
                        }

                    };
                    mThread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            isEditing = false;
            editorText.setVisibility(View.VISIBLE);
            confirmText.setVisibility(View.GONE);
            // Hides the edit button again when deletes left one row or none.
            if (myCities.size() <= 1) {
                editorText.setVisibility(View.GONE);
            }

            Message mMessage = uiHandler.obtainMessage(UPDATE_ADAPTER);
            mMessage.what = UPDATE_ADAPTER;
            mMessage.sendToTarget();
            cityListView.setMenu(normalMenu);
        } else if (v.getId() == R.id.city_add_layout) {

            // Nine cities is the cap: with 9 rows a toast is shown and CityAdd is not started.
            if (myCities.size() >= 9) {  // check city_num
                ToastHelper.showToastResource(this, R.string.add_city_max, Toast.LENGTH_SHORT).show();

            } else {

                Intent it = new Intent(CityManagerEx.this, CityAdd.class);
                try {
                    it.putExtra("city_code", (String) null);
                    it.putExtra("mCurrentIndex", addIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                it.putExtra("city_bg", (String) null);
                it.putExtra("citybg", 1);
                it.putExtra("from", 1);
                // Set before startActivity so that the onPause triggered by opening CityAdd keeps
                // the pending ids and flags.
                addingCity = true;
                startActivity(it);

                try {
                    DataAnalyticsUtils.onEvent(CityManagerEx.this, "city_click_add_city");
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_ADD_CITY) {
                try {

                    isNeedRefreshList = true;
                    isOnlyAddCity = true;
                    String cityName = data.getStringExtra("nm");
                    String cityPy = data.getStringExtra("pvNm");

                    MyCityBean myCityBean = new MyCityBean();
                    myCityBean.city_id = pendingCityId;
                    myCityBean.city_name = cityName;
                    myCityBean.city_ph = cityPy;
                    myCityBean.city_hasLocated = "0";
                    addIds += pendingCityId;
                    addIds += ",";
                    List<String> city_item = new ArrayList<String>();
                    city_item.add(pendingCityId);
                    city_item.add(cityName);
                    city_item.add(cityPy);

                    // The toast appears only when more than nine rows are already loaded.
                    if (myCities.size() > 9) {
                        ToastHelper.showToastResource(this, R.string.add_city_max, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {

                }

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        WeatherLog.logInfo("city", "citymanager onPause");
        long statCostTime = System.currentTimeMillis();
        if (isSetDefaultCity) {
            //刷新桌面widget
            WidgetUpdater.sendUpdateBroadcasts(this);
            isSetDefaultCity = false;
        }

        if (!addingCity) {
            // In back handling, setResult runs before finish, so the result Intent already holds
            // the id lists when they are cleared here.
            resetPendingChanges();
        }

        DataAnalyticsUtils.onPauseIfAllowed(this);

        WeatherLog.logInfo("city", "citymanager onPause cost : " + (System.currentTimeMillis() - statCostTime) + " ms");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Cleared on every resume, so after returning from CityAdd the next pause flushes pending
        // changes again.
        addingCity = false;

        DataAnalyticsUtils.onResumeIfAllowed(this);
    }

    /**
     * Acts only when the list was refreshed or a city was added. It notifies observers with a null
     * argument, then resets both flags, the default flag and both id lists.
     */
    private void resetPendingChanges() {
        if (isNeedRefreshList || isOnlyAddCity) {
            WeatherNotifier.getInstance().notifyCityChanged(null);
            isNeedRefreshList = false;
            isOnlyAddCity = false;
            isSetDefaultCity = false;
            deleteIds = "";
            addIds = "";
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        WeatherLog.logInfo("city", "citymanager onKeyDown" + keyCode + "/" + isEditing);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isEditing) {
                if (isSortChanged) {
                    try {
                        final ArrayList<MyCityBean> cities = new ArrayList<>(myCities);
                        Thread mThread = new Thread() {

                            @Override
                            public void run() {
                                WeatherStore.getInstance(CityManagerEx.this).saveCities(cities);
                                WeatherNotifier.getInstance().notifyCityChanged(null);
                                isSortChanged = false;
                            }

                        };
                        mThread.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                isEditing = false;
                editorText.setVisibility(View.VISIBLE);
                confirmText.setVisibility(View.GONE);

                Message mMessage = uiHandler.obtainMessage(UPDATE_ADAPTER);
                mMessage.what = UPDATE_ADAPTER;
                mMessage.sendToTarget();
                cityListView.setMenu(normalMenu);

                return true;
            }

            if (!unchanged) {
                Intent it = new Intent();
                it.setAction("com.android.fyweather.weather.action.launcher");
                it.putExtra("index", mCurrentIndex);
                it.putExtra("isNeedRefreshCityList", isNeedRefreshList);
                it.putExtra("OnlyaddCity", isOnlyAddCity);
                it.putExtra("setDefault", isSetDefaultCity);
                it.putExtra("deleteCity", deleteIds);
                it.putExtra("addCity", addIds);
                it.putExtra("setCurrent", true);

                CityManagerEx.this.setResult(Activity.RESULT_OK, it);
            }

            //activity finish
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
        }
    }

    /********************************* SlideAndDragListView ***********************************************/
    private SlideMenu normalMenu;

    /**
     * Only normalMenu receives an item: a delete button with its width from cm_item_delete, an
     * opaque white background, a title at size 18 and a white title color parsed from "#ffffff".
     * editMenu is left empty.
     */
    public void initMenus() {
        int sColor = Color.parseColor("#ffffff");
        normalMenu = new SlideMenu(false);
        editMenu = new SlideMenu(false);
        // first button
        SlideMenuItem item = new SlideMenuItem.Builder()
                .setWidth((int) getResources().getDimension(R.dimen.cm_item_delete))
                .setIcon(getResources().getDrawable(R.drawable.cm_color_delete))
                .setBackgroundColor(0xffffffff)
                .setTitle("删除")
                .setTitleSize(18)
                .setTitleColor(sColor)
                .build();
        normalMenu.addMenuItem(item);
    }

    /**
     * Row index recorded when a drag starts; onDragViewDown moves the city from this index.
     */
    private int dragFrom = 0;
    private static final String DRAG_LOG_TAG = "jdoe";

    @Override
    public void onDragViewStart(int position) {
        dragFrom = position;
        WeatherLog.logDebug(TAG, "onDragViewStart   " + position);
    }

    @Override
    public void onDragViewMoving(int position) {
        WeatherLog.logDebug(DRAG_LOG_TAG, "onDragViewMoving   " + position);
    }

    /**
     * Moves the city from dragFrom to the drop row. For example, rows [A, B, C] dragged from 0 to
     * 2: remove gives [B, C] and add at 2 gives [B, C, A]. A drop on the same row puts the city
     * back where it was and leaves isSortChanged unset. The store is written later by confirm or
     * back.
     */
    @Override
    public void onDragViewDown(int position) {
        WeatherLog.logDebug(TAG, "onDragViewDown   from" + dragFrom + "  to " + position);
        if (this.dragFrom != position) {
            isSortChanged = true;
        }
        WeatherLog.logInfo(CityManagerEx.TAG, "reorder: " + this.dragFrom + " to " + position);
        try {
            MyCityBean item = myCities.remove(this.dragFrom);
            myCities.add(position, item);
            cityAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            WeatherLog.logInfo("CityManager",
                    "switch error from i=" + this.dragFrom + " to i1=" + position);
        }
    }

    @Override
    public void onSlideOpen(View view, View parentView, int position, int direction) {
        WeatherLog.logDebug(TAG, "onSlideOpen   " + position);
    }

    @Override
    public void onSlideClose(View view, View parentView, int position, int direction) {
        WeatherLog.logDebug(TAG, "onSlideClose   " + position);
    }

    @Override
    public int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction) {
        WeatherLog.logDebug(TAG, "onMenuItemClick   " + itemPosition + "   " + buttonPosition + "   " + direction);
        switch (direction) {
            case 1:
                switch (buttonPosition) {
                    case 0:
                        return 1;
                    case 1:
                        return 1;
                    default:
                        break;
                }
                break;
            case -1:
                switch (buttonPosition) {
                    case 0:
                        return 2;
                    case 1:
                        setDefaultCity(itemPosition, true);
                        return 1;
                    case 2:
                        setDefaultCity(itemPosition, false);
                        return 1;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return 0;
    }

    @Override
    public void onItemDelete(View view, int position) {
        deleteCity(position);
    }

    /**
     * A located city that is not the default is refused with a toast. If the deleted city is the
     * default, row 0 (row 1 when row 0 is the deleted city) becomes default in the store and in
     * memory. If it is any other city, the first stored city becomes default when the store has
     * none left. Both paths then append the id to deleteIds, refresh the widgets and remove the
     * row from myCities and its weather from weatherInfos.
     */
    private void deleteCity(int idx) {

        try {
            // A negative index is not caught here; get throws and the outer catch ends the delete.
            if (myCities == null || idx >= myCities.size()) {
                return;
            }
            final MyCityBean city = myCities.get(idx);
            final String isDefault = city.city_is_default;
            String located = city.city_hasLocated;
            if (TextUtils.equals("1", isDefault)
                    || TextUtils.equals("1", located)) {
                if (!TextUtils.equals("1", isDefault)) {
                    ToastHelper.showToastResource(this, R.string.not_del_dft, Toast.LENGTH_SHORT).show();
                    return;
                }
                // 被选中的是默认城市，删除之后设置默认城市
                try {
                    final String locatedCityId = city.city_id;
                    if (!TextUtils.isEmpty(locatedCityId)) {
                        WeatherStore
                                .getInstance(getApplicationContext())
                                .deleteCity(locatedCityId);
                    }
                    // 更新第一个城市为默认城市
                    // The next city becomes default when the deleted city is the first.
                    MyCityBean bean = myCities.get(idx == 0 && myCities.size() > 1 ? 1 : 0);
                    WeatherStore
                            .getInstance(getApplicationContext())
                            .updateDefaultCity(
                                    "1",
                                    bean.city_id,
                                    bean.city_hasLocated);
                    bean.city_is_default = "1";
                    deleteIds += locatedCityId;
                    deleteIds += ",";
                    // Removes the id text wherever it appears in addIds; for example, "101,205,"
                    // with 205 deleted becomes "101,,".
                    addIds = addIds.replace(locatedCityId, "");
                    isOnlyAddCity = false;
                    PreferenceUtils.saveRankTime(getApplicationContext(), 1L, locatedCityId);
                    // On a worker thread, the hourly PM data is deleted only when the deleted id
                    // is the city the store reports as located.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String mLoc = WeatherStore.getInstance(getApplicationContext()).getLocatedCityId();
                            if (StringUtils.equalsNullable(locatedCityId, mLoc)) {
                                WeatherStore.getInstance(getApplicationContext()).deletePmHourData(locatedCityId);
                                WeatherStore.getInstance(getApplicationContext()).deletePmHour(locatedCityId);
                            }
                        }
                    }).start();
                    //刷新widget
                    WidgetUpdater.sendUpdateBroadcasts(this);
                    onDeleteDone();
                    cityAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("cityName", city.city_name);
                DataAnalyticsUtils.onEventWithParams(getApplicationContext(), "city_click_delete",
                        map);
                // 需要删除的数据库数据
                final String cityId = city.city_id;
                if (!TextUtils.isEmpty(cityId)) {
                    WeatherStore
                            .getInstance(getApplicationContext())
                            .deleteCity(cityId);
                }
                // 删除后检查是否有默认城市
                int defaultCounts = 0;
                // Reads back the cities left in the store after the delete; the loop stops at the
                // first default it finds.
                ArrayList<MyCityBean> cities = WeatherStore
                        .getInstance(getApplicationContext()).getMyCities(getApplicationContext());
                if (cities.size() > 0) {
                    for (int i = 0; i < cities.size(); i++) {
                        if ("1".equals(cities.get(i).city_is_default)) {
                            defaultCounts += 1;
                            break;
                        }
                    }
                    if (defaultCounts == 0) {// 设置默认城市
                        String defaultId = cities.get(0).city_id;
                        WeatherStore
                                .getInstance(getApplicationContext())
                                .updateDefaultCity("1",
                                        defaultId, cities.get(0).city_hasLocated);
                    }
                }

                deleteIds += cityId;
                deleteIds += ",";
                addIds = addIds.replace(cityId, "");
                isOnlyAddCity = false;
                PreferenceUtils.saveRankTime(getApplicationContext(), 1L, cityId);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String mLoc = WeatherStore.getInstance(getApplicationContext()).getLocatedCityId();
                        if (StringUtils.equalsNullable(cityId, mLoc)) {
                            WeatherStore.getInstance(getApplicationContext()).deletePmHourData(cityId);
                            WeatherStore.getInstance(getApplicationContext()).deletePmHour(cityId);
                        }
                    }
                }).start();

                //刷新widget
                WidgetUpdater.sendUpdateBroadcasts(this);
                onDeleteDone();
            }

            // The row is removed only after the store and the id lists have been updated; the
            // in-memory default for the next city was already set above.
            myCities.remove(idx);
            // weatherInfos skips cities without weather, so the bean is removed by city id.
            weatherInfos.remove(weatherMap.get(city.city_id));
            // Reset to true, so unless a later add sets it false again, back handling does not set
            // a result.
            unchanged = true;
            // With one row or none left, edit mode ends and both edit controls are hidden.
            if (myCities.size() <= 1) {
                editorText.setVisibility(View.GONE);
                confirmText.setVisibility(View.GONE);

                isEditing = false;
            }
            cityAdapter.notifyDataSetChanged();

            isNeedRefreshList = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Registered in onCreate and unregistered in onDestroy; it adds no behavior to
     * WeatherChangeObserver.
     */
    private class CityDataObserver extends WeatherChangeObserver {
    }

    private CityDataObserver cityObserver = new CityDataObserver();

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    //item的点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Outside edit mode a tap returns that city to the caller and closes the screen; in edit
        // mode the tap is only logged.
        if (!isEditing) {
            finishWithCity(position);
        }
        WeatherLog.logDebug(TAG, "onItemClick   " + position);
    }

    //item长摁的点击事件
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves the long press unconsumed.
        WeatherLog.logDebug(TAG, "onItemLongClick   " + position);
        return false;
    }

    public interface CheckedListener {
    }

    /******************************** CityListAdapter ************************************************/
    class CityListAdapter extends BaseAdapter {

        /**
         * Used for the network checks in getView.
         */
        Context context;

        public CityListAdapter(Context ctx) {
            context = ctx;
        }

        @Override
        public int getCount() {
            int size = 0;
            if (myCities != null) {
                size = myCities.size();
            }
            return size;
        }

        @Override
        public Object getItem(int idx) {
            Object city_item = null;
            try {
                city_item = myCities.get(idx);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return city_item;
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (observer != null) {
                try {
                    super.unregisterDataSetObserver(observer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Holds a row's child views so that recycled rows skip findViewById.
         */
        public class CityItemHolder {
            TextView cityName;
            RelativeLayout itemLayout;
            TextView cityTag;

            TextView cityTemp;
            ImageView weatherIcon;
            ImageView localIcon;
            ImageView actionIcon;
            ImageView deleteIcon;
            RelativeLayout rightNormalLayout;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            CityItemHolder holder;
            if (view == null) {
                holder = new CityItemHolder();
                view = LayoutInflater.from(CityManagerEx.this).inflate(R.layout.my_city_list_item, null);
                holder.cityName = (TextView) view.findViewById(R.id.cm_city_name);
                holder.itemLayout = (RelativeLayout) view.findViewById(R.id.city_manager_item);
                holder.cityTag = (TextView) view.findViewById(R.id.cm_city_tag);
                holder.cityTemp = (TextView) view.findViewById(R.id.cm_city_du);
                holder.weatherIcon = (ImageView) view.findViewById(R.id.cm_city_weather_icon);
                holder.localIcon = (ImageView) view.findViewById(R.id.cm_item_local);
                holder.actionIcon = (ImageView) view.findViewById(R.id.cm_city_action_icon);
                holder.deleteIcon = (ImageView) view.findViewById(R.id.cm_item_delete);
                holder.rightNormalLayout = (RelativeLayout) view.findViewById(R.id.rl_right_normal_mode);

                // Both icons share touchListener, which reads the row index from the view's tag.
                holder.actionIcon.setOnTouchListener(touchListener);
                holder.deleteIcon.setOnTouchListener(touchListener);
                view.setTag(holder);
            } else {
                holder = (CityItemHolder) view.getTag();
            }

            try {
                if (myCities != null) {

                    MyCityBean myCityBean = myCities.get(position);

                    // Without a tag id, only a located city shows a tag, using its custom text.
                    // With tag id "-1" the custom text is shown; any other id shows its title from
                    // tagTitles, which is null for an unknown id.
                    if (TextUtils.isEmpty(myCityBean.city_tag_id)) {
                        if ("1".equals(myCityBean.city_hasLocated)) {
                            holder.cityTag.setText(myCityBean.city_custom_tag);
                            holder.cityTag.setVisibility(View.VISIBLE);
                        } else {
                            holder.cityTag.setVisibility(View.GONE);
                        }

                    } else {
                        String customTitle = "";
                        if (StringUtils.equalsNullable(myCityBean.city_tag_id, "-1")) {
                            customTitle = myCityBean.city_custom_tag;
                        } else {
                            customTitle = tagTitles.get(myCityBean.city_tag_id);
                        }

                        holder.cityTag.setText(customTitle);
                        holder.cityTag.setVisibility(View.VISIBLE);
                    }

                    holder.cityTemp.setText(formatTempRange(position));

                    // The boxed position lets touchListener know which row the icon belongs to.
                    holder.actionIcon.setTag(Integer.parseInt("" + position));
                    holder.deleteIcon.setTag(Integer.parseInt("" + position));
                    holder.cityName.setText(myCityBean.city_name);

                    int weaCodeImg = resolveWeatherIcon(position);
                    // A weather icon other than ic_default is shown as is, except on the
                    // refreshing row, which shows the search-refreshing icon. ic_default shows the
                    // search-refreshing icon while the network is available; without a network
                    // this branch leaves the background untouched.
                    if (weaCodeImg > 0) {
                        if (weaCodeImg != R.drawable.ic_default ||
                                NetworkUtils.isNetworkAvailable(context)) {
                            if (weaCodeImg == R.drawable.ic_default
                                    && NetworkUtils.isNetworkAvailable(context)
                                    || (isRefreshing && position == mCurrentIndex)) {
                                weaCodeImg = R.drawable.simple_ic_search_refreshing;
                            }
                            holder.weatherIcon.setBackgroundResource(weaCodeImg);
                        }
                    } else {
                        holder.weatherIcon.setBackgroundResource(R.drawable.ic_default);
                    }

                    // Row 0 never shows the drag or delete icon, so it cannot be dragged or
                    // deleted from those icons.
                    if (isEditing) {
                        if (position != 0) {
                            holder.actionIcon.setVisibility(View.VISIBLE);
                            holder.deleteIcon.setVisibility(View.VISIBLE);
                        } else {
                            holder.actionIcon.setVisibility(View.GONE);
                            holder.deleteIcon.setVisibility(View.GONE);
                        }
                    } else {
                        holder.deleteIcon.setVisibility(View.GONE);
                        holder.actionIcon.setVisibility(View.GONE);
                    }

                    // Only a located city shows the position icon.
                    if ("1".equals(myCityBean.city_hasLocated)) {
                        // Show position icon
                        holder.localIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.localIcon.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //set states
            int[] states = getMenuStates(position);
            view.setTag(R.id.menu_state, states);

            return view;

        }

        /**
         * The delete icon deletes its row on ACTION_UP only. The drag icon starts a drag on the
         * first touch event it receives. Returning true consumes every event on both icons.
         */
        View.OnTouchListener touchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Object obj = v.getTag();
                if (obj == null || !(obj instanceof Integer)) {
                    return false;
                }
                int i = (Integer) obj;
                if (v.getId() == R.id.cm_item_delete) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        deleteCity(i);
                    }
                } else if (v.getId() == R.id.cm_city_action_icon) {
                    cityListView.startDrag(i);
                    unchanged = true;
                }
                return true;
            }
        };

        public void setCheckedListener(CheckedListener checkedListener) {
        }

        /**
         * 根据位置获取菜单状态，1为显示，0为不显示，固定返回3个值
         */
        private int[] getMenuStates(int position) {
            int[] result = {0, 0, 0};
            // Row 0 gets no menu buttons at all.
            if (position == 0) {
                return result;
            }
            // A default row gets [1, 0, 1] and any other row gets [1, 1, 0]; the first value is
            // always 1 for rows after the first.
            if (isDefaultCity(position)) {
                result[0] = 1;
                result[1] = 0;
                result[2] = 1;
            } else {
                result[0] = 1;
                result[1] = 1;
                result[2] = 0;
            }
            return result;
        }

        private boolean isDefaultCity(int idx) {
            // -1 is rejected up front. Other out-of-range indexes reach getItem, which returns
            // null, so they are treated as not default.
            if (idx == -1) return false;

            MyCityBean city = (MyCityBean) getItem(idx);
            if (city == null) {
                return false;
            }
            String isDefault = city.city_is_default;
            return "1".equals(isDefault);
        }
    }

    /********************************** 设置默认城市 ***********************************************/
    private void setDefaultCity(int item, boolean flag) {
        // An index outside the rows is ignored.
        if (item < 0 || myCities.size() <= item) {
            return;
        }
        // Every row is cleared first so that only one row carries the default flag in memory.
        for (MyCityBean city : myCities) {
            city.city_is_default = "0";
        }
        MyCityBean city = myCities.get(item);
        // For example, choosing row 2 with flag false leaves row 2 empty and makes row 0 the
        // default, both in memory and in the store; with flag true, row 2 becomes "1" and is
        // stored.
        city.city_is_default = flag ? "1" : "";

        if (flag) {
            WeatherStore.getInstance(this)
                    .updateDefaultCity(city.city_is_default, city.city_id, city.city_hasLocated);
        } else {
            //item 0 set default
            city = myCities.get(0);
            city.city_is_default = "1";
            WeatherStore.getInstance(this)
                    .updateDefaultCity("1", city.city_id, city.city_hasLocated);
        }
        // Marks the list for refresh but not isSetDefaultCity; the widgets are updated directly
        // below.
        isNeedRefreshList = true;

        try {
            WidgetUpdater.sendUpdateBroadcasts(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        cityAdapter.notifyDataSetChanged();
    }

    /**
     * 判断Android版本是否高于KitKat
     */
    private boolean isAboveKitKat() {
        // Strictly greater, so KitKat itself returns false and gets no status bar change.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT;
    }


    /**
     * The API level just above KitKat and below Lollipop gets a translucent status bar. Lollipop
     * and later lay the content out behind the status bar. Marshmallow and later use a white
     * status bar with dark icons, while Lollipop and Lollipop MR1 take status_color_51. Every API
     * level above KitKat then goes on to the navigation bar check.
     */
    public void setStatusBarTransparent() {
        try {
            if (!isAboveKitKat()) {
                return;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                Window window = getWindow();
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(option);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    // This replaces the flags set a few steps above, so LAYOUT_STABLE is dropped
                    // and only fullscreen layout plus light status bar icons remain.
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    window.setStatusBarColor(Color.WHITE);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(getResources().getColor(R.color.status_color_51));
                }
            }
            setNavigationBarBlack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the current navigation bar color as hex, takes the last six digits as red, green and
     * blue, and sets #FF212121 when any channel is above 33, which is 0x21. For example,
     * 0xFF000000 gives "ff000000" with all channels 0 and is kept, while 0xFFFFFFFF has channels
     * of 255 and is replaced. A color with fewer than six hex digits, such as 0, is left alone.
     */
    public void setNavigationBarBlack() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int color = getWindow().getNavigationBarColor();
                WeatherLog.logInfo(TAG, "setNavigationBarBlack color:" + Integer.toHexString(color));
                String colorStr = Integer.toHexString(color);
                if (!StringUtils.isEmptyString(colorStr) && colorStr.length() >= 6) {
                    String blue = colorStr.substring(colorStr.length() - 2);
                    String yellow = colorStr.substring(colorStr.length() - 4, colorStr.length() - 2);
                    String red = colorStr.substring(colorStr.length() - 6, colorStr.length() - 4);
                    WeatherLog.logInfo(TAG, "setNavigationBarBlack blue:" + blue + " yellow:" + yellow + " red:" + red);
                    int blueInt = Integer.parseInt(blue, 16);
                    int yellowInt = Integer.parseInt(yellow, 16);
                    int redInt = Integer.parseInt(red, 16);
                    WeatherLog.logInfo(TAG, "setNavigationBarBlack blueInt:" + blueInt + " yellowInt:" + yellowInt + " redInt:" + redInt);
                    if (blueInt > 33 || yellowInt > 33 || redInt > 33) {
                        getWindow().setNavigationBarColor(Color.parseColor("#FF212121"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
