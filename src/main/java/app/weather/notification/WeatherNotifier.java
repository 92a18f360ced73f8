/*
 * Builds and posts the ongoing weather notification for the user's current city and registers its
 * channels. showWeatherNotification keeps only data for the stored current city, then
 * refreshNotification and updateWeatherNotification cancel the old notification, copy missing
 * temperatures from the first forecast and call postNotification. postNotification reads the tray
 * setting, asks buildNotification for a Notification whose layout comes from buildRemoteViews, and
 * posts it under the fixed id 6, the same id this class passes to cancelNotification.
 * createNotificationChannels registers package-prefixed channels once per process, and
 * getChannelId produces the matching id that buildNotification attaches on Android O and later.
 */
package app.weather.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.android.fyweather.common.bean.ActualBean;
import com.android.fyweather.common.bean.CityWeatherInfoBean;
import com.android.fyweather.common.bean.ForecastBean;
import com.android.fyweather.common.bean.MyCityBean;
import com.android.fyweather.common.bean.PmBean;
import com.android.mapweather.R;

import app.weather.db.WeatherStore;
import app.weather.util.BuildUtils;
import app.weather.util.NotificationColorHelper;
import app.analytics.util.DateUtils;
import app.analytics.util.DensityUtils;
import app.analytics.util.DeviceUtils;
import app.analytics.util.LanguageUtils;
import app.analytics.util.StringUtils;
import app.analytics.util.SystemUtils;
import app.analytics.util.WeatherLog;
import app.util.WeatherDisplayHelper;
import weather.channel.ChannelUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

public class WeatherNotifier {
    /**
     * Maps a channel key to its user-visible name; createNotificationChannels fills it only while
     * it is empty, and the LinkedHashMap keeps channels created in insertion order.
     */
    public static final Map<String, String> channelNames = new LinkedHashMap<>();
    /**
     * Set once all channels are registered so later createNotificationChannels calls return at
     * once; it is static, so it lasts for the process.
     */
    public static boolean channelsCreated = false;

