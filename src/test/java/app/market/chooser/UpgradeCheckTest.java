package app.market.chooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.android.fyweather.weather.main.HomeTestSupport;
import com.android.fyweather.weather.ui.MainActivity;
import com.google.android.material.navigation.NavigationView;

import com.android.mapweather.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.util.ToastHelper;
import localserver.WeatherServer;
import localserver.TestServer;

/** The drawer's "check for upgrade" against the ad stand-in's upgrade slot 54. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckTest {

    private Application app;
    private final List<Integer> tips = new ArrayList<>();
    private final UpgradeManager.UpdateTipsView view = tips::add;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestServer.pointAppAt(app);
    }

    @Test
    public void drawerVersionItemWithoutNetworkSaysNoNetwork() {
        ToastHelper.sharedToast = null;
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_version, 0);
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg1_text);
        assertEquals(app.getString(R.string.appupgrade_no_network), text.getText().toString());
    }

    @Test
    public void sameVersionAsServerIsUpToDate() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.0.0";
        UpgradeManager.checkUpdate(app, view, false);
        assertEquals(Arrays.asList(1, 3), tips);
    }

    @Test
    public void newerVersionShowsDialogThenDownloadsAndInstalls() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpgradeManager.checkUpdate(activity, view, false);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.upgrade_confirm).performClick();

        Intent install = null;
        for (int i = 0; i < 100 && install == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("installer not started", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(10086));
        // The APK is installed from the name it was saved under.
        UpgradeManager manager = UpgradeManager.getInstance();
        assertTrue(new java.io.File(manager.downloadPath + manager.fileName).exists());
        // SHOW, CLICK, download and install events reach the report server (proc code 2060).
        List<String> events = Arrays.asList("1", "2", "4", "5", "6");
        HomeTestSupport.waitFor(() -> reported("upd_200").containsAll(events));
    }

    private static List<String> reported(String adId) {
        List<String> events = new ArrayList<>();
        synchronized (WeatherServer.reports) {
            for (Map<String, String> r : WeatherServer.reports) {
                if (adId.equals(r.get("Id"))) {
                    events.add(r.get("eventType"));
                }
            }
        }
        return events;
    }
}
