/*
 * Runs as a long-lived service that keeps the app's widgets refreshed. onCreate first enters the
 * foreground and then registers timeReceiver for screen and unlock broadcasts. On screen-on, the
 * receiver sends APPWIDGET_UPDATE to the app's own package so the widget providers redraw.
 * onDestroy unregisters the receiver. The foreground notification shows the stored weather of the
 * user's city when there is any, and a plain app notification otherwise.
 */
package com.android.fyweather.weather.widget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.alive.daemon.AliveService;
import com.android.fyweather.common.bean.CityWeatherInfoBean;
import com.android.fyweather.common.bean.MyCityBean;
import com.android.mapweather.R;

import app.analytics.util.DataAnalyticsUtils;
import app.analytics.util.SystemUtils;
import app.analytics.util.WeatherLog;
import app.weather.db.WeatherStore;
import app.weather.notification.WeatherNotifier;
import app.util.WeatherDisplayHelper;
import app.widget.dualcity.WidgetUpdater;

public class WeatherWidgetService extends AliveService {

    /**
     * Set by registerTimeReceiver so that repeated calls register the receiver only once;
     * unregisterTimeReceiver also checks it before unregistering.
     */
    public boolean timeReceiverRegistered = false;
    public BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionTemp = intent.getAction();
            try {
                // Passes on screen-on, or on any action when no widget is placed. Only screen-on
                // leads to a broadcast, so, for example, USER_PRESENT with no widgets is just
                // logged, and SCREEN_OFF with widgets placed does nothing.
                if ((Intent.ACTION_SCREEN_ON.equals(actionTemp) || !WidgetUpdater.isAnyWidgetExist(context.getApplicationContext()))) {
                    WeatherLog.logError("tkr", "WeatherWidgetService action= " + actionTemp);
                    if (Intent.ACTION_SCREEN_ON.equals(actionTemp) || Intent.ACTION_TIME_TICK.equals(actionTemp) || Intent.ACTION_USER_PRESENT.equals(actionTemp)) {
                        try {
                            if (Intent.ACTION_SCREEN_ON.equals(actionTemp)) {
                                // The broadcast names the app's package, so the manifest-declared
                                // providers receive it; it carries "updateWidget"=true.
                                Intent forceUpdate = new Intent();
                                forceUpdate.setPackage(context.getPackageName());
                                forceUpdate.putExtra("updateWidget", true);
                                forceUpdate.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                                context.sendBroadcast(forceUpdate);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                WeatherLog.logError("tkr", "WeatherWidgetService mTimeReceiver e.getMessage= " + SystemUtils.stackTraceToString(e));
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        WeatherLog.logInfo("tkr", "Service onCreater");
        // Called before the receiver is registered; on Android O and later, a failure inside is
        // caught there, so registration still follows.
        startForeground();
        registerTimeReceiver();
        try {
            // Analytics failures, including Errors, are swallowed so that they cannot abort
            // service creation.
            DataAnalyticsUtils.onResumeIfAllowed(this);
        } catch (Exception | Error e) {
        }
    }

    @Override
    public int onStartCommand(Intent intent, final int flags, final int startId) {
        WeatherLog.logDebug("WeatherWidgetService", "onStartCommand");
        try {
            // When no widget exists and the intent is null, START_STICKY is returned without
            // calling AliveService's handler. Every other case, including an exception from the
            // widget check, goes to super.onStartCommand.
            boolean boo = WidgetUpdater.isAnyWidgetExist(getApplicationContext());
            if (!boo) {
                if (intent == null) {
                    return START_STICKY;
                } else {
                    return super.onStartCommand(intent, flags, startId);
                }
            }
        } catch (Exception e) {
            logWithTag("tkr", "WeatherWidgetService onStartCommand e.getMessage= " + SystemUtils.stackTraceToString(e));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WeatherLog.logInfo("tkr", "service -- onDestroy -- registerReceiver");
        try {
            // Unregistering is wrapped in its own try so that an exception there still lets the
            // analytics pause below run.
            unregisterTimeReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            DataAnalyticsUtils.onPauseIfAllowed(this);
        } catch (Exception | Error e) {
        }
    }

    public final void registerTimeReceiver() {
        if (timeReceiverRegistered) {
            return;
        }
        WeatherLog.logError("tkr", "WeatherWidgetService mTimeReceiver registered ");
        timeReceiverRegistered = true;
        // The filter covers screen off, screen on and user present; the receiver only acts on
        // screen-on.
        IntentFilter timeFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        timeFilter.addAction(Intent.ACTION_SCREEN_ON);
        timeFilter.addAction(Intent.ACTION_SCREEN_OFF);
        timeFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(timeReceiver, timeFilter);
    }

    public final void unregisterTimeReceiver() {
        try {
            // Clearing timeReceiver after unregistering makes a later call skip the unregister
            // step, because the null check fails.
            if (timeReceiver != null && timeReceiverRegistered) {
                unregisterReceiver(timeReceiver);
                timeReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void startForeground() {
        // Below Android O the method returns at once, so the service never enters the foreground
        // there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        try {
            MyCityBean locCity = WeatherStore.getInstance(this).getCity(this);
            CityWeatherInfoBean cityWeatherInfoBean = WeatherStore.getInstance(this).getMyCityWeather(locCity);

            String channelId = WeatherNotifier.getChannelId(this, "ZM_REMIND");
            String channelName = getString(R.string.weather_reminder_weather_zombie_title);

            NotificationManager notificationManager = (NotificationManager) getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
            // The channel is created only when it does not exist yet, with its sound turned off;
            // the app's other channels are created at the same moment.
            if (notificationChannel == null) {
                notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setSound(null, null);
                notificationManager.createNotificationChannel(notificationChannel);
                WeatherNotifier.createNotificationChannels(getApplicationContext());
            }

            Notification notification = null;
            // Stored weather for the user's city gives a weather notification built by
            // WeatherNotifier; with no stored weather, a fallback ongoing notification is built
            // below.
            if (cityWeatherInfoBean != null) {
                notification = WeatherNotifier.buildNotification(this, cityWeatherInfoBean, false, "1", null, "");
            } else {
                WeatherDisplayHelper.getMainActivityClassName();
                int REQUEST_MAIN_WEATHER = 123;
                // The intent is an implicit action restricted to this package, and the
                // PendingIntent adds FLAG_IMMUTABLE from API 23 on, alongside FLAG_UPDATE_CURRENT.
                Intent intent = new Intent("com.android.fyweather.weather.MainWeatherActivity");
                intent.setPackage(getPackageName());
                intent.putExtra("isFromNotifiction", true);
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), REQUEST_MAIN_WEATHER, intent,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                                : PendingIntent.FLAG_UPDATE_CURRENT);

                //set small icon
                int int_icon = R.mipmap.icon;
                // The mipmap icon is kept unless isNotRestrictedRegion returns false.
                if (!WeatherNotifier.isNotRestrictedRegion(getApplicationContext())) {
                    int_icon = R.drawable.ic_status_logo;
                }
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(int_icon)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentIntent(pendingIntent)
                        .setOngoing(true)
                        .setAutoCancel(false)
                        .setContentText(getString(R.string.app_name));
                notification = builder.build();
            }

            // Notification id 6 is used for the foreground call. If no notification could be
            // built, or anything above threw, the service stays in the background and the
            // exception's message is logged.
            if (notification != null)
                startForeground(6, notification);
        } catch (Exception e) {
            e.printStackTrace();
            logWithTag("WeatherWidgetService", e.getMessage());
        }

    }

    /**
     * Logs the message as an error under the given tag and also as info under "tkr", prefixed by
     * that tag.
     */
    public static void logWithTag(String tag, String info) {
        WeatherLog.logError(tag, info);
        WeatherLog.logInfo("tkr", tag + " " + info);
    }
}
