/*
 * Base class for the app's home-screen weather widget providers. Subclasses supply the size label,
 * component name and view setup through the abstract methods, and this class routes the widget
 * lifecycle callbacks to them. Enabling the first widget requests an automatic weather update and
 * starts the widget service. Update callbacks either initialize each given widget id or, when an
 * update broadcast carries extras but no ids, refresh every widget through updateAllWidget. Static
 * helpers attach click PendingIntents to RemoteViews, hand rendering to the background
 * WidgetUpdater, turn "HH:mm" times into epoch milliseconds and pick out upcoming hourly forecasts
 * whose weather changes.
 */
package app.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.android.fyweather.common.bean.HourWeather;
import com.android.fyweather.weather.receiver.AutoUpdateReceiver;
import com.android.fyweather.weather.widget.WeatherWidgetService;
import com.android.fyweather.weather.widget.WidgetBroadCastReceiver;

import app.analytics.util.DateUtils;
import app.analytics.util.LanguageUtils;
import app.analytics.util.WeatherLog;
import app.util.WeatherDisplayHelper;
import app.widget.dualcity.WidgetUpdater;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public abstract class WeatherWidgetProvider extends AppWidgetProvider {

    public static final String TAG = "WeatherWidgetProvider";

    public static final String THEME_CHANGE = "themeChanged";
    public static final String CLEAR_DATA = "clearData";
    public static final String LAST_WIDGET_REQUEST_AUTOUPDATE = "last_widget_request_autoupdate";
    public static final String WIDGET_ID = "widgetId";
    public static final String WIDGET_SIZE = "widgetSize";

    public static final String WIDGET_SIZE_4_2 = "4x2";
    public static final String WIDGET_SIZE_4_1 = "4x1";

    public static final String SKIN_NAME = "skinName";
    public static final String START_SERVICE_LAUNCHER_CALANDAR = "com.android.fyweather.weather.LAUNCHER_CALANDAR";
    public static final String START_SERVICE_LAUNCHER_CLOCK = "com.android.fyweather.weather.LAUNCHER_CLOCK";

    public static final String DOT_WIDGET_4x1 = "1060800";
    public static final String DOT_WIDGET_4x2 = "1060500";

     /**
      * These are static, not per-instance, so every provider subclass and every widget in the
      * process reads and writes the same values.
      */
     public static String tempCurrent = "0";
     public static String tempHigh = "0";
     public static String tempLow = "0";

     public static String mSuffix = null;
     public static ArrayList<Object> mCitiesList = null;
     public static ArrayList<Object> cityWeatherInfoArr = null;

     public static boolean isWidgetCelsius = true;
     public static int mIndex = 0 ;
     public static int selectedIndex = 0;

    /**
     * Milliseconds in 24 hours: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    public static final long ONE_DAY = 86400000;

    /**
     * Called when the user adds the widget to their home screen for the first time.
     * 触发一次自动更新，并启动widget服务。
     * @param context The {@linkplain Context} that is receiving the update.
     */
    @Override
    public void onEnabled(Context context) {

        try {
            // getClassName calls into the subclass through getWidgetSize. The try keeps an
            // exception from that call or from logging from stopping the update request and the
            // service start below.
            printLog(TAG, getClassName(context) + "   onEnable");
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onEnabled(context);

        // An explicit intent, so only AutoUpdateReceiver gets this update request. The auto_update
        // extra is set to true.
        Intent intent = new Intent(context, AutoUpdateReceiver.class);

        WeatherDisplayHelper.getUpdateWorkAction();
        intent.setAction("com.android.fyweather.weather.UPDATE_WORK");
        intent.putExtra("auto_update",true);
        context.getApplicationContext().sendBroadcast(intent);

        Intent intentService = new Intent();
        intentService.setClass(context, WeatherWidgetService.class);
        // From API 26 a service is started with startForegroundService, which obliges that service
        // to call startForeground shortly after it starts.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            context.startForegroundService(intentService);
        }else {
            context.startService(intentService);
        }
    }

    /**
     * 收到不带appWidgetIds的ACTION_APPWIDGET_UPDATE广播时，更新所有widget。
     * @param context 用来更新的Context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            // For ACTION_APPWIDGET_UPDATE, super.onReceive calls onUpdate only when the
            // EXTRA_APPWIDGET_IDS extra is present. The try keeps a failing callback from skipping
            // the handling below.
            super.onReceive(context,intent);
        }catch (Exception e){
            e.printStackTrace();
        }
        // 需要自动更新天气
        String action = intent.getAction();

        // This branch handles the case super skips: an update broadcast with extras but no id
        // array, which refreshes all widgets. An update intent with no extras at all does nothing
        // here.
        if(AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)){
            Bundle extras = intent.getExtras();
            if (extras != null) {
                int[] appWidgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                if(appWidgetIds == null){
                    printLog(TAG,"onReceive: 1 appWidgetIds == null");
                    updateAllWidget(context);
                }
            }
        }
    }

    /**
     * 逐个初始化需要更新的widget。
     * @param context
     * @param appWidgetManager
     * @param appWidgetIds  An array of appWidgetIds to update.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // Each id gets its own try, so one widget that fails to build does not stop the others
        // from being initialized. super.onUpdate runs after the loop.
        for (int appWidgetId : appWidgetIds) {
            try {
                printLog(TAG, getClassName(context) + "  onUpdate  appWidgetId = " + appWidgetId);
                // 刷新小部件
                initWidget(context, appWidgetId);

            }catch (IllegalStateException ise){
                ise.printStackTrace();
            }catch (NullPointerException e){
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        super.onUpdate(context,appWidgetManager,appWidgetIds);
    }


    /** 给widget界面初始化设置 */
    private RemoteViews initWidget(Context context , int widgetId) {

        // The language is resolved once per widget and passed to the subclass, which builds and
        // applies that widget's views. onUpdate does not use the return value of initWidget.
        LanguageUtils.Language localeType =  LanguageUtils.getLanguage(context);
        initWidgetView(context, localeType, widgetId);
        return null;
    }

    /**
     * Returns the subclass's size label, for example "4x2", which is what the lifecycle log lines
     * print.
     */
    public String getClassName(Context context) {
        return getWidgetSize();
    }

    @Override
    public void onDisabled(Context context) {
        WeatherLog.logInfo(TAG, getClassName(context) + " onDisabled");
        super.onDisabled(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // The null check only guards the log line; super.onDeleted still receives the array as
        // given.
        if(appWidgetIds != null) {
            try {
                printLog(TAG, getComponentName(context) + " onDeleted appWidgetIds length= "
                        + appWidgetIds.length);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDeleted(context, appWidgetIds);

    }

    /**
     * The subclass hooks are used as follows: onUpdate calls initWidgetView for each id, log lines
     * take the label from getWidgetSize, onDeleted logs getComponentName, and onReceive calls
     * updateAllWidget for update broadcasts that have no ids.
     */
    public abstract RemoteViews initWidgetView(Context context, LanguageUtils.Language localeType, int widgetId);

    public abstract String getWidgetSize();

    public abstract ComponentName getComponentName(Context context);

    public abstract void updateAllWidget(Context context);



    /** 投放更新任务 */

    public static void updateWidgetWeather(Context context, int layoutId, int widgetId, String widgetType) {
        // The refresh is queued on WidgetThreadManager's two-thread pool, so this returns before
        // the widget is redrawn.
        WidgetUpdater.updateWidgetAsync(context, layoutId, widgetId, widgetType);
    }


    /** 设置PendingIntent，点击后发送启动时钟的广播 */
    public static boolean setLauncherClockPendingIntent(Context context, RemoteViews rv, int appWidgetId, int viewId, int unId) {

        // Stays false unless a PendingIntent was created and attached. Any exception inside the
        // try also leaves it false.
        boolean onClick = false;

        try {
            // An explicit broadcast to WidgetBroadCastReceiver. Only the action tells a clock tap
            // apart from a calendar tap.
            Intent intent = new Intent(context, WidgetBroadCastReceiver.class);
            intent.setAction(START_SERVICE_LAUNCHER_CLOCK);

            // Intents that differ only in extras, or not at all, match the same PendingIntent, so
            // unId as the request code keeps one tap target per caller-chosen code.
            // FLAG_UPDATE_CURRENT reuses an existing PendingIntent and replaces its extras.
            PendingIntent cPi = PendingIntent.getBroadcast(context, unId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            if (cPi != null) {
                rv.setOnClickPendingIntent(viewId, cPi);
                onClick = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return onClick;
    }

    public static boolean setLauncherWeatherPedingIntent(Context context, RemoteViews rv, int appWidgetId, int viewId, int unId){

        boolean onClick = false;

        try {

            WeatherDisplayHelper.getMainActivityClassName();

            // An action is used here, so the target is whatever activity in this package declares
            // this action.
            Intent intent = new Intent("com.android.fyweather.weather.MainWeatherActivity");
            // Limiting the implicit action to this app's package keeps an activity in another app
            // from handling the tap.
            intent.setPackage(context.getPackageName());
            intent.putExtra("from", "widget");

            // FLAG_IMMUTABLE exists from API 23, so older releases get FLAG_UPDATE_CURRENT alone.
            PendingIntent updatePi = PendingIntent.getActivity(context, unId, intent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                            : PendingIntent.FLAG_UPDATE_CURRENT);

            if (updatePi != null) {
                rv.setOnClickPendingIntent(viewId, updatePi);
                onClick = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return onClick;
    }


    /**
     * Same as the clock helper, but with the calendar action, so WidgetBroadCastReceiver can tell
     * the two taps apart.
     */
    public static boolean setLauncherCalandarPendingIntent(Context context, RemoteViews rv, int appWidgetId, int viewId, int unId) {

        boolean onClick = false;

        try {
            Intent intent = new Intent(context, WidgetBroadCastReceiver.class);
            intent.setAction(START_SERVICE_LAUNCHER_CALANDAR);

            PendingIntent cPi = PendingIntent.getBroadcast(context, unId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            if (cPi != null) {
                rv.setOnClickPendingIntent(viewId, cPi);
                onClick = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return onClick;
    }

    /**
     * 设置PendingIntent，点击后拉起应用
     */
    public static boolean setLauncherWeatherPedingIntent(Context context, RemoteViews rv, int appWidgetId, int viewId, int unId , String cityId){

        boolean onClick = false;

        try {
            WeatherDisplayHelper.getMainActivityClassName();

            Intent intent = new Intent("com.android.fyweather.weather.MainWeatherActivity");
            intent.setPackage(context.getPackageName());
            intent.putExtra("from", "widget");
            // This extra is the only difference from the overload above; it names the city the app
            // should show.
            intent.putExtra("cityId", cityId);
            // The intent differs from the other overload only in the cityId extra, so the request
            // code takes the city too: unIds are a base plus the widget id, and widget 7's second
            // city would otherwise share its code with widget 8's first city.
            PendingIntent updatePi = PendingIntent.getActivity(context, (unId + "|" + cityId).hashCode(), intent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                            : PendingIntent.FLAG_UPDATE_CURRENT);

            if (updatePi != null) {
                rv.setOnClickPendingIntent(viewId, updatePi);
                onClick = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return onClick;
    }

    public static String getForecastTimeString() {
        String forecastTime = null;
        try {
            long curTime = System.currentTimeMillis();
            // Digits and colons are not pattern letters, so "00:00:00" is copied as-is. The result
            // is today's date in the default time zone followed by a fixed midnight time, or null
            // if formatting throws.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
            forecastTime = sdf.format(new Date(curTime));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return forecastTime;
    }


        /** 把"HH:mm"格式的时间转换为今天（或明天）对应的毫秒时间 */
        public static long getSunTime(String sunTime , boolean nextDay){

            // The input must hold at least two numeric parts split by ':', for example "06:30",
            // which gives hour 6 and minute 30. Anything else throws here, and nothing in this
            // method catches it.
            String[] splitSunriss = sunTime.split(":");
            int mHour = Integer.parseInt(splitSunriss[0]);
            int mMinute = Integer.parseInt(splitSunriss[1]);

            // calendarRise starts at the current moment and only its hour and minute are replaced,
            // so the date is today's.
            Calendar calendarRise = Calendar.getInstance();
            Calendar current = Calendar.getInstance();
            current.setTimeInMillis(System.currentTimeMillis());

            calendarRise.set(Calendar.HOUR_OF_DAY, mHour);
            calendarRise.set(Calendar.MINUTE, mMinute);

            // Calendar is lenient by default, so on the 31st the day becomes 32 and rolls over to
            // the 1st of the next month.
            if(nextDay) {
                calendarRise.set(Calendar.DAY_OF_MONTH, current.get(Calendar.DAY_OF_MONTH)+1);
            }

            return calendarRise.getTimeInMillis();

        }



    /**
     * 筛选出与当前天气不同的排在前面的预报天气
     */
    public static ArrayList<HourWeather> findDifferentWeather(String currentCode
            , ArrayList<HourWeather> hourWeathers){

        // Keeps the input order. It is never null and stays empty when no upcoming hour changes
        // the weather.
        ArrayList<HourWeather> hourWeatherChangeList = new ArrayList<>();

        // Holds the code of the last entry added, starting from the current weather, so each
        // change is measured against the one before it.
        String preWeatherCode = currentCode;
        boolean isSame = false;
        int deferentCount = 0;
        long currentTime = System.currentTimeMillis();

        int currentHour = DateUtils.getHourOfDay(currentTime);

        for (int i = 0; i < hourWeathers.size(); i++) {


            HourWeather hourWeather = hourWeathers.get(i);
            String weatherCode = hourWeather.mWeatherCode;

            long hourTime = hourWeather.mTime;
            int hour = DateUtils.getHourOfDay(hourTime);

            // Compares hour of day without the date, counted past midnight: at 22:10 an entry for
            // 01:00 is (1 - 22 + 24) % 24 = 3 hours on, and one within the current hour is 0.
            if (hourTime > currentTime && ((hour - currentHour + 24) % 24 >= 1)) { //判断时间，防止出现当前时间与小时数比较错乱问题，导致预报时间时间数据错乱

                // The first change needs only a non-empty code that differs as a string. With
                // current code "1" and upcoming codes "1", "" and "3", only "3" is added. After
                // that, an entry is added only when WeatherDisplayHelper says its code is in a
                // different weather group, and an entry whose group check throws is skipped.
                if (deferentCount == 0) {
                    if (!TextUtils.isEmpty(weatherCode) && !weatherCode.equals(preWeatherCode)) {
                        deferentCount++;
                        hourWeatherChangeList.add(hourWeather);
                        preWeatherCode = weatherCode;
                    }
                } else {
                    try {
                        isSame = WeatherDisplayHelper.isSameWeatherGroup(preWeatherCode, weatherCode);
                        if (!isSame) {
                            hourWeatherChangeList.add(hourWeather);
                            preWeatherCode = weatherCode;
                            deferentCount++;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }

        return hourWeatherChangeList;
    }

    /**
     * Each message is written twice: as info under a fixed tag, and as an error under the caller's
     * tag.
     */
    public static void printLog(String tag, String s) {
        try {
            WeatherLog.logInfo("zyw",tag + " " + s);
            WeatherLog.logError(tag, s);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
