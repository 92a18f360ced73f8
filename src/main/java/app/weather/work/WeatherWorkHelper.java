/*
 * Schedules and runs automatic weather refreshes. Periodic work is enqueued with WorkManager under
 * one unique name, and the period is read from the stored update setting. doWork first checks the
 * last update time and the network, then takes the located city from the store and runs a
 * non-interactive location. It then loads that city's weather through WeatherRepository and, on a
 * successful result, refreshes the notification and the widgets.
 */
package app.weather.work;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.android.fyweather.common.bean.CityWeatherInfoBean;
import com.android.fyweather.common.bean.MyCityBean;
import com.android.fyweather.weather.receiver.AutoUpdateWorker;

import app.weather.db.WeatherStore;
import app.location.base.BaseLocator;
import app.location.base.LocationBean;
import app.location.base.CityLocatedListener;
import app.weather.data.WeatherRepository;
import app.net.gson.Resource;
import app.net.gson.Status;
import app.location.control.AutoLocator;
import app.weather.notification.WeatherNotifier;
import app.analytics.util.LocationUtils;
import app.analytics.util.NetworkUtils;
import app.analytics.util.WeatherLog;
import app.widget.dualcity.WidgetUpdater;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class WeatherWorkHelper {
    public static String TAG = "ZMWorkManger";
    public static String WORK_NAME = "work_zm_weather";

    public static String getTag() {
        String tag = "ZMWorkManger";
        return tag;
    }

    /**
     * period is in hours, with a 15-minute flex window at the end of each period; for example,
     * period 3 lets the worker run anywhere between 2h45 and 3h into each period.
     */
    public static void scheduleWeatherWork(final Context context, int period, boolean isReset) {
        logInfo(getTag(), "startWeatherWorkByTime hours=" + period + " reset=" + isReset);

        PeriodicWorkRequest.Builder taskRequest = new PeriodicWorkRequest.Builder(
                AutoUpdateWorker.class, period, TimeUnit.HOURS,
                15, TimeUnit.MINUTES);
        PeriodicWorkRequest updateRequest = taskRequest.build();
        // REPLACE cancels a queued request under WORK_NAME and enqueues the new one; KEEP leaves
        // an existing one in place, so a changed period takes effect only on reset.
        if (isReset) {
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.REPLACE, updateRequest);
        } else {
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, updateRequest);
        }
    }

    public static void scheduleSavedPeriod(final Context context, boolean isReset) {
        WeatherStore dataSource = WeatherStore.getInstance(context);
        String period = dataSource.getSetValue("update_period");
        // Defaults to one hour when the setting is unset, empty or not a number. For example, "6"
        // schedules every 6 hours, while "0" or a negative value schedules nothing and leaves any
        // queued work in place.
        int periodHour = 1;
        try {
            if (!TextUtils.isEmpty(period)) {
                periodHour = Integer.parseInt(period);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (periodHour > 0) {
            scheduleWeatherWork(context, periodHour, isReset);
        }
    }

    public static void scheduleWeatherWorkDefault(final Context context) {
        scheduleSavedPeriod(context, false);
    }

    public static void resetWeatherWork(final Context context) {
        scheduleSavedPeriod(context, true);
    }

    public static void doWork(final Context context, boolean isForce) {
        // Returns early when the last update was under 30 minutes ago, unless forced, or when
        // there is no network.
        if (!canAutoUpdate(context, isForce)) {
            return;
        }

        WeatherStore dataSource = WeatherStore.getInstance(context);
        MyCityBean cityBean = dataSource.queryLocatedCity();
        // An empty located city id means nothing is fetched; the id is only a starting point,
        // since fetchWeatherForCity may swap it for a freshly located one.
        String cityId = cityBean.city_id;
        String cityName = cityBean.city_name;
        if (!TextUtils.isEmpty(cityId)) {
            updateWeather(context, cityId);

            logInfo(getTag(), "doWork cityId=" + cityId + " name=" + cityName);
        } else {
            logInfo(getTag(), "doWork cityId is null, do nothing");
        }
    }

    public static void updateWeather(final Context context, final String cityId) {
        logInfo(getTag(), "doUpdateWeather cityId=" + cityId + "  had started!!!");

        fetchWeatherForCity(context, cityId);
    }

    public static void fetchWeatherForCity(Context context, String cityId) {
        // No scheduler is set, so subscribe runs on the calling thread, and each later step runs
        // on the thread that delivers onLocated.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                logInfo(getTag(), "ZMWorkManager startLocation");
                AutoLocator locationHelper = AutoLocator.getInstance();
                // Set on the shared locator before startLocation, so it also applies to later
                // users of the same instance until changed.
                locationHelper.setInteractive(false);
                BaseLocator.LocationMode locationMode = BaseLocator.LocationMode.Domestic_location;
                locationHelper.startLocation(context, new CityLocatedListener() {
                    @Override
                    public void onLocated(Context cTx, LocationBean location) {
                        // Falls back to the city id passed in when the location is null, has no
                        // city id, or saving it throws; for example, no fix keeps the stored
                        // located city.
                        String newCityId = cityId;
                        try {
                            if (location != null && !TextUtils.isEmpty(location.cityId)) {
                                // 保存最近定位城市id
                                LocationUtils.saveCityCode(cTx, location.cityId);
                                logInfo(getTag(), "ZMWorkManager onLocated: " + location.cityId
                                        + " isChange=" + location.changed);
                                newCityId = location.cityId;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            logInfo(getTag(), "ZMWorkManager startLocation finish newCityId=" + newCityId);
                            // Emitting in finally yields one city id for each onLocated call, even
                            // if saving the code throws.
                            emitter.onNext(newCityId);
                        }
                    }
                }, locationMode);
            }
        }).flatMap((Function<String, Observable<Resource<CityWeatherInfoBean>>>) cityCode -> {
            // Each emitted id starts a new network-bound flow, and flatMap merges their results
            // into the observer below.
            return WeatherRepository.getInstance().getCityWeather(context, cityCode);
        }).subscribe(new Observer<Resource<CityWeatherInfoBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Resource<CityWeatherInfoBean> weatherInfoBeanResource) {
                // Only a non-null SUCCESS result updates the notification and the widgets; other
                // statuses are ignored.
                if (weatherInfoBeanResource != null && weatherInfoBeanResource.status == Status.SUCCESS) {
                    logInfo(getTag(), "ZMWorkManager updateWeather finish");
                    WeatherNotifier.showWeatherNotification(context, weatherInfoBeanResource.data);
                    WidgetUpdater.sendUpdateBroadcasts(context);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Errors from location handling never reach here, since they are caught above; a
                // failure from the weather flow ends the chain and is only logged.
                logInfo(getTag(), "ZMWorkManager updateWeather " + throwable.getMessage());
            }

            @Override
            public void onComplete() {
                logInfo(getTag(), "ZMWorkManager updateWeather onComplete");
            }
        });
    }

    public static boolean canAutoUpdate(final Context context, boolean isForce) {
        if (!isForce) {
            long lastTime = getLastUpdateTime(context);
            long currentTime = System.currentTimeMillis();
            // Skips the update when the last one is under 30 minutes (1,800,000 ms) old; for
            // example, 10 minutes ago gives 600,000 < 1,800,000, so the result is false. A last
            // time of 0 always passes this check.
            if (lastTime > 0 && currentTime - lastTime < 30 * 60 * 1000) {
                logInfo(getTag(), "canDoAutoUpdate less than half one hour"
                        + " lastUpdate=" + lastTime + " current:" + currentTime);

                return false;
            }
        } else {
            logInfo(getTag(), "canDoAutoUpdate  isForce");
        }

        // The network check applies even when the update is forced.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            logInfo(getTag(), "canDoAutoUpdate  network avaliable false");
            return false;
        }
        return true;
    }

    /**
     * A future "update_time" is reported as the current time; an unset or unparsable one yields 0.
     * A store access that throws yields 0.
     */
    public static long getLastUpdateTime(final Context context) {
        long lastUpdate = 0;
        try {
            WeatherStore dataSource = WeatherStore.getInstance(context);
            String value = dataSource.getSetValue("update_time");
            try {
                lastUpdate = Long.parseLong(value);
            } catch (NumberFormatException nfe) {
            }
            if (lastUpdate > System.currentTimeMillis()) {
                return System.currentTimeMillis();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastUpdate;
    }

    public static void logInfo(String tag, String txt) {
        try {
            // Each message goes to two logs: under the fixed "dev" tag with the tag prefixed, and
            // at error level under the tag itself. A logging failure is printed and ignored.
            WeatherLog.logInfo("dev", tag + " " + txt);
            WeatherLog.logError(tag, txt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
