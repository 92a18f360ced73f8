package com.android.fyweather.weather.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.android.fyweather.common.bean.CityWeatherInfoBean;
import com.android.fyweather.common.bean.ForecastBean;
import com.android.fyweather.common.bean.HourWeather;
import com.android.fyweather.common.bean.MyCityBean;
import com.android.fyweather.common.bean.SetBean;
import com.android.fyweather.weather.ui.MainActivity;
import com.android.fyweather.weather.ui.RainMapActivity;
import com.android.fyweather.weather.view.ParentRecyclerView;
import com.android.fyweather.weather.view.WeatherTrendView;
import com.android.mapweather.R;
import com.jeremyliao.liveeventbus.LiveEventBus;

import advert.comm.AdvertResponse;
import app.analytics.util.DateUtils;
import app.analytics.util.NetworkUtils;
import app.main.viewmodel.MainViewModel;
import app.net.gson.Resource;
import app.net.gson.Status;
import app.util.WeatherDisplayHelper;
import app.weather.core.data.event.DataChangeDispatcher;
import app.weather.core.data.observer.WeatherChangeObserver;
import app.weather.core.data.observer.WeatherNotifier;
import app.weather.db.WeatherStore;
import app.weather.home.cards.ActualCardAdapter;
import app.weather.home.cards.EmptyCardAdapter;
import app.weather.home.cards.ForecastCardAdapter;
import app.weather.home.cards.HourCardAdapter;
import app.weather.home.cards.IndexAdapter;
import app.weather.home.cards.NewsAdapter;
import app.weather.home.cards.RadarAdapter;
import app.weather.home.cards.RadarEvent;
import app.weather.home.cards.VideoCardAdapter;
import app.weather.model.CityMapInfo;
import app.weather.model.WeatherStyle;
import app.weather.news.NewsRepository;
import me.drakeet.multitype.MultiTypeAdapter;
import news.model.DetailItem;
import news.model.ExpItem;
import news.model.LineChartItem;
import news.model.PlaceholderItem;
import news.model.RadarItem;
import news.model.TextItem;
import news.model.TrendItem;
import news.model.WeatherSummaryItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The home page: the current city's weather as a list of cards (now, hourly chart, minute rain,
 * 15-day trend, life indexes, video, news) under the top news line, over a map that shows the
 * radar frames. It follows MainViewModel's LiveData and the LiveEventBus keys MainActivity and
 * RadarAdapter post.
 */
public class MainFragment extends Fragment {

    /** Time between two radar frames while the radar plays. */
    public static final long RADAR_FRAME_MILLIS = 500L;

    public MainViewModel viewModel;
    public MultiTypeAdapter adapter;
    public final List<Object> items = new ArrayList<>();
    public ParentRecyclerView listView;
    public TextView cityView;
    public TextView topNewsView;
    public MapView mapView;
    public ImageView radarFrameView;

