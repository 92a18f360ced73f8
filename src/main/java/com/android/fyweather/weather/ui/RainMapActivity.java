/*
 * Shows a rain radar screen on an AMap map. It opens centred on the city passed in the "city_id"
 * extra and fills the weather card and radar chart from the cached beans. When the camera stops
 * moving, the centre point is reverse-geocoded, and the result drives a throttled background fetch
 * of radar and current weather for that spot. Results come back on the UI thread and are applied
 * only if no newer fetch has started. After that, the weather texts and the normalised radar chart
 * are rebuilt. The MapView must get every lifecycle callback forwarded from the activity.
 */
package com.android.fyweather.weather.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.fyweather.common.bean.ActualBean;
import com.android.fyweather.common.bean.CityWeatherInfoBean;
import com.android.fyweather.common.bean.MyCityBean;
import com.android.fyweather.common.bean.WeatherRadarBean;
import com.android.fyweather.weather.view.SmallRadarLineView;
import com.android.fyweather.weather.view.WeatherRadarLineView;
import com.android.mapweather.R;

import app.splash.BaseActivity;
import app.weather.db.WeatherStore;
import app.net.util.WeatherDataRequest;
import app.net.util.WeatherRadarFetcher;
import app.util.WeatherDisplayHelper;
import app.analytics.util.StringUtils;
import app.analytics.util.ThreadCompat;
import app.analytics.util.DataAnalyticsUtils;
import app.analytics.util.DateUtils;
import app.analytics.util.LocationUtils;
import app.location.base.LocationBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;

/**
 * 描述: 雨图详情页面
 */
