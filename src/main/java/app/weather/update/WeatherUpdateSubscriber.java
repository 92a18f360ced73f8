/*
 * Receives the result of one city's weather request. On a successful resource it has the manager
 * send broadcasts for that single city, notifies WeatherNotifier, and asks UiHandler for a
 * location refresh. Subscription, errors and completion are ignored.
 */
package app.weather.update;

import android.content.Context;

import com.android.fyweather.common.bean.CityWeatherInfoBean;

import app.net.gson.Resource;
import app.net.gson.Status;
import app.util.UiHandler;
import app.weather.core.data.observer.WeatherNotifier;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class WeatherUpdateSubscriber implements Observer<Resource<CityWeatherInfoBean>> {
    public final String cityCode;
    public final Context context;
    public final int from;
    public final WeatherUpdateManager manager;

    public WeatherUpdateSubscriber(WeatherUpdateManager manager, String cityCode, Context context, int from) {
        this.manager = manager;
        this.cityCode = cityCode;
        this.context = context;
        this.from = from;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Resource<CityWeatherInfoBean> bs) {
        // A null resource, or any status other than SUCCESS, does nothing.
        if (bs != null && bs.status == Status.SUCCESS) {
            // A broadcast failure is caught, so the notification and the refresh below still run.
            try {
                ArrayList<String> cityCodes = new ArrayList<>();
                cityCodes.add(cityCode);
                manager.sendUpdateBroadcast(context, from, cityCodes);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The bean sent to observers carries only the city id, and its other fields stay at
            // their defaults.
            CityWeatherInfoBean bean = new CityWeatherInfoBean();
            bean.mCityId = cityCode;
            WeatherNotifier.getInstance().notifyWeatherChanged(0, bean, false);
            UiHandler.getInstance().sendLocationRefresh();
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {
    }
}
