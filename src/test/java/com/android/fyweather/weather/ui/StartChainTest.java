package com.android.fyweather.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.android.fyweather.weather.main.HomeTestSupport;
import com.android.mapweather.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.splash.SplashFragment;
import app.util.PrivacyPolicyHelper;
import localserver.TestServer;

/** The start chain: MainActivity → SplashActivity → privacy dialog on the first run. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestServer.pointAppAt(app);
    }

    /** Starts MainActivity and the splash it asks for; returns the splash request. */
    private ShadowActivity.IntentForResult startSplash(MainActivity main) {
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull(request);
        assertEquals(SplashActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(3001, request.requestCode);
        return request;
    }

    private Dialog showPrivacy(SplashActivity splash) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = SplashFragment.privacyDialog;
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.tv_content));
        return dialog;
    }

    @Test
    public void firstLaunchConfirmRecordsAcceptanceAndReachesMain() {
        assertTrue(PrivacyPolicyHelper.getInstance().isPrivacyPending(app));
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        ShadowActivity.IntentForResult request = startSplash(main);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, request.intent).setup().get();
        Dialog dialog = showPrivacy(splash);

        dialog.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        // show_privacy is no longer 0: acceptance is recorded.
        assertFalse(PrivacyPolicyHelper.getInstance().isPrivacyPending(app));
        assertTrue(splash.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(splash).getResultCode());
        Intent result = shadowOf(splash).getResultIntent();
        assertTrue(result.getBooleanExtra("splash_finished", false));

        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertNotNull(nav.getMenu().findItem(R.id.nav_version));
        assertNotNull(nav.getMenu().findItem(R.id.nav_about));
        assertNotNull(nav.getMenu().findItem(R.id.nav_update));
        assertNotNull(main.findViewById(R.id.container));
        // The drawer's items open their screens.
        shadowOf(main).clearNextStartedActivities();
        nav.getMenu().performIdentifierAction(R.id.nav_about, 0);
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        nav.getMenu().performIdentifierAction(R.id.nav_update, 0);
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        HomeTestSupport.leave(mainController);
    }

    @Test
    public void cancelQuitsTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult request = startSplash(main);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, request.intent).setup().get();
        Dialog dialog = showPrivacy(splash);

        dialog.findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PrivacyPolicyHelper.getInstance().isPrivacyPending(app));
        assertTrue(splash.isFinishing());
        Intent result = shadowOf(splash).getResultIntent();
        assertTrue(result.getBooleanExtra("IsQuit", false));
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertTrue(main.isFinishing());
    }
}
