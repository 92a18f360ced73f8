/*
 * Renders weather widgets off the main thread and checks which widget providers have placed
 * instances. updateAsync-style callers go through updateWidgetAsync, which queues
 * refreshCityWeather on WidgetThreadManager's pool. There a fresh WidgetWeather and RemoteViews
 * are filled by the builder from createBuilder and pushed to AppWidgetManager for one id.
 * sendUpdateBroadcasts and isAnyWidgetExist ask AppWidgetManager about each provider class through
 * isWidget4x2Exist and isWidget4x1Exist, and isAnyWidgetExist reuses a positive answer for four
 * seconds through the static lastCheckTime and widgetExist fields. The remaining helpers start or
 * look up activities by class name or by action.
 */
package app.widget.dualcity;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.RemoteViews;

import com.android.fyweather.weather.widget.WeatherRigoWidget4x1Provider;
import com.android.fyweather.weather.widget.WeatherRigoWidget4x2Provider;

import app.analytics.util.SystemUtils;
import app.analytics.util.WeatherLog;
import app.widget.model.WidgetWeather;

import java.util.Arrays;
import java.util.List;

/**
 * 更新Widget，入口，线程入口
 */

public class WidgetUpdater {

    public WidgetUpdater() {

    }


    /**
     * Both fields are used by isAnyWidgetExist. lastCheckTime is when the provider list was last
     * queried, and widgetExist is the result of that query.
     */
    public static long lastCheckTime = 0 ;
    public static boolean widgetExist = true;
    /**
     * Returns at once. The Context is captured by the task and used later on a pool thread.
     */
    public static void updateWidgetAsync(final Context context, final int layoutId, final int widgetId, final String widgetSize) {

        WidgetThreadManager widgetThreadManager = WidgetThreadManager.getInstance();
        widgetThreadManager.submitTask(new Runnable() {
            @Override
            public void run() {
                refreshCityWeather(context, layoutId, widgetId, widgetSize);
            }
        });
    }

    public static WidgetBuilder createBuilder() {
        WidgetBuilder fwb;

        // Every caller gets a new DualCityWidgetUtil, so builders share no state between
        // refreshes.
        fwb = new DualCityWidgetUtil();

        return fwb;
    }


    public static void refreshCityWeather(Context context, int layoutId, int widgetId, String widgetSize) {

        try {

            logDebug("zyw","freshCityWeather   widgetId ="+widgetId
                    +" widgetSize="+widgetSize);

            // widgetSize is the only field set here; the builder fills in the rest.
            WidgetWeather widgetWeather = new WidgetWeather();
            widgetWeather.widgetSize = widgetSize;

            // A new RemoteViews built from layoutId is filled completely and then pushed with
            // updateAppWidget, replacing that widget's views. If filling throws, the push is
            // skipped and the widget keeps what it showed before.
            RemoteViews wgView = new RemoteViews(context.getPackageName(), layoutId);
            WidgetBuilder fwb = createBuilder();
            fwb.fillWidgetView(context, wgView, widgetWeather, widgetId);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            appWidgetManager.updateAppWidget(widgetId, wgView);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            logDebug("zyw", "freshCityWeather OutOfMemoryError e.getMessage()= "
                    + SystemUtils.errorToString(e));
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("zyw", "freshCityWeather Exception e.getMessage()= "
                    + SystemUtils.stackTraceToString(e));
        }
    }

