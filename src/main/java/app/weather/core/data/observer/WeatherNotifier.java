package app.weather.core.data.observer;

import com.android.fyweather.common.bean.CityWeatherInfoBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import thread.exec.AppExecutors;

/**
 * Process-wide bus that tells registered observers (the home page, the city manager) that the
 * city list or a city's weather changed. Observers are called on the main thread.
 */
public class WeatherNotifier {

    private static volatile WeatherNotifier instance;

    private final List<WeatherChangeObserver> observers = new CopyOnWriteArrayList<>();

    public static WeatherNotifier getInstance() {
        if (instance == null) {
            synchronized (WeatherNotifier.class) {
                if (instance == null) {
                    instance = new WeatherNotifier();
                }
            }
        }
        return instance;
    }

    public void registerObserver(WeatherChangeObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(WeatherChangeObserver observer) {
        observers.remove(observer);
    }

    public void notifyCityChanged(final Object data) {
        AppExecutors.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (WeatherChangeObserver observer : observers) {
                    observer.onCityChanged(data);
                }
            }
        });
    }

    public void notifyWeatherChanged(final int type, final CityWeatherInfoBean bean, final boolean isAlert) {
        AppExecutors.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (WeatherChangeObserver observer : observers) {
                    observer.onWeatherChanged(type, bean, isAlert);
                }
            }
        });
    }
}
