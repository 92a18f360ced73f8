package com.android.fyweather.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.android.fyweather.common.provider.DbProvider;
import com.android.fyweather.weather.receiver.AutoUpdateReceiver;
import com.android.fyweather.weather.ui.AboutActivity;
import com.android.fyweather.weather.ui.CityAdd;
import com.android.fyweather.weather.ui.CityManagerEx;
import com.android.fyweather.weather.ui.MainActivity;
import com.android.fyweather.weather.ui.RainMapActivity;
import com.android.fyweather.weather.ui.SettingActivity;
import com.android.fyweather.weather.ui.SettingVersionActivity;
import com.android.fyweather.weather.ui.SplashActivity;
import com.android.fyweather.weather.ui.WebViewActivity;
import com.android.fyweather.weather.widget.WeatherRigoWidget4x1Provider;
import com.android.fyweather.weather.widget.WeatherRigoWidget4x2Provider;
import com.android.fyweather.weather.widget.WeatherWidgetService;
import com.android.fyweather.weather.widget.WidgetBroadCastReceiver;
import com.selrelia.android.utils.provider.CommDbProvider;
import com.selrelia.android.weatheradvert.activity.PureWebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import advert.comm.ApkInstallHelper;
import advert.comm.db.AdProvider;
import advert.comm.db.AdStore;
import app.util.WeatherDisplayHelper;
import app.weather.db.WeatherStore;
import data.store.CommDataStore;

/**
 * The manifest answers the intents and authorities the code builds: implicit activity actions,
 * the broadcasts sent to the app's own receivers and the content authorities. A plain Application
 * keeps WeatherApplication's start-up out of these checks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManifestJoinsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final PackageManager pm = context.getPackageManager();

    private String activityFor(Intent intent) {
        ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull("no activity for " + intent, info);
        return info.activityInfo.name;
    }

    private Set<String> receiversFor(Intent intent) {
        Set<String> names = new HashSet<>();
        for (ResolveInfo info : pm.queryBroadcastReceivers(intent, 0)) {
            names.add(info.activityInfo.name);
        }
        return names;
    }

    @Test
    public void activityIntentsReachTheirActivities() throws Exception {
        assertEquals(MainActivity.class.getName(),
                pm.getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName());
        // Widget, notification and service taps use this action; CityAdd/CityManagerEx the second.
        assertEquals(MainActivity.class.getName(),
                activityFor(new Intent(WeatherDisplayHelper.getMainActivityClassName())));
        assertEquals(MainActivity.class.getName(),
                activityFor(new Intent("com.android.fyweather.weather.action.launcher")));
        // The notification's settings button.
        assertEquals(SettingActivity.class.getName(),
                activityFor(new Intent(WeatherDisplayHelper.getWeatherActivityClass(".SettingActivity"))));
        // Activities started by class.
        for (Class<?> c : Arrays.asList(SplashActivity.class, CityAdd.class, CityManagerEx.class,
                AboutActivity.class, WebViewActivity.class, SettingVersionActivity.class,
                RainMapActivity.class, PureWebviewActivity.class)) {
            assertEquals(c.getName(), pm.getActivityInfo(new ComponentName(context, c), 0).name);
        }
    }

    @Test
    public void broadcastsAndServiceReachTheirComponents() throws Exception {
        // WidgetBroadcastUtils and WeatherWidgetService send this to the app's own package.
        Set<String> widgets = receiversFor(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setPackage(context.getPackageName()));
        assertTrue(widgets.toString(), widgets.containsAll(Arrays.asList(
                WeatherRigoWidget4x1Provider.class.getName(), WeatherRigoWidget4x2Provider.class.getName())));
        assertTrue(receiversFor(new Intent(WeatherDisplayHelper.getUpdateWorkAction()))
                .contains(AutoUpdateReceiver.class.getName()));
        assertTrue(receiversFor(new Intent(WeatherDisplayHelper.getUpdateWeatherAction()))
                .contains(AutoUpdateReceiver.class.getName()));
        assertTrue(receiversFor(new Intent(Intent.ACTION_BOOT_COMPLETED)).containsAll(Arrays.asList(
                AutoUpdateReceiver.class.getName(), WidgetBroadCastReceiver.class.getName())));
        // The widgets' clock and calendar taps name the receiver; the app starts the service by class.
        pm.getReceiverInfo(new ComponentName(context, WidgetBroadCastReceiver.class), 0);
        pm.getServiceInfo(new ComponentName(context, WeatherWidgetService.class), 0);
    }

    @Test
    public void authoritiesResolveToTheirProviders() {
        assertProvider(new WeatherStore(context).authority, DbProvider.class);
        assertProvider(new CommDataStore(context).authority, CommDbProvider.class);
        new AdStore(context);
        assertProvider(AdStore.authority, AdProvider.class);
        // The APK install intent gets its content URI from the FileProvider and its paths.
        Uri apk = ApkInstallHelper.buildInstallIntent(context,
                new File(context.getFilesDir(), "a.apk").getPath()).getData();
        assertEquals("content", apk.getScheme());
        assertEquals(context.getPackageName() + ".weatheradvert.fileprovider", apk.getAuthority());
    }

    private void assertProvider(String authority, Class<?> provider) {
        ProviderInfo info = pm.resolveContentProvider(authority, 0);
        assertNotNull("no provider for " + authority, info);
        assertEquals(provider.getName(), info.name);
    }
}
