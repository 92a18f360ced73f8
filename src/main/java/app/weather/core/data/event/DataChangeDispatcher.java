package app.weather.core.data.event;

import android.content.Context;
import android.text.TextUtils;

import com.android.fyweather.common.bean.CityWeatherInfoBean;
import com.android.fyweather.weather.WeatherApplication;

import app.weather.db.WeatherStore;
import app.weather.notification.WeatherNotifier;

import java.util.ArrayList;
import java.util.List;

import thread.exec.AppExecutors;

/**
 * Tells the registered screens and views that shown weather data must be redrawn, for example
 * after the temperature unit changed, and redraws the weather notification when it is switched on.
 * Listeners are called on the main thread.
 */
public class DataChangeDispatcher {

    /** Receives the change; data is whatever the sender passed (may be null). */
    public interface DataChangeListener {
        void onDataChanged(Object data);
    }

    private static final DataChangeDispatcher INSTANCE = new DataChangeDispatcher();

    private final List<DataChangeListener> listeners = new ArrayList<>();

    public static DataChangeDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void register(DataChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(DataChangeListener listener) {
        listeners.remove(listener);
    }

    public void dispatch(final Object data) {
        refreshNotification(WeatherApplication.getApp());
        final List<DataChangeListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        AppExecutors.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (DataChangeListener listener : copy) {
                    listener.onDataChanged(data);
                }
            }
        });
    }

    /** The notification is on unless "tuopan_state" is "0" (SettingActivity's rule). */
    private static void refreshNotification(Context context) {
        if (context == null) {
            return;
        }
        try {
            WeatherStore store = WeatherStore.getInstance(context);
            String state = store.getSetValue("tuopan_state");
            if (TextUtils.isEmpty(state) || "1".equals(state)) {
                CityWeatherInfoBean info = store.getCityWeather(store.getCity(context).city_id);
                if (info != null) {
                    WeatherNotifier.refreshNotification(context, info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
