/*
 * Reacts to system and app broadcasts on behalf of the weather widgets. Boot, time, date,
 * timezone, power, configuration and connectivity changes lead to
 * WidgetUpdater.sendUpdateBroadcasts; every change except boot first clears WeatherDisplayHelper's
 * caches. The two launcher actions fired from the widgets open a clock or calendar app. That app
 * is the one saved in preferences if both its package and class are set, and otherwise the first
 * one found in a fixed fallback list. Nothing happens unless a widget is placed or the action is
 * LAUNCHER_SERVICE.
 */
package com.android.fyweather.weather.widget;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.analytics.util.PreferenceUtils;
import app.analytics.util.WeatherLog;
import app.util.WeatherDisplayHelper;
import app.widget.dualcity.WidgetUpdater;

public class WidgetBroadCastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            WeatherLog.logInfo("WidgetBroadCastReceiver", "onReceive action:" + action);
            // LAUNCHER_SERVICE passes this gate even with no widget placed, but it matches none of
            // the branches below, so it causes no work here. Every other action needs at least one
            // placed widget.
            if ("com.android.fyweather.weather.LAUNCHER_SERVICE".equals(action) || WidgetUpdater.isAnyWidgetExist(context)) {
                if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                    // Boot sends the update broadcasts without clearing caches first.
                    WidgetUpdater.sendUpdateBroadcasts(context);
                } else if (Intent.ACTION_TIME_CHANGED.equals(action) || "android.intent.action.DATE_CHANGED".equals(action) || "android.intent.action.TIMEZONE_CHANGED".equals(action) || "android.intent.action.ACTION_POWER_CONNECTED".equals(action) || "android.intent.action.ACTION_POWER_DISCONNECTED".equals(action) || Intent.ACTION_CONFIGURATION_CHANGED.equals(action) || "android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                    try {
                        // Caches are cleared before the broadcasts are sent, so that values cached
                        // before the time, locale or network change are dropped first. A failure
                        // in either call is printed and ends the handling.
                        WeatherDisplayHelper.clearCaches();
                        WidgetUpdater.sendUpdateBroadcasts(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("com.android.fyweather.weather.LAUNCHER_CLOCK".equals(action)) {
                    // The application context is passed; the widget id argument is 0 and is not
                    // read by either launcher.
                    launchClockApp(context.getApplicationContext(), 0);
                } else if ("com.android.fyweather.weather.LAUNCHER_CALANDAR".equals(action)) {
                    launchCalendarApp(context.getApplicationContext(), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void launchClockApp(Context context, int appWidgetId) {

        // A saved choice needs both strings to be non-empty. With one, starting is tried once and
        // a failure is only printed, with no fallback to the list below.
        String packageName = PreferenceUtils.getDefaultString(context, "clock_app_packageName");
        String className = PreferenceUtils.getDefaultString(context, "clock_app_className");
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
            try {
                WidgetUpdater.startActivityInPackage(context, packageName, className);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // With no saved choice, one explicit component is tried first. startActivity
                // throws when that activity is not installed, and that exception drives the
                // fallback chain in the catch. The NEW_TASK flag is needed because the context is
                // not an Activity.
                Intent launcherClockAPPIntent = new Intent("com.yulong.android.alarmclock.AlarmClock");
                ComponentName componentName = new ComponentName("com.yulong.android.xtime", "yulong.xtime.ui.main.XTimeActivity");
                launcherClockAPPIntent.setComponent(componentName);
                launcherClockAPPIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 如果是服务里调用，必须加入new
                // task标识
                context.startActivity(launcherClockAPPIntent);// 启动默认闹钟
            } catch (Exception e) {
                // Candidates are probed in this fixed order and only the first one that resolves
                // is started. For example, on a device that has only the clockpackage activity,
                // the first four probes fail and the fifth starts it. An exception thrown by a
                // start call here is not caught locally and reaches onReceive's outer catch.
                if (WidgetUpdater.canResolveActivity(context, "com.android.deskclock", "com.android.deskclock.DeskClock")) {
                    WidgetUpdater.startActivityInPackage(context, "com.android.deskclock", "com.android.deskclock.DeskClock");
                } else if (WidgetUpdater.canResolveActivity(context, "com.android.deskclock", "com.android.deskclock.AlarmClock")) {
                    WidgetUpdater.startActivityInPackage(context, "com.android.deskclock", "com.android.deskclock.AlarmClock");
                } else if (WidgetUpdater.canResolveActivity(context, "com.htc.android.worldclock", "com.htc.android.worldclock.WorldClockTabControl")) {
                    WidgetUpdater.startActivityInPackage(context, "com.htc.android.worldclock", "com.htc.android.worldclock.WorldClockTabControl");
                } else if (WidgetUpdater.canResolveActivity(context, "com.android.alarmclock", "com.android.alarmclock.AlarmClock")) {
                    WidgetUpdater.startActivityInPackage(context, "com.android.alarmclock", "com.android.alarmclock.AlarmClock");
                } else if (WidgetUpdater.canResolveActivity(context, "com.sec.android.app.clockpackage", "com.sec.android.app.clockpackage.ClockPackage")) {
                    WidgetUpdater.startActivityInPackage(context, "com.sec.android.app.clockpackage", "com.sec.android.app.clockpackage.ClockPackage");
                } else if (WidgetUpdater.canResolveActivity(context, "com.google.android.deskclock", "com.android.deskclock.AlarmClock")) {
                    WidgetUpdater.startActivityInPackage(context, "com.google.android.deskclock", "com.android.deskclock.AlarmClock");
                } else if (WidgetUpdater.canResolveActivity(context, "com.motorola.blur.alarmclock", "com.motorola.blur.alarmclock.AlarmClock")) {
                    WidgetUpdater.startActivityInPackage(context, "com.motorola.blur.alarmclock", "com.motorola.blur.alarmclock.AlarmClock");
                } else if (WidgetUpdater.canResolveAction(context, "com.lge.alarm.alarmclocknew.deskclock")) {
                    WidgetUpdater.startActivityByAction(context, "com.lge.alarm.alarmclocknew.deskclock");
                } else if (WidgetUpdater.canResolveActivity(context, "com.lenovo.deskclock", "com.lenovo.clock.Clock")) {
                    WidgetUpdater.startActivityInPackage(context, "com.lenovo.deskclock", "com.lenovo.clock.Clock");
                } else if (WidgetUpdater.canResolveActivity(context, "zte.com.cn.alarmclock", "zte.com.cn.alarmclock.AlarmClock")) {
                    WidgetUpdater.startActivityInPackage(context, "zte.com.cn.alarmclock", "zte.com.cn.alarmclock.AlarmClock");
                } else if (WidgetUpdater.canResolveActivity(context, "com.qiku.android.xtime", "qiku.xtime.ui.main.XTimeActivity")) {
                    WidgetUpdater.startActivityInPackage(context, "com.qiku.android.xtime", "qiku.xtime.ui.main.XTimeActivity");
                } else if (WidgetUpdater.canResolveActivity(context, "com.readboy.clock", "com.readboy.clock.MainActivity")) {
                    WidgetUpdater.startActivityInPackage(context, "com.readboy.clock", "com.readboy.clock.MainActivity");
                } else if (WidgetUpdater.canResolveActivity(context, "com.android.deskclock", "com.android.deskclock.AlarmsMainActivity")) {
                    WidgetUpdater.startActivityInPackage(context, "com.android.deskclock", "com.android.deskclock.AlarmsMainActivity");
                } else if (WidgetUpdater.canResolveActivity(context, "com.android.BBKClock", "com.android.BBKClock.Timer")) {
                    WidgetUpdater.startActivityInPackage(context, "com.android.BBKClock", "com.android.BBKClock.Timer");
                } else if (WidgetUpdater.canResolveActivity(context, "zte.com.cn.alarmclock", "zte.com.cn.alarmclock.activity.AlarmClockActivity")) {
                    WidgetUpdater.startActivityInPackage(context, "zte.com.cn.alarmclock", "zte.com.cn.alarmclock.activity.AlarmClockActivity");
                } else if (WidgetUpdater.canResolveActivity(context, "com.coloros.alarmclock", "com.coloros.alarmclock.AlarmClock")) {
                    WidgetUpdater.startActivityInPackage(context, "com.coloros.alarmclock", "com.coloros.alarmclock.AlarmClock");
                } else {
                    try {
                        // Reached when no probe resolved; this last start is attempted without a
                        // probe, and a failure is only printed.
                        WidgetUpdater.startActivityInPackage(context, "com.google.android.deskclock", "com.android.deskclock.DeskClock");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Static, and it follows the launchClockApp pattern. A saved package and class win when both
     * are set, and otherwise a resolvable default is searched for.
     */
    public static void launchCalendarApp(Context context, int appWidgetId) {

        String packageName = PreferenceUtils.getDefaultString(context, "calendar_app_packageName");
        String className = PreferenceUtils.getDefaultString(context, "calendar_app_className");
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
            try {
                WidgetUpdater.startActivityInPackage(context, packageName, className);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // There is no first explicit start here: every default is probed before starting, in
            // order, and the first match is used. An exception from a start call in these branches
            // propagates to the caller; from onReceive, it reaches the outer catch.
            if (WidgetUpdater.canResolveActivity(context, "com.yulong.android.calendar", "com.yulong.android.calendar.ui.base.LaunchActivity")) {
                WidgetUpdater.startActivityInPackage(context, "com.yulong.android.calendar", "com.yulong.android.calendar.ui.base.LaunchActivity");
            } else if (WidgetUpdater.canResolveActivity(context, "com.htc.calendar", "com.htc.calendar.MonthActivity")) {
                WidgetUpdater.startActivityInPackage(context, "com.htc.calendar", "com.htc.calendar.MonthActivity");
            } else if (WidgetUpdater.canResolveActivity(context, "com.motorola.calendar", "com.android.calendar.AllInOneActivity")) {
                WidgetUpdater.startActivityInPackage(context, "com.motorola.calendar", "com.android.calendar.AllInOneActivity");
            } else if (WidgetUpdater.canResolveActivity(context, "com.qiku.android.calendar", "com.qiku.android.calendar.ui.MenuAnimationActivity")) {
                WidgetUpdater.startActivityInPackage(context, "com.qiku.android.calendar", "com.qiku.android.calendar.ui.MenuAnimationActivity");
            } else if (WidgetUpdater.canResolveActivity(context, "com.bbk.calendar", "com.bbk.calendar.MainActivity")) {
                WidgetUpdater.startActivityInPackage(context, "com.bbk.calendar", "com.bbk.calendar.MainActivity");
            } else if (WidgetUpdater.canResolveActivity(context, "com.android.calendar", "com.android.calendar.AllInOneActivity")) {
                WidgetUpdater.startActivityInPackage(context, "com.android.calendar", "com.android.calendar.AllInOneActivity");
            } else if (WidgetUpdater.canResolveActivity(context, "com.android.calendar", "com.android.calendar.LaunchActivity")) {
                WidgetUpdater.startActivityInPackage(context, "com.android.calendar", "com.android.calendar.LaunchActivity");
            } else {
                try {
                    // The final default is started without a probe; its failure is caught and
                    // printed, so nothing opens.
                    WidgetUpdater.startActivityInPackage(context, "com.google.android.calendar", "com.android.calendar.LaunchActivity");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
