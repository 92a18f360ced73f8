package app.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import java.time.Duration;
import java.util.Map;

import com.android.fyweather.weather.main.HomeTestSupport;
import com.android.fyweather.weather.ui.SplashActivity;
import com.android.mapweather.R;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.analytics.util.DailyUploadGate;
import app.analytics.util.PreferenceUtils;
import app.util.SplashVersionChecker;
import app.weather.db.StoreTestSupport;
import app.weather.db.WeatherStore;
import localserver.WeatherServer;

/** A returning user gets the stand-in server's splash advert; skip and the countdown end it. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = StoreTestSupport.freshAppOnLocalServer();
        PreferenceUtils.setTestSwitch(app, "show_privacy", 1);
        // A first run marks the app initialised: this is a second launch.
        HomeTestSupport.firstRun(app);
    }

    private SplashActivity showAdvert() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 100 && !splash.splashFragment.isAdvertVisible(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(splash.splashFragment.isAdvertVisible());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.home_layout_skip).getVisibility());
        return splash;
    }

    /** Waits for the 2060 report of the splash advert with this event type (1 SHOW, 2 CLICK). */
    private static void awaitReport(String eventType) throws InterruptedException {
        boolean found = false;
        for (int i = 0; i < 50 && !found; i++) {
            Thread.sleep(100);
            synchronized (WeatherServer.reports) {
                for (Map<String, String> r : WeatherServer.reports) {
                    found |= "splash_1".equals(r.get("Id")) && eventType.equals(r.get("eventType")) && "2060".equals(r.get("ProcCode"));
                }
            }
        }
        assertTrue(WeatherServer.reports.toString(), found);
    }

    @Test
    public void skipFinishesTheSplashAndShowIsReported() throws Exception {
        SplashActivity splash = showAdvert();
        MobclickAgent.calls.clear();
        splash.findViewById(R.id.home_layout_skip).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(splash).getResultCode());
        awaitReport("1");
        // The countdown then ends without finishing the splash again (type 4 after skip's 3).
        HomeTestSupport.waitFor(() -> !splash.splashFragment.countdownRunning);
        assertTrue(MobclickAgent.calls.toString(), MobclickAgent.calls.contains("onEvent:splash_advert_analysis:{finish_type=3}"));
        assertFalse(MobclickAgent.calls.toString(), MobclickAgent.calls.contains("onEvent:splash_advert_analysis:{finish_type=4}"));
    }

    @Test
    public void withoutAnAdvertTheSplashStillFinishes() throws Exception {
        app.getSharedPreferences("weather_test", 0).edit().putString("use_custom_test_addr", "http://127.0.0.1:1/").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(splash.isFinishing());
        assertFalse(splash.splashFragment.isAdvertVisible());
    }

    @Test
    public void countdownEndFinishesTheSplash() throws Exception {
        SplashActivity splash = showAdvert();
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(splash.isFinishing());
        assertTrue(shadowOf(splash).getResultIntent().getBooleanExtra("splash_finished", false));
    }

    @Test
    public void advertClickOpensItsPageAndEarnsTheTaskRewardOncePerDay() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        SplashActivity splash = showAdvert();
        int before = WeatherServer.tasks.size();
        splash.splashFragment.halfImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(splash).getNextStartedActivity());
        awaitReport("2");
        for (int i = 0; i < 50 && WeatherServer.tasks.size() == before; i++) {
            Thread.sleep(100);
        }
        assertTrue(WeatherServer.tasks.toString(), WeatherServer.tasks.size() > before);
        assertFalse(DailyUploadGate.isNewDay(app, splash.splashFragment.advert.adId));
    }

    @Test
    public void aNewerVersionWithATwoDigitMinorShowsTheGuideOnce() {
        WeatherStore.getInstance(app).setSetValue("version_pre", "39");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "3.10.0";
        assertTrue(SplashVersionChecker.isNeedShowSplash(app));
        assertFalse(SplashVersionChecker.isNeedShowSplash(app));
    }
}
