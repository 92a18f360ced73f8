/*
 * Lets the user add a city to the weather list by typing a query, tapping a hot city or locating
 * the device. Typing runs a SearchTask through AppExecutors, and its result runnables fill
 * cityList. Tapping a result or a hot city goes through saveAndSelectCity. That method either
 * stores the city as the located city, when the activity was opened from home before any location
 * result, or hands it to addCityIfNew. Locating goes startLocating, then startLocationRequest,
 * then LocationCallback.onLocated, which posts message 2 or 3 to uiHandler; the handler shows a
 * result dialog and finishes through message 4 or message 31. Shared flags (fromHome,
 * fromHomeActive, firstRun, locatedCallbackDone, fromSource) decide which of these paths runs.
 */
package com.android.fyweather.weather.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.fyweather.common.bean.CityBean;
import com.android.fyweather.common.bean.HotCity;
import com.android.fyweather.common.bean.MyCityBean;
import com.android.fyweather.common.bean.SetBean;
import com.android.fyweather.weather.adapter.CityAdapter;
import com.android.fyweather.weather.adapter.LocalCityAdapter;
import com.android.mapweather.R;

import app.analytics.util.DataAnalyticsUtils;
import app.analytics.util.DensityUtils;
import app.analytics.util.LanguageUtils;
import app.analytics.util.LocationUtils;
import app.analytics.util.NetworkUtils;
import app.analytics.util.StringUtils;
import app.analytics.util.WeatherLog;
import thread.exec.AppExecutors;
import app.net.util.HotCityLoader;
import app.weather.db.WeatherStore;
import app.location.base.BaseLocator;
import app.location.base.LocationBean;
import app.location.base.CityLocatedListener;
import app.weather.core.data.observer.WeatherNotifier;
import app.weather.util.WidgetBroadcastUtils;
import app.splash.BaseActivity;
import app.splash.CityAddCallback;
import app.location.control.AutoLocator;
import app.weather.update.WeatherUpdateManager;
import app.util.KeyboardUtils;
import app.util.ProgressDialogHelper;
import app.util.ToastHelper;
import app.util.UiHandler;
import app.widget.dualcity.WidgetUpdater;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityAdd extends BaseActivity {
    private static final String TAG = "CityAdd";
    public ListView cityList;
    /**
     * Current search results. SearchTask replaces the whole list from its run(), the result
     * runnables bind it to an adapter, list clicks index into it, and onDestroy sets it to null.
     */
    public ArrayList<CityBean> cityResults = new ArrayList<CityBean>();
    /**
     * Backing list of hotCityAdapter: one map per hot city, with key "city" holding its name,
     * appended by populateHotCities in hotCities order. Child view j of hotCityGrid is matched to
     * entry j when added cities are dimmed.
     */
    public ArrayList<Map<String, String>> hotCityData;
    public SimpleAdapter hotCityAdapter;
    public GridView hotCityGrid;
    public TextView locationText, locationHintText;
    /**
     * Read from the "fromhome" extra in onCreate and again in onNewIntent; onDestroy resets it.
     */
    public boolean fromHome;
    public ProgressBar loadingBar;
    public EditText searchEdit;
    public ArrayList<CityBean> pendingSearchResults;
    /**
     * Copied from fromHome only in onCreate, so a later onNewIntent can change fromHome without
     * touching it. The home-start paths in the handler and in saveAndSelectCity need both flags
     * true.
     */
    public boolean fromHomeActive = false;
    /**
     * Recycled and cleared in onDestroy when still set.
     */
    public Bitmap cachedBitmap = null;
    /**
     * Created anew by ShowSearchResults for each non-empty online result and null until then;
     * ShowNoResults and ShowLocalResults check it for null and for being the attached adapter.
     */
    public CityAdapter cityAdapter = null;
    public RelativeLayout dataLayout;
    public TextView noCityText, hotCityText;
    public TextView searchHintView;
    /**
     * Trimmed, suffix-stripped query last sent to runCitySearch; the result runnables pass it to
     * the adapters together with the results.
     */
    public String searchKeyword = "";
    public ScrollView hotSelectionScroll;
    /**
     * Reused analytics parameter map. A hot city tap clears it and puts "cityName", and a tap on
     * the search box sends whatever it holds at that moment.
     */
    public Map<String, Object> searchParams = new HashMap<String, Object>();
    public ImageView clearIcon;
    /**
     * CityBean list behind the hot city grid, searched by name when a hot city is tapped.
     */
    public List<CityBean> hotCities;
    public String currentCityName;
    /**
     * Adapter for results shown without network; ShowLocalResults creates it when cityResults is
     * non-empty.
     */
    public LocalCityAdapter localCityAdapter;
    /**
     * Rows from queryLocatedCities, read in onCreate to fill the location row; onDestroy sets it
     * to null.
     */
    public ArrayList<MyCityBean> myCities;
    public View locationLayout;
    /**
     * Rows from queryMyCities, read after layout to dim hot cities that are already in the user's
     * list.
     */
    public ArrayList<MyCityBean> locatedCities;

    /**
     * Bound to the main looper, so messages posted from LocationCallback or a worker thread are
     * handled on the UI thread. As this switch treats them: 2 location result, 3 location failed,
     * 4 set result and finish, 5 start locating, 6 dismiss the result dialog, 7 refresh the search
     * list, 31 hide loading and finish.
     */
    @SuppressLint("HandlerLeak")
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            try {
                Message message = obtainMessage();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.handleMessage(msg);
            switch (msg.what) {
                // Posted by LocationCallback once per location request, with the LocationBean in
                // obj and arg1 set to 1. If obj is null or not a LocationBean, the cast or field
                // read throws, city and district stay "", and the else branch below shows no
                // dialog.
                case 2:
                    WeatherLog.logInfo(TAG, "get msg GET_LOCATION_SUCCESS");
                    LocationBean bean = null;
                    String city = "";
                    String district = "";
                    String province = "";
                    try {
                        bean = (LocationBean) msg.obj;
                        city = bean.city;
                        district = bean.cityName;
                        // A null province becomes "". Since every string contains "",
                        // city.contains(province) is then true and the province is never put in
                        // front of the city.
                        province = bean.province == null ? "" : bean.province;
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    locating = false;
                    // Builds the result text without repeating parts. Example: province "P", city
                    // "C", district "D" gives "P C D"; city "PC" contains "P", so it gives "PC D";
                    // city "C" with district "C" gives "P C".
                    if (!TextUtils.isEmpty(city)) {
                        if (null != district) {
                            if (city.contains(province)) {
                                // Each branch dismisses the current resultDialog before
                                // showLocationDialog stores a new dialog in the field; otherwise
                                // the old dialog would stay on screen with no reference left to
                                // close it.
                                dismissResultDialog();
                                if (city.equals(district)) {
                                    showLocationDialog(CityAdd.this, city, 0);
                                } else {
                                    showLocationDialog(CityAdd.this, city + " " + district, 0);
                                }
                            } else {
                                if (city.equals(district)) {
                                    dismissResultDialog();
                                    showLocationDialog(CityAdd.this, province + " " + district, 0);
                                } else {
                                    try {
                                        dismissResultDialog();
                                        showLocationDialog(CityAdd.this, province + " " + city + " " + district, 0);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        } else {
                            // District is null here, so only province and city are combined, with
                            // the same containment test as above.
                            if (city.contains(province)) {
                                dismissResultDialog();
                                showLocationDialog(CityAdd.this, city, 0);
                            } else {
                                dismissResultDialog();
                                showLocationDialog(CityAdd.this, province + " " + city, 0);
                            }
                        }
                        WeatherLog.logError(TAG,
                                Thread.currentThread().getStackTrace()[2].getLineNumber() + "setOnItemClickListener  "
                                        + fromHomeActive + locationRequested + fromHome);

                    } else {
                        // With no city, the district alone is shown when present; an empty
                        // district leaves no dialog.
                        dismissResultDialog();
                        if (!TextUtils.isEmpty(district)) {
                            showLocationDialog(CityAdd.this, district, 0);
                        }
                    }
                    // When the caller asked for a location and location mode is on, the theme
                    // chooser takes over. The return skips the delayed message 4, and the
                    // chooser's dismiss listener starts the launcher and finishes this activity
                    // instead.
                    if (needLocated) {
                        if (isLocationModeOn(CityAdd.this)) {
                            try {
                                locating = false;
                                dismissResultDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            showThemeDialog(CityAdd.this);
                            return;
                        }

                        // With location mode off, the app_intial setting is stored as "1" unless
                        // it already is, and control then falls through to the refresh and delayed
                        // finish below.
                        try {
                            String initial_flag = WeatherStore.getInstance(CityAdd.this)
                                    .getSetValue("app_intial");
                            if (!StringUtils.equalsNullable(initial_flag, "1")) {
                                SetBean setBean = new SetBean();
                                setBean.setType("app_intial");
                                setBean.setValue("1");
                                setBean.setNote("App has initial");
                                WeatherStore.getInstance(CityAdd.this).saveSetting(setBean);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (fromHome && fromHomeActive && msg.arg1 == 1) {
                        // Opened from home with arg1 1, as LocationCallback sets it: widgets and
                        // listeners are told, weather is requested for the stored located city,
                        // and the activity finishes through message 31 while the loading dialog
                        // shows.
                        WeatherLog.logError(TAG,
                                "GET_LOCATION_SUCCESS  " + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        WidgetBroadcastUtils.notifyMessage(13);
                        // A second finish request at 6 s, on top of the 3 s one that
                        // showLoadingDialog schedules; hideLoadingAndFinish checks isFinishing, so
                        // the later one only closes dialogs.
                        uiHandler.sendEmptyMessageDelayed(31, 6000);
                        WeatherNotifier.getInstance().notifyCityChanged(null);
                        // Weather is requested for the id the store reports as the located city,
                        // not for the id carried in the message.
                        String location_it = WeatherStore.getInstance(CityAdd.this)
                                .getLocatedCityId();
                        WeatherUpdateManager.getInstance().requestCityWeather(CityAdd.this, location_it, 0);
                        showLoadingDialog();
                        WeatherLog.logWarning(TAG, "cityAdd getLocation GET_LOCATION_SUCCESS finish self  over");
                        return;
                    }
                    // Default path: asks UiHandler for a location refresh and finishes one second
                    // later through message 4, leaving the result dialog visible until then.
                    UiHandler.getInstance().sendLocationRefresh();
                    uiHandler.sendEmptyMessageDelayed(4, 1000);
                    WeatherLog.logWarning(TAG, "cityAdd getLocation GET_LOCATION_SUCCESS received  over");
                    break;
                case 31:
                    hideLoadingAndFinish();
                    break;
                // Location failed or there is no network. The request is marked as answered, any
                // dialog is replaced by the failure dialog, and message 6 closes it after one
                // second if resultDialog is set.
                case 3:
                    try {
                        locationRequested = true;
                        locating = false;
                        dismissResultDialog();
                        showLocationDialog(CityAdd.this, "", 1);
                        if (resultDialog != null)
                            uiHandler.sendEmptyMessageDelayed(6, 1000);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Returns RESULT_OK (-1) to the caller with IsQuit true, position 0 and from
                // "loc", then finishes.
                case 4:
                    try {
                        locating = false;
                        dismissResultDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent data = new Intent();
                    data.putExtra("IsQuit", true);
                    data.putExtra("position", 0);
                    data.putExtra("from", "loc");
                    CityAdd.this.setResult(-1, data);
                    WeatherLog.logWarning(TAG, "cityAdd getLocation GET_LOCATION_SUCCESS finish self  over2");
                    finish();
                    break;
                // Starts a location request with the application context.
                case 5:
                    startLocating(getApplicationContext());
                    break;
                // Closes the failure dialog shown by message 3.
                case 6:
                    try {
                        locating = false;
                        dismissResultDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Refreshes cityAdapter from cityResults and shows the none-found text when that
                // list is null or empty. It also sets firstRun, which saveAndSelectCity and
                // addCityIfNew read.
                case 7:
                    if (pendingSearchResults.size() > 0) {
                        clearCityResults();
                    }
                    // onCreate never assigns noCityText, so it is looked up here on first use, as
                    // in onTextChanged.
                    if (noCityText == null) {
                        noCityText = (TextView) findViewById(R.id.noCityText);
                    }
                    if (cityResults == null || cityResults.size() == 0) {
                        noCityText.setVisibility(View.VISIBLE);
                        noCityText.setText(R.string.none_research);
                    } else {
                        noCityText.setVisibility(View.INVISIBLE);
                    }
                    cityAdapter.setData(searchKeyword, cityResults);
                    cityAdapter.notifyDataSetChanged();
                    firstRun = true;
                    break;

                default:
                    break;
            }

        }

    };

    /**
     * Set when the location row starts an attempt; the handler cases for result, failure, finish
     * and dismissal clear it.
     */
    public boolean locating;
    /**
     * Set by message 7 and cleared when ShowSearchResults or ShowLocalResults binds results. While
     * true, updateLocatedCity gets the flag "1" instead of null and setCityAdded is skipped.
     */
    public boolean firstRun = false;

    public AlertDialog themeDialog = null;
    public ImageView cityThemeImage;
    public ImageView youthThemeImage;
    /**
     * Lets only the first successful callback of a location request post message 2;
     * startLocationRequest resets it. saveAndSelectCity and setQuitResultIfFromHome take their
     * home-start path only while it is false.
     */
    public boolean locatedCallbackDone = false;
    /**
     * Cleared when locating starts and set when message 3 reports failure; apart from these
     * writes, this class reads it only for log output.
     */
    public boolean locationRequested = false;
    /**
     * The one location dialog handle. showLocationDialog overwrites it, so callers dismiss the old
     * dialog first.
     */
    public AlertDialog resultDialog;
    public boolean needLocated = false;// 判断是否需要定位

    /**
     * Cancels the location dialog if it is showing. The reference is kept, so later null checks
     * still see the old dialog.
     */
    public final void dismissResultDialog() {
        try {
            if (resultDialog != null && resultDialog.isShowing()) {
                resultDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * From the "from" extra, -1 when absent. addCityIfNew skips the weather request for 0 and 2
     * and the city-change notification for 1.
     */
    public int fromSource = -1;

    /**
     * Shows a theme chooser. Tapping either image stores "using_theme" ("2" for the youth image,
     * "1" for the city image), updates the theme row and dismisses. Any dismissal, including a
     * touch outside, then stores the initialized flag, starts the launcher action without splash
     * and finishes this activity. Nothing is shown once the activity is finishing.
     */
    public final void showThemeDialog(Context context) {
        RelativeLayout root;
        try {
            if (isFinishing()) {
                return;
            }
        } catch (Exception e) {

        }
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            root = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_theme_select_layout, null);
            if (root != null) {
                try {
                    themeDialog = builder.create();
                    // Cancelling, by back key or outside touch, just dismisses, so it also reaches
                    // the dismiss listener below.
                    themeDialog.setOnCancelListener(new OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {

                                e.printStackTrace();
                            }

                        }
                    });
                    themeDialog.setCanceledOnTouchOutside(true);

                    try {
                        themeDialog.setOnDismissListener(new OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                try {
                                    String initial_flag = WeatherStore.getInstance(CityAdd.this)
                                            .getSetValue("app_intial");
                                    if (!StringUtils.equalsNullable(initial_flag, "1")) {
                                        SetBean setBean = new SetBean();
                                        setBean.setType("app_intial");
                                        setBean.setValue("1");
                                        setBean.setNote("App has initial");
                                        WeatherStore.getInstance(CityAdd.this).saveSetting(setBean);

                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                try {

                                    // SINGLE_TOP reuses the launcher activity if it is already on
                                    // top instead of stacking a second copy; need_splash false is
                                    // passed to it.
                                    Intent mIntent = new Intent();
                                    mIntent.setAction("com.android.fyweather.weather.action.launcher");
                                    mIntent.putExtra("need_splash", false);
                                    mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(mIntent);
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The custom layout is set on the window after show(), once AlertDialog has
                    // installed its own content, and the fixed width and height from dimens are
                    // applied the same way.
                    themeDialog.show();
                    themeDialog.getWindow().setContentView(root);
                    WindowManager.LayoutParams attrs = themeDialog.getWindow().getAttributes();
                    attrs.width = context.getResources().getDimensionPixelOffset(R.dimen.choose_theme_width);
                    attrs.height = context.getResources().getDimensionPixelOffset(R.dimen.choose_theme_height);
                    themeDialog.getWindow().setAttributes(attrs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            youthThemeImage = (ImageView) root.findViewById(R.id.theme_choose_youth_image);
            cityThemeImage = (ImageView) root.findViewById(R.id.theme_choose_city_image);
            youthThemeImage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // If storing the choice fails, the dialog stays open and the theme row is
                        // not updated.
                        WeatherStore.getInstance(CityAdd.this).setSetValue("using_theme", "2");
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    try {
                        WeatherStore.getInstance(CityAdd.this).updateThemeUsing("2", "1");
                        themeDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            cityThemeImage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        WeatherStore.getInstance(CityAdd.this).setSetValue("using_theme", "1");
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    try {
                        WeatherStore.getInstance(CityAdd.this).updateThemeUsing("1", "1");
                        themeDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties cityResults in place rather than replacing the list; a null list is left alone.
     */
    public final void clearCityResults() {
        Map<String, CityBean> cityMap = new HashMap<String, CityBean>();
        try {
            if (cityResults != null)
                cityResults.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views, reads the intent extras, shows the stored location state and the hot
     * cities, and wires the back arrow, location row, hot grid, result list and search box.
     * fromHome and fromHomeActive are read at the end, before any of these listeners can fire.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_add);
        setStatusBarTransparent();
        setTitleRes(R.string.weather_title_city_add);

        Intent mIntent = getIntent();
        if (mIntent != null) {
            fromSource = mIntent.getIntExtra("from", -1);
        }
        String mStartCityCode = null;
        try {
            mStartCityCode = getIntent().getStringExtra("city_code");
            // needLocated later decides, in message 2, whether the theme chooser is offered.
            needLocated = getIntent().getBooleanExtra("needLocated", false);
            int mCurrentIndex = getIntent().getIntExtra("mCurrentIndex", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        hotSelectionScroll = (ScrollView) findViewById(R.id.hot_selection_scrollview);
        hotCityText = (TextView) findViewById(R.id.hotCityText);

        cityList = (ListView) findViewById(R.id.cityList);
        // An empty footer view; it sits at list position cityResults.size(), which the item
        // click's bounds check rejects.
        cityList.addFooterView(new View(this));
        locationLayout = findViewById(R.id.locationLayout);
        locationHintText = (TextView) findViewById(R.id.location_text_1);
        locationText = (TextView) findViewById(R.id.location_text);
        loadingBar = (ProgressBar) findViewById(R.id.weather_loading_bar);
        searchHintView = (TextView) findViewById(R.id.search_hint_view);
        dataLayout = (RelativeLayout) findViewById(R.id.dataLayout);
        searchEdit = (EditText) findViewById(R.id.queryCityText);
        clearIcon = (ImageView) findViewById(R.id.queryCityExit);
        try {
            // Caps the query box at 12 characters.
            InputFilter lengthFilter = new InputFilter.LengthFilter(12);
            searchEdit.setFilters(new InputFilter[]{lengthFilter});
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent itLocal = getIntent();
        ImageView mBackImageView = (ImageView) findViewById(R.id.back_image);
        // The back arrow returns RESULT_OK (-1) with IsQuit and finishes, whichever path opened
        // the activity.
        mBackImageView.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                WeatherLog.logWarning(TAG, "cityAdd back button clicked");
                if (fromHome && fromHomeActive) {
                    WeatherLog.logError(TAG, "on back Click : MSG_REFRESH_FIRSTLY");
                }
                Intent data = new Intent();
                data.putExtra("IsQuit", true);
                CityAdd.this.setResult(-1, data);
                WeatherLog.logWarning(TAG, "cityAdd back button clicked finish self");
                finish();
            }
        });
        locationLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                WeatherLog.logWarning(TAG, "cityAdd locate text clicked ");

                // On API 23+, denied permissions are requested. A denied permission without a
                // rationale first gives a toast (one per such permission). Request code 0 is
                // handled in onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ArrayList<String> permissionsList = new ArrayList<String>();
                    ArrayList<String> permissionsNeeded = new ArrayList<String>();

                    if (!addPermissionIfDenied(permissionsList, Manifest.permission.ACCESS_COARSE_LOCATION))
                        permissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                    if (!addPermissionIfDenied(permissionsList, Manifest.permission.ACCESS_FINE_LOCATION))
                        permissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    if (permissionsList.size() > 0) {
                        if (permissionsNeeded.size() > 0) {
                            for (int i = 0; i < permissionsNeeded.size(); i++) {
                                String tips = getResources().getString(R.string.permission_denied_location);
                                ToastHelper.showToastText(CityAdd.this, tips, Toast.LENGTH_SHORT).show();
                            }
                        }
                        ActivityCompat.requestPermissions(CityAdd.this,
                                permissionsList.toArray(new String[permissionsList.size()]), 0);
                        return;
                    }
                }

                // locating is set even when location mode is off; in that case
                // checkLocationEnabled shows the settings prompt and no request starts.
                locating = true;
                WeatherLog.logInfo(TAG, "588");
                if (checkLocationEnabled(getApplicationContext())) {
                    // Type 2 shows the in-progress dialog, which the handler later replaces with
                    // the result or failure dialog.
                    showLocationDialog(CityAdd.this, "", 2);
                    startLocating(CityAdd.this);
                }
                try {
                    DataAnalyticsUtils.onEvent(CityAdd.this, "city_click_relocated");
                } catch (Exception e) {

                }
                WeatherLog.logWarning(TAG, "cityAdd locate text clicked finish ");
            }
        });

        // Clearing the text also fires onTextChanged with an empty string, which restores the hot
        // city and location views; the two hides here match what that branch does.
        clearIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                searchEdit.setText("");
                cityList.setVisibility(View.GONE);
                dataLayout.setVisibility(View.GONE);
            }
        });
        // my city
        myCities = WeatherStore.getInstance(getApplicationContext()).queryLocatedCities();
        // With at least one located city stored, the first one is shown as current with a
        // tap-to-relocate hint; otherwise the row asks the user to locate first and the hint is
        // hidden.
        if (myCities.size() > 0) {
            currentCityName = myCities.get(0).city_name;

            locationText.setText(getString(R.string.city_add_current) + currentCityName);

            locationHintText.setText("(" + getString(R.string.city_add_click_to_relocate) + ")");
            locationHintText.setVisibility(View.VISIBLE);

        } else if (myCities.size() >= 1) {

            if (!"0".equals(myCities.get(myCities.size() - 1).city_hasLocated)) {
                locationText.setText(getString(R.string.city_add_locate_failed));
                locationHintText.setText("");
                locationHintText.setVisibility(View.GONE);
            } else {
                locationText.setText(R.string.city_add_locate_first);
                locationHintText.setText("");
                locationHintText.setVisibility(View.GONE);
            }

        } else {
            locationText.setText(R.string.city_add_locate_first);
            locationHintText.setText("");
            locationHintText.setVisibility(View.GONE);
        }
        // hot city
        hotCityData = new ArrayList<Map<String, String>>();
        // 14 dp between grid columns, converted to pixels for this screen.
        hotCityGrid = (GridView) findViewById(R.id.hotCityGrid);
        hotCityGrid.setHorizontalSpacing(DensityUtils.dpToPx(this, 14.0f));
        hotCityAdapter = new SimpleAdapter(this, hotCityData, R.layout.city_add_tiny, new String[]{"city"},
                new int[]{R.id.city_add_tiny});
        hotCityGrid.setAdapter(hotCityAdapter);
        // Fills hotCityData now from the store, or later from the network through CityAddCallback.
        loadHotCities();
        // Posted so it runs after the grid has laid out its children. Each city already in the
        // user's list whose name matches a grid entry gets half opacity, a hidden icon and 14 sp
        // text. While hot cities are still loading, the grid has no children and nothing is
        // marked.
        hotCityGrid.post(new Runnable() {

            public void run() {

                WeatherLog.logWarning(TAG, "cityAdd grid item post display  ");
                locatedCities = WeatherStore.getInstance(getApplicationContext()).queryMyCities();
                int N = hotCityGrid.getChildCount();
                // Child j is paired with hotCityData entry j, so the loop runs only when the grid
                // has children and no more of them than data entries.
                if (hotCityData != null && locatedCities.size() > 0 && N > 0 && N <= hotCityData.size()) {
                    for (int i = 0; i < locatedCities.size(); i++) {
                        for (int j = 0; j < N; j++) {
                            String dataName = hotCityData.get(j).get("city");
                            if (TextUtils.equals(locatedCities.get(i).city_name, dataName)) {
                                RelativeLayout lay = (RelativeLayout) hotCityGrid.getChildAt(j);
                                RelativeLayout rlt = (RelativeLayout) lay.findViewById(R.id.hot_city_item);
                                ImageView icon = (ImageView) lay.findViewById(R.id.mycity_ic_bg);
                                icon.setVisibility(View.GONE);
                                TextView s = (TextView) lay.findViewById(R.id.city_add_tiny);
                                rlt.setAlpha(0.5f);
                                s.setTextSize(14);
                                // Stops at the first matching grid entry and moves on to the next
                                // stored city.
                                break;

                            }
                        }
                    }
                }

                WeatherLog.logWarning(TAG, "cityAdd grid item post display  finish");
            }

        });
        hotCityGrid.setOnItemClickListener(new OnItemClickListener() {

            // Timestamp for the 500 ms double-tap guard on this listener: a second tap 300 ms
            // after the first is dropped, while one at 600 ms goes through.
            public long lastClickTime = 0;

            public void onItemClick(AdapterView<?> paramAdapterView, View vu, int position, long id) {
                WeatherLog.logWarning(TAG, "cityAdd grid item clicked  ");
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime < 500)
                    return;
                lastClickTime = currentTime;

                // Nine or more stored cities block adding: a toast is shown and nothing is saved.
                int cnt = WeatherStore.getInstance(getApplicationContext()).getCityCount();
                if (cnt >= 9) {
                    ToastHelper.showToastResource(getApplicationContext(), R.string.add_city_max, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // The grid data holds only names, so the CityBean is found in hotCities by
                    // name.
                    Map<String, String> selection = hotCityData.get(position);
                    String cityName = selection.get("city");
                    searchParams.clear();
                    searchParams.put("cityName", selection.get("city"));
                    DataAnalyticsUtils.onEventWithParams(getApplicationContext(), "city_click_hot_city", searchParams);
                    try {
                        WeatherLog.logInfo(TAG, "setOnItemClickListener position:" + position);
                        CityBean ctb = null;
                        for (CityBean city : hotCities) {
                            if (cityName.equals(city.city_name)) {
                                ctb = city;
                                break;
                            }
                        }
                        saveAndSelectCity(ctb);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                WeatherLog.logWarning(TAG, "cityAdd grid item clicked  finish");
            }
        });
        // Hides the soft keyboard when the result list is touched; returning false lets the list
        // still scroll and handle clicks.
        cityList.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    if (searchEdit != null && KeyboardUtils.isKeyboardActive(CityAdd.this)) {
                        KeyboardUtils.hideKeyboard(searchEdit);
                    }
                } catch (Exception e) {

                }
                return false;
            }
        });

        cityList.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    WeatherLog.logWarning(TAG, "cityAdd list item clicked  " + position);
                    WeatherStore store = WeatherStore.getInstance(getApplicationContext());
                    // 最多9个城市
                    int cnt = store.getCityCount();
                    if (cnt >= 9) {
                        ToastHelper.showToastResource(CityAdd.this, R.string.add_city_max, Toast.LENGTH_SHORT).show();
                    } else if (cityResults != null && cityResults.size() > position) {
                        CityBean ctb = cityResults.get(position);
                        saveAndSelectCity(ctb);
                        WeatherLog.logError(TAG, Thread.currentThread().getStackTrace()[2].getLineNumber()
                                + "setOnItemClickListener  " + fromHomeActive + locationRequested + fromHome);
                    }
                    WeatherLog.logWarning(TAG, "cityAdd list item clicked finish ");
                } catch (Exception e) {
                }

            }
        });
        searchEdit.requestFocus();
        // Tapping an empty box switches to search mode: hot cities and the location row are hidden
        // and the search hint is shown. A non-empty box just keeps focus.
        searchEdit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    WeatherLog.logInfo(TAG, "edit onClick : ");
                    DataAnalyticsUtils.onEventWithParams(getApplicationContext(), "city_search_city", searchParams);
                    String text = searchEdit.getText().toString();
                    if (TextUtils.isEmpty(text)) {
                        hotCityGrid.setVisibility(View.GONE);
                        hotCityText.setVisibility(View.GONE);
                        locationText.setVisibility(View.GONE);
                        locationHintText.setVisibility(View.GONE);
                        locationLayout.setVisibility(View.GONE);
                        dataLayout.setVisibility(View.VISIBLE);
                        loadingBar.setVisibility(View.GONE);
                        clearIcon.setVisibility(View.VISIBLE);

                        if (noCityText != null)
                            noCityText.setVisibility(View.GONE);

                        if (searchHintView != null) {
                            searchHintView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        searchEdit.requestFocus();
                    }
                } catch (Exception e) {
                }

            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs on every edit of the box, including the setText calls made in this class.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                WeatherLog.logWarning(TAG, "cityAdd list onTextChanged called ");
                String cstr = s.toString();
                cstr = cstr.trim();
                // A blank or all-space query goes to the else branch and restores the default
                // layout.
                if (cstr.length() > 0) {

                    hotCityGrid.setVisibility(View.GONE);
                    hotCityText.setVisibility(View.GONE);
                    locationText.setVisibility(View.GONE);
                    locationHintText.setVisibility(View.GONE);

                    // A query starting with a dot is refused with a toast and no search runs; the
                    // hot city views stay hidden.
                    if (cstr.startsWith(".")) {
                        ToastHelper.showToastText(CityAdd.this,
                                getResources().getString(R.string.illegal_character), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // With three or more characters, one trailing character from the three listed
                    // is dropped before searching. A three-character query ending in one of them
                    // is searched by its first two characters, while a two-character query is kept
                    // whole.
                    if (cstr.length() >= 3 && (cstr.endsWith("市") || cstr.endsWith("区") || cstr.endsWith("县"))) {
                        cstr = cstr.substring(0, (cstr.length() - 1));
                    }

                    WeatherLog.logWarning(TAG, "cityAdd list onTextChanged called11 cstr:" + cstr);

                    // A trailing apostrophe is removed from the box itself. setText re-enters this
                    // listener with the shortened text, so that text is handled there.
                    String last = cstr.substring(cstr.length() - 1);
                    if ("'".equals(last)) {// 单引号
                        cstr = cstr.substring(0, (cstr.length() - 1));
                        searchEdit.setText(cstr);
                        searchEdit.setSelection(cstr.length());
                        return;
                    }

                    clearIcon.setVisibility(View.VISIBLE);
                    cityList.setVisibility(View.VISIBLE);
                    hotCityGrid.setVisibility(View.GONE);
                    locationLayout.setVisibility(View.GONE);
                    dataLayout.setVisibility(View.VISIBLE);

                    if (noCityText == null)
                        noCityText = (TextView) findViewById(R.id.noCityText);
                    noCityText.setVisibility(View.INVISIBLE);
                    // searchKeyword is set before the search starts, so the result runnables hand
                    // this query to the adapters.
                    searchKeyword = cstr;
                    runCitySearch(CityAdd.this, cstr);
                } else {
                    // Empty query: hide the results and show the hot cities and the location row
                    // again.
                    clearIcon.setVisibility(View.INVISIBLE);
                    cityList.setVisibility(View.GONE);
                    dataLayout.setVisibility(View.GONE);
                    locationLayout.setVisibility(View.VISIBLE);
                    hotCityGrid.setVisibility(View.VISIBLE);
                    locationText.setVisibility(View.VISIBLE);
                    locationHintText.setVisibility(View.VISIBLE);
                    hotCityText.setVisibility(View.VISIBLE);
                    hotSelectionScroll.setVisibility(View.VISIBLE);
                }
                WeatherLog.logWarning(TAG, "cityAdd list onTextChanged finish ");
            }

            public void afterTextChanged(Editable edit) {

            }

        });
        // fromHomeActive copies fromHome only here; onNewIntent later updates fromHome alone.
        if (itLocal != null) {
            fromHome = itLocal.getBooleanExtra("fromhome", false);
            boolean mFromWidgetClick = itLocal.getBooleanExtra("fromwidget", false);
            fromHomeActive = fromHome;
        }
        HashMap<String, Object> openNumMap = new HashMap<String, Object>();
        // Logs the screen opening with an empty parameter map.
        DataAnalyticsUtils.onEventWithParams(getApplicationContext(), "open_city_add", openNumMap);

    }

    /**
     * Handles a picked city. When fromHomeActive is set and no location result has been taken, the
     * city is stored through updateLocatedCity, with "1" if firstRun is set. It then goes to
     * setDefaultIfAbsent, and to setCityAdded unless firstRun is set, and the activity finishes;
     * if fromHome is still set, widgets, listeners and a weather request come first. Otherwise, or
     * when any step throws, the city goes to addCityIfNew.
     */
    public final void saveAndSelectCity(CityBean ctb) {
        try {
            String cityCode = ctb.city_id;
            if (fromHomeActive && !locatedCallbackDone) {
                WeatherStore store = WeatherStore.getInstance(getApplicationContext());
                store.updateLocatedCity(ctb, firstRun ? "1" : null);
                store = WeatherStore.getInstance(this);
                // Each store call takes its own getInstance; the application context and the
                // activity context are mixed here as in addCityIfNew.
                store.setDefaultIfAbsent(cityCode, "1");
                if (!firstRun) {
                    store = WeatherStore.getInstance(this);
                    store.setCityAdded(cityCode, "1");
                }
                if (fromHome && fromHomeActive) {
                    WeatherLog.logError(TAG,
                            "MSG_REFRESH_FIRSTLY  " + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    WidgetBroadcastUtils.notifyMessage(13);
                    WidgetBroadcastUtils.sendWidgetUpdateBroadcast(this, "DefaultCity");
                    WeatherNotifier.getInstance().notifyCityChanged(null);

                    // finish() follows showLoadingDialog at once, so the 3 s message 31 finds the
                    // activity finishing and only closes the dialogs.
                    WeatherUpdateManager.getInstance().requestCityWeather(this, cityCode, 0);
                    showLoadingDialog();
                    finish();
                    return;
                } else if (fromHome) {
                    WidgetBroadcastUtils.dispatchMessage(10, 0, cityCode);
                }
                finish();
            } else {
                addCityIfNew(ctb);
            }

        } catch (Exception e) {
            e.printStackTrace();
            addCityIfNew(ctb);
        }
    }

    /**
     * Shows the spinner, hides the list without collapsing its space, and runs a SearchTask for
     * the query through AppExecutors. ShowSearchResults, ShowNoResults or ShowLocalResults then
     * hides the spinner and sets up the list.
     */
    public final void runCitySearch(Context context, String input) {

        if (searchHintView != null) {
            searchHintView.setVisibility(View.GONE);
        }
        if (noCityText != null) {
            noCityText.setVisibility(View.GONE);
        }

        loadingBar.setVisibility(View.VISIBLE);
        cityList.setVisibility(View.INVISIBLE);
        AppExecutors.execute(new SearchTask(this, context, input));
    }

    /**
     * A new start of this activity updates fromHome and fromSource but leaves fromHomeActive as
     * onCreate set it.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Intent itLocal = intent;
        if (itLocal != null) {
            fromHome = itLocal.getBooleanExtra("fromhome", false);
            boolean mFromWidgetClick = itLocal.getBooleanExtra("fromwidget", false);
            fromSource = itLocal.getIntExtra("from", -1);
        }
    }

    /**
     * Uses the hot city list stored in WeatherStore when it has entries; otherwise requests it on
     * an executor, with CityAddCallback receiving the result.
     */
    public final void loadHotCities() {
        WeatherStore weatherStore = WeatherStore.getInstance(getApplication());
        HotCity hot = weatherStore.loadHotCities();
        if (hot.cityList != null && hot.cityList.size() > 0) {
            populateHotCities(hot);
        } else {
            AppExecutors.execute(() -> {
                HotCityLoader.getInstance().requestHotCities(getApplication(), new CityAddCallback(this));
            });
        }
    }

    // 加载热点地名到界面
    public final void populateHotCities(HotCity hot) {
        // Keeps the list in hotCities for name lookups and appends one map per CityBean to
        // hotCityData; a null list changes nothing.
        hotCities = hot.cityList;
        if (hotCities != null) {
            for (int i = 0; i < hotCities.size(); i++) {
                CityBean ctb = hotCities.get(i);
                Map<String, String> ct = new HashMap<String, String>();
                ct.put("city", ctb.city_name);
                hotCityData.add(ct);
            }
            // runOnUiThread runs at once on the main thread and posts otherwise, so this method
            // can be reached from a worker thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hotCityAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Adds a picked city to the user's list unless it is already there, then finishes. A stored
     * row counts as the same when the ids are equal and non-empty, or when both name and province
     * match; && binds tighter than ||, so the name test stands apart from the id test. Each
     * matching row shows a toast, and on a match the activity stays open.
     */
    public final void addCityIfNew(CityBean city) {
        // need check cityCode first
        boolean cityExisted = false;
        ArrayList<MyCityBean> ctbs = WeatherStore.getInstance(getApplicationContext()).queryMyCities();
        if (ctbs.size() > 0) {
            for (int i = 0; i < ctbs.size(); i++) {
                String chk_id = ctbs.get(i).city_id;
                String hasLocated = ctbs.get(i).city_hasLocated;
                if (!TextUtils.isEmpty(city.city_id) && city.city_id.equals(chk_id)
                        || StringUtils.equalsNullable(city.city_name, ctbs.get(i).city_name)
                        && StringUtils.equalsNullable(city.city_province, ctbs.get(i).city_ph)) {
                    ToastHelper.showToastResource(this, R.string.city_exist, Toast.LENGTH_SHORT).show();
                    cityExisted = true;
                }
            }
        }
        // Runs when nothing is stored or nothing matched. A city without an id saves nothing here
        // but still finishes the activity.
        if (ctbs.size() < 1 || !cityExisted) {

            Bundle b = new Bundle();
            // simpleName is trimmed on the caller's bean, so a name of only spaces becomes "" and
            // the later checks treat it as absent.
            if (!TextUtils.isEmpty(city.simpleName)) {
                city.simpleName = city.simpleName.trim();
            }
            if (!TextUtils.isEmpty(city.simpleName)) {
                b.putString("nm", city.simpleName);
            } else {
                b.putString("nm", city.city_name);
            }
            b.putString("pvNm", city.city_province);
            b.putString("src", "CityAdd");
            WeatherLog.logInfo(TAG,
                    "cityAdd  city = " + city + " province = " + city.city_province + " cityId = " + city.city_id);
            if (!TextUtils.isEmpty(city.city_id)) {// 添加城市
                MyCityBean cv = new MyCityBean();
                // The stored name follows the UI language. EN uses city_ph and city_province_ph
                // when both are set, TW uses city_extend1 and city_extend2 when both are set, and
                // a missing pair falls back to city_name and city_province. cv.city_ph holds the
                // province name.
                LanguageUtils.Language language = LanguageUtils.getLanguage(this);
                if (language == LanguageUtils.Language.EN) {
                    if (!StringUtils.isEmptyString(city.city_ph)
                            && !StringUtils.isEmptyString(city.city_province_ph)) {
                        cv.city_name = city.city_ph;// 使用拼音
                        cv.city_ph = city.city_province_ph;
                    } else {
                        cv.city_name = city.city_name;
                        cv.city_ph = city.city_province;
                    }
                } else if (language == LanguageUtils.Language.TW) {
                    if (!StringUtils.isEmptyString(city.city_extend1)
                            && !StringUtils.isEmptyString(city.city_extend2)) {
                        cv.city_name = city.city_extend1;// 使用繁体
                        cv.city_ph = city.city_extend2;
                    } else {
                        cv.city_name = city.city_name;
                        cv.city_ph = city.city_province;
                    }
                } else {
                    cv.city_name = city.city_name;
                    cv.city_ph = city.city_province;
                }
                // The short name replaces only the default-language name.
                if (language != LanguageUtils.Language.EN && language != LanguageUtils.Language.TW
                        && !TextUtils.isEmpty(city.simpleName)) {
                    cv.city_name = city.simpleName;
                }
                cv.city_weather_pic_path = city.city_weather_pic_path;
                cv.city_id = city.city_id;
                cv.city_hasLocated = "0";
                // city_data_from is set to "1" only when city_no is "1"; otherwise this method
                // leaves it unset.
                if (StringUtils.equalsNullable(city.city_no, "1")) {
                    cv.city_data_from = "1";
                }
                cv.city_is_add = "1";
                cv.timeZone = city.timeZone;
                cv.latitude = city.city_latitude;
                cv.longitude = city.city_longitude;
                // With no stored cities, the picked city becomes the located city through
                // updateLocatedCity, the same steps as saveAndSelectCity, and cv is not inserted.
                // With stored cities, cv is inserted.
                if (ctbs.size() <= 0) {
                    WeatherStore.getInstance(getApplicationContext())
                            .updateLocatedCity(city, firstRun ? "1" : null);
                    WeatherStore store = WeatherStore.getInstance(this);

                    store.setDefaultIfAbsent(city.city_id, "1");

                    if (!firstRun) {
                        store = WeatherStore.getInstance(this);
                        store.setCityAdded(city.city_id, "1");
                    }

                } else {
                    WeatherStore.getInstance(getApplicationContext()).insertCity(cv);
                }

                WeatherLog.logError(TAG, Thread.currentThread().getStackTrace()[2].getLineNumber()
                        + "setOnItemClickListener  " + fromHomeActive + locationRequested + fromHome);
                // Opened from home with both flags set, widgets get message 13; with fromHome
                // alone, message 10 is dispatched with the new city id.
                if (fromHome && fromHomeActive) {
                    WeatherLog.logError(TAG,
                            "MSG_REFRESH_FIRSTLY  " + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    WidgetBroadcastUtils.notifyMessage(13);
                } else if (fromHome) {
                    WidgetBroadcastUtils.dispatchMessage(10, 0, city.city_id);
                }
                ArrayList<MyCityBean> mycityList = WeatherStore.getInstance(this).queryMyCities();
                // fromSource picks the follow-ups: -1 requests weather and notifies listeners, 0
                // and 2 only notify, and 1 only requests weather.
                if (fromSource != 2 && fromSource != 0) {
                    WeatherUpdateManager.getInstance().requestCityWeather(this, city.city_id, 0);
                }
                if (fromSource != 1) {
                    WeatherNotifier.getInstance().notifyCityChanged(mycityList);
                }

                // Publishes id, shown name, original province and time zone, in that order,
                // through UiHandler.sendCityList.
                List<String> list = new ArrayList<String>();
                list.add(city.city_id);
                list.add(cv.city_name);
                list.add(city.city_province);
                list.add(city.timeZone);
                UiHandler.getInstance().sendCityList(list);
            }
            finish();

        }

    }

    /**
     * Dismisses the shared progress dialog before super.onDestroy, resets the home flags, recycles
     * the cached bitmap, drops the list references and releases the search box.
     */
    @Override
    public void onDestroy() {
        WeatherLog.logWarning(TAG, "cityAdd onDestroy called ");
        ProgressDialogHelper.getInstance().dismissProgressDialog();
        super.onDestroy();
        fromHome = false;
        fromHomeActive = false;
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        cityResults = null;
        myCities = null;
        WeatherLog.logWarning(TAG, "cityAdd onDestroy finished ");
        releaseSearchEdit();
    }

    /**
     * Clears focus and pending composition on the search box and detaches it from its parent view.
     */
    public final void releaseSearchEdit() {
        try {
            if (searchEdit != null) {
                searchEdit.clearFocus();
                searchEdit.clearComposingText();
                ViewParent parent = searchEdit.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(searchEdit);
                }
            }

            Field field = EditText.class.getDeclaredField("mParent");
            field.setAccessible(true);
            field.set(this, null);

        } catch (IllegalAccessException | NoSuchFieldException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets locatedCallbackDone so the first result of this request is accepted, then starts a
     * domestic-mode location with a LocationCallback that holds this activity weakly.
     */
    public final void startLocationRequest() {
        locatedCallbackDone = false;
        WeatherLog.logInfo("haozi", "city add locating");
        AutoLocator.getInstance().startLocation(getApplicationContext(), new LocationCallback(this),
                BaseLocator.LocationMode.Domestic_location);

    }

    @Override
    public void onPause() {
        super.onPause();
        WeatherLog.logWarning(TAG, "cityAdd onPause called ");
        if (fromHome && fromHomeActive) {
            WeatherLog.logError(TAG, "cityadd onPause : MSG_REFRESH_FIRSTLY");
        }

        DataAnalyticsUtils.onPauseIfAllowed(this);
        WeatherLog.logWarning(TAG, "cityAdd onPause finish ");
    }

    /**
     * Replaces any location dialog with the shared progress dialog and schedules message 31 to
     * close it and finish after 3 s.
     */
    public final void showLoadingDialog() {
        dismissResultDialog();
        ProgressDialogHelper.getInstance().showProgressDialog(this, getString(R.string.widget_loading_tips));
        uiHandler.sendEmptyMessageDelayed(31, 3000);
    }

    /**
     * Handles message 31. The isFinishing check makes a repeated message, or one arriving after
     * finish(), only close the dialogs.
     */
    public final void hideLoadingAndFinish() {
        try {
            ProgressDialogHelper.getInstance().dismissProgressDialog();
            if (resultDialog != null && resultDialog.isShowing()) {
                resultDialog.cancel();
            }
            if (!isFinishing()) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        WeatherLog.logWarning(TAG, "cityAdd onResume finish");
        DataAnalyticsUtils.onResumeIfAllowed(this);
    }

    /**
     * Sets RESULT_OK with IsQuit when the activity was opened from home and no location result has
     * been taken; otherwise the result is left as it was.
     */
    public final void setQuitResultIfFromHome() {
        if (fromHome && fromHomeActive && !locatedCallbackDone) {
            Intent data = new Intent();
            data.putExtra("IsQuit", true);
            setResult(-1, data);
        }
    }

    /**
     * Clears locationRequested and starts a request when the network is available; with no
     * network, message 3 shows the failure dialog at once.
     */
    public final void startLocating(Context context) {
        try {
            locationRequested = false;
            if (NetworkUtils.isNetworkAvailable(CityAdd.this)) {
                startLocationRequest();
            } else {
                WeatherLog.logInfo("haozi", "isNetworkActive false");
                uiHandler.sendEmptyMessage(3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the location dialog for a type: 0 shows loc as the result text, 1 shows the
     * locate-failed text, 2 shows the in-progress layout, and any other type shows nothing. The
     * new dialog goes into resultDialog without closing the old one, ignores outside touches and
     * gets a fixed size from dimens. Nothing is shown once the activity is finishing.
     */
    public final void showLocationDialog(Context context, String loc, int type) {
        try {
            if (isFinishing()) {
                return;
            }
        } catch (Exception e) {

        }
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            RelativeLayout root = null;
            if (type == 0) {
                root = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.location_result_dialog, null);
                TextView mText = (TextView) root.findViewById(R.id.location_second_text);
                mText.setText(loc);
            } else if (type == 1) {
                root = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.location_result_dialog, null);
                TextView mText = (TextView) root.findViewById(R.id.location_first_text);
                mText.setText(getResources().getString(R.string.city_add_locate_failed));
            } else if (type == 2) {
                root = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.located_dialog, null);
            }

            if (root != null) {
                try {
                    resultDialog = builder.create();
                    resultDialog.setCanceledOnTouchOutside(false);
                    resultDialog.show();
                    resultDialog.getWindow().setContentView(root);
                    WindowManager.LayoutParams attrs = resultDialog.getWindow().getAttributes();
                    attrs.width = context.getResources().getDimensionPixelOffset(R.dimen.city_add_dialog_width);
                    attrs.height = context.getResources().getDimensionPixelOffset(R.dimen.city_add_dialog_height);
                    resultDialog.getWindow().setAttributes(attrs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back sets the quit result before the key is passed on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromHome && fromHomeActive) {
                WeatherLog.logError(TAG, "onKeyDown : MSG_REFRESH_FIRSTLY");
            }
            setQuitResultIfFromHome();

        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Adds the permission to the list when it is not granted. Returns false only when it is not
     * granted and no rationale is due, which the caller turns into one toast per permission.
     * Example: coarse denied without rationale and fine granted gives list [coarse] and one toast.
     */
    public final boolean addPermissionIfDenied(ArrayList<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                return false;
        }
        return true;
    }

    /**
     * Request code 0 comes from the location row. Only the first entry of grantResults decides:
     * with coarse granted and fine denied, locating still starts.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            if ((grantResults != null) && (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                WeatherLog.logInfo("CityAdd", "589");
                showLocationDialog(this, "", 2);

                startLocating(CityAdd.this.getApplicationContext());

            } else {
                String tips = getResources().getString(R.string.permission_denied_location);
                ToastHelper.showToastText(this, tips, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns whether location mode is on and shows the settings prompt when it is off.
     */
    public final boolean checkLocationEnabled(Context mContext) {
        boolean isLocationON = isLocationModeOn(mContext);
        if (!isLocationON) {
            showLocationSettingsPrompt();
        }
        return isLocationON;
    }

    /**
     * Reads Settings.Secure.LOCATION_MODE; a null context or a missing setting counts as off.
     */
    public final boolean isLocationModeOn(Context mContext) {
        if (mContext == null) {
            return false;
        }

        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
        try {
            locationMode = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } catch (Settings.SettingNotFoundException e1) {
            e1.printStackTrace();
            return false;
        }
    }

    /**
     * Alert whose positive button opens the location source settings, falls back to the general
     * settings, and shows a toast if neither can start; request code 1110 is used for both. The
     * negative button only closes the alert.
     */
    public final void showLocationSettingsPrompt() {
        androidx.appcompat.app.AlertDialog.Builder mAlertDialog = new androidx.appcompat.app.AlertDialog.Builder(CityAdd.this);
        mAlertDialog.setTitle("提示");
        mAlertDialog.setMessage("开启定位服务便于我们根据您具体位置提供精准天气服务");
        mAlertDialog.setPositiveButton("开启定位", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 1110);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    WeatherLog.logException("city_add", e);

                }
                try {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivityForResult(intent, 1110);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    WeatherLog.logException("city_add", e);
                }
                ToastHelper.showToastText(CityAdd.this, "无法打开设置页面，请手动开启定位服务", Toast.LENGTH_SHORT).show();

            }
        });
        mAlertDialog.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        mAlertDialog.show();
    }

    /**
     * Receives location results for CityAdd through a WeakReference, so a pending request does not
     * keep a closed activity in memory; once the activity is gone, results are ignored.
     */
    public static class LocationCallback implements CityLocatedListener {
        public WeakReference<CityAdd> activityRef;

        public LocationCallback(CityAdd act) {
            activityRef = new WeakReference<>(act);
        }

        @Override
        public void onLocated(Context context, LocationBean mLocationBean) {
            WeatherLog.logWarning(TAG, "cityAdd getLocation response ");
            CityAdd act = activityRef.get();
            if (act == null) {
                return;
            }
            LocationBean location = null;
            try {
                location = mLocationBean;
                // A result with a city id is saved through LocationUtils.saveCityCode and
                // listeners get the current city list, even when a later result of the same
                // request is not passed to the handler.
                if (location != null && !TextUtils.isEmpty(location.cityId)) {
                    LocationUtils.saveCityCode(context, location.cityId);
                    LanguageUtils.getLanguage(context);
                    try {
                        WeatherStore store = WeatherStore.getInstance(context);
                        ArrayList<MyCityBean> myCities = store.queryMyCities();
                        WeatherNotifier.getInstance().notifyCityChanged(myCities);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            WeatherLog.logError(TAG, Thread.currentThread().getStackTrace()[2].getLineNumber() + "onLocated  "
                    + location + (location != null ? location.cityId : ("null")) + act.locatedCallbackDone);

            // Only the first good result per request reaches the handler, as message 2 with arg1
            // 1; a result without a city id posts message 3.
            if (location != null && !TextUtils.isEmpty(location.cityId)) {
                if (!act.locatedCallbackDone) {
                    act.locatedCallbackDone = true;
                    Message msg = act.uiHandler.obtainMessage(2);
                    msg.what = 2;
                    msg.obj = location;
                    msg.arg1 = 1;
                    WeatherLog.logInfo("CityAdd", "send msg GET_LOCATION_SUCCESS");
                    act.uiHandler.sendMessage(msg);
                    WidgetUpdater.sendUpdateBroadcasts(act);
                }
            } else {
                act.uiHandler.sendEmptyMessage(3);
            }
            WeatherLog.logWarning(TAG, "cityAdd getLocation finish ");
        }
    }

}
