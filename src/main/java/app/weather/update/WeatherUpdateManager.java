/*
 * A single shared manager starts a weather fetch for one city and, once WeatherUpdateSubscriber
 * sees a successful result, sends completion broadcasts. The isFrom value given at request time is
 * carried through the subscriber unchanged and decides which broadcast goes out.
 */
package app.weather.update;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.analytics.util.StringUtils;
import app.weather.data.WeatherRepository;
import app.weather.db.WeatherStore;
import app.widget.dualcity.WidgetUpdater;

import java.util.ArrayList;

public class WeatherUpdateManager {
    public static WeatherUpdateManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns false without fetching when the city code is empty or the context is null. Otherwise
     * it subscribes and returns true at once, so true means the fetch was started, not that it
     * succeeded.
     */
    public boolean requestCityWeather(Context context, String cityCode, int isFrom) {
        if (!StringUtils.isEmptyString(cityCode) && context != null) {
            WeatherRepository.getInstance().getCityWeather(context, cityCode).subscribe(new WeatherUpdateSubscriber(this, cityCode, context, isFrom));
            return true;
        }
        return false;
    }

    /**
     * isFrom 1 sends a status broadcast with no city; 2 sends a finish broadcast; -1 sends an
     * update-request broadcast. Any other value sends a finish broadcast only for the default
     * city, then always asks WidgetUpdater to refresh.
     */
    public final void sendUpdateBroadcast(Context context, int isFrom, ArrayList<String> cityCodes) {
        Intent intent;
        if (isFrom == 1) {
            Intent i = new Intent("yulong.intent.action.WEATHER_UPDATE_STATUS");
            i.putExtra("status", 1);
            context.sendBroadcast(i);
        } else if (isFrom == 2) {
            Intent i = new Intent("android.selrelia.intent.action.WEATHER_PDATE_FINISH");
            i.putExtra("state", 0);
            // One code goes as the string extra city_code, several go as the list extra
            // city_codes, and a null or empty list adds no city extra. Example: [A] gives
            // city_code=A, and [A, B] gives city_codes.
            if (cityCodes != null && cityCodes.size() > 0) {
                if (cityCodes.size() == 1) {
                    i.putExtra("city_code", cityCodes.get(0));
                } else {
                    i.putExtra("city_codes", cityCodes);
                }
            }
            context.sendBroadcast(i);
        } else if (isFrom == -1) {
            intent = new Intent("com.android.fyweather.weather.action.SHOURD_UPDATE");
            intent.putExtra("UpdateStyle", "weather");
            if (cityCodes != null && cityCodes.size() > 0) {
                if (cityCodes.size() == 1) {
                    intent.putExtra("city_code", cityCodes.get(0));
                } else {
                    intent.putExtra("city_codes", cityCodes);
                }
            }
            context.sendBroadcast(intent);
        } else {
            try {
                // An exception from the store or from a broadcast is caught here, and it also
                // skips the widget refresh below.
                String cityCode = WeatherStore.getInstance(context).findDefaultCityId();
                WeatherStore.getInstance(context).getLocatedCityId();
                // 默认城市更新完成时，同时发送更新完成广播
                if(!TextUtils.isEmpty(cityCode) && cityCodes != null &&
                        cityCodes.size() > 0){
                    String c = cityCodes.get(0);
                    if(!TextUtils.isEmpty(c)){
                        // Only the first code is compared. Example: if the default city is 101, a
                        // list of [101] also sends the finish broadcast, while [102] leaves only
                        // the widget refresh.
                        if(c.equals(cityCode)){
                            intent = new Intent("android.selrelia.intent.action.WEATHER_PDATE_FINISH");
                            intent.putExtra("state", 0);
                            if (cityCodes.size() > 0) {
                                if (cityCodes.size() == 1) {
                                    intent.putExtra("city_code", cityCodes.get(0));
                                } else {
                                    intent.putExtra("city_codes", cityCodes);
                                }
                            }
                            context.sendBroadcast(intent);
                        }
                    }
                }

                WidgetUpdater.sendUpdateBroadcasts(context);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * The class-holder idiom creates INSTANCE once, on the first getInstance call, through class
     * initialization.
     */
    public static class InstanceHolder {
        public static final WeatherUpdateManager INSTANCE = new WeatherUpdateManager();

        public static WeatherUpdateManager getInstance() {
            return INSTANCE;
        }
    }
}