public class RainMapActivity extends BaseActivity implements AMap.OnMapClickListener,
        AMap.OnMapLongClickListener, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener,
        View.OnClickListener {

    /**
     * Breakpoints of the three-part scale in normalizeValue: values up to 0.25 map to 0..0.2,
     * values up to 0.35 map to 0.2..0.4, and higher values climb toward 0.6 at the larger of
     * radarMax and 0.6.
     */
    public static float lowThreshold = 0.25f;
    public static float midThreshold = 0.35f;
    public static float lowScale = 0.2f;
    /**
     * Minimum gap in milliseconds between accepted refreshes; the check uses a strict
     * greater-than, so exactly 1000 ms later is still rejected.
     */
    public static long clickIntervalMillis = 1000L;

    public MapView mapView;
    /**
     * Fetched from mapView once in initMap and null until then, so moveCamera and
     * onCameraChangeFinish rely on initMap having run.
     */
    public AMap aMap;
    public GeocodeSearch geocodeSearch;
    public View resetButton;

    public Dialog mDialog;

    public String cityId;

    public TextView rainCityText;

    public WeatherRadarLineView radarChartView;
    public TextView weatherRadarText;
    public ImageView weatherTypeImg;
    public TextView weatherTypeName;
    public TextView weatherTemper;

    /**
     * Both beans start from the store in onCreate and are replaced by the UI runnable of
     * refreshByLocation; a fetch with no radar result sets mRadarBean back to null.
     */
    public WeatherRadarBean mRadarBean;

    public ActualBean mActualBean;
    /**
     * True when the shown city is the store's located city; getCityLatLng then uses the device
     * coordinates instead of the stored ones.
     */
    public boolean isLocCity = false;
    /**
     * Makes the first refresh that passes the interval check return without fetching, following
     * the inline note that the first map move does not refresh.
     */
    public boolean ignoreFirstCameraMove = true;
    /**
     * Written by buildRadarDataList before any point is normalised; -1 before that, which
     * normalizeValue treats like any value at or below 0.6.
     */
    public float radarMax = -1.0f;
    /**
     * Time of the last accepted refresh, shared by isRefreshIntervalElapsed across calls.
     */
    public long lastCardClickTime = 0;
    /**
     * Incremented for each fetch started; a UI result whose captured generation no longer matches
     * is dropped, so an older slow response cannot overwrite a newer one.
     */
    private int refreshGeneration = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rain_map);
        setStatusBarTransparent();
        setTitleRes(R.string.weather_rainmap_title);

        mapView = findViewById(R.id.map);
        resetButton = findViewById(R.id.sa_reset);
        rainCityText = findViewById(R.id.weather_located_city_text);
        radarChartView = findViewById(R.id.radar_rain_chart_layout);
        weatherRadarText = findViewById(R.id.weather_radar_text);
        weatherTypeImg = findViewById(R.id.weather_type_img);
        weatherTypeName = findViewById(R.id.weather_type_name);
        weatherTemper = findViewById(R.id.weather_temper);

        resetButton.setOnClickListener(this);

        // The saved state must reach the MapView before initMap asks it for the map.
        mapView.onCreate(savedInstanceState);
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);

        cityId = getIntent().getStringExtra("city_id");

        MyCityBean city = WeatherStore.getInstance(getApplicationContext()).getCityById(cityId);
        CityWeatherInfoBean cityInfo = WeatherStore.getInstance(getApplicationContext()).getCityWeather(cityId);
        if (cityInfo != null) {
            mActualBean = cityInfo.mActualBean;
            mRadarBean = cityInfo.mRadarBean;
        }

        if (city != null) {
            // A city flagged "1" is the located one, so its label comes from LocationUtils instead
            // of the stored city name.
            if ("1".equals(city.city_hasLocated)) {
                String str = LocationUtils.getDsInfo(getApplicationContext());
                rainCityText.setText(str);
            } else {
                rainCityText.setText(city.city_name);
            }
        }

        // This only draws when both cached beans exist; otherwise refreshWeatherViews returns and
        // the layout keeps its defaults until a refresh succeeds.
        refreshWeatherViews(getApplicationContext(), mActualBean, mRadarBean);

        String id = WeatherStore.getInstance(RainMapActivity.this).getLocatedCityId();
        // Must run before initMap, because getCityLatLng reads isLocCity; an empty id leaves it
        // false.
        if (!TextUtils.isEmpty(cityId)) {
            isLocCity = cityId.equals(id);
        }
        initMap();
    }

    /**
     * Listeners are attached only the first time, while the camera is re-centred on every call.
     */
    public final void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);
            setMapListeners();
        }
        moveToCity();
    }

    /**
     * Used at startup and by the reset button. The stored or device coordinates are tried first.
     * When they are absent, the store is queried again off the UI thread behind a loading dialog.
     */
    public final void moveToCity() {
        // For the located city this is the device position, and otherwise the stored coordinates;
        // a null result takes the slower path below.
        LatLng destLatLng = getCityLatLng(cityId);
        if (destLatLng == null) {
            showLoadingDialog("加载中……");
            ThreadCompat.runInBackground(new Runnable() {
                @Override
                public void run() {
                    // Runs off the UI thread and reads the stored coordinates even for the located
                    // city, so it works as the fallback when device coordinates are unavailable.
                    final LatLng latLng = findLatLngByCityId(cityId);
                    ThreadCompat.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            // A null result leaves the camera where it is, but the dialog is still
                            // dismissed first.
                            moveToLatLng(latLng);
                        }
                    });
                }
            });
        } else {
            moveToLatLng(destLatLng);
        }
    }

    /**
     * 查询城市经纬度
     */
    public final LatLng findLatLngByCityId(String cityId) {
        // The store returns the coordinates under the keys "latitude" and "longitude"; a null or
        // empty map gives null.
        Map<String, Double> map = WeatherStore.getInstance(getApplicationContext()).getLatLng(cityId);
        if (map == null || map.isEmpty()) {
            return null;
        }
        return new LatLng(map.get("latitude"), map.get("longitude"));
    }

    public final LatLng getCityLatLng(String cityId) {
        if (isLocCity) {
            // Returns without looking at the store; null when the saved device coordinates cannot
            // be parsed.
            return getDeviceLatLng(getApplicationContext());
        }
        Map<String, Double> map = WeatherStore.getInstance(RainMapActivity.this).getLatLng(cityId);
        if (map == null || map.isEmpty()) {
            return null;
        }
        return new LatLng(map.get("latitude"), map.get("longitude"));
    }

    public final void moveToLatLng(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        try {
            // The camera targets the point with zoom 18, tilt 30 and bearing 30; any failure is
            // logged and the camera stays put.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                    new CameraPosition(latLng, 18, 30, 30));
            moveCamera(cameraUpdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setMapListeners() {
        aMap.setOnMapClickListener(this);
        aMap.setOnMapLongClickListener(this);
        aMap.setOnCameraChangeListener(this);
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onMapLongClick(LatLng latLng) {

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * 在地图移动结束后,会调用此接口.
     *
     * @param cameraPosition 操作结束后的地图状态.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();
        LatLngBounds bounds = visibleRegion.latLngBounds;
        // Only the camera target, the centre of the view, is reverse-geocoded.
        requestRegeocode(new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude));
    }

    /**
     * 发起逆地理编码查询.
     *
     * @param latLonPoint 查询的经纬度.
     */
    public void requestRegeocode(LatLonPoint latLonPoint) {
        // The query covers a 200 m radius around the point with AMap's own coordinate type; the
        // answer arrives asynchronously in onRegeocodeSearched.
        RegeocodeQuery regeocodeQuery =
                new RegeocodeQuery(latLonPoint, 200, "autonavi");
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    /**
     * 通知逆地理编码查询任务执行最终结果.
     *
     * @param regeocodeResult 逆地理编码查询的结果对象.
     * @param rCode           执行查询是否成功  1000代表成功.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Any code other than 1000 is ignored, so the label and the card keep their previous
        // content.
        if (rCode == 1000) {
            if (regeocodeResult != null) {
                RegeocodeQuery regeocodeQuery = regeocodeResult.getRegeocodeQuery();
                RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                LocationBean locationBean = new LocationBean();
                if (regeocodeQuery != null && regeocodeQuery.getPoint() != null) {
                    LatLonPoint latLonPoint = regeocodeQuery.getPoint();
                    locationBean.latitude = latLonPoint.getLatitude();
                    locationBean.longitude = latLonPoint.getLongitude();

                    Map<String, String> map = new HashMap<>();
                    // The analytics value joins the coordinates with a dash, for example
                    // 31.2-121.5.
                    map.put("longitude-latitude", locationBean.latitude + "-" + locationBean.longitude);
                    DataAnalyticsUtils.onEventWithParams(this, "main_slide_radar", map);
                }
                if (regeocodeAddress != null) {
                    locationBean.province = regeocodeAddress.getProvince();
                    locationBean.city = regeocodeAddress.getCity();
                    locationBean.district = regeocodeAddress.getDistrict();
                    locationBean.formatAddress = regeocodeAddress.getFormatAddress();
                    // For placeName the first area of interest wins, then the first nearby point
                    // of interest, then the township.
                    if (regeocodeAddress.getAois().size() > 0) {
                        locationBean.placeName = regeocodeAddress.getAois().get(0).getAoiName();
                    } else if (regeocodeAddress.getPois().size() > 0) {
                        locationBean.placeName = regeocodeAddress.getPois().get(0).getTitle();
                    } else {
                        locationBean.placeName = regeocodeAddress.getTownship();
                    }
                }

                // With no address the label is set to null, but the refresh still runs with the
                // coordinates alone.
                rainCityText.setText(locationBean.placeName);
                refreshByLocation(getApplicationContext(), locationBean);
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * 移动到此位置.
     */
    public final void moveCamera(CameraUpdate cameraUpdate) {
        // Moves without animation and needs aMap from initMap.
        aMap.moveCamera(cameraUpdate);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        // The MapView must get each lifecycle call to pause and resume its rendering.
        mapView.onResume();
        DataAnalyticsUtils.onResumeIfAllowed(this);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        DataAnalyticsUtils.onPauseIfAllowed(this);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        // The loading dialog is closed before teardown so its window is not left attached to a
        // destroyed activity.
        dismissLoadingDialog();
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.sa_reset) {
            // The reset button re-centres through the same path as startup, including the
            // background lookup when coordinates are missing.
            moveToCity();
        }
    }

    public final void refreshByLocation(final Context context, final LocationBean loc) {
        /** 限制刷新频率，首次移动地图不刷新 **/
        if (!isRefreshIntervalElapsed(clickIntervalMillis)) {
            return;
        }
        if (ignoreFirstCameraMove) {
            ignoreFirstCameraMove = false;
            return;
        }
        // The captured value identifies this fetch for the staleness check on the UI thread.
        final int generation = ++refreshGeneration;
        ThreadCompat.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    CityWeatherInfoBean mRadarInfo = new WeatherRadarFetcher().fetchByLocation(context.getApplicationContext(), loc);
                    // The results are kept in locals here, and the UI runnable below writes them to
                    // the bean fields.
                    final WeatherRadarBean radarBean = mRadarInfo != null ? mRadarInfo.mRadarBean : null;
                    ActualBean newActual = null;
                    if (radarBean != null) {
                        // The radar city code is looked up in the store; when it is unknown or has
                        // no id, a bean carrying only that code as its id is built so
                        // requestWeather can still query it.
                        MyCityBean city = WeatherStore.getInstance(context.getApplicationContext()).getCityById(radarBean.mCityCode);
                        if (city == null || StringUtils.isEmptyString(city.city_id)) {
                            if (city == null) {
                                city = new MyCityBean();
                            }
                            city.city_id = radarBean.mCityCode;
                        }
                        CityWeatherInfoBean cityWeatherInfo = new WeatherDataRequest().requestWeather(RainMapActivity.this.getApplicationContext(), city);
                        if (cityWeatherInfo != null) {
                            // A weather bean without a weather type is discarded, so the card
                            // keeps the previous current weather.
                            if (cityWeatherInfo.mActualBean != null && !TextUtils.isEmpty(cityWeatherInfo.mActualBean.actual_weather_type)) {
                                newActual = cityWeatherInfo.mActualBean;
                            }
                        }
                    }
                    final ActualBean actualBean = newActual;
                    ThreadCompat.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Only the latest request may update the beans and the views.
                                if (generation != refreshGeneration) {
                                    return;
                                }
                                // The radar result is applied even when null, and then
                                // refreshWeatherViews returns early, leaving the views as they
                                // were.
                                mRadarBean = radarBean;
                                if (actualBean != null) {
                                    mActualBean = actualBean;
                                }
                                refreshWeatherViews(context.getApplicationContext(), mActualBean, mRadarBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    // Fetch failures are only logged; the generation was already raised, so
                    // results from earlier fetches are still dropped.
                    e.printStackTrace();
                }
            }
        });
    }

    public final void refreshWeatherViews(final Context context, final ActualBean actualBean, final WeatherRadarBean radarBean) {
        // Both beans are required; the body then reads the fields, which every caller here passes
        // in.
        if (actualBean == null || radarBean == null) {
            return;
        }
        weatherRadarText.setText(mRadarBean.mSummary);
        weatherTypeImg.setImageResource(getWeatherTypeIcon(context, actualBean.actual_weather_type));
        weatherTypeName.setText(getWeatherTypeName(context, actualBean.actual_weather_type));
        weatherTemper.setText(getTemperatureText(context, mActualBean));
        updateRadarChart();
    }

    public final void updateRadarChart() {
        try {
            // The chart style is 0 for "RAIN" and 1 for anything else; a parse failure or missing
            // bean is logged and the chart keeps its previous data.
            radarChartView.setData(buildRadarDataList(mRadarBean),
                    "RAIN".equals(mRadarBean.mWeather) ? 0 : 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算dataSeries中元素最大值
     */
    public final float parseMaxValue(String dataSeries) {
        // The result is 0 for an empty series or when no value is positive; a parse error stops
        // the scan and returns the largest value seen so far, so "[0.1,0.5,0.3]" gives 0.5.
        float max = 0f;
        if (TextUtils.isEmpty(dataSeries)) {
            return max;
        }
        try {
            JSONArray jsonArray = new JSONArray(dataSeries);
            for (int i = 0; i < jsonArray.length(); i++) {
                SmallRadarLineView.SmallRadarPoint radarPoint = new SmallRadarLineView.SmallRadarPoint();
                String temp = jsonArray.optString(i);
                if (!TextUtils.isEmpty(temp)) {
                    float temp2 = Float.parseFloat(temp);
                    if (max < temp2) {
                        max = temp2;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return max;
    }

    /**
     * 将雷达数值映射为折线图的纵坐标，分三段线性缩放
     */
    public final float normalizeValue(float value) {
        float dotY = 0f;
        // For example 0.1 gives 0.1*0.2/0.25 = 0.08, and 0.25 lands exactly on 0.2.
        if (value <= lowThreshold) {
            dotY = value * lowScale / lowThreshold;
        } else if (value <= midThreshold) {
            // For example 0.3 gives 0.2 + 0.05*0.2/0.1 = 0.3.
            dotY = lowScale + (value - lowThreshold) * lowScale / (midThreshold - lowThreshold);
        } else {
            // The upper range is at least 0.6, so with radarMax 0.5 a value of 0.5 gives 0.4 +
            // 0.15*0.2/0.25 = 0.52, while with radarMax 1.0 it gives about 0.446; the maximum
            // itself always maps to 0.6.
            float max = radarMax > 0.6f ? radarMax : 0.6f;
            dotY = lowScale + lowScale + (value - midThreshold) * lowScale / (max - midThreshold);
        }
        return dotY;
    }

    /**
     * 构建折线图的点
     *
     * @param mRainInfo 雷达降水数据
     */
    public final List<WeatherRadarLineView.DataPoint> buildRadarDataList(WeatherRadarBean mRainInfo) {
        List<WeatherRadarLineView.DataPoint> list = null;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // The server time is in seconds, and appending "000" turns it into milliseconds, so "600"
        // becomes 600000.
        long startTime = Long.parseLong(mRainInfo.mServerTime + "000");
        // Must come before the loop, because normalizeValue reads radarMax.
        radarMax = parseMaxValue(mRainInfo.mDataSeries);
        if (!TextUtils.isEmpty(mRainInfo.mDataSeries)) {
            list = new ArrayList<>();
            // The brackets are stripped from the bean's own series, so the bean keeps the
            // bracket-free form after this call.
            mRainInfo.mDataSeries = mRainInfo.mDataSeries.replace("[", "");
            mRainInfo.mDataSeries = mRainInfo.mDataSeries.replace("]", "");
            String[] arrPos = mRainInfo.mDataSeries.split(",");

            for (int i = 0; i < arrPos.length; i++) {
                WeatherRadarLineView.DataPoint point = new WeatherRadarLineView.DataPoint();
                float temp2 = Float.parseFloat(arrPos[i]);
                // Samples are one minute apart, and each label is the sample time formatted as
                // HH:mm.
                long tempTime = startTime + i * 60 * 1000;
                point.label = DateUtils.formatMillisWith(tempTime, sdf);
                point.value = normalizeValue(temp2);
                list.add(point);
            }
            // One extra point repeats the last value a minute after the last sample, so three
            // samples starting at 10:00 give points at 10:00, 10:01, 10:02 and 10:03.
            WeatherRadarLineView.DataPoint point = new WeatherRadarLineView.DataPoint();
            float temp2 = Float.parseFloat(arrPos[arrPos.length - 1]);
            long tempTime = startTime + arrPos.length * 60 * 1000;
            point.label = DateUtils.formatMillisWith(tempTime, sdf);
            point.value = normalizeValue(temp2);
            list.add(point);
        }
        // Null when the series is empty.
        return list;
    }

    /**
     * 获取天气类型名称
     */
    public final String getWeatherTypeName(Context context, String iconCode) {
        int wCode = WeatherDisplayHelper.parseFirstWeatherCode(iconCode);
        // -1 means no weather code could be parsed, which is shown as the "none" string.
        if (wCode == -1) {
            return context.getString(R.string.none);
        }
        return WeatherDisplayHelper.getWeatherStyleName(context, wCode);
    }

    /**
     * 获取天气类型图标
     */
    public final int getWeatherTypeIcon(Context context, String iconCode) {
        return WeatherDisplayHelper.getIconResForCode(context, iconCode);
    }

    public final String getTemperatureText(Context context, ActualBean actualBean) {
        // Both temperatures are needed; low 12 and high 20 become "12", the short unit, "~", "20"
        // and the full unit.
        if (actualBean == null || TextUtils.isEmpty(actualBean.actual_lowTemp) || TextUtils.isEmpty(actualBean.actual_highTemp)) {
            return context.getString(R.string.none);
        }
        String unitSimple = context.getString(R.string.weather_str_smart_temperure_unit_simple);
        String unit = context.getString(R.string.weather_str_smart_temperure_unit);
        return actualBean.actual_lowTemp + unitSimple + "~" + actualBean.actual_highTemp + unit;
    }

    public final void showLoadingDialog(String msg) {
        // A new dialog is built only when none is showing, so repeated calls do not stack dialogs.
        if (mDialog == null || !mDialog.isShowing()) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(RainMapActivity.this);
                View view = LayoutInflater.from(RainMapActivity.this).inflate(R.layout.weather_capture_layout, null);
                TextView textView = view.findViewById(R.id.message);
                textView.setText(msg);
                mDialog = builder.create();
                // Not cancelable, so it stays until dismissLoadingDialog runs.
                mDialog.setCancelable(false);
                mDialog.show();
                // The custom view goes onto the window after show(), so it replaces the content
                // the AlertDialog put there when it was shown.
                mDialog.getWindow().setContentView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void dismissLoadingDialog() {
        try {
            // Does nothing when no dialog was ever created; an error while dismissing is only
            // logged.
            if (mDialog != null) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 避免短时间内多次请求数据
     */
    public final boolean isRefreshIntervalElapsed(long intervalMillis) {
        long cur = System.currentTimeMillis();
        // With a 1000 ms interval, a call 1001 ms after the last accepted one passes and becomes
        // the new reference, while one at 1000 ms fails.
        if (cur - lastCardClickTime > intervalMillis) {
            lastCardClickTime = cur;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取当前用户位置
     */
    public static LatLng getDeviceLatLng(Context context) {
        try {
            LatLng latLng = null;
            String lat = LocationUtils.getCustomLatitude(context);
            String lan = LocationUtils.getCustomLongitude(context);
            // A missing or unparsable value makes Double.valueOf throw, so the method returns null
            // and moveToCity falls back to the stored coordinates.
            Double latitude = Double.valueOf(lat);
            Double longitude = Double.valueOf(lan);
            latLng = new LatLng(latitude, longitude);
            return latLng;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
