package com.android.fyweather.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.fyweather.weather.main.HomeTestSupport;
import com.android.fyweather.weather.main.MainFragment;
import com.android.fyweather.weather.ui.MainActivity;
import com.android.fyweather.weather.ui.SplashActivity;
import com.android.mapweather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import localserver.TestServer;

/**
 * Starts the app: the stand-in servers on loopback, the manifest's launcher activity, the splash it
 * opens (accepting the privacy dialog when shown), the home page (playing the radar frames), then
 * starts it again as a returning user, whose splash shows the ad. Writes target/app-start.png,
 * target/app-start-home.png (the whole home list) and target/app-start-splash.png, and prints the
 * visible texts of every screen it passes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("stand-in servers at " + TestServer.pointAppAt(app));
        // The user grants what MainActivity asks for after the splash; the device is in Beijing,
        // where the home page locates it.
        HomeTestSupport.grantAndPlace(app, true);
        // Every phone has an ANDROID_ID (the app's requests carry it); Robolectric's device has none.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0c2a9b3d4e67");
        Activity main = launch(app);
        assertEquals(MainActivity.class, main.getClass());
        assertFalse(main.isFinishing());
        View decor = main.getWindow().getDecorView();
        System.out.println("== " + main.getClass().getSimpleName());
        printTexts(decor);
        write(decor, "target/app-start.png");

        // The whole home list laid out at once: the life-index strip shows its ads' pictures, the
        // radar card's play control plays the frames.
        MainFragment home = (MainFragment) ((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.container);
        layOutWhole(home.listView);
        View play = home.listView.findViewById(R.id.rain_map_control_iv);
        assertTrue("radar frames not loaded", play.isShown());
        play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        layOutWhole(home.listView);
        awaitPicture(home.listView, R.id.iv_icon);
        System.out.println("== home list, radar playing frame " + (home.radarFrameIndex + 1) + " of "
                + home.viewModel.getRadarData().bitmaps.size());
        printTexts(home.listView);
        write(home.listView, "target/app-start-home.png");
        play.performClick();

        // Back as a returning user (the first run's located city marked the app initialised): the splash shows the ad.
        assertEquals(MainActivity.class, launch(app).getClass());
    }

    /** Launches the manifest's launcher activity, runs the splash it opens and lets the home page load. */
    private static Activity launch(Application app) throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity", launch);
        Activity main = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        idle();

        // The launcher opens the splash for a result; run it and hand its result back.
        ShadowActivity.IntentForResult request;
        while ((request = shadowOf(main).getNextStartedActivityForResult()) != null) {
            if (request.intent.getComponent() == null) {
                continue; // e.g. the runtime-permission request
            }
            Activity next = Robolectric.buildActivity(
                    Class.forName(request.intent.getComponent().getClassName()).asSubclass(Activity.class),
                    request.intent).setup().get();
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_confirm) != null) {
                System.out.println("== privacy dialog");
                printTexts(dialog.getWindow().getDecorView());
                dialog.findViewById(R.id.btn_confirm).performClick();
                System.out.println("== privacy dialog: confirmed");
            }
            for (int i = 0; i < 50 && next instanceof SplashActivity && !next.isFinishing()
                    && !((SplashActivity) next).splashFragment.isAdvertVisible(); i++) {
                Thread.sleep(100);
                idle();
            }
            View creative = next.findViewById(R.id.home_start_half_img);
            if (creative != null && creative.isShown()) {
                awaitPicture(creative, R.id.home_start_half_img);
                System.out.println("== splash ad");
                printTexts(next.getWindow().getDecorView());
                write(next.getWindow().getDecorView(), "target/app-start-splash.png");
                next.findViewById(R.id.home_layout_skip).performClick();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            if (next.isFinishing()) {
                shadowOf(main).receiveResult(request.intent, shadowOf(next).getResultCode(),
                        shadowOf(next).getResultIntent());
            }
            idle();
        }
        // Let the home page locate and load its weather from the stand-in server.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return main;
    }

    /** Waits for the picture (from the stand-in server) of the image view with this id. */
    private static void awaitPicture(View root, int id) throws InterruptedException {
        for (int i = 0; i < 50 && ((ImageView) root.findViewById(id)).getDrawable() == null; i++) {
            Thread.sleep(100);
            idle();
        }
        assertNotNull("no picture in " + root.getResources().getResourceEntryName(id),
                ((ImageView) root.findViewById(id)).getDrawable());
    }

    private static void layOutWhole(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, list.getWidth(), 4000);
    }

    private static void write(View view, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFFF0F4F8);
        view.draw(canvas);
        File png = new File(path);
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png.getAbsolutePath());
        assertTrue(png.length() > 0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
