/*
 * Fetches the application context once, when the interface initializes, and calls getPackageName
 * on it at that moment.
 */
package app.ui;

import android.content.Context;

import com.android.fyweather.weather.WeatherApplication;

public interface AppContextHolder {
    Context appContext = WeatherApplication.getApp();

    boolean begun = begin();

    static boolean begin() {
        appContext.getPackageName();
        return true;
    }
}
