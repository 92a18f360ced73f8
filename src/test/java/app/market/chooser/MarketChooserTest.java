package app.market.chooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.GridView;

import com.android.mapweather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.analytics.util.PreferenceUtils;
import app.analytics.util.SystemUtils;

/** With two markets installed the chooser lists them, opens the app's page and remembers the choice. */
@RunWith(RobolectricTestRunner.class)
public class MarketChooserTest {

    private static void install(Activity activity, String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void chooserListsMarketsOpensAndRemembers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        install(activity, "com.qihoo.appstore");
        install(activity, "com.tencent.android.qqdownloader");
        MarketLauncher launcher = new MarketLauncher();

        assertTrue(launcher.launchPreferredMarket(activity, false));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        GridView list = dialog.findViewById(R.id.market_list);
        assertEquals(2, list.getAdapter().getCount());
        ((CheckBox) dialog.findViewById(R.id.not_tips_check)).setChecked(true);
        list.getAdapter().getView(1, null, list).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
        assertEquals("com.tencent.android.qqdownloader", intent.getPackage());
        assertEquals("com.tencent.android.qqdownloader", PreferenceUtils.getDefaultString(activity, "defualt_market"));

        // The remembered market opens directly next time.
        assertTrue(new MarketLauncher().launchPreferredMarket(activity, false));
        assertEquals("com.tencent.android.qqdownloader", shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void googlePlayChannelWithNoStoreOrBrowserReportsNothingOpened() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).checkActivities(true);
        SystemUtils.cachedAppId = "2";
        try {
            assertFalse(new MarketLauncher().launchPreferredMarket(activity, false));
        } finally {
            SystemUtils.cachedAppId = null;
        }
    }
}