    public static void sendUpdateBroadcasts(Context context) {

        // This local variable shadows the static widgetExist field, so these checks do not update
        // the cache used by isAnyWidgetExist.
        boolean widgetExist;
        widgetExist = isWidget4x2Exist(context) ;
        if(widgetExist) {
            try {
                Intent intent = new Intent(context, WeatherRigoWidget4x2Provider.class);
                // The intent names no widget ids, but the putExtra below gives it non-null extras.
                // A provider that handles updates like WeatherWidgetProvider.onReceive therefore
                // refreshes all of its widgets.
                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                intent.putExtra("updateWidget", true);
                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            logDebug("zyw", "no 4x2 widget");
        }

        widgetExist = isWidget4x1Exist(context) ;
        if(widgetExist) {
            try {
                Intent intent = new Intent(context, WeatherRigoWidget4x1Provider.class);
                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                intent.putExtra("updateWidget", true);
                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            logDebug("zyw", "no 4x1 widget");
        }
    }

    /**
     * With only the first argument, the method just turns a null array into an empty one. For
     * [1,2] and [3], size is 3, copyOf gives [1,2,0], and arraycopy writes 3 at offset 2.
     */
    public static int[] concatIntArrays(int[] arrayZero, int[]... arrays) {
        if (arrayZero == null) {
            arrayZero = new int[0];
        }
        int size = arrayZero.length;
        for (int[] array : arrays) {
            size += array.length;
        }
        int[] result = Arrays.copyOf(arrayZero, size);
        int offset = arrayZero.length;
        for (int[] array : arrays) {
            if (array != null) {
                System.arraycopy(array, 0, result, offset, array.length);
                offset += array.length;
            }
        }
        return result;
    }

    /** 4秒内重复调用且上次结果为存在时，直接返回缓存结果 */
    public static boolean isAnyWidgetExist(Context context){

        boolean exist = true;
        boolean reCheck = true;
        long currentTime = System.currentTimeMillis();
        if((currentTime -lastCheckTime )< 4*1000){
            reCheck = false;
        }else {
            lastCheckTime = currentTime;
        }
        WeatherLog.logInfo("zyw", " isAnyWidgetExist reCheck= "+reCheck+" widgetExist="+widgetExist);

        // The 4x2 provider is checked first, and the 4x1 query is skipped when 4x2 widgets exist.
        if(reCheck || !widgetExist) {
            exist = isWidget4x2Exist(context);
            if(exist){
                widgetExist = exist;
                return exist;
            }

            exist = isWidget4x1Exist(context);
            if(exist){
                widgetExist = exist;
                return exist;
            }
            widgetExist = exist;
            WeatherLog.logInfo("zyw", " isAnyWidgetExist checkAll widgetExist= "+widgetExist);
        }

        return exist;

    }

    public static boolean isWidget4x2Exist(Context context) {

        boolean widgetExit = false;
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName thisWidget = new ComponentName(context, WeatherRigoWidget4x2Provider.class);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget) ;
            // A single-argument call that turns a null result into an empty array, so only an
            // actual placed widget counts. Any exception in the try makes the answer false.
            appWidgetIds = concatIntArrays(appWidgetIds);


            if (appWidgetIds != null && appWidgetIds.length > 0) {
                widgetExit = true;
                WeatherLog.logInfo("weatherwidgetService", "isExist4x2  appWidgetIds = " + appWidgetIds + " appWidgetIds length= " + appWidgetIds.length);
            }
        } catch (Exception e){

        }
        return widgetExit;

    }

    public static boolean isWidget4x1Exist(Context context) {

        boolean widgetExit = false;
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName thisWidget = new ComponentName(context, WeatherRigoWidget4x1Provider.class);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget) ;
            // Same null-to-empty conversion as the 4x2 check, and any exception here also gives
            // false.
            appWidgetIds = concatIntArrays(appWidgetIds);

            if (appWidgetIds != null && appWidgetIds.length > 0) {
                widgetExit = true;
                WeatherLog.logInfo("weatherwidgetService", "isExist4x1  appWidgetIds = " + appWidgetIds + " appWidgetIds length= " + appWidgetIds.length);
            }
        } catch (Exception e){

        }
        return widgetExit;

    }

    public static void startActivityInPackage(Context context, String packageName ,String activityName) {
        Intent intent = new Intent();
        intent.setClassName(packageName, activityName);
        // FLAG_ACTIVITY_NEW_TASK is required when the Context is not an Activity, such as a
        // receiver's or service's context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startActivityByAction(Context context, String actionString) {
        Intent intent = new Intent(actionString);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean canResolveActivity(Context context, String packageName , String className){
        PackageManager packageManager = context.getPackageManager();

        Intent intent = new Intent();
        intent.setClassName(packageName, className);

        // MATCH_DEFAULT_ONLY keeps only activities that declare CATEGORY_DEFAULT, which is what an
        // implicit startActivity can reach.
        List<ResolveInfo> activitiesList = packageManager.queryIntentActivities(intent ,PackageManager.MATCH_DEFAULT_ONLY);
        return activitiesList.size() > 0;
    }

    public static boolean canResolveAction(Context context, String actionString){
        PackageManager packageManager = context.getPackageManager();

        Intent intent = new Intent(actionString);
        packageManager.getInstalledPackages(0);

        List<ResolveInfo> activitiesList = packageManager.queryIntentActivities(intent ,PackageManager.MATCH_DEFAULT_ONLY);
        return activitiesList.size() > 0;
    }

    public static void logDebug(String tag, String message) {
        WeatherLog.logError(tag, message);
        WeatherLog.logInfo("zyw", tag+" "+message);
    }

}
