package com.android.fyweather.weather.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.android.fyweather.weather.ui.MainActivity;
import com.android.mapweather.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Common waiting of the home page and rain map tests, and a first run up to the home page's city. */
public final class HomeTestSupport {
    private HomeTestSupport() {
    }

    /** Runs the main looper until the condition holds (at most 10 s), then asserts it. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The user grants what MainActivity asks for; the device is in Beijing, or has no position.
     * (Activities make their view models through a factory cached with the first test's
     * application; it is dropped so that MainViewModel locates with this test's.)
     */
    public static void grantAndPlace(Application app, boolean inBeijing) throws Exception {
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        Location here = null;
        if (inBeijing) {
            here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(39.904);
            here.setLongitude(116.407);
            here.setTime(System.currentTimeMillis());
        }
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /**
     * A first run: the home page (opened as the splash's result opens it) locates the device in
     * Beijing; then the user leaves the app.
     */
    public static void firstRun(Application app) throws Exception {
        grantAndPlace(app, true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().showMainFragment();
        shadowOf(Looper.getMainLooper()).idle();
        MainFragment fragment = (MainFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
        waitFor(() -> fragment.city != null && "101010100".equals(fragment.city.city_id));
        leave(controller);
    }

    /** Closes the page, so that it no longer answers the event bus in later tests. */
    public static void leave(ActivityController<MainActivity> controller) {
        controller.pause().stop().destroy();
    }
}
