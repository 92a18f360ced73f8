/*
 * Sets up every process of the app, and in the main process it also starts background services.
 * attachBaseContext runs first: it installs context and crash helpers, records whether this is the
 * main process, and attaches the keep-alive daemon unless a stored preference forbids it. onCreate
 * reads that recorded flag and, only in the main process, hands start-up work to an IO thread.
 * There, analytics, the device id and the widget service wait until the privacy policy is
 * accepted, while networking, server config and notification channels start either way.
 * WorkManager takes its configuration from this class.
 */
package com.android.fyweather.weather;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.work.Configuration;

import support.loader.ContextInstaller;

import com.alive.daemon.core.DaemonHolder;
import com.android.fyweather.weather.widget.WeatherWidgetService;
import com.selrelia.android.utils.AppUtils;

import app.analytics.util.DataAnalyticsUtils;
import app.analytics.util.DeviceIdUtils;
import app.analytics.util.PreferenceUtils;
import app.analytics.util.WeatherLog;
import analytics.CrashHandler;
import app.http.Communicator;
import app.http.ServerConfig;
import app.weather.util.ProcessUtils;
import app.ui.FeatureFlags;
import app.weather.notification.WeatherNotifier;
import app.util.PrivacyPolicyHelper;
import app.util.ThreadPools;
import app.weather.work.WeatherWorkHelper;

public class WeatherApplication extends Application implements Configuration.Provider {

    /**
     * Assigned in attachBaseContext, so it is null until then; getApp returns the same object
     * typed as a Context.
     */
    public static Application app;

    /**
     * WorkManager initialises on demand from this configuration, since the library's own startup
     * provider is not merged into the manifest.
     */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    public static Context getApp() {
        return app;
    }

    /**
     * Written once in attachBaseContext; onCreate reads it and depends on that method having run
     * first, which the platform's lifecycle order provides.
     */
    public static boolean isMainProcess;

    public static String logTag = "weatherApplication";

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        WeatherLog.logInfo("weatherApplication", "zyw attachBaseContext: ");
        ContextInstaller.install(this);

        app = this;
        AppUtils.initApplication(this);
        CrashHandler.install(this);
        isMainProcess = ProcessUtils.isMainProcess(this);
        WeatherLog.logInfo("weatherApplication", "zyw attachBaseContext: isMainProcess="+isMainProcess);

        // Only the main process initialises logging with the feature flag; other processes skip
        // this step.
        if (isMainProcess) {
            WeatherLog.init(this, FeatureFlags.enabled);
        }
        // The stored flag can forbid the keep-alive daemon
        boolean daemon = false;
        // Trace: a stored true disables the daemon and skips the attach below. A stored false, or
        // an exception while reading it, leaves daemon false, so the daemon is enabled and
        // attached.
        try {
            daemon = PreferenceUtils.getDefaultBoolean(this, "daemon_forbidden_flag");
            WeatherLog.logWarning("zm-daemon", "flag: "+daemon);
            if (daemon) {
                DaemonHolder.setSupportDaemonEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Failures to attach are printed and swallowed so that they cannot abort application
        // start-up.
        try {
            if (!daemon) {
                DaemonHolder.setSupportDaemonEnabled(true);
                DaemonHolder.getInstance().attach(base, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        WeatherLog.logInfo("weatherApplication", "zyw attachBaseContext: end");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        WeatherLog.logInfo("weatherApplication", "zyw onCreate: start");
        if (isMainProcess) {
            // The task is queued and not awaited, so onCreate logs its end before these
            // initialisations finish.
            ThreadPools.executeIoTask(new Runnable() {
                @Override
                public void run() {
                    if (!isPrivacyPending(getApplicationContext())) {
                        DataAnalyticsUtils.initAgents(getApplicationContext());
                        DeviceIdUtils.init(getApplicationContext());
                        launchWidgetService(WeatherApplication.this);
                    }
                    // These three run whatever isPrivacyPending returns.
                    Communicator.init(getApplicationContext());
                    ServerConfig.init(getApplicationContext());
                    WeatherNotifier.createNotificationChannels(getApplicationContext());
                }
            });

        }
        WeatherLog.logInfo("weatherApplication", "zyw onCreate: end");
    }
    /**
     * Static entry point used from the IO task; it just calls startWidgetService on the given
     * instance.
     */
    public static void launchWidgetService(WeatherApplication application) {
        application.startWidgetService();
    }

    /**
     * Both steps share one try block, so if resetting the work throws, the service is not started
     * and the error is only printed.
     */
    public final void startWidgetService() {
        // Reset the weather work
        try {
            WeatherWorkHelper.resetWeatherWork(getApplicationContext());
            // Start WeatherWidgetService
            Intent intentService = new Intent();
            intentService.setClass(getApplicationContext(), WeatherWidgetService.class);
            // From Android O on, starting a service from the background needs
            // startForegroundService, and the platform then expects the service to call
            // startForeground promptly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intentService);
            } else {
                startService(intentService);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same result as checkPrivacyPending: whether the privacy policy is still to be accepted.
     */
    public static boolean isPrivacyPending(Context context) {
        return checkPrivacyPending(context);
    }

    /**
     * Asks the PrivacyPolicyHelper singleton; each call queries it again rather than caching the
     * answer.
     */
    public static boolean checkPrivacyPending(Context context) {
        return PrivacyPolicyHelper.getInstance().isPrivacyPending(context);
    }
}