    /**
     * 显示通知栏天气
     */
    public static void showWeatherNotification(Context context, CityWeatherInfoBean data) {
        try {
            // A null bean or an empty city id ends the call silently, so nothing is posted or
            // cancelled.
            if (data == null || StringUtils.isEmptyString(data.mCityId)) {
                return;
            }
            WeatherStore mRealmUtil = WeatherStore.getInstance(context);
            // Any exception in this block, including a null stored city when its id is read, is
            // caught below and the notification is left unchanged.
            MyCityBean mCity = mRealmUtil.getCity(context);
            String curId = mCity.city_id;
            // Proceeds when the incoming id begins with the stored current city id, which also
            // covers an equal id; for example, a stored id "abc" accepts "abc" and "abc01", but
            // data for any other city is ignored.
            if (((data.mCityId.startsWith(curId) || data.mCityId.equals(curId))) || data.mCityId.startsWith(curId)) {

                WeatherLog.logInfo("NotifityUtils", "showWeatherNotifity cityId: " + curId);

                // Overwrites the incoming id with the stored one so that buildRemoteViews, which
                // looks the city up by this id, finds the stored city record.
                data.mCityId = curId;
                refreshNotification(context, data);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public static void refreshNotification(Context context, CityWeatherInfoBean cityWeather) {
        updateWeatherNotification(context, cityWeather);
    }

    public static int getPmLevelResId(String pm_lv) {
        return WeatherDisplayHelper.getPm25LevelIcon(pm_lv);
    }


    public static void updateWeatherNotification(Context context, CityWeatherInfoBean cityWeather) {

        // Removes the previous notification under id 6 before posting again, so at most one
        // weather notification with this id is shown.
        cancelNotification(context, 6);
        // Mutates the bean in place, so the caller's object also gets the filled temperatures;
        // posting uses isTemp false, which gives the maximum priority.
        cityWeather = fillMissingTemperatures(cityWeather);
        postNotification(context, cityWeather, false);
    }

    /**
     * Replaces today's low and high with those of the first forecast when either is empty or both
     * are exactly "0". Example: low "0", high "0" and forecast 12 and 20 become 12 and 20, while
     * low "0", high "5" is kept. A non-null bean must have a non-null mActualBean, since it is
     * read without a check.
     */
    public static CityWeatherInfoBean fillMissingTemperatures(CityWeatherInfoBean weatherBean) {
        if (weatherBean != null) {
            ActualBean actual = weatherBean.mActualBean;
            String lowTemp = actual.actual_lowTemp;
            String highTemp = actual.actual_highTemp;
            boolean missing = TextUtils.isEmpty(lowTemp) || TextUtils.isEmpty(highTemp);
            boolean isZero = "0".equals(lowTemp) && "0".equals(highTemp);

            if (missing || isZero) {
                ArrayList<ForecastBean> forecastBeans = weatherBean.mForecastBeans;
                if (forecastBeans != null && forecastBeans.size() > 0) {
                    ForecastBean forecastBean = forecastBeans.get(0);
                    // The forecast values are copied only when both are present, so the pair is
                    // never half replaced.
                    if (forecastBean != null && !TextUtils.isEmpty(forecastBean.forecast_temp_low) && !TextUtils.isEmpty(forecastBean.forecast_temp_high)) {
                        actual.actual_lowTemp = forecastBean.forecast_temp_low;
                        actual.actual_highTemp = forecastBean.forecast_temp_high;
                    }
                }
            }
        }
        return weatherBean;
    }

    public static void postNotification(Context mContext, CityWeatherInfoBean cityWeather, boolean isTemp) {

        WeatherStore mRealmUtil = WeatherStore.getInstance(mContext);
        // The tray setting decides everything here: "0" removes the notification and stops; any
        // other value, or null, builds and posts one.
        String state = mRealmUtil.getSetValue("tuopan_state");
        if (state != null && state.equals("0")) {
            WeatherLog.logInfo("xiaolin", "Notification: state is 0");
            cancelNotification(mContext, 6);
            return;
        }

        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification mNotifyBar = buildNotification(mContext, cityWeather, isTemp, state, null, "");
        // buildNotification returns null for incomplete data or when building failed, and then
        // nothing is posted and the old notification, already cancelled by the caller, stays gone.
        if (mNotifyBar == null) {
            return;
        }
        manager.notify(6, mNotifyBar);
    }

    /**
     * Returns null when the bean, its current conditions or its forecast list is missing, or when
     * an exception or Error is thrown before build; both are caught and only printed. The state
     * argument is the tray setting, and isTemp lowers the priority to minimum.
     */
    public static Notification buildNotification(Context mContext, CityWeatherInfoBean cityWeather, boolean isTemp, String state,
                                                 Bitmap mBitmap, String radarInfo) {
        Notification notifyBar = null;
        boolean canClean = true;
        int icon = 0;
        try {
            if (cityWeather == null || cityWeather.mActualBean == null || cityWeather.mForecastBeans == null) {
                WeatherLog.logInfo("xiaolin", "Notification: data is empty");
                WeatherLog.logError("Notification", "data is empty");
                return null;
            }
            if (NotificationColorHelper.isDarkBackground(mContext)) {
                // The small status bar icon is chosen by the helper from the current weather type
                // and the whole bean.
                icon = WeatherDisplayHelper.getNotifyIconRes(mContext, cityWeather.mActualBean.actual_weather_type, cityWeather);
            } else {
                icon = WeatherDisplayHelper.getNotifyIconRes(mContext, cityWeather.mActualBean.actual_weather_type, cityWeather);
            }

            long timeMillis = System.currentTimeMillis();
            RemoteViews contentView = buildRemoteViews(mContext, cityWeather, mBitmap);
            String topActivity = WeatherDisplayHelper.getMainActivityClassName();
            String className = "com.android.fyweather.weather.MainWeatherActivity";
            // An implicit intent with an action name, restricted to this package, opens the main
            // screen and marks the launch as coming from the notification.
            Intent intent = new Intent(className);
            intent.setPackage(mContext.getPackageName());
            intent.putExtra("isFromNotifiction", true);
            final int REQUEST_CODE = 123;
            // FLAG_UPDATE_CURRENT replaces the extras of any pending intent already held with
            // request code 123; FLAG_IMMUTABLE is added only from Android M, where it exists.
            PendingIntent contentIntent = PendingIntent.getActivity(mContext, REQUEST_CODE, intent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                            : PendingIntent.FLAG_UPDATE_CURRENT);


            NotificationCompat.Builder mBuilder = null;
            // The notification becomes auto-cancelling only when the tray state is "1" and the
            // update_tuopan_notify setting is "0"; every other combination keeps it as an ongoing
            // event.
            if (!TextUtils.isEmpty(state) && "1".equals(state)) {
                WeatherStore mRealmUtil = WeatherStore.getInstance(mContext);
                String deleteState = mRealmUtil.getSetValue("update_tuopan_notify");
                if (deleteState != null && deleteState.equals("0")) {
                    canClean = false;
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Android O and later the builder needs a channel, and the id
                // "<package>.ZM_REMIND" matches the one createNotificationChannels registers.
                mBuilder = new NotificationCompat.Builder(mContext, getChannelId(mContext, "ZM_REMIND"));
            } else {
                mBuilder = new NotificationCompat.Builder(mContext);
            }
            mBuilder.setContent(contentView);
            mBuilder.setContentText("");
            mBuilder.setContentTitle("");
            mBuilder.setSmallIcon(icon);
            mBuilder.setContentIntent(contentIntent);
            mBuilder.setOngoing(true);
            notifyBar = mBuilder.build();
            // Assigning flags with = replaces every flag the builder set, including the ongoing
            // flag from setOngoing, so the resulting flags are exactly one of these two values.
            if (canClean) {
                notifyBar.flags = Notification.FLAG_ONGOING_EVENT;
            } else {
                notifyBar.flags = Notification.FLAG_AUTO_CANCEL;
            }

            if (isTemp) {
                notifyBar.priority = Notification.PRIORITY_MIN;


            } else {
                notifyBar.priority = Notification.PRIORITY_MAX;

            }
            // The same RemoteViews is used for the expanded view, so expanding the notification
            // shows the same layout.
            notifyBar.bigContentView = contentView;

        } catch (Exception e) {
            e.printStackTrace();
        }catch (Error error){
            error.printStackTrace();
        }


        return notifyBar;
    }

    /**
     * Fills the notification layout in separate try blocks, so a failure in one section leaves the
     * others filled. Three failures return early with the partly filled view: reading the padding
     * style, reading the theme text color, and reading the temperature unit setting. cityWeather
     * and its mActualBean must be non-null, which buildNotification checks first.
     */
    public static RemoteViews buildRemoteViews(Context context, CityWeatherInfoBean cityWeather, Bitmap mBitmap) {
        String radarInfo = "";
        RemoteViews contentView = null;
        // radarInfo is empty here, so the default layout is inflated and the radar section is set
        // to GONE further down.
        if (TextUtils.isEmpty(radarInfo)) {
            contentView = new RemoteViews(context.getPackageName(), R.layout.nofication_weather_muti_default);
        } else {
            contentView = new RemoteViews(context.getPackageName(), R.layout.nofication_weather_muti_default_expand);
        }

        MyCityBean cityBean = null;
        try {
            //展示城市
            WeatherStore mRealmUtil = WeatherStore.getInstance(context);
            // The city is looked up by the id that showWeatherNotification aligned with the stored
            // city; if this fails, cityBean stays null and a blank bean is created later for the
            // time zone.
            cityBean = mRealmUtil.getCityById(cityWeather.mCityId);
            contentView.setTextViewText(R.id.notification_weather_city, cityBean.city_name);
            // The location marker is shown only for cities whose located flag is "1"; INVISIBLE
            // keeps its space in the layout.
            if ("1".equals(cityBean.city_hasLocated)) {
                contentView.setViewVisibility(R.id.notifiy_location_icon_view, View.VISIBLE);
            } else {
                contentView.setViewVisibility(R.id.notifiy_location_icon_view, View.INVISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        NotificationColorHelper notificationStyle;
        try {
            notificationStyle = NotificationColorHelper.getConfiguredInstance(context);
            contentView.setViewPadding(R.id.nofication_content, notificationStyle.paddingLeft, 0, notificationStyle.paddingRight, 0);
            if (!TextUtils.isEmpty(radarInfo)) {
                contentView.setViewPadding(R.id.layout_radar, notificationStyle.paddingLeft, 0, notificationStyle.paddingRight, 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Returning here also keeps notificationStyle definitely assigned for the color code
            // below, which reads its textColor.
            return contentView;
        }

        try {
            // Honor devices on Android 6 running EMUI 4 get an 8 dp right padding and no left
            // padding; Xiaomi devices that DeviceUtils.isV9 reports drop all padding. Both
            // override the padding set just above.
            if (StringUtils.equalsNullable(Build.BRAND, "honor") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {//荣耀 Android 6.0 Emui 4.0
                if (DeviceUtils.isEmui4()) {
                    contentView.setViewPadding(R.id.nofication_content, 0, 0, DensityUtils.dpToPx(context, 8.0F), 0);
                    if (!TextUtils.isEmpty(radarInfo)) {
                        contentView.setViewPadding(R.id.layout_radar, 0, 0, DensityUtils.dpToPx(context, 8.0F), 0);
                    }
                }
            } else if (StringUtils.equalsNullable(Build.BRAND, "Xiaomi") && DeviceUtils.isV9()) {
                contentView.setViewPadding(R.id.nofication_content, 0, 0, 0, 0);
                if (!TextUtils.isEmpty(radarInfo)) {
                    contentView.setViewPadding(R.id.layout_radar, 0, 0, 0, 0);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        //进行通知的主题设置

        String selectColor = null;
        try {
            selectColor = NotificationColorHelper.getThemeTextColor(context);
        } catch (Exception e) {
            e.printStackTrace();
            return contentView;
        }
        try {
            // When the theme gives no text color, the style's text color is used, converted to a
            // hex string such as 0xffffffff becoming "#ffffffff"; the Coolpad E503 on Android 6 is
            // forced to white first.
            if (TextUtils.isEmpty(selectColor)) {

                if (StringUtils.equalsNullable(Build.MODEL, "Coolpad E503") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    notificationStyle.textColor = 0xffffffff;
                }
                selectColor = toHexColor(notificationStyle.textColor);
            }
            WeatherLog.logError("notificationStyle", "android_code:" + Build.VERSION.SDK_INT + "Build.MODEL:" + Build.MODEL + "Build.BRAND" + Build.BRAND + notificationStyle.textColor + ":"
                    + notificationStyle.paddingLeft);


        } catch (Exception e) {
            e.printStackTrace();
        }
        //展示时间
        try {
            String updateTime = DateUtils.formatUpdateTime(cityWeather.mActualBean.actual_date);
            if (!TextUtils.isEmpty(updateTime)) {
                // Text colors are set only below Android Q; from Q on the system's own
                // notification text colors are kept. Time text uses alpha "#80", so "#ffffffff"
                // becomes "#80ffffff".
                if (!TextUtils.isEmpty(selectColor) && !BuildUtils.isAndroidQOrLater()) {
                    contentView.setTextColor(R.id.notification_weather_time, Color.parseColor(withAlpha(selectColor, "#80")));
                }
                // The line reads as the formatted update time, the release label, a space and the
                // app name; it is set only when the formatted time is not empty.
                contentView.setTextViewText(R.id.notification_weather_time, updateTime
                        + context.getString(R.string.home_update_release) + " " +
                        context.getString(R.string.app_name));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!TextUtils.isEmpty(selectColor) && !BuildUtils.isAndroidQOrLater()) {
                contentView.setTextColor(R.id.notification_weather_city, Color.parseColor(withAlpha(selectColor, "#e6")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //展示实际天气文本描述
        WeatherStore mRealmUtil;
        String temperUnit;
        try {
            mRealmUtil = WeatherStore.getInstance(context);
            // The unit setting "1" selects the Fahrenheit suffix; any other value, including null,
            // selects Celsius, here and for the range below.
            temperUnit = mRealmUtil.getSetValue("unit_status");
        } catch (Exception e) {
            e.printStackTrace();
            return contentView;
        }
        try {
            if (!TextUtils.isEmpty(selectColor) && !BuildUtils.isAndroidQOrLater()) {
                contentView.setTextColor(R.id.notification_weather_desc, Color.parseColor(withAlpha(selectColor, "#e6")));
            }
            String temperNow = cityWeather.mActualBean.actual_temp_curr;

            if (StringUtils.equalsNullable(temperUnit, "1")) {
                contentView.setTextViewText(R.id.notification_weather_desc, temperNow + context.getString(R.string.temper_unit_fah));
            } else {
                contentView.setTextViewText(R.id.notification_weather_desc, temperNow + context.getString(R.string.temper_unit_cel));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            String temper;
            String hourStr = null;
            // The range is built as low, a tilde and high, so values 12 and 20 show as "12~20"
            // followed by the unit; missing values appear as the text null.
            temper = cityWeather.mActualBean.actual_lowTemp + "~" + cityWeather.mActualBean.actual_highTemp;
            String weatherDes = WeatherDisplayHelper.getWeatherDescription(context, cityWeather.mActualBean.actual_weather_type);//获取当前的天气文本描述
            try {
                hourStr = WeatherDisplayHelper.getHourlyTrendDesc(context, cityWeather);
            } catch (Exception e) {
            }

            if (StringUtils.equalsNullable(temperUnit, "1")) {
                contentView.setTextViewText(R.id.notification_weather_temper_text, temper + context.getString(R.string.temper_unit_fah));
            } else {
                contentView.setTextViewText(R.id.notification_weather_temper_text, temper + context.getString(R.string.temper_unit_cel));
            }

            if (!TextUtils.isEmpty(selectColor) && !BuildUtils.isAndroidQOrLater()) {
                contentView.setTextColor(R.id.notification_weather_temper_text, Color.parseColor(withAlpha(selectColor, "#80")));
            }
            weatherDes = WeatherDisplayHelper.getWeatherDescription(context, cityWeather.mActualBean.actual_weather_type);

            contentView.setTextViewText(R.id.notification_weather_desc_text, weatherDes);
            if (!TextUtils.isEmpty(selectColor) && !BuildUtils.isAndroidQOrLater()) {
                contentView.setTextColor(R.id.notification_weather_desc_text, Color.parseColor(withAlpha(selectColor, "#80")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //展示实际天气图标、背景
        int defaultIcon = R.drawable.ic_default_noticebar;
        ForecastBean forecastBean = null;//当前日期的预报数据
        try {
            if (cityBean == null) {
                cityBean = new MyCityBean();
            }
            // A city without a time zone, or the blank bean created when the lookup failed, falls
            // back to Asia/Shanghai so today's date can still be computed.
            if (TextUtils.isEmpty(cityBean.timeZone)) {
                cityBean.timeZone = "Asia/Shanghai";
            }
            TimeZone tz = TimeZone.getTimeZone(cityBean.timeZone);
            String timeStrFormat = "yyyy-MM-dd";
            SimpleDateFormat format = new SimpleDateFormat(timeStrFormat, LanguageUtils.getLocale(context));
            format.setTimeZone(tz);


            String[] times = null;
            if (cityWeather.mForecastBeans != null && cityWeather.mForecastBeans.size() > 0) {
                // Today's date is formatted as yyyy-MM-dd in the city's time zone and compared
                // with the part of each forecast_time before the first space; the first match is
                // used as today's forecast.
                String strTodayDate = DateUtils.formatMillisWith(System.currentTimeMillis(), format);
                for (int i = 0; i < cityWeather.mForecastBeans.size(); i++) {
                    ForecastBean forecast = cityWeather.mForecastBeans.get(i);
                    if (!TextUtils.isEmpty(forecast.forecast_time)) {
                        times = forecast.forecast_time.split(" ");
                    }
                    if (times != null && strTodayDate.equals(times[0])) {
                        forecastBean = forecast;
                        break;
                    }
                }
            }

            // With today's sunrise known, the helper picks the icon from the current time against
            // sunrise and sunset; otherwise it falls back to the plain icon for the weather type.
            if (forecastBean != null && !StringUtils.isEmptyString(forecastBean.forecast_sunrise)) {
                defaultIcon = WeatherDisplayHelper.getIconResBetweenSunTimes(context, cityWeather.mActualBean.actual_weather_type, System.currentTimeMillis(), forecastBean.forecast_sunrise, forecastBean.forecast_sunset, false);
            } else {
                defaultIcon = WeatherDisplayHelper.getCurrentIconRes(context, cityWeather.mActualBean.actual_weather_type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A supplied bitmap always becomes the background; without one, only Android 5.x gets
            // a solid black or white background matching the dark background check, and other
            // versions keep the layout's own.
            if (mBitmap != null) {
                contentView.setImageViewBitmap(R.id.notification_bg, mBitmap);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (NotificationColorHelper.isDarkBackground(context)) {
                        contentView.setImageViewResource(R.id.notification_bg, R.color.black);
                    } else {
                        contentView.setImageViewResource(R.id.notification_bg, R.color.white);
                    }
                }
            }

            contentView.setImageViewResource(R.id.notification_weather_image, defaultIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (!TextUtils.isEmpty(radarInfo)) {
                if (!TextUtils.isEmpty(selectColor) && !BuildUtils.isAndroidQOrLater()) {
                    contentView.setTextColor(R.id.textview_radar, Color.parseColor(withAlpha(selectColor, "#b3")));
                }
                contentView.setTextViewText(R.id.textview_radar, radarInfo);
                contentView.setViewVisibility(R.id.layout_radar, View.VISIBLE);
            } else {
                contentView.setViewVisibility(R.id.layout_radar, View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        //展示PM
        try {
            SystemUtils.isSupported();
            PmBean pmBean = cityWeather.mPmBean;
            // The air quality text and its level background are set only when a level is present;
            // the text joins pm_guard and pm_aqi with a space.
            if (pmBean != null && !TextUtils.isEmpty(pmBean.pm_lv)) {

                contentView.setTextViewText(R.id.notification_weather_pm, pmBean.pm_guard + " " + pmBean.pm_aqi);
                int bgResId = getPmLevelResId(pmBean.pm_lv);
                contentView.setImageViewResource(R.id.notification_weather_pm_bg, bgResId);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        try {
            //打开设置界面
            Intent mIntent = new Intent(WeatherDisplayHelper.getWeatherActivityClass(".SettingActivity"));
            mIntent.setPackage(context.getPackageName());
            // The settings button uses request code 0, separate from the 123 used for the content
            // intent; FLAG_IMMUTABLE is only added from Android M.
            PendingIntent intent = PendingIntent.getActivity(context, 0, mIntent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
            contentView.setOnClickPendingIntent(R.id.weather_notification_setting, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return contentView;
    }

    /**
     * 取消通知栏显示
     */
    public static void cancelNotification(Context context, int style) {
        // style is used as the notification id; this class passes 6, the id postNotification posts
        // under.
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.cancel(style);
    }

    /**
     * Swaps an opaque "#ff" prefix for the given alpha, so "#FFFFFFFF" with "#e6" becomes
     * "#e6ffffff". Colors not starting with "#ff" after lowercasing come back lowercased but
     * otherwise unchanged, and an empty color yields opaque black.
     */
    public static String withAlpha(String color, String alpha) {
        if (TextUtils.isEmpty(color)) {
            return "#ff000000";
        }
        color = color.toLowerCase();
        if (color.startsWith("#ff")) {
            color = color.replace("#ff", alpha);
        }
        WeatherLog.logInfo("notify", "shadowed text  color : " + color);
        return color;
    }

    public static String toHexColor(int color) {
        // Integer.toHexString uses two's complement for negative ints, so an opaque color such as
        // 0xff000000 gives all eight digits, "#ff000000".
        String c = "#" + Integer.toHexString(color);
        WeatherLog.logInfo("notify", "out color : " + c);
        return c;
    }

    /**
     * Prefixes the key with the package name and a dot, as createNotificationChannels does, so
     * "ZM_REMIND" becomes "<package>.ZM_REMIND"; a null context returns the bare key.
     */
    public static String getChannelId(Context context, String channelId) {
        if (context == null) {
            return channelId;
        }
        String packageName = context.getPackageName();
        return packageName + "." + channelId;
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static void createChannel(NotificationManager mgr, String id, String name, int importance) {
        if (mgr == null) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.enableLights(false);
        channel.setShowBadge(false);
        if (importance == NotificationManager.IMPORTANCE_HIGH) {
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
        }
        channel.setSound(null,null);
        mgr.createNotificationChannel(channel);
    }

    /**
     * buildNotification posts on the ZM_REMIND channel, so on Android O and later this has to run
     * before posting for the notification to appear. Returns at once below Android O, without a
     * context, or once channelsCreated is set.
     */
    public static void createNotificationChannels(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O || channelsCreated) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (channelNames.size() <= 0) {
            channelNames.put("ZM_REMIND", context.getString(R.string.weather_reminder_weather_zombie_title));
            channelNames.put("ZM_WEATHER", context.getString(R.string.weather_setting_item_notification));
            channelNames.put("ZM_DEFAULT", context.getString(R.string.other));
        }
        String packageName = context.getPackageName();
        for (Map.Entry<String, String> entry : channelNames.entrySet()) {
            // ZM_DEFAULT is registered with low importance and ZM_REMIND and ZM_WEATHER with high
            // importance; each id carries the package prefix that getChannelId produces.
            createChannel(manager, packageName + "." + entry.getKey(),
                    entry.getValue(),
                    "ZM_DEFAULT".equals(entry.getKey()) ? NotificationManager.IMPORTANCE_LOW : NotificationManager.IMPORTANCE_HIGH);
        }
        channelsCreated = true;
    }
    public static boolean isNotRestrictedRegion(Context context) {
        // Returns false only when the app's channel value equals this constant, and true for every
        // other value.
        return !"42602".equals(ChannelUtil.getChannel(context));
    }
}
