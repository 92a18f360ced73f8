/*
 * Hosts the main weather screen inside a navigation drawer. onCreate starts SplashActivity for a
 * result (request 3001). Only a RESULT_OK reply makes onActivityResult either finish the app or
 * attach MainFragment and check permissions, after which initAfterPermissions runs, either
 * directly or from the permission callback. Drawer, connectivity and navigation-bar inset changes
 * are re-posted as LiveEventBus events. A widget tap and a city-manager result (1001) both select
 * a city through the shared MainViewModel.
 */
package com.android.fyweather.weather.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;

import com.android.fyweather.common.bean.MyCityBean;
import com.android.fyweather.weather.main.MainFragment;
import com.android.fyweather.weather.widget.WeatherWidgetService;
import com.android.mapweather.R;
import com.google.android.material.navigation.NavigationView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.analytics.util.NavigationBarInsetObserver;
import app.analytics.util.DataAnalyticsUtils;
import app.analytics.util.NetworkUtils;
import app.analytics.util.PreferenceUtils;
import app.analytics.util.WeatherLog;
import thread.exec.AppExecutors;
import app.market.chooser.UpgradeChecker;
import app.market.chooser.UpgradeManager;
import app.weather.db.WeatherStore;
import core.weather.app.ui.util.ActivityHelper;
import app.util.ToastHelper;
import app.main.viewmodel.MainViewModel;
import app.weather.work.WeatherWorkHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends AppCompatActivity
        implements UpgradeManager.UpdateTipsView,
        DrawerLayout.DrawerListener,
        NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener {

    public MainViewModel viewModel;
    public NetworkChangeReceiver networkReceiver;
    public NavigationView navigationView;
    public DrawerLayout drawerLayout;
    /**
     * Set true once CityAdd has been started; nothing in this class resets it, so openCityAdd
     * starts CityAdd at most once per activity instance.
     */
    public boolean cityAddOpened;

    /**
     * Registered with NavigationBarInsetObserver under the key "MainActivity"; every inset value
     * goes through the static helper to postNavigationStatus.
     */
    public NavigationBarInsetObserver.BottomInsetListener screenListener = new NavigationBarInsetObserver.BottomInsetListener() {
        @Override
        public void onInsetChanged(int insets) {
            MainActivity.onNavigationBarChanged(
                    MainActivity.this,
                    insets);
        }
    };

    public static void onNavigationBarChanged(MainActivity activity, int insets) {
        activity.postNavigationStatus(insets);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Theme_SplashMain);
        setContentView(R.layout.main_activity);

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.addDrawerListener(this);
        navigationView = findViewById(R.id.nav_view);
        // Header items are handled in onClick and menu items in onNavigationItemSelected; both
        // lead to the same settings, upgrade-check and about actions.
        View headview = navigationView.inflateHeaderView(R.layout.nav_header_main);
        headview.findViewById(R.id.rlt_menu_setting).setOnClickListener(this);
        headview.findViewById(R.id.rlt_menu_version).setOnClickListener(this);
        headview.findViewById(R.id.rlt_menu_about).setOnClickListener(this);
        navigationView.setNavigationItemSelectedListener(this);

        viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        // Runs only when the "show_privacy" switch is nonzero, since isPrivacyPending is true
        // only for 0.
        if (!isPrivacyPending()) {
            viewModel.loadRadarPic(getApplicationContext());
        }
        // NetworkChangeReceiver
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Unregistered in onDestroy; every connectivity broadcast becomes a "network_changed"
        // event.
        registerReceiver(networkReceiver, intentFilter);
        // 监听屏幕
        registerScreenListener();
        // The main fragment is attached only from the splash's result, so the container stays
        // empty until the splash returns RESULT_OK.
        openSplash();

        DataAnalyticsUtils.onEvent(getApplicationContext(),"open_weather_app");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that a later getIntent, as in showMainFragment, sees this
        // widget tap rather than the launch intent.
        setIntent(intent);
        showWidgetCity(intent);
    }

    /**
     * A tap on a city in the widget carries from=widget and that city's cityId; the city is shown.
     */
    public final void showWidgetCity(Intent intent) {
        // The ternary keeps a null intent from being read. A missing "from", an empty id or an id
        // not found in WeatherStore leaves the current city unchanged.
        String cityId = intent == null ? null : intent.getStringExtra("cityId");
        if (intent != null && "widget".equals(intent.getStringExtra("from")) && !TextUtils.isEmpty(cityId)) {
            MyCityBean bean = WeatherStore.getInstance(this).getCityById(cityId);
            if (bean != null) {
                viewModel.postCurrentCity(bean);
            }
        }
    }

    public final void openSplash() {
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The result with request code 3001 is handled in onActivityResult.
        startActivityForResult(intent, 3001);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.START );
    }

    @Override
    public void showUpgradeTip(final int tipCode) {
        // The toast work is posted to the main thread, so this callback can be made from any
        // thread. Code 0 shows the no-network toast, code 3 the already-latest toast, and any
        // other code cancels the current toast.
        AppExecutors.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(tipCode == 0) {
                    ToastHelper.showToastResource(getApplicationContext(), R.string.appupgrade_no_network, Toast.LENGTH_SHORT).show();
                }else if(tipCode == 3){
                    ToastHelper.showToastResource(getApplicationContext(), R.string.setting_version_new, Toast.LENGTH_SHORT).show();
                }else{
                    ToastHelper.cancelToast();
                }
            }
        });
    }

    /**
     * Exception and Error are both caught, so a failed registration cannot abort onCreate. The key
     * must match the one unregisterScreenListener removes.
     */
    public final void registerScreenListener() {
        try {
             NavigationBarInsetObserver.addObserver(this, "MainActivity", screenListener);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public final void unregisterScreenListener() {
        try {
            NavigationBarInsetObserver.removeObserver(this, "MainActivity");
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

    }

    public final void postNavigationStatus(int insets) {
        WeatherLog.logInfo("MainActivity","NavigationBar hidden=" + insets);
        // Subscribers of "navigation_status_change" receive the raw inset value as an Integer.
        LiveEventBus.get("navigation_status_change").post(insets);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消监听
        unregisterScreenListener();
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // "drawer_status" carries true when the drawer opens and false when it closes.
        LiveEventBus.get("drawer_status").post(true);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        LiveEventBus.get("drawer_status").post(false);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    /**
     * openDrawer, isDrawerOpen and closeDrawer all use Gravity.START, so they act on the same
     * drawer.
     */
    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(Gravity.START);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.START );
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returns true for any item, so the selection counts as handled even for ids not listed
        // here.
        switch (item.getItemId()) {
            case R.id.nav_version:
                UpgradeChecker.checkUpgrade(this,this, false);
                break;
            case R.id.nav_about:
                openAbout();
                break;
            case R.id.nav_update:
                openSettings();
                break;
        }
        return true;
    }

    public void openCityAdd() {
        // Without a network only a toast is shown and nothing is started; openCityManager below
        // checks the same way.
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            ToastHelper.showToastText(this, getResources().getString(R.string.network_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (!cityAddOpened) {
            Intent mIntent = new Intent();
            mIntent.setClass(this, CityAdd.class);
            mIntent.putExtra("needLocated", false);
            mIntent.putExtra("firstInitial", "true");
            mIntent.putExtra("mCurrentIndex", 0);
            mIntent.putExtra("fromhome", true);
            mIntent.putExtra("from", 0);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The flag is set only after the start call, so an exception from startActivity leaves
            // it false.
            startActivity(mIntent);
            cityAddOpened = true;
        }
    }

    public void openCityManager() {
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            ToastHelper.showToastText(this, getResources().getString(R.string.network_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, CityManagerEx.class);
        // The result comes back to onActivityResult, where the "selectedId" extra chooses the city
        // to show.
        startActivityForResult(intent, 1001);
    }

    public void openAbout() {
        Intent intent = new Intent();
        intent.setClass(this, AboutActivity.class);
        startActivity(intent);
    }

    public void openSettings() {
        Intent intent = new Intent();
        intent.setClass(this, SettingActivity.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for both request codes, so a cancelled splash
        // leaves the main fragment unattached.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                String cityId = data.getStringExtra("selectedId");
                if (!TextUtils.isEmpty(cityId)) {
                    MyCityBean bean = WeatherStore.getInstance(this).getCityById(cityId);
                    viewModel.postCurrentCity(bean);
                }
            } else if (requestCode == 3001) {
                // 得到返回结果
                try {
                    // Each extra falls back when data is null: quit false, finish false, from "".
                    // For example, IsQuit true with from "loc" still shows the main fragment,
                    // while IsQuit true with any other from finishes the app.
                    boolean quit = data != null && data.getBooleanExtra("IsQuit", false);
                    boolean finish = data != null && data.getBooleanExtra("splash_finished", false);
                    Log.d("MainActivity","smart 3001 "+quit+" finish:"+finish);
                    String from = data == null ? "" : data.getStringExtra("from");
                    if (quit && !"loc".equals(from)) {
                        exitApp();
                    } else {
                        showMainFragment();
                    }
                }catch(Exception e){e.printStackTrace();}
            }
        }
    }

    public final void showMainFragment() {
        ActivityHelper.initActivity(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container,MainFragment.newInstance());
        fragmentTransaction.commit();
        // Passing the stored intent means a launch from a widget tap selects that city as soon as
        // the fragment is attached.
        showWidgetCity(getIntent());

        // Runtime permission requests exist only from API 23 (M). Below that, permissions are
        // granted at install, so setup runs at once.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions();
        }else {
            initAfterPermissions();
        }
    }

    private static final int ACCESS_PERMISSION_REQUEST = 124;

    /**
     * Each missing permission is added to permissionsList by addPermissionIfMissing. When the list
     * is non-empty, all missing permissions are requested together with code 124 and setup waits
     * for onRequestPermissionsResult. When it is empty, initAfterPermissions runs now.
     */
    public final void checkPermissions() {
        List<String> permissionNeeded = new ArrayList<String>();
        Log.d("permission","checkMultiPermission");
        try {
            List<String> permissionsList = new ArrayList<>();
            if (!addPermissionIfMissing(permissionsList,Manifest.permission.ACCESS_FINE_LOCATION)) {
                permissionNeeded.add("GPS");
            }
            if (!addPermissionIfMissing(permissionsList, android.Manifest.permission.READ_PHONE_STATE)) {
                permissionNeeded.add("Read PHONE STATE");
            }
            if (permissionsList.size() > 0) {
                if (permissionNeeded.size() > 0) {
                    String message = "You need to grant access to " + permissionNeeded.get(0);
                    for (int i = 1; i < permissionNeeded.size(); i++) {
                        message = message + ", " + permissionNeeded.get(i);
                    }

                    ActivityCompat.requestPermissions(MainActivity.this,
                            permissionsList.toArray(new String[permissionsList.size()]),
                            ACCESS_PERMISSION_REQUEST);
                    return;
                }

                ActivityCompat.requestPermissions(MainActivity.this,
                        permissionsList.toArray(new String[permissionsList.size()]),
                        ACCESS_PERMISSION_REQUEST);
                return;
            }
            initAfterPermissions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case ACCESS_PERMISSION_REQUEST: {
                try {
                    // Both entries start as granted, so a permission absent from the result
                    // arrays, such as one already held and so not requested, counts as granted.
                    // For example, if only READ_PHONE_STATE was requested and denied, location
                    // stays granted: the else branch runs, adds no location text, shows no toast
                    // and still calls initAfterPermissions.
                    Map<String, Integer> perms = new HashMap<String, Integer>();
                    perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                    perms.put(android.Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
                    // Fill with results
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }
                    // Check for ACCESS_FINE_LOCATION and READ_PHONE_STATE
                    if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && perms.get(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED ) {
                        initAfterPermissions();
                    } else {
                        String temp = "";
                        if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            temp += getString(R.string.permission_denied_location);
                        }

                        if(!TextUtils.isEmpty(temp)) {
                            Toast.makeText(this,temp,Toast.LENGTH_SHORT).show();
                        }
                        // Setup runs whether or not the permissions were granted; a denied
                        // location permission only adds a toast.
                        initAfterPermissions();
                    }
                }catch(Exception e){e.printStackTrace();}
            }
            break;
            default:
                //pass super class
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Configures LiveEventBus, makes sure an update period is stored, starts analytics only once
     * privacy is accepted, asks subscribers to relocate, and starts the widget work and service.
     */
    public final void initAfterPermissions() {
        // 初始化
        LiveEventBus
                .config()
                .enableLogger(false)
                .autoClear(true)
                .lifecycleObserverAlwaysActive(true);
        String updatePeriod = WeatherStore.getInstance(getApplicationContext()).getSetValue("update_period");
        // Writes "1" only when no value is stored, so a period chosen earlier is kept.
        if(TextUtils.isEmpty(updatePeriod)){
            WeatherStore.getInstance(getApplicationContext()).setSetValue("update_period","1");
        }
        if (!isPrivacyPending()) {
            DataAnalyticsUtils.initAgents(this);
        }
        // A true "need_relocate" event asks subscribers to locate again.
        LiveEventBus.get("need_relocate").post(true);
        startWidgetService();

    }

    public final boolean isPrivacyPending() {
        // A switch value of 0 means not yet accepted. Any other value means accepted.
        int showPrivacy = PreferenceUtils.getTestSwitch(this, "show_privacy");
        return showPrivacy == 0;
    }

    /**
     * Adds the permission to the list when it is not granted. Returns false only when it is not
     * granted and no rationale should be shown; it returns true when granted, when a rationale
     * should be shown, or when the check throws.
     */
    public final boolean addPermissionIfMissing(List<String> permissionsList, String permission) {
        try {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                                        permissionsList.add(permission);
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                    return false;
            }
        }catch(Exception e){e.printStackTrace();}
        return true;
    }

    public final void startWidgetService() {
        try {
            // The scheduled weather work is reset before WeatherWidgetService is started. From API
            // 26 (O) the service is started with startForegroundService, and otherwise with
            // startService.
            WeatherWorkHelper.resetWeatherWork(getApplicationContext());
            Intent intentService = new Intent();
            intentService.setClass(getApplicationContext(), WeatherWidgetService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intentService);
            } else {
                startService(intentService);
            }
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * Finishes the activity first, then resets analytics state; any exception from the reset is
     * swallowed.
     */
    public void exitApp() {
        finish();
        try{
            DataAnalyticsUtils.resetState(this);
        }catch(Exception e){}
    }
    public class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The event carries only true, not the new connection state, so subscribers have to
            // look it up themselves.
            LiveEventBus.get("network_changed").post(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlt_menu_setting:
                openSettings();
                break;
            case R.id.rlt_menu_version:
                UpgradeChecker.checkUpgrade(this,this, false);
                break;
            case R.id.rlt_menu_about:
                openAbout();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in order: an open drawer is closed first, then a video player in screen
        // mode 2 takes the press, and otherwise the app exits. Back never reaches super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawerLayout != null && isDrawerOpen()) {
                closeDrawer();
                return true;
            }
            // a player in screen mode 2 takes the back press
            if(JzvdMgr.getCurrentJzvd() != null && JzvdMgr.getCurrentJzvd().currentScreen == 2){
                JzvdMgr.getCurrentJzvd();
                Jzvd.backPress();
                return true;
            }
            exitApp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