    /** The city the page shows; null until one is known. */
    public MyCityBean city;
    public RadarItem radarItem;
    public ExpItem expItem;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean radarPlaying = false;
    public int radarFrameIndex = -1;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity's view model, so MainActivity's postCurrentCity reaches this page.
        viewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);

        cityView = view.findViewById(R.id.main_city);
        topNewsView = view.findViewById(R.id.main_top_news);
        mapView = view.findViewById(R.id.main_map);
        radarFrameView = view.findViewById(R.id.main_radar_frame);
        listView = view.findViewById(R.id.main_list);
        mapView.onCreate(savedInstanceState);

        view.findViewById(R.id.main_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).openDrawer();
                }
            }
        });
        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).openCityManager();
                }
            }
        });
        topNewsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top news opens the way a news row opens, when it has a link.
                if (viewModel.hasTopNewsUrl()) {
                    app.weather.news.NewsAdapter.openNews(requireContext(), viewModel.getTopNews());
                }
            }
        });

        adapter = new MultiTypeAdapter();
        adapter.register(WeatherSummaryItem.class, new ActualCardAdapter());
        adapter.register(LineChartItem.class, new HourCardAdapter());
        adapter.register(TrendItem.class, new ForecastCardAdapter());
        adapter.register(ExpItem.class, new IndexAdapter());
        adapter.register(RadarItem.class, new RadarAdapter() {
            @Override
            public void onBindViewHolder(RadarHolder viewHolder, RadarItem item) {
                super.onBindViewHolder(viewHolder, item);
                // A tap on the radar card opens the rain map of the page's city.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openRainMap();
                    }
                });
            }
        });
        adapter.register(DetailItem.class, new NewsAdapter());
        adapter.register(TextItem.class, new VideoCardAdapter());
        adapter.register(PlaceholderItem.class, new EmptyCardAdapter());
        adapter.setItems(items);
        listView.setupLayoutManager(requireContext(), null);
        listView.setAdapter(adapter);

        observeViewModel();
        observeEvents();
        WeatherNotifier.getInstance().registerObserver(cityObserver);
        DataChangeDispatcher.getInstance().register(unitListener);

        showPlaceholder();
        MyCityBean saved = findSavedCity();
        if (saved != null) {
            setCity(saved);
        }
    }

    /**
     * The default city, else the located one, else the first saved city; null when there is none.
     */
    public final MyCityBean findSavedCity() {
        WeatherStore store = WeatherStore.getInstance(requireContext());
        String cityId = store.findDefaultCityId();
        if (!TextUtils.isEmpty(cityId)) {
            MyCityBean bean = store.getCityById(cityId);
            if (bean != null && !TextUtils.isEmpty(bean.city_id)) {
                return bean;
            }
        }
        List<MyCityBean> cities = store.queryMyCities();
        if (cities != null && cities.size() > 0) {
            return cities.get(0);
        }
        return null;
    }

    public final void observeViewModel() {
        viewModel.getCityLiveData().observe(getViewLifecycleOwner(), new Observer<MyCityBean>() {
            @Override
            public void onChanged(MyCityBean bean) {
                if (bean == null) {
                    return;
                }
                if (!TextUtils.isEmpty(bean.city_id)) {
                    setCity(bean);
                } else if (city == null && !TextUtils.isEmpty(bean.latitude) && !TextUtils.isEmpty(bean.longitude)) {
                    // A fix without a city id: the weather of the point.
                    try {
                        viewModel.loadWeatherByLocation(requireContext().getApplicationContext(),
                                Double.parseDouble(bean.latitude), Double.parseDouble(bean.longitude));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else if (city == null) {
                    // No location and no saved city: the empty card stays and the user picks a
                    // city, which CityAdd (fromhome) makes the located one.
                    showPlaceholder();
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).openCityAdd();
                    }
                }
            }
        });
        viewModel.getWeatherLiveData().observe(getViewLifecycleOwner(), new Observer<Resource<CityWeatherInfoBean>>() {
            @Override
            public void onChanged(Resource<CityWeatherInfoBean> resource) {
                if (resource == null) {
                    return;
                }
                CityWeatherInfoBean info = resource.data;
                // A late answer for the city shown before is dropped.
                if (info != null && city != null && !TextUtils.isEmpty(info.mCityId)
                        && !info.mCityId.equals(city.city_id)) {
                    return;
                }
                if (hasWeather(info)) {
                    showWeather(info);
                }
                if (resource.status != Status.LOADING && !hasWeather(info)) {
                    if (items.isEmpty() || items.get(0) instanceof PlaceholderItem) {
                        showPlaceholder();
                    }
                }
            }
        });
        viewModel.getTopNewsLiveData().observe(getViewLifecycleOwner(), new Observer<AdvertResponse.AdvertDetail>() {
            @Override
            public void onChanged(AdvertResponse.AdvertDetail news) {
                topNewsView.setText(news.adTitle);
                topNewsView.setVisibility(View.VISIBLE);
            }
        });
        viewModel.getRadarLive().observe(getViewLifecycleOwner(), new Observer<Object>() {
            @Override
            public void onChanged(Object data) {
                if (radarItem != null && data instanceof CityMapInfo) {
                    radarItem.extra = (CityMapInfo) data;
                    radarItem.visible = true;
                    notifyItem(radarItem);
                }
            }
        });
        viewModel.getAdvertLiveData().observe(getViewLifecycleOwner(), new Observer<AdvertResponse[]>() {
            @Override
            public void onChanged(AdvertResponse[] responses) {
                if (expItem != null && responses != null) {
                    expItem.responses = responses;
                    expItem.visible = true;
                    notifyItem(expItem);
                }
            }
        });
    }

    public final void observeEvents() {
        // Sticky: MainActivity may post it while this page's view is still being created.
        LiveEventBus.get("need_relocate").observeSticky(getViewLifecycleOwner(), new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                viewModel.refreshLocation();
            }
        });
        LiveEventBus.get("network_changed").observe(getViewLifecycleOwner(), new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                if (NetworkUtils.isNetworkAvailable(requireContext())) {
                    // Without a city (started offline) the page locates again.
                    if (city == null) {
                        viewModel.refreshLocation();
                    } else {
                        reload();
                    }
                } else if (items.size() > 0 && items.get(0) instanceof PlaceholderItem) {
                    // The empty card switches to its network-error panel.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        LiveEventBus.get("drawer_status").observe(getViewLifecycleOwner(), new Observer<Object>() {
            @Override
            public void onChanged(Object open) {
                // The radar stops while the drawer covers the page.
                if (Boolean.TRUE.equals(open)) {
                    stopRadar();
                }
            }
        });
        LiveEventBus.get("navigation_status_change").observe(getViewLifecycleOwner(), new Observer<Object>() {
            @Override
            public void onChanged(Object insets) {
                // The navigation bar's height is kept free below the list.
                if (insets instanceof Integer) {
                    listView.setPadding(listView.getPaddingLeft(), listView.getPaddingTop(),
                            listView.getPaddingRight(), (Integer) insets);
                }
            }
        });
        LiveEventBus.get("radar_play_toogle").observe(getViewLifecycleOwner(), new Observer<Object>() {
            @Override
            public void onChanged(Object play) {
                if (Boolean.TRUE.equals(play)) {
                    playRadar();
                } else {
                    stopRadar();
                }
            }
        });
        LiveEventBus.get("radar_reset_loc").observe(getViewLifecycleOwner(), new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                centerMapOnCity();
            }
        });
    }

    /**
     * Follows the city list (CityAdd, CityManagerEx) and fresh weather stored in the background.
     */
    public final WeatherChangeObserver cityObserver = new WeatherChangeObserver() {
        @Override
        public void onCityChanged(Object data) {
            if (getView() == null) {
                return;
            }
            // A first city added, or the shown city deleted: the page moves to the saved one.
            MyCityBean stored = city == null || TextUtils.isEmpty(city.city_id) ? null
                    : WeatherStore.getInstance(requireContext()).getCityById(city.city_id);
            if (stored == null || TextUtils.isEmpty(stored.city_id)) {
                MyCityBean saved = findSavedCity();
                if (saved != null) {
                    setCity(saved);
                } else {
                    city = null;
                    cityView.setText("");
                    showPlaceholder();
                }
            }
        }

        @Override
        public void onWeatherChanged(int type, CityWeatherInfoBean bean, boolean isAlert) {
            if (getView() != null && city != null && bean != null && city.city_id.equals(bean.mCityId) && hasWeather(bean)) {
                showWeather(bean);
            }
        }
    };

    /**
     * Redraws the page's city from the store after the temperature unit changed (the store
     * converts temperatures as it reads them).
     */
    public final DataChangeDispatcher.DataChangeListener unitListener = new DataChangeDispatcher.DataChangeListener() {
        @Override
        public void onDataChanged(Object data) {
            if (getView() != null && city != null && !TextUtils.isEmpty(city.city_id)) {
                CityWeatherInfoBean stored = WeatherStore.getInstance(requireContext()).getCityWeather(city.city_id);
                if (hasWeather(stored)) {
                    showWeather(stored);
                }
            }
        }
    };

    /**
     * Makes the bean the page's city and loads its weather: first what the store holds, then the
     * server's.
     */
    public final void setCity(MyCityBean bean) {
        city = bean;
        cityView.setText(bean.city_name);
        centerMapOnCity();
        Context context = requireContext().getApplicationContext();
        markAppInitialized(context);
        CityWeatherInfoBean stored = WeatherStore.getInstance(context).getCityWeather(bean.city_id);
        if (hasWeather(stored)) {
            showWeather(stored);
        }
        viewModel.loadCityWeather(context, bean.city_id);
        viewModel.loadTopNews(context);
        if (!viewModel.hasRadarImages()) {
            viewModel.loadRadarPic(context);
        }
    }

    /**
     * The first run has its first city (located here or picked in CityAdd): the app is marked
     * initialised the way CityAdd marks it.
     */
    private static void markAppInitialized(Context context) {
        WeatherStore store = WeatherStore.getInstance(context);
        if (!"1".equals(store.getSetValue("app_intial"))) {
            SetBean setBean = new SetBean();
            setBean.setType("app_intial");
            setBean.setValue("1");
            setBean.setNote("App has initial");
            store.saveSetting(setBean);
        }
    }

    /**
     * Reloads the weather of the page's city (network back, expired data).
     */
    public final void reload() {
        if (city == null || TextUtils.isEmpty(city.city_id)) {
            return;
        }
        Context context = requireContext().getApplicationContext();
        viewModel.loadCityWeather(context, city.city_id);
        viewModel.loadRadarPic(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        if (viewModel.isRefreshExpired()) {
            reload();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        stopRadar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        WeatherNotifier.getInstance().unregisterObserver(cityObserver);
        DataChangeDispatcher.getInstance().unregister(unitListener);
        handler.removeCallbacksAndMessages(null);
        mapView.onDestroy();
    }

    /**
     * Whether the bean holds weather: the store answers an empty bean for a city it has none for.
     */
    public static boolean hasWeather(CityWeatherInfoBean info) {
        return info != null && info.mActualBean != null && !TextUtils.isEmpty(info.mActualBean.actual_weather_type);
    }

    public final void showPlaceholder() {
        items.clear();
        items.add(new PlaceholderItem());
        adapter.notifyDataSetChanged();
    }

    public final void notifyItem(Object item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * Builds the cards from the city's weather; the news card comes last, where ParentRecyclerView
     * looks for it.
     */
    public final void showWeather(CityWeatherInfoBean info) {
        Context context = requireContext();
        if (city == null) {
            city = info.myCityBean != null ? info.myCityBean : info.city;
        }
        if (!TextUtils.isEmpty(info.mCityName)) {
            cityView.setText(info.mCityName);
        } else if (city != null) {
            cityView.setText(city.city_name);
        }
        items.clear();

        WeatherSummaryItem summary = new WeatherSummaryItem();
        summary.cityBean = city != null ? city : new MyCityBean();
        summary.actualBean = info.mActualBean;
        summary.forecastBean = findToday(info.mForecastBeans);
        summary.pmBean = info.mPmBean;
        items.add(summary);

        if (info.mHourWeathers != null && info.mHourWeathers.size() > 0) {
            items.add(buildHours(context, info));
        }

        radarItem = new RadarItem();
        radarItem.actual = info.mActualBean;
        radarItem.radar = info.mRadarBean;
        radarItem.loaded = info.mRadarBean != null && !TextUtils.isEmpty(info.mRadarBean.mDataSeries);
        if (viewModel.hasRadarImages()) {
            radarItem.extra = viewModel.getRadarData();
        }
        items.add(radarItem);

        if (info.mForecastBeans != null && info.mForecastBeans.size() > 0) {
            items.add(buildTrend(context, info.mForecastBeans));
        }

        if (info.mExpBeans != null && info.mExpBeans.size() > 0) {
            expItem = new ExpItem();
            expItem.exps.addAll(info.mExpBeans.size() > 4 ? info.mExpBeans.subList(0, 4) : info.mExpBeans);
            expItem.responses = viewModel.getAdvertList();
            items.add(expItem);
            for (int i = 0; i < 4; i++) {
                viewModel.loadAdvert(context.getApplicationContext(), i);
            }
        } else {
            expItem = null;
        }

        if (info.mVideo != null && !TextUtils.isEmpty(info.mVideo.videoUrl)) {
            TextItem video = new TextItem();
            video.title = info.mVideo.videoTitle;
            video.url = info.mVideo.videoUrl;
            video.subtitle = info.mVideo.videoThumb;
            items.add(video);
        }
        adapter.notifyDataSetChanged();
        showNews();
    }

    /**
     * Adds the news card once the channels are known, loading them first when needed.
     */
    public final void showNews() {
        if (viewModel.isNewsLoaded()) {
            addNewsItem();
            return;
        }
        NewsRepository.getInstance().loadChannels(new NewsRepository.LoadCallback() {
            @Override
            public void onSuccess() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded() && getView() != null) {
                            addNewsItem();
                        }
                    }
                });
            }

            @Override
            public void onFail() {
            }
        });
    }

    public final void addNewsItem() {
        if (items.isEmpty() || items.get(0) instanceof PlaceholderItem
                || items.get(items.size() - 1) instanceof DetailItem) {
            return;
        }
        DetailItem news = new DetailItem();
        news.details = NewsRepository.getInstance().getDetails();
        news.title = city != null ? city.city_id : "";
        items.add(news);
        adapter.notifyItemInserted(items.size() - 1);
    }

    /**
     * Today's forecast (forecast_time starts with today's date), else the first one.
     */
    public final ForecastBean findToday(List<ForecastBean> forecasts) {
        if (forecasts == null || forecasts.isEmpty()) {
            return null;
        }
        return forecasts.get(findTodayIndex(forecasts));
    }

    public final int findTodayIndex(List<ForecastBean> forecasts) {
        String today = DateUtils.getCurrentDate();
        for (int i = 0; i < forecasts.size(); i++) {
            String time = forecasts.get(i).forecast_time;
            if (time != null && time.startsWith(today)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The hourly chart: one column per hour; the column of the current hour is the chart's "now".
     */
    public final LineChartItem buildHours(Context context, CityWeatherInfoBean info) {
        LineChartItem item = new LineChartItem();
        List<HourWeather> hours = info.mHourWeathers;
        long now = System.currentTimeMillis();
        int nowIndex = 0;
        for (int i = 0; i < hours.size(); i++) {
            if (hours.get(i).mTime <= now) {
                nowIndex = i;
            }
        }
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String unit = context.getString(R.string.weather_str_smart_temperure_unit_simple);
        for (int i = 0; i < hours.size(); i++) {
            HourWeather hour = hours.get(i);
            WeatherStyle style = new WeatherStyle();
            style.type = parseTemperature(hour.mTemperature);
            style.prefix = unit;
            style.suffix = i == nowIndex ? context.getString(R.string.weather_hour_current_hour)
                    : format.format(new Date(hour.mTime));
            style.level = i < nowIndex ? Color.GRAY : Color.DKGRAY;
            style.icon = ContextCompat.getDrawable(context,
                    WeatherDisplayHelper.getIconResAtTime(context, hour.mWeatherCode, hour.mTime));
            // The hour's wind power comes as text already (e.g. "3级").
            style.description = hour.mExtend2 != null ? hour.mExtend2 : "";
            style.subtitle = hour.mExtend3;
            item.points.add(style);
        }
        item.count = nowIndex;
        item.unit = WeatherDisplayHelper.getHourlyTrendDesc(context, info);
        item.title = info.mCityId;
        return item;
    }

    /**
     * The 15-day trend: high and low per day, day and night weather, wind; a tap opens the day's
     * link.
     */
    public final TrendItem buildTrend(Context context, List<ForecastBean> forecasts) {
        TrendItem item = new TrendItem();
        String unit = context.getString(R.string.weather_str_smart_temperure_unit_simple);
        for (ForecastBean forecast : forecasts) {
            WeatherTrendView.TrendItem point = new WeatherTrendView.TrendItem();
            point.week = forecast.forecast_week != null ? forecast.forecast_week : "";
            String time = forecast.forecast_time;
            point.date = time != null && time.length() >= 10 ? time.substring(5, 10).replace('-', '/') : "";
            point.high = parseTemperature(forecast.forecast_temp_high);
            point.low = parseTemperature(forecast.forecast_temp_low);
            point.tempUnit = unit;
            String dayCode = String.valueOf(WeatherDisplayHelper.parseWeatherCode(forecast.forecast_vis, true));
            String nightCode = String.valueOf(WeatherDisplayHelper.parseWeatherCode(forecast.forecast_vis, false));
            point.weather = WeatherDisplayHelper.getWeatherDescription(context, dayCode);
            point.nightWeather = WeatherDisplayHelper.getWeatherDescription(context, nightCode);
            point.weatherIcon = ContextCompat.getDrawable(context,
                    WeatherDisplayHelper.getDayIconResById(context, Integer.parseInt(dayCode)));
            point.nightWeatherIcon = ContextCompat.getDrawable(context,
                    WeatherDisplayHelper.getNightIconResById(context, Integer.parseInt(nightCode)));
            point.windDirection = WeatherDisplayHelper.getWindVaneText(context, forecast.forecast_wind_degree);
            point.windPower = WeatherDisplayHelper.getWindPowerText(context, forecast.forecast_wind_power);
            point.aqi = forecast.forecast_aqiDesc;
            point.aqiColor = Color.GRAY;
            point.extra = forecast.forecast_extend4;
            item.trendPoints.add(point);
        }
        item.trendCount = findTodayIndex(forecasts);
        return item;
    }

    public static int parseTemperature(String temperature) {
        try {
            return Math.round(Float.parseFloat(temperature));
        } catch (Exception e) {
            return 0;
        }
    }

    public final void openRainMap() {
        if (city == null || TextUtils.isEmpty(city.city_id)) {
            return;
        }
        Intent intent = new Intent(requireContext(), RainMapActivity.class);
        intent.putExtra("city_id", city.city_id);
        startActivity(intent);
    }

    /**
     * Moves the map to the city's stored coordinates, else to the radar image's centre.
     */
    public final void centerMapOnCity() {
        LatLng latLng = null;
        if (city != null) {
            Map<String, Double> map = WeatherStore.getInstance(requireContext()).getLatLng(city.city_id);
            if (map != null && map.get("latitude") != null && map.get("longitude") != null) {
                latLng = new LatLng(map.get("latitude"), map.get("longitude"));
            }
        }
        if (latLng == null && viewModel.getRadarData() != null) {
            latLng = viewModel.getRadarData().center;
        }
        if (latLng != null) {
            mapView.getMap().moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 8, 0, 0)));
        }
    }

    public final Runnable radarStep = new Runnable() {
        @Override
        public void run() {
            CityMapInfo data = viewModel.getRadarData();
            if (!radarPlaying || data == null || data.bitmaps == null || data.bitmaps.isEmpty()) {
                return;
            }
            List<Bitmap> frames = data.bitmaps;
            radarFrameIndex = (radarFrameIndex + 1) % frames.size();
            radarFrameView.setImageBitmap(frames.get(radarFrameIndex));
            String[] times = data.cityCodes != null ? data.cityCodes.toArray(new String[0]) : new String[0];
            float progress = (radarFrameIndex + 1) / (float) frames.size();
            LiveEventBus.get(RadarEvent.class).post(new RadarEvent(radarFrameIndex, progress, times));
            handler.postDelayed(this, RADAR_FRAME_MILLIS);
        }
    };

    /**
     * Plays the radar frames in a loop; without frames the play state is reported back as off.
     */
    public final void playRadar() {
        if (!viewModel.hasRadarImages()) {
            LiveEventBus.get("radar_play_status").post(false);
            return;
        }
        if (radarPlaying) {
            return;
        }
        radarPlaying = true;
        LiveEventBus.get("radar_play_status").post(true);
        handler.post(radarStep);
    }

    public final void stopRadar() {
        handler.removeCallbacks(radarStep);
        if (radarPlaying) {
            radarPlaying = false;
            LiveEventBus.get("radar_play_status").post(false);
        }
    }
}
