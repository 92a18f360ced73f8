/*
 * Hosts SplashFragment in a full-screen container and passes its outcome back to the caller
 * through setResult. When the fragment asks to add a city, CityAdd is started for a result; an OK
 * result from it is forwarded unchanged and the splash closes. When the splash ends on its own,
 * the caller gets "splash_finished". Back and Home keys are swallowed, and a key press while the
 * advert is visible is handed to the fragment instead. For permission request 124, the splash
 * toasts about denied permissions and then loads the fragment's data whether or not they were
 * granted.
 */
package com.android.fyweather.weather.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.mapweather.R;

import app.splash.SplashFragment;
import app.splash.UiCallback;
import app.util.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends AppCompatActivity {
    
    /**
     * Both the manager and the fragment are created in onCreate; onKeyDown and the permission
     * callback null-check the fragment before use.
     */
    public FragmentManager fragmentManager;
    
    public SplashFragment splashFragment;
    
    public FrameLayout splashContainer;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The theme is applied before setContentView so the layout inflates with it.
            setTheme(R.style.Theme_SplashMain);
            setContentView(R.layout.activity_splash);
            setImmersiveWindow();
            Log.d("SplashActivity","onCreate");
            splashContainer = (FrameLayout) findViewById(R.id.splash_container);
            fragmentManager = getSupportFragmentManager();
            splashFragment = new SplashFragment();
            // The listener is attached before the fragment is added, so it is in place before the
            // fragment can call back.
            splashFragment.setListener(new UiCallback() {
                @Override
                public void onCityAdd() {
                    Log.d("SplashActivity","onCityAdd");
                    Intent mIntent = new Intent();
                    mIntent.setClass(SplashActivity.this, CityAdd.class);
                    mIntent.putExtra("needLocated", true);
                    mIntent.putExtra("firstInitial", "true");
                    mIntent.putExtra("mCurrentIndex", 0);
                    mIntent.putExtra("fromhome", true);
                    mIntent.putExtra("from", 0);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Request code 2001 is the only one that onActivityResult acts on.
                    startActivityForResult(mIntent, 2001);
                }

                @Override
                public void onSplashFinished() {
                    Log.d("SplashActivity","onSplashFinished");
                    Intent it = new Intent();
                    // "splash_finished" lets the caller tell a normal end apart from quitApp's
                    // "IsQuit".
                    it.putExtra("splash_finished",true);
                    it.putExtra("from", "splash");
                    setResult(RESULT_OK,it);
                    finish();
                }
            });
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.splash_container,splashFragment,"splash");
            transaction.commit(); //提交一个事务
    }
    /**
     * Ends the splash with RESULT_OK and "IsQuit" set, so the caller can tell a quit apart from a
     * normal finish.
     */
    public void quitApp(){
        Intent it = new Intent();
        it.putExtra("IsQuit",true);
        it.putExtra("from", "splash");
        setResult(RESULT_OK,it);
        finish();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions are required; a cancelled CityAdd or any other request code leaves the
        // splash open.
        if(resultCode == RESULT_OK && requestCode == 2001){
            Log.d("SplashActivity","SplashActivity onActivityResult finish");
            // CityAdd's result intent, which may be null, is passed to the caller as is.
            setResult(RESULT_OK,data);
            finish();
        }
    };

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // Checked before the key switch, so any key pressed while the advert is visible is
            // consumed and notifies the fragment instead.
            if(splashFragment != null && splashFragment.isAdvertVisible()) {
                splashFragment.safeNotifyLaunch();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (keyCode) {
        // Returning true consumes Back and Home so they do not close the splash.
        case KeyEvent.KEYCODE_BACK:
        case KeyEvent.KEYCODE_HOME:
            return true;
        default:
            return super.onKeyDown(keyCode, event);
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        Log.d("SplashActivity","fragment Activity onRequestPermissionsResult"+requestCode);
        switch(requestCode)
        {
            case 124: {
                try {
                    // Pre-filled with GRANTED, so a permission absent from the result arrays
                    // counts as granted; the real results then overwrite the entries. For example,
                    // if only location was requested and denied, location is DENIED, the other two
                    // stay GRANTED, and the location message is shown.
                    Map<String, Integer> perms = new HashMap<String, Integer>();
                    perms.put(Manifest.permission.ACCESS_FINE_LOCATION,
                            PackageManager.PERMISSION_GRANTED);
                    perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
                    perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            PackageManager.PERMISSION_GRANTED);
                    // Indexes grantResults in step with permissions, so both arrays are expected
                    // to be the same length.
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }
                    if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        try {
                            if(splashFragment != null)
                                splashFragment.loadData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        String temp = "";
                        // Picks one message: the "both" text when location and storage are both
                        // denied, otherwise location, otherwise storage; a denied READ_PHONE_STATE
                        // alone leaves temp empty and shows no toast.
                        if (perms
                                .get(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            temp = getString(R.string.permission_denied_both);
                        } else {
                            if (perms
                                    .get(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                temp = getString(R.string.permission_denied_location);
                            } else if (perms
                                    .get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                temp = getString(R.string.permission_denied_external);
                            }
                        }
                        if (!TextUtils.isEmpty(temp)) {
                            ToastHelper.showToastText(SplashActivity.this, temp, Toast.LENGTH_SHORT).show();
                        }
                        // Data is loaded even after a denial, so the splash continues without the
                        // missing permissions.
                        try {
                            if(splashFragment != null)
                                splashFragment.loadData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
             }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @TargetApi(19)
    public final void setImmersiveWindow(){
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }
}
