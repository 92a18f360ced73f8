/*
 * Settings screen that reads and writes string values in WeatherStore and shows them: the
 * temperature unit ("unit_status", "0" Celsius, "1" Fahrenheit), the auto-update period
 * ("update_period", 1, 3 or 6) and "tuopan_state", which shows or cancels a weather notification.
 * onCreate binds the views, routes their clicks to onClick and installs a checked-change listener
 * on the switch. onResume loads the period into updatePeriod and repaints the period icons. Each
 * change is stored at once and followed by its side effect: a unit change notifies
 * DataChangeDispatcher and the widgets, and a period change resets the background weather work.
 * Analytics events are sent for the notification and period settings.
 */
package com.android.fyweather.weather.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.fyweather.common.bean.CityWeatherInfoBean;
import com.android.fyweather.common.bean.MyCityBean;
import com.android.fyweather.weather.animator.Switch;
import com.android.mapweather.R;

import app.analytics.util.DataAnalyticsUtils;
import app.analytics.util.DensityUtils;
import app.analytics.util.PreferenceUtils;
import app.analytics.util.StringUtils;
import app.analytics.util.WeatherLog;
import app.weather.db.WeatherStore;
import app.weather.core.data.event.DataChangeDispatcher;
import app.splash.BaseActivity;
import app.weather.notification.WeatherNotifier;
import app.widget.dualcity.WidgetUpdater;
import app.weather.work.WeatherWorkHelper;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity implements View.OnClickListener{
    /**
     * View fields are bound once in onCreate; onClick compares clicked views against them by
     * reference, so they must be the very objects found there.
     */
    public RelativeLayout updateLayout, checkUpgradeLayout, timeOneLayout;
    public RelativeLayout timeThreeLayout, timeSixLayout, tuopanLayout;
    public TextView currentVersion, temperatureC, temperatureF;
    public ImageView updateIcon, timeOneIcon, timeThreeIcon, timeSixIcon;
    public LinearLayout updateDetailLayout;
    public Switch tuopanSwitch;

    public TextView aboutState;
    public RelativeLayout aboutSwitchLayout;
    
    /**
     * Reloaded from the default preferences key "haveNewVersion" on each refreshVersionDisplay
     * call; it decides both the alert dot and the text of the version row.
     */
    public boolean hasNewVersion = false;

    {
        // Created but never registered.
        new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
    }

    /**
     * Selected update period; only 1, 3 and 6 select an icon in refreshPeriodIcons. It starts at 1
     * and is overwritten in onResume only when the stored value parses.
     */
    public int updatePeriod = 1;
    
    /**
     * Whether the update detail panel is open; it starts closed to match the collapsed icon set in
     * onCreate, and is flipped by clicks on updateLayout.
     */
    public boolean updateExpanded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_setting);
        setStatusBarTransparent();
        setTitleRes(R.string.weather_setting);
        
        updateLayout = (RelativeLayout) findViewById(R.id.setting_update_layout);
        updateIcon = (ImageView) findViewById(R.id.setting_update_iv);
        updateDetailLayout = (LinearLayout) findViewById(R.id.update_detail_ll);
        // Collapsed icon, matching updateExpanded = false; onClick swaps it with the expanded
        // icon.
        updateIcon.setBackgroundResource(R.drawable.simple_ic_set_enter);
        timeOneLayout = (RelativeLayout) findViewById(R.id.update_time_one);
        timeSixLayout = (RelativeLayout) findViewById(R.id.update_time_six);
        timeThreeLayout  = (RelativeLayout) findViewById(R.id.update_time_three);
        timeOneIcon = (ImageView) findViewById(R.id.update_time_one_iv);
        timeThreeIcon = (ImageView) findViewById(R.id.update_time_three_iv);
        timeSixIcon = (ImageView) findViewById(R.id.update_time_six_iv);
        

        checkUpgradeLayout = (RelativeLayout) findViewById(R.id.setting_check_upgrade_layout);
        currentVersion = (TextView) findViewById(R.id.setting_current_version);

        temperatureC = (TextView) findViewById(R.id.setting_temperature_c);
        // The two unit views are matched by id at the top of onClick, before the identity checks.
        temperatureC.setOnClickListener(this);
        temperatureF = (TextView) findViewById(R.id.setting_temperature_f);
        temperatureF.setOnClickListener(this);
        
        tuopanLayout = (RelativeLayout) findViewById(R.id.setting_tuopan_layout);
        tuopanSwitch = (Switch) findViewById(R.id.setting_tuopan_switch);

        aboutState = (TextView) findViewById(R.id.setting_about_state);
        aboutSwitchLayout = (RelativeLayout) findViewById(R.id.setting_about_switch_layout);
        aboutSwitchLayout.setOnClickListener(this);
        
        updateLayout.setOnClickListener(this);
        timeOneLayout.setOnClickListener(this);
        timeThreeLayout.setOnClickListener(this);
        timeSixLayout.setOnClickListener(this);
        checkUpgradeLayout.setOnClickListener(this);

        // The value is stored before the notification is touched, so the setting persists even if
        // refreshing or cancelling the notification fails.
        tuopanSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Same "1"/"0" encoding as the stored value; it is only used as the analytics
                // parameter.
                String mTuopanResult = isChecked ? "1" : "0";
                try {
                	buttonView.setChecked(isChecked);
                	WeatherLog.logInfo("setting", "isChecked=" + isChecked);
                	if(isChecked){
                		WeatherStore.getInstance(SettingActivity.this).setSetValue("tuopan_state",  "1");
                		try {
                			// Resolves the stored city's id and then its cached weather; with no
                			// cached weather (null) the notification is not refreshed, but the
                			// state stays "1".
                			String mSatelliteCityName = WeatherStore.getInstance(SettingActivity.this).getCity(SettingActivity.this).city_id;
                			CityWeatherInfoBean mWeatherInfo = WeatherStore.getInstance(SettingActivity.this).getCityWeather(mSatelliteCityName);
							if (mWeatherInfo != null){
								WeatherNotifier.refreshNotification(SettingActivity.this, mWeatherInfo);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
                	}else{
                		WeatherStore.getInstance(SettingActivity.this).setSetValue("tuopan_state", "0");
                		try {
                			WeatherNotifier.cancelNotification(SettingActivity.this, 6); 
                		} catch (Exception e) {
                			e.printStackTrace();
                		}
                	}
                	
                	// Separate try so that an analytics failure cannot undo or skip the already
                	// stored state.
                	try {
                		Map<String, String> map = new HashMap<String, String>();
                		map.put("state", mTuopanResult);
                		DataAnalyticsUtils.onEventWithParams(SettingActivity.this, "app_upload_weather_notify_status", map);
                	}catch (Exception e) {
                	    e.printStackTrace();
                	}
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        
        
        // Paints the unit buttons and the version row before the switch is initialised below.
        refreshVersionDisplay();

        try {
			String mTuopanResult = WeatherStore.getInstance(SettingActivity.this).getSetValue("tuopan_state");
			WeatherLog.logInfo("setting", "onResume mTuopanResult=" + mTuopanResult);
			// A missing or empty value counts as on, so the notification defaults to enabled; e.g.
			// null → checked, "1" → checked, "0" → unchecked.
			if (TextUtils.isEmpty(mTuopanResult) || "1".equals(mTuopanResult)) {
			    tuopanSwitch.setCheckedImmediately(true);
			} else {
				tuopanSwitch.setCheckedImmediately(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Highlights the unit button whose stored value is active: exactly "1" highlights Fahrenheit,
     * and anything else, null included, highlights Celsius. It then shows either the new-version
     * message with a dot or "V" plus the installed versionName.
     */
    public final void refreshVersionDisplay(){
        // Guards against a call before onCreate has bound the unit views.
        if(temperatureC != null){
        	try {
                if(StringUtils.equalsNullable(WeatherStore.getInstance(SettingActivity.this).getSetValue("unit_status"), "1")){
                    temperatureC.setBackgroundResource(R.drawable.setting_widget_left_normal_bg);
                    temperatureF.setBackgroundResource(R.drawable.setting_widget_right_press_bg);
                    temperatureF.setTextColor(Color.WHITE);
                    temperatureC.setTextColor(Color.BLACK);
                }else{
                    temperatureC.setBackgroundResource(R.drawable.setting_widget_left_press_bg);
                    temperatureF.setBackgroundResource(R.drawable.setting_widget_right_normal_bg);
                    temperatureC.setTextColor(Color.WHITE);
                    temperatureF.setTextColor(Color.BLACK);
                }
			}catch (Exception e) {
				e.printStackTrace();
			}
        }
        try {
            // If the preference read throws, hasNewVersion keeps its previous value (false on
            // first use).
            hasNewVersion = PreferenceUtils.getDefaultBoolean(SettingActivity.this, "haveNewVersion");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hasNewVersion) {
        	Drawable drawable= ContextCompat.getDrawable(this, R.drawable.setting_newversion_alert);
            // setCompoundDrawables draws with the drawable's existing bounds, so a 6dp square is
            // set first.
            drawable.setBounds(0, 0, DensityUtils.dpToPx(this, 6), DensityUtils.dpToPx(this, 6));
            currentVersion.setCompoundDrawables(null, null, drawable, null);
        } else {
            currentVersion.setCompoundDrawables(null, null, null, null);
        }
        
        try {
            if (hasNewVersion) {
                currentVersion.setText(R.string.weather_upgrade_has_new);
            } else {
                // 版本号
                PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
                // If the package lookup throws, the text is left as it was.
                currentVersion.setText("V" + pi.versionName);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Uses the same styling as the two branches of refreshVersionDisplay, so both stay consistent.
     * It stores "0" for Celsius or "1" for Fahrenheit, then dispatches a change event and asks the
     * widgets to update so other screens pick up the unit. Unlike the other writes, this one is
     * not wrapped in try, so an exception here reaches onClick.
     */
    public final void setTemperatureUnit(boolean isCelsius){
        String mTemperatureUnit;
        if(isCelsius){
            mTemperatureUnit = "0";
            temperatureC.setBackgroundResource(R.drawable.setting_widget_left_press_bg);
            temperatureF.setBackgroundResource(R.drawable.setting_widget_right_normal_bg);
            temperatureC.setTextColor(Color.WHITE);
            temperatureF.setTextColor(Color.BLACK);
        }else{
            mTemperatureUnit = "1";
            temperatureC.setBackgroundResource(R.drawable.setting_widget_left_normal_bg);
            temperatureF.setBackgroundResource(R.drawable.setting_widget_right_press_bg);
            temperatureF.setTextColor(Color.WHITE);
            temperatureC.setTextColor(Color.BLACK);
        }
    	WeatherStore mWeatherStore = WeatherStore.getInstance(getApplicationContext());
    	mWeatherStore.setSetValue("unit_status" , mTemperatureUnit);
        DataChangeDispatcher.getInstance().dispatch(null);
        WidgetUpdater.sendUpdateBroadcasts(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // A missing or non-numeric value makes Integer.parseInt throw NumberFormatException;
            // updatePeriod then keeps its current value (1 the first time).
            String mTuopanResult = WeatherStore.getInstance(SettingActivity.this).getSetValue("update_period");
            updatePeriod = Integer.parseInt(mTuopanResult);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Runs on every resume, so the icons reflect the stored period even after returning from
        // elsewhere.
        refreshPeriodIcons();
        DataAnalyticsUtils.onResumeIfAllowed(this);
    }

    /**
     * Exactly one icon is selected for 1, 3 or 6; any other value matches no case and leaves the
     * icons as they are.
     */
    public final void refreshPeriodIcons() {
        switch (updatePeriod) {
            case 1:
                timeOneIcon.setSelected(true);
                timeThreeIcon.setSelected(false);
                timeSixIcon.setSelected(false);
                
                break;
            case 3:
                timeOneIcon.setSelected(false);
                timeThreeIcon.setSelected(true);
                timeSixIcon.setSelected(false);
                
                break;
            case 6:
                timeOneIcon.setSelected(false);
                timeThreeIcon.setSelected(false);
                timeSixIcon.setSelected(true);
                
                break;

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DataAnalyticsUtils.onPauseIfAllowed(this);
    }

    @Override
    public void onClick(View v) {
        // Only the tuopan branch below assigns this.
        String mTuopanResult;
        // The unit buttons are handled by id here. Every other view then goes through the identity
        // chain below.
        switch (v.getId()) {
            case R.id.setting_temperature_c:
                setTemperatureUnit(true);
                return;
            case R.id.setting_temperature_f:
                setTemperatureUnit(false);
                return;
            default:
                break;
        }
        // Reached only for views that are not the unit buttons; each branch compares the clicked
        // view against a bound field or a title-bar id.
        if(v == updateLayout){
            if(!updateExpanded){
                updateIcon.setBackgroundResource(R.drawable.ic_open_outoupdate);
                updateDetailLayout.setVisibility(View.VISIBLE);
                updateExpanded = true;
            }else{
                updateDetailLayout.setVisibility(View.GONE);
                updateIcon.setBackgroundResource(R.drawable.simple_ic_set_enter);
                updateExpanded = false;
            }
        }else if(v == aboutSwitchLayout){
            Intent mIntent = new Intent(SettingActivity.this,AboutActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mIntent);
            try {
                DataAnalyticsUtils.onEvent(SettingActivity.this, "setting_click_about");
            } catch (Exception e) {
            }
        }else if(v.getId() == R.id.titlebar_back || v.getId() == R.id.titlebar_close){
            finish();
        }else if(v == checkUpgradeLayout){
        }else if (v.getId() == R.id.setting_tuopan_layout) {
			try {
				mTuopanResult = WeatherStore.getInstance(SettingActivity.this).getSetValue("tuopan_state");
				WeatherLog.logInfo("setting", "onClick mTuopanResult=" + mTuopanResult);
				if (TextUtils.isEmpty(mTuopanResult) || "1".equals(mTuopanResult)) {
					tuopanSwitch.setChecked(false);
				} else {
					tuopanSwitch.setChecked(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
        }else{
            // Catch-all branch: only the three period rows change updatePeriod, and any other view
            // reaching here repaints and re-saves the current period unchanged.
            if(v == timeSixLayout){
                updatePeriod = 6;
            }else if(v == timeOneLayout){
                updatePeriod = 1;
            }else if(v == timeThreeLayout){
                updatePeriod = 3;
            }
            refreshPeriodIcons();
            // Icons are repainted before saving, so the screen updates even if storing fails.
            saveUpdatePeriod();
        }
    }
    
    /**
     * Storing and analytics share one try, but sendAutoUpdateBroadcast is called outside it, so
     * the work reset runs even if storing or logging throws.
     */
    public final void saveUpdatePeriod(){
    	try {
			WeatherStore.getInstance(SettingActivity.this).setSetValue("update_period", String.valueOf(updatePeriod));
			
			Map<String,String> map = new HashMap<String,String>();
	        map.put("state", String.valueOf(updatePeriod));
	        DataAnalyticsUtils.onEventWithParams(this, "setting_click_update", map);
		}catch (Exception e) {
            e.printStackTrace();
        }
        sendAutoUpdateBroadcast(SettingActivity.this);
    }

    /**
     * Derives a period from "update_state" and "update_period": the stored period is used only
     * when update_state is "1", otherwise the period is 1. For example, "1" and "3" give 3, while
     * "0" and "6" give 1; an unparsable period also leaves 1. Settings are read through the
     * activity, while the reset uses the passed context.
     */
    public final void sendAutoUpdateBroadcast(Context context) {
        String value = WeatherStore.getInstance(SettingActivity.this).getSetValue("update_state");
        String strUpdatePeriod = WeatherStore.getInstance(SettingActivity.this).getSetValue("update_period");
        int period = 1;
        if("1".equals(value)){
            try {
                period = Integer.parseInt(strUpdatePeriod);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }else{
            period = 1;
        }
        try {
            WeatherLog.logError("auto_update", "settingupdateactivity sendBroadcastForAutoUpdate : "+System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }

        WeatherLog.logInfo("autoType is", "" + period);

        // The period computed above is only logged; the reset call receives only the context.
        WeatherWorkHelper.resetWeatherWork(context);
    }
}
