/*
 * Answers system and app broadcasts by rescheduling periodic weather work, running a weather
 * update on an IO thread, or clearing display caches and refreshing widgets. A null intent, or an
 * app that is not yet initialized, ends handling at once. Boot schedules work and then updates.
 * The update-work action reschedules, and updates only when auto_update is set. The refresh action
 * and connectivity changes update. Configuration and locale changes clear caches and send widget
 * updates. A timezone change only logs.
 */
package com.android.fyweather.weather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import app.analytics.util.WeatherLog;
import app.weather.util.ProcessUtils;
import app.util.ThreadPools;
import app.util.WeatherDisplayHelper;
import app.widget.dualcity.WidgetUpdater;
import app.weather.work.WeatherWorkHelper;

public class AutoUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent == null) {
            return;
        }


        final String action = intent.getAction();
        logMessage("AutoWeather", "action=" + action);
        // Checked before any action is examined, so nothing is scheduled or refreshed until
        // initialization is done.
        if (!ProcessUtils.isAppInitialized(context)) {
            logMessage("AutoWeather", "App not init ");

            return;
        }

        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            try {
                // Scheduling runs before the update; if it throws, the update is skipped and the
                // exception is only printed.
                WeatherWorkHelper.scheduleWeatherWorkDefault(context);

                updateWeather(context, false);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (WeatherDisplayHelper.getUpdateWorkAction().equals(action)){
            logMessage("AutoWeather", "UPDATE_AUTO_WORK");
            WeatherWorkHelper.scheduleWeatherWorkDefault(context);
            // The extra defaults to false, so the action on its own only reschedules.
            boolean isAutoUpload = intent.getBooleanExtra("auto_update", false);
            if (isAutoUpload) {
                logMessage("AutoWeather", "UPDATE_AUTO_WORK DO　AUTO_UPDATE");
                updateWeather(context, false);
            }
        }else if(WeatherDisplayHelper.getUpdateWeatherAction().equals(action)){
            logMessage("AutoWeather", "getRefreshAction ");
            updateWeather(context, false);
        }else if (ConnectivityManager.CONNECTIVITY_ACTION.equalsIgnoreCase(action)) {
            logMessage("AutoWeather", "NET_CHANGE ");

            updateWeather(context, false);

        } else if (Intent.ACTION_CONFIGURATION_CHANGED.equals(action) || Intent.ACTION_LOCALE_CHANGED.equals(action)) {
            try {

                logMessage("AutoWeather", "SYSTEM_CONFIG_CHANGE  action=" + action);
                WeatherDisplayHelper.clearCaches();
                WidgetUpdater.sendUpdateBroadcasts(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
            logMessage("AutoWeather", "TIMEZONE_CHANGED ");
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
        }
    }
    /**
     * Hands the work to the IO pool and returns at once, without waiting for it to finish; every
     * caller here passes false.
     */
    public final void updateWeather(final Context context, final boolean isWifiToMobile) {
        ThreadPools.executeIoTask(new Runnable() {
            @Override
            public void run() {
                WeatherWorkHelper.doWork(context, isWifiToMobile);
            }
        });
    }

    /**
     * Writes each message twice: as info under a fixed tag with the caller's tag prefixed, and as
     * an error under the caller's tag. Any exception from logging is printed and swallowed.
     */
    public static void logMessage(String tag, String info){
        try{


            WeatherLog.logInfo("zyw", (tag + " " + info));
            WeatherLog.logError(tag, info);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
