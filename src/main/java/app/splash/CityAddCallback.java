/*
 * Receives the hot-city response for a CityAdd screen, saves a non-empty result through
 * WeatherStore, and then hands it to the screen for display.
 */
package app.splash;

import com.android.fyweather.common.bean.HotCity;
import com.android.fyweather.weather.ui.CityAdd;

import app.net.util.ResponseCallback;
import app.net.util.UtilHolder;
import app.weather.db.WeatherStore;

public class CityAddCallback implements ResponseCallback {

    public final CityAdd activity;

    public CityAddCallback(CityAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UtilHolder util, Object object) {
        onHotCityLoaded((HotCity)object);
    }

    @Override
    public void onError(String error) {

    }



    /**
     * A null result or an empty city list leaves both the store and the UI unchanged; onSuccess
     * casts the payload to HotCity before calling this.
     */
    public void onHotCityLoaded(HotCity hotCity) {
        if (hotCity != null && hotCity.cityList != null && hotCity.cityList.size() > 0) {
            WeatherStore dbManager = WeatherStore.getInstance(activity.getApplication());
            dbManager.saveHotCities(hotCity);
            // 更新UI
            activity.populateHotCities(hotCity);
        }
    }
}
