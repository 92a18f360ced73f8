/*
 * Builds the content of a dual-city weather home-screen widget into RemoteViews. fillWidgetView
 * picks a 4x2 or 4x1 path. Each path loads up to two saved cities from WeatherStore through
 * loadWidgetWeathers and buildCityWeather, picks one of four layouts with chooseLayoutStyle, adds
 * that layout to the container and fills it with one of the fill methods. The fill methods share
 * helpers for icons, temperature text, clock time zones and launcher tap targets, and read only
 * the WidgetWeatherBean list built for this pass. List order matters: the default city comes
 * before the located city, and the dual-city fillers read both entries.
 */
package app.widget.dualcity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.View;
import android.widget.RemoteViews;

import com.android.fyweather.common.bean.ActualBean;
import com.android.fyweather.common.bean.CityWeatherInfoBean;
import com.android.fyweather.common.bean.ForecastBean;
import com.android.fyweather.common.bean.MyCityBean;
import com.android.fyweather.common.bean.SunTime;
import com.android.mapweather.R;

import app.analytics.util.DateUtils;
import app.analytics.util.LanguageUtils;
import app.analytics.util.WeatherLog;
import app.weather.db.WeatherStore;
import app.util.WeatherCodes;
import app.util.WeatherDisplayHelper;
import app.widget.WeatherWidgetProvider;
import app.widget.model.WidgetWeather;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Declares no fields of its own, so each update reloads city and weather data from WeatherStore
 * rather than reusing anything from an earlier pass.
 */
public class DualCityWidgetUtil extends WidgetBuilder {
    /**
     * Dispatches on widgetSize alone, and the weather itself is reloaded from the store. Sizes
     * other than "4x2" and "4x1" leave rv untouched, and a null widgetWeather is logged and
     * ignored.
     */
    @Override
    public void fillWidgetView(Context context, RemoteViews rv, WidgetWeather widgetWeather, int startId) {
        if (widgetWeather == null) {
            WeatherLog.logInfo("zyw", "DualCityWidgetUtil widgetWeather == null ");
            return;
        }
        WeatherStore.getInstance(context).getSetValueSafe("unit_status");
        if ("4x2".equals(widgetWeather.widgetSize)) {
            initWidgetView4x2(context, rv, startId);
        } else if ("4x1".equals(widgetWeather.widgetSize)) {
            initWidgetView4x1(context, rv, startId);
        }

    }

    /**
     * Fills the 4x2 container. removeAllViews runs before addView so repeated updates do not stack
     * child layouts. Any Exception or Error is printed and swallowed, so a failure part-way leaves
     * the container holding whatever was added up to that point.
     */
    public void initWidgetView4x2(Context context, RemoteViews rv, int startId) {
        try {
            List<WidgetWeatherBean> widgetWeathers = loadWidgetWeathers(context);
            logWidget("dualwidget", "initWidgetView4x2: " + startId);
            int styleIndex = chooseLayoutStyle(widgetWeathers);
            rv.removeAllViews(R.id.widget_zte_dual_city_mfvclr);
            RemoteViews remoteView;
            if (styleIndex == 0) {//未设置默认城市
                remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_dual_city_style_1_4x2);
                rv.addView(R.id.widget_zte_dual_city_mfvclr, remoteView);
                initDefaultView(context, rv, startId);
            } else if (styleIndex == 1) {//只有一个城市
                // At this size, style 1 shows one city with a five-day forecast strip instead of
                // the compact single-city layout.
                remoteView = new RemoteViews(context.getPackageName(), R.layout.days_widget_provider_4x_layout_4x2);
                rv.addView(R.id.widget_zte_dual_city_mfvclr, remoteView);
                fillForecastView(context, rv, startId, widgetWeathers);
            } else {
                if (styleIndex == 2) {//双城市，体验升维
                    remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_dual_city_style_2_4x2);
                    rv.addView(R.id.widget_zte_dual_city_mfvclr, remoteView);
                    // Style 2 needs at least two entries, because fillDualCityView reads indices 0
                    // and 1.
                    fillDualCityView(context, rv, startId, widgetWeathers);
                } else if (styleIndex == 3) {//双城市，体验降维
                    remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_dual_city_style_3_4x2);
                    rv.addView(R.id.widget_zte_dual_city_mfvclr, remoteView);
                    fillDualCityButtonView(context, rv, startId, widgetWeathers);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the 4x1 container with the same style choice as the 4x2 path, but styles 0 and 1 share
     * the compact single-city layout. Failures are swallowed here as well.
     */
    public void initWidgetView4x1(Context context, RemoteViews rv, int startId) {
        try {
            List<WidgetWeatherBean> widgetWeathers = loadWidgetWeathers(context);
            logWidget("dualwidget", "initWidgetView4x1: " + startId);
            int styleIndex = chooseLayoutStyle(widgetWeathers);
            rv.removeAllViews(R.id.widget_zte_dual_city_mfvclr);
            RemoteViews remoteView;
            if (styleIndex == 0) {//未设置默认城市
                remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_dual_city_style_1_4x1);
                rv.addView(R.id.widget_zte_dual_city_mfvclr, remoteView);
                initDefaultView(context, rv, startId);
            } else if (styleIndex == 1) {//只有一个城市
                remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_dual_city_style_1_4x1);
                rv.addView(R.id.widget_zte_dual_city_mfvclr, remoteView);
                // Compact single-city fill; the 4x2 path shows the forecast strip instead.
                fillSingleCityView(context, rv, startId, widgetWeathers);
            } else {
                if (styleIndex == 2) {//双城市，体验升维
                    remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_dual_city_style_2_4x1);
                    rv.addView(R.id.widget_zte_dual_city_mfvclr, remoteView);
                    fillDualCityView(context, rv, startId, widgetWeathers);
                } else if (styleIndex == 3) {//双城市，体验降维
                    remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_dual_city_style_3_4x1);
                    rv.addView(R.id.widget_zte_dual_city_mfvclr, remoteView);
                    fillDualCityButtonView(context, rv, startId, widgetWeathers);
                }
            }


            android.text.format.Time t = new Time();
            t.setToNow();
            String hhmm = (String) DateFormat.format("hh:mm", System.currentTimeMillis());
            int ghour = 0;
            int ghOfC = 0;
            if (DateUtils.is24HourFormat(context)) {

                ghour = t.hour / 10;
                ghOfC = t.hour % 10;
            } else {
                if (hhmm.length() == 4) {
                    ghour = 0;
                    ghOfC = Integer.valueOf(hhmm.substring(0, 1));
                } else if (hhmm.length() == 5) {
                    ghour = Integer.valueOf(hhmm.substring(0, 1));
                    ghOfC = Integer.valueOf(hhmm.substring(1, 2));
                }
            }
            int gminute = t.minute / 10;
            int gOfC = t.minute % 10;
            WeatherLog.logInfo("zyw", "DualCityWidgetUtil 4x1 finish " + ghour + ghOfC + ":" + gminute + gOfC);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }


    /**
     * @param curTimeZoneID 当前城市的timezone
     * @param textTimeZones 其他城市的timezone，控件数字一样
     */
    public static void setTimeZones(Context context, RemoteViews rv, String curTimeZoneID, String textTimeZones) {
        // AM/PM marker views are hidden for 24-hour clocks and shown otherwise. For the time, date
        // and marker views alike, the first two rows (no suffix and suffix 1) follow curTimeZoneID
        // and the suffix-2 row follows textTimeZones. A null or empty zone leaves that view's zone
        // as it was.
        if (DateUtils.is24HourFormat(context)) {
            rv.setViewVisibility(R.id.tv_time_sessions_mfvclr, View.GONE);
            rv.setViewVisibility(R.id.tv_time_sessions1_mfvclr, View.GONE);
            rv.setViewVisibility(R.id.tv_time_sessions2_mfvclr, View.GONE);
        } else {
            rv.setViewVisibility(R.id.tv_time_sessions_mfvclr, View.VISIBLE);
            rv.setViewVisibility(R.id.tv_time_sessions1_mfvclr, View.VISIBLE);
            rv.setViewVisibility(R.id.tv_time_sessions2_mfvclr, View.VISIBLE);
        }
        setTimeZone(rv, R.id.tv_time_sessions_mfvclr, curTimeZoneID);
        setTimeZone(rv, R.id.tv_time_sessions1_mfvclr, curTimeZoneID);
        setTimeZone(rv, R.id.tv_time_sessions2_mfvclr, textTimeZones);
        setTimeZone(rv, R.id.tv_date_mfvclr, curTimeZoneID);
        setTimeZone(rv, R.id.tv_date1_mfvclr, curTimeZoneID);
        setTimeZone(rv, R.id.tv_date2_mfvclr, textTimeZones);
        setTimeZone(rv, R.id.tv_time_mfvclr, curTimeZoneID);
        setTimeZone(rv, R.id.tv_time1_mfvclr, curTimeZoneID);
        setTimeZone(rv, R.id.tv_time2_mfvclr, textTimeZones);
    }

    /**
     * Calls the view's setTimeZone(String) by name when the host applies the RemoteViews. An empty
     * or null zone skips the call, so the view keeps its current zone.
     */
    public static void setTimeZone(RemoteViews rv, int id, String timeZone) {
        if (TextUtils.isEmpty(timeZone)) return;
        rv.setString(id, "setTimeZone", timeZone);

    }

    /**
     * Placeholder content for when no city has usable weather. It sets no-data texts and a cloudy
     * icon, hides the AQI, type and range views, and puts the clock rows on the device's default
     * zone. The three hotspots still get clock, weather and calendar intents.
     */
    public static void initDefaultView(Context context, RemoteViews rv, int startId) {
        rv.setTextViewText(R.id.tv_city_name_mfvclr, context.getString(R.string.weather_none));
        rv.setImageViewResource(R.id.iv_weather_type, R.drawable.ic_cloudy_widget);
        rv.setViewVisibility(R.id.tv_cur_temper_mfvclr, View.VISIBLE);
        rv.setTextViewText(R.id.tv_cur_temper_mfvclr, context.getString(R.string.none));
        rv.setViewVisibility(R.id.tv_aqi_value_mfvclr, View.INVISIBLE);
        rv.setViewVisibility(R.id.tv_weather_type_mfvclr, View.GONE);
        rv.setViewVisibility(R.id.tv_low_high_temper_mfvclr, View.INVISIBLE);//不可见
        TimeZone tz = TimeZone.getDefault();
        setTimeZones(context, rv, tz.getID(), null);

        WeatherWidgetProvider.setLauncherClockPendingIntent(context, rv, startId, R.id.hotspot_alarm,
                2131296702 + startId);
        WeatherWidgetProvider.setLauncherWeatherPedingIntent(context, rv, startId, R.id.hotspot_weather, startId);
        WeatherWidgetProvider.setLauncherCalandarPendingIntent(context, rv, startId, R.id.hotspot_calendar, startId);
    }

    /**
     * Shows entry 0 in the compact layout. It expects a non-empty list whose first entry has
     * non-null actual and city. That holds for lists from loadWidgetWeathers, which drops entries
     * that isWeatherEmpty rejects.
     */
    public static void fillSingleCityView(Context context, RemoteViews rv, int startId, List<WidgetWeatherBean> widgetWeathers) {
        int resId = getWeatherIcon(widgetWeathers.get(0));
        try {
            // The icon is decoded to a Bitmap first. If decoding throws, the resource id is passed
            // instead and the host loads the image itself.
            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), resId);
            rv.setImageViewBitmap(R.id.iv_weather_type, bm);
        } catch (Exception e) {
            rv.setImageViewResource(R.id.iv_weather_type, resId);
        }
        String curTemp = formatCurrentTemper(widgetWeathers.get(0));
        rv.setTextViewText(R.id.tv_cur_temper_mfvclr, curTemp);
        String weatherTypeText = getWeatherText(context, widgetWeathers.get(0).actual.actual_weather_type);
        rv.setTextViewText(R.id.tv_weather_type_mfvclr, weatherTypeText);
        // The range reads low then high; for example, low "18" and high "26" give "18°/26°".
        String low_high_temper = widgetWeathers.get(0).actual.actual_lowTemp + "\u00b0/"
                + widgetWeathers.get(0).actual.actual_highTemp + "\u00b0";
        rv.setTextViewText(R.id.tv_low_high_temper_mfvclr, low_high_temper);
        rv.setTextViewText(R.id.tv_city_name_mfvclr, widgetWeathers.get(0).city.city_name);

        // The location drawable goes left of the name only when the city is both default and
        // located. Any other city gets the default marker.
        if ("1".equals(widgetWeathers.get(0).city.city_is_default) &&
                "1".equals(widgetWeathers.get(0).city.city_hasLocated)) {
            //设置某个方向的位置的文字[建议通过采用自定义大小位图的方式来实现文字在图片的上下左右]
            rv.setTextViewCompoundDrawables(R.id.tv_city_name_mfvclr,
                    R.drawable.ic_widget_location, 0, 0, 0);
        } else {
            rv.setTextViewCompoundDrawables(R.id.tv_city_name_mfvclr,
                    R.drawable.ic_widget_default, 0, 0, 0);
        }

        String curTimeZoneID = widgetWeathers.get(0).city.timeZone;
        // With only one city, the second clock row gets no zone and keeps its previous one.
        setTimeZones(context, rv, curTimeZoneID, null);

        WeatherWidgetProvider.setLauncherClockPendingIntent(context, rv, startId, R.id.hotspot_alarm,
                2131296586 + startId);
        WeatherWidgetProvider.setLauncherWeatherPedingIntent(context, rv, startId, R.id.hotspot_weather, startId);
        WeatherWidgetProvider.setLauncherCalandarPendingIntent(context, rv, startId, R.id.hotspot_calendar,
                2131296593 + startId);

    }

    /**
     * Fills the 4x2 forecast layout from entry 0: current conditions at the top, then five day
     * slots. It finds the index of today's forecast in the city's zone and fills day 1 from that
     * index and days 2 to 5 from the next four entries. Days 2 to 5 are labelled with weekday
     * names counted from the start of today.
     */
    public static void fillForecastView(Context context, RemoteViews rv, int startId, List<WidgetWeatherBean> widgetWeathers) {
        int resId = getWeatherIcon(widgetWeathers.get(0));
        try {
            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), resId);
            rv.setImageViewBitmap(R.id.view_weather_icon, bm);
        } catch (Exception e) {
            rv.setImageViewResource(R.id.view_weather_icon, resId);
        }
        String curTemp = formatCurrentTemper(widgetWeathers.get(0));
        rv.setTextViewText(R.id.view_temper, curTemp);
        String weatherTypeText = getWeatherText(context, widgetWeathers.get(0).actual.actual_weather_type);
        rv.setTextViewText(R.id.view_weather_desc, weatherTypeText);
        rv.setTextViewText(R.id.view_city, widgetWeathers.get(0).city.city_name);
        String curTimeZoneID = widgetWeathers.get(0).city.timeZone;
        setTimeZones(context, rv, curTimeZoneID, null);
        WidgetWeatherBean widgetWeatherBean = widgetWeathers.get(0);
        // The date pattern parses forecast dates and today's date. The EEEE pattern gives full
        // weekday names in the app's locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", LanguageUtils.getLocale(context));
        SimpleDateFormat formatWeek = new SimpleDateFormat("EEEE", LanguageUtils.getLocale(context));
        // Stays at the current instant when there are no forecasts, so the weekday labels then
        // count from now rather than from midnight.
        long todayBeginTime = System.currentTimeMillis();
        // Starts at 1, not 0. When no forecast date matches today, day 1 shows forecasts[1] and
        // later slots follow; for example, a list of six with no match fills the slots from
        // indices 1 to 5.
        int firstTodayIndex = 1;
        ArrayList<ForecastBean> forecasts = widgetWeatherBean.forecasts;
        if (forecasts != null && forecasts.size() > 0) {
            try {
                // Formatting and then parsing drops the time of day, which gives local midnight of
                // the device's current date.
                String currentTimeStr = format.format(new Date(System.currentTimeMillis()));
                Date today = format.parse(currentTimeStr);
                if (widgetWeatherBean.city != null) {
                    if (!TextUtils.isEmpty(widgetWeatherBean.city.timeZone)) {
                        // When the city has a zone, today becomes the city's calendar date,
                        // shifted by convertDateTimeZone. For example, at 23:00 on a device at
                        // UTC+0, a city at UTC+8 is already on the next date.
                        Date dateTmp = convertDateTimeZone(new Date(), TimeZone.getDefault(), TimeZone.getTimeZone(widgetWeatherBean.city.timeZone));
                        String cityToday = format.format(dateTmp);
                        today = format.parse(cityToday);
                    }
                }
                // todayBeginTime and each forecast date are midnights parsed by the same format,
                // so equal millis mean the same calendar date.
                todayBeginTime = today != null ? today.getTime() : System.currentTimeMillis();
                for (int i = 0; i < widgetWeatherBean.forecasts.size(); i++) {
                    String forecastTime = widgetWeatherBean.forecasts.get(i).forecast_time;
                    // A forecast_time that fails to parse throws into the catch below. That ends
                    // the search with whatever index was set by then.
                    Date forecastDay = format.parse(forecastTime);
                    long forecastBeginTime = forecastDay.getTime();
                    if (todayBeginTime == forecastBeginTime) {
                        firstTodayIndex = i;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
        // 86,400,000 ms in a day. The day labels add whole multiples of this to todayBeginTime.
        long oneDay = 24 * 60 * 60 * 1000;
        DateUtils.formatMillis(todayBeginTime, "yyyy-MM-dd");
        try {
            // The size check keeps the index in range; for example, with firstTodayIndex 2 the
            // list needs at least 3 entries before day 1 is filled.
            if (widgetWeatherBean.forecasts != null
                    && widgetWeatherBean.forecasts.size() >= (firstTodayIndex + 1) && firstTodayIndex >= 0) {
                ForecastBean dayForecastBean = widgetWeatherBean.forecasts.get(firstTodayIndex);
                String weatherId = "" + dayForecastBean.forecast_vis;
                // pickCode is tried first. A result of -1 means no code, so the first code parsed
                // from the forecast_vis text is used instead. If that is also -1, getIconResource
                // falls back to the cloudy icon.
                int weatherCode = WeatherCodes.pickCode(context, dayForecastBean.forecast_vis);
                if (weatherCode == -1) {
                    weatherCode = WeatherDisplayHelper.parseFirstWeatherCode(weatherId);
                }
                // Forecast slots always use the day icon set, whatever the current time.
                int resId2 = getIconResource(weatherCode, false);
                try {
                    Bitmap bm = BitmapFactory.decodeResource(context.getResources(), resId2);
                    rv.setImageViewBitmap(R.id.view_day1_weather_icon, bm);
                } catch (Exception e) {
                    rv.setImageViewResource(R.id.view_day1_weather_icon, resId2);
                }
                String percipReal1 = dayForecastBean.forecast_temp_low + "\u00b0/"
                        + dayForecastBean.forecast_temp_high + "\u00b0";
                rv.setTextViewText(R.id.view_day1_low_high_temper, percipReal1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The day 2 label is the weekday of today's start plus one day, converted from yyyy-MM-dd
        // to the full weekday name; for example, a Monday start gives Tuesday.
        long day2 = todayBeginTime + oneDay;
        String strDay2 = DateUtils.formatMillis(day2, "yyyy-MM-dd");
        strDay2 = DateUtils.convertDateFormat(strDay2, format, formatWeek);
        rv.setTextViewText(R.id.view_day2_week, strDay2);
        try {
            // Day 2 reads index firstTodayIndex + 1 and needs a list one longer than that. Days 3
            // to 5 repeat this with offsets 2, 3 and 4.
            if (widgetWeatherBean.forecasts != null
                    && widgetWeatherBean.forecasts.size() >= (firstTodayIndex + 2) && (firstTodayIndex + 1) >= 0) {
                ForecastBean dayForecastBean = widgetWeatherBean.forecasts.get((firstTodayIndex + 1));
                String weatherId = "" + dayForecastBean.forecast_vis;
                int weatherCode = WeatherCodes.pickCode(context, dayForecastBean.forecast_vis);
                if (weatherCode == -1) {
                    weatherCode = WeatherDisplayHelper.parseFirstWeatherCode(weatherId);
                }
                int resId2 = getIconResource(weatherCode, false);
                try {
                    Bitmap bm = BitmapFactory.decodeResource(context.getResources(), resId2);
                    rv.setImageViewBitmap(R.id.view_day2_weather_icon, bm);
                } catch (Exception e) {
                    rv.setImageViewResource(R.id.view_day2_weather_icon, resId2);
                }
                String percipReal2 = dayForecastBean.forecast_temp_low + "\u00b0/"
                        + dayForecastBean.forecast_temp_high + "\u00b0";
                rv.setTextViewText(R.id.view_day2_low_high_temper, percipReal2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long day3 = todayBeginTime + oneDay * 2;
        String strDay3 = DateUtils.formatMillis(day3, "yyyy-MM-dd");
        strDay3 = DateUtils.convertDateFormat(strDay3, format, formatWeek);
        rv.setTextViewText(R.id.view_day3_week, strDay3);
        try {
            if (widgetWeatherBean.forecasts != null
                    && widgetWeatherBean.forecasts.size() >= (firstTodayIndex + 3) && (firstTodayIndex + 2) >= 0) {
                ForecastBean dayForecastBean = widgetWeatherBean.forecasts.get(firstTodayIndex + 2);
                String weatherId = "" + dayForecastBean.forecast_vis;
                int weatherCode = WeatherCodes.pickCode(context, dayForecastBean.forecast_vis);
                if (weatherCode == -1) {
                    weatherCode = WeatherDisplayHelper.parseFirstWeatherCode(weatherId);
                }
                int resId2 = getIconResource(weatherCode, false);
                try {
                    Bitmap bm = BitmapFactory.decodeResource(context.getResources(), resId2);
                    rv.setImageViewBitmap(R.id.view_day3_weather_icon, bm);
                } catch (Exception e) {
                    rv.setImageViewResource(R.id.view_day3_weather_icon, resId2);
                }
                String percipReal3 = dayForecastBean.forecast_temp_low + "\u00b0/"
                        + dayForecastBean.forecast_temp_high + "\u00b0";
                rv.setTextViewText(R.id.view_day3_low_high_temper, percipReal3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long day4 = todayBeginTime + oneDay * 3;
        String strDay4 = DateUtils.formatMillis(day4, "yyyy-MM-dd");
        strDay4 = DateUtils.convertDateFormat(strDay4, format, formatWeek);
        rv.setTextViewText(R.id.view_day4_week, strDay4);
        try {
            if (widgetWeatherBean.forecasts != null
                    && widgetWeatherBean.forecasts.size() >= (firstTodayIndex + 4) && (firstTodayIndex + 3) >= 0) {
                ForecastBean dayForecastBean = widgetWeatherBean.forecasts.get((firstTodayIndex + 3));
                String weatherId = "" + dayForecastBean.forecast_vis;
                int weatherCode = WeatherCodes.pickCode(context, dayForecastBean.forecast_vis);
                if (weatherCode == -1) {
                    weatherCode = WeatherDisplayHelper.parseFirstWeatherCode(weatherId);
                }
                int resId2 = getIconResource(weatherCode, false);
                try {
                    Bitmap bm = BitmapFactory.decodeResource(context.getResources(), resId2);
                    rv.setImageViewBitmap(R.id.view_day4_weather_icon, bm);
                } catch (Exception e) {
                    rv.setImageViewResource(R.id.view_day4_weather_icon, resId2);
                }
                String percipReal4 = dayForecastBean.forecast_temp_low + "\u00b0/"
                        + dayForecastBean.forecast_temp_high + "\u00b0";
                rv.setTextViewText(R.id.view_day4_low_high_temper, percipReal4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Day 5, today plus four days, is the last slot. Forecasts past firstTodayIndex + 4 are
        // not shown.
        long day5 = todayBeginTime + oneDay * 4;
        String strDay5 = DateUtils.formatMillis(day5, "yyyy-MM-dd");
        strDay5 = DateUtils.convertDateFormat(strDay5, format, formatWeek);
        rv.setTextViewText(R.id.view_day5_week, strDay5);
        try {
            if (widgetWeatherBean.forecasts != null
                    && widgetWeatherBean.forecasts.size() >= (firstTodayIndex + 5) && (firstTodayIndex + 4) >= 0) {
                ForecastBean dayForecastBean = widgetWeatherBean.forecasts.get((firstTodayIndex + 4));
                String weatherId = "" + dayForecastBean.forecast_vis;
                int weatherCode = WeatherCodes.pickCode(context, dayForecastBean.forecast_vis);
                if (weatherCode == -1) {
                    weatherCode = WeatherDisplayHelper.parseFirstWeatherCode(weatherId);
                }
                int resId2 = getIconResource(weatherCode, false);
                try {
                    Bitmap bm = BitmapFactory.decodeResource(context.getResources(), resId2);
                    rv.setImageViewBitmap(R.id.view_day5_weather_icon, bm);
                } catch (Exception e) {
                    rv.setImageViewResource(R.id.view_day5_weather_icon, resId2);
                }
                String percipReal5 = dayForecastBean.forecast_temp_low + "\u00b0/"
                        + dayForecastBean.forecast_temp_high + "\u00b0";
                rv.setTextViewText(R.id.view_day5_low_high_temper, percipReal5);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tap targets: the time gets the clock intent, the calendar area gets the calendar intent,
        // and the content, weather, forecast and info areas get the weather intent.
        WeatherWidgetProvider.setLauncherClockPendingIntent(context, rv, startId,
                R.id.tv_time_mfvclr,
                2131297140 + startId);
        WeatherWidgetProvider.setLauncherWeatherPedingIntent(context, rv, startId, R.id.content, startId);
        WeatherWidgetProvider.setLauncherCalandarPendingIntent(context, rv, startId, R.id.layout_calander,
                2131296685 + startId);
        WeatherWidgetProvider.setLauncherWeatherPedingIntent(context, rv, startId, R.id.layout_weather, startId);
        WeatherWidgetProvider.setLauncherWeatherPedingIntent(context, rv, startId, R.id.layout_forcast, startId);
        WeatherWidgetProvider.setLauncherWeatherPedingIntent(context, rv, startId, R.id.layout_info, startId);

    }

    /**
     * Fills two city panels from entries 0 and 1 in the same way: icon, current temperature, name,
     * weather text, and separate high and low values. It needs at least two entries, each with
     * non-null city and actual. Each city's weather hotspot is given that city's city_id.
     */
    public static void fillDualCityView(Context context, RemoteViews rv, int startId, List<WidgetWeatherBean> widgetWeathers) {
        //城市1
        int resId = getWeatherIcon(widgetWeathers.get(0));
        try {
            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), resId);
            rv.setImageViewBitmap(R.id.iv_weather_type1, bm);
        } catch (Exception e) {
            rv.setImageViewResource(R.id.iv_weather_type1, resId);
        }
        String curTemp = formatCurrentTemper(widgetWeathers.get(0));
        rv.setTextViewText(R.id.tv_cur_temper1_mfvclr, curTemp);
        rv.setTextViewText(R.id.tv_city_name1_mfvclr, widgetWeathers.get(0).city.city_name);
        String weatherTypeText = getWeatherText(context, widgetWeathers.get(0).actual.actual_weather_type);
        rv.setTextViewText(R.id.tv_weather_type1_mfvclr, weatherTypeText);
        //具体温度
        rv.setTextViewText(R.id.tv_weather_hight_temper1, widgetWeathers.get(0).actual.actual_highTemp + "\u00b0");
        rv.setTextViewText(R.id.tv_weather_low_temper1, widgetWeathers.get(0).actual.actual_lowTemp + "\u00b0");
        //城市2
        int resId2 = getWeatherIcon(widgetWeathers.get(1));
        try {
            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), resId2);
            rv.setImageViewBitmap(R.id.iv_weather_type2, bm);
        } catch (Exception e) {
            rv.setImageViewResource(R.id.iv_weather_type2, resId2);
        }
        String curTemp2 = formatCurrentTemper(widgetWeathers.get(1));
        rv.setTextViewText(R.id.tv_cur_temper2_mfvclr, curTemp2);
        rv.setTextViewText(R.id.tv_city_name2_mfvclr, widgetWeathers.get(1).city.city_name);
        String weatherTypeText2 = getWeatherText(context, widgetWeathers.get(1).actual.actual_weather_type);
        rv.setTextViewText(R.id.tv_weather_type2_mfvclr, weatherTypeText2);
        //具体温度
        rv.setTextViewText(R.id.tv_weather_hight_temper2, widgetWeathers.get(1).actual.actual_highTemp + "\u00b0");
        rv.setTextViewText(R.id.tv_weather_low_temper2, widgetWeathers.get(1).actual.actual_lowTemp + "\u00b0");
        // Clock rows 0 and 1 follow city 0's zone and row 2 follows city 1's zone.
        setTimeZones(context, rv, widgetWeathers.get(0).city.timeZone, widgetWeathers.get(1).city.timeZone);
        WeatherWidgetProvider.setLauncherClockPendingIntent(context, rv, startId, R.id.hotspot_alarm,
                2131296586 + startId);
        WeatherWidgetProvider.setLauncherWeatherPedingIntent(context, rv, startId, R.id.hotspot_weather,
                2131296594 + startId, widgetWeathers.get(0).city.city_id);
        WeatherWidgetProvider.setLauncherWeatherPedingIntent(context, rv, startId, R.id.hotspot_weather1,
                2131296595 + startId, widgetWeathers.get(1).city.city_id);
        WeatherWidgetProvider.setLauncherCalandarPendingIntent(context, rv, startId, R.id.hotspot_calendar,
                2131296593 + startId);
    }

    /**
     * Fills the same panels as fillDualCityView, then adds six button hotspots. Each city gets a
     * clock, a weather and a calendar target, and the weather buttons carry that city's city_id.
     */
    public static void fillDualCityButtonView(Context context, RemoteViews rv, int startId, List<WidgetWeatherBean> widgetWeathers) {
        fillDualCityView(context, rv, startId, widgetWeathers);
        //region 按钮部分
        WeatherWidgetProvider.setLauncherClockPendingIntent(context, rv, startId, R.id.hotspot_button1,
                2131296587 + startId);
        WeatherWidgetProvider.setLauncherWeatherPedingIntent(context, rv, startId, R.id.hotspot_button2,
                2131296588 + startId, widgetWeathers.get(0).city.city_id);
        WeatherWidgetProvider.setLauncherCalandarPendingIntent(context, rv, startId, R.id.hotspot_button5,
                2131296591 + startId);
        WeatherWidgetProvider.setLauncherClockPendingIntent(context, rv, startId, R.id.hotspot_button3,
                2131296589 + startId);
        WeatherWidgetProvider.setLauncherWeatherPedingIntent(context, rv, startId, R.id.hotspot_button4,
                2131296590 + startId, widgetWeathers.get(1).city.city_id);
        WeatherWidgetProvider.setLauncherCalandarPendingIntent(context, rv, startId, R.id.hotspot_button6,
                2131296592 + startId);
        //endregion
    }

    /**
     * Reads the saved cities and returns at most two entries: the default city first, then the
     * located city. Each is added only if isWeatherEmpty passes it. A null context gives an empty
     * list.
     */
    public static List<WidgetWeatherBean> loadWidgetWeathers(Context context) {
        List<WidgetWeatherBean> widgetWeathers = new ArrayList<WidgetWeatherBean>();
        if (context == null) return widgetWeathers;
        ArrayList<MyCityBean> mcityBeans = WeatherStore.getInstance(context).queryMyCities();
        WidgetWeatherBean defaultCity = null;
        WidgetWeatherBean loacCity = null;
        for (MyCityBean cityBean : mcityBeans) {
            // A located city takes this branch even if it is also the default, so it never fills
            // the default slot. If several cities match one kind, the last one in query order
            // wins.
            if ("1".equals(cityBean.city_hasLocated)) {//定位城市
                loacCity = buildCityWeather(context, cityBean);
            } else if ("1".equals(cityBean.city_is_default)) {
                defaultCity = buildCityWeather(context, cityBean);
            }
        }
        // Adding the default before the located city fixes the list order that chooseLayoutStyle
        // and the dual-city fillers read.
        if (defaultCity != null && (!isWeatherEmpty(defaultCity))) {
            widgetWeathers.add(defaultCity);
        }
        if (loacCity != null && (!isWeatherEmpty(loacCity))) {
            widgetWeathers.add(loacCity);
        }
        return widgetWeathers;
    }

    /**
     * Joins a saved city with its stored current weather and forecasts. It then finds today's
     * forecast in the city's own zone and derives today's and tomorrow's sunrise and sunset, which
     * getWeatherIcon uses to pick night icons.
     */
    public static WidgetWeatherBean buildCityWeather(Context context, MyCityBean city) {
        WidgetWeatherBean widgetWeatherBean = new WidgetWeatherBean();
        widgetWeatherBean.city = city;
        CityWeatherInfoBean bean = WeatherStore.getInstance(context).getCityWeather(city.city_id);
        widgetWeatherBean.actual = bean.mActualBean;
        ArrayList<ForecastBean> forecasts = bean.mForecastBeans;
        widgetWeatherBean.forecasts = forecasts;

        WeatherStore.getInstance(context).getPm(city.city_id);

        ForecastBean todayForecast = null;
        ForecastBean tomorrowForecast = null;
        int firstTodayIndex = 0;
        // The format runs in the city's zone, so strToday is the city's date rather than the
        // device's.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone(city.timeZone));
        String strToday = DateUtils.formatMillisWith(System.currentTimeMillis(), format);
        DateUtils.formatMillisWith(System.currentTimeMillis() + 24 * 60 * 60 * 1000, format);
        if (forecasts != null && forecasts.size() > 0) {
            for (int j = 0; j < forecasts.size(); j++) {
                ForecastBean forecast = forecasts.get(j);
                // The match is by prefix, so forecast_time may carry a time after the date.
                if (!TextUtils.isEmpty(forecast.forecast_time) && forecast.forecast_time.startsWith(strToday)) {
                    todayForecast = forecast;
                    firstTodayIndex = j;
                    break;
                }
            }
        }
        // firstTodayIndex stays 0 when no date matched, so tomorrowForecast is then forecasts[1].
        // It is only read when a today forecast was found.
        if (forecasts != null) {
            if ((firstTodayIndex + 1) < forecasts.size() && firstTodayIndex >= 0) {
                tomorrowForecast = forecasts.get(firstTodayIndex + 1);
            }
        }
        //日出时间
        if (todayForecast != null) {
            try {
                String richu = todayForecast.forecast_sunrise;
                String riLuo = todayForecast.forecast_sunset;
                long sunRise = 0;
                long sunSet = 0;
                try {
                    if (!TextUtils.isEmpty(richu)) {
                        // Sun times arrive either as "HH:mm", turned into millis on the device's
                        // current date, or as a numeric millis string. A value that fails to parse
                        // leaves both times at 0.
                        if (richu.contains(":")) {
                            sunRise = parseSunTime(richu, false);
                            sunSet = parseSunTime(riLuo, false);
                        } else {
                            sunRise = Long.valueOf(richu);
                            sunSet = Long.valueOf(riLuo);
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Holds sunrise and sunset in millis; both stay 0 when today's sunrise text is
                // empty.
                SunTime todaySun = new SunTime(sunRise, sunSet);
                widgetWeatherBean.todaySun = todaySun;
                if (tomorrowForecast != null) {
                    String tomorrowRichu = tomorrowForecast.forecast_sunrise;
                    String tomorrowRiLuo = tomorrowForecast.forecast_sunset;
                    long tomorrowSunRise = 0;
                    long tomorrowSunSet = 0;
                    try {
                        // The format branch follows today's sunrise text, so tomorrow's values are
                        // read in the same form as today's.
                        if (!TextUtils.isEmpty(richu)) {
                            if (richu.contains(":")) {
                                tomorrowSunRise = parseSunTime(tomorrowRichu, false);
                                tomorrowSunSet = parseSunTime(tomorrowRiLuo, false);
                            } else {
                                tomorrowSunRise = Long.valueOf(tomorrowRichu);
                                tomorrowSunSet = Long.valueOf(tomorrowRiLuo);
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    SunTime tomorrowSun = new SunTime(tomorrowSunRise, tomorrowSunSet);
                    widgetWeatherBean.tomorrowSun = tomorrowSun;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return widgetWeatherBean;
    }

    /**
     * Maps the loaded list to a layout style. 0 means no usable city, 1 a single city, 2 two
     * cities whose zones match or are unknown, and 3 two cities in different zones.
     */
    public static int chooseLayoutStyle(List<WidgetWeatherBean> widgetWeathers) {
        if (widgetWeathers == null || widgetWeathers.size() == 0) {
            return 0;
        }
        // A single entry gives style 1 if it has weather and 0 otherwise.
        if (widgetWeathers.size() == 1 && (!isWeatherEmpty(widgetWeathers.get(0)))) {
            return 1;
        } else if (widgetWeathers.size() == 1) {
            return 0;
        }

        // With two entries, any empty one lowers the choice to 0 or 1 before zones are compared.
        if (isWeatherEmpty(widgetWeathers.get(0)) && isWeatherEmpty(widgetWeathers.get(1))) {
            return 0;
        }
        if ((!isWeatherEmpty(widgetWeathers.get(0))) && isWeatherEmpty(widgetWeathers.get(1))) {
            return 1;
        }
        if ((!isWeatherEmpty(widgetWeathers.get(1))) && isWeatherEmpty(widgetWeathers.get(0))) {
            return 1;
        }
        //时区相同就用升维的展示方案，不同就用降维的展示方案
        if (isSameTimeZone(widgetWeathers.get(0).city.timeZone, widgetWeathers.get(1).city.timeZone)) {
            if (widgetWeathers.get(1).city.city_id.equals(widgetWeathers.get(0).city.city_id)) {//没有其他的城市，变成了独立城市
                return 1;
            } else {
                return 2;
            }
        } else {
            //time zone为空的，默认是同一个时区
            if (TextUtils.isEmpty(widgetWeathers.get(0).city.timeZone) || TextUtils.isEmpty(widgetWeathers.get(1).city.timeZone)) {
                return 2;
            }
            //1定位城市时区同2
            if ("1".equals(widgetWeathers.get(0).city.city_hasLocated) &&
                    isSameTimeZone(widgetWeathers.get(0).city.timeZone, widgetWeathers.get(1).city.timeZone)) {
                return 2;
            }
            //2定位城市时区同1
            if ("1".equals(widgetWeathers.get(1).city.city_hasLocated) &&
                    isSameTimeZone(widgetWeathers.get(0).city.timeZone, widgetWeathers.get(1).city.timeZone)) {
                return 2;
            }
            // Zone strings that differ give style 3, for example "Asia/Tokyo" and "Europe/Paris".
            // Identical strings that reach this point fall through to 0.
            if (!widgetWeathers.get(0).city.timeZone.equals(widgetWeathers.get(1).city.timeZone)) {
                return 3;
            }
        }
        return 0;
    }

    /**
     * Logs both zone ids and leaves the comparison to DateUtils.isSameOffset.
     */
    public static boolean isSameTimeZone(String timeZone1, String timeZone2) {
        WeatherLog.logInfo("dualwidget", "isTimeZoneEquals: timeZone1=" + timeZone1 + "timeZone2=" + timeZone2);
        return DateUtils.isSameOffset(timeZone1, timeZone2);
    }

    /**
     * True when the bean, its current weather or its city is missing, or when city_id, weather
     * type or current temperature is empty. These are the fields that style choice and the fill
     * methods need first.
     */
    public static boolean isWeatherEmpty(WidgetWeatherBean widgetWeather) {
        if (widgetWeather == null || widgetWeather.actual == null || (widgetWeather.city == null) ||
                TextUtils.isEmpty(widgetWeather.city.city_id) || TextUtils.isEmpty(widgetWeather.actual.actual_weather_type)
                || TextUtils.isEmpty(widgetWeather.actual.actual_temp_curr)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Turns the current weather type into a display code and picks a night or day icon by
     * comparing now with the stored sun times. With no weather type, it returns the cloudy icon.
     */
    public static int getWeatherIcon(WidgetWeatherBean widgetWeather) {
        if (widgetWeather != null && widgetWeather.actual != null && !TextUtils.isEmpty(widgetWeather.actual.actual_weather_type)) {
            int curWeatherId = WeatherDisplayHelper.parseDisplayWeatherCode(widgetWeather.actual.actual_weather_type);
            int resId;
            boolean isNightTime = isNightTime(widgetWeather.todaySun, widgetWeather.tomorrowSun, System.currentTimeMillis());
            resId = getIconResource(curWeatherId, isNightTime);
            return resId;
        }
        return R.drawable.ic_cloudy_widget;
    }

    /**
     * Appends a degree sign; for example, "23" gives "23°", and an empty value gives "". The
     * caller must pass a bean whose actual is non-null.
     */
    public static String formatCurrentTemper(WidgetWeatherBean widgetWeather) {
        String curTemp = "";
        if (!TextUtils.isEmpty(widgetWeather.actual.actual_temp_curr)) {
            curTemp = widgetWeather.actual.actual_temp_curr + "\u00b0";
        }
        return curTemp;
    }


    /**
     * Night means before today's sunrise or after today's sunset; for example, with sunrise 06:00
     * and sunset 18:30, 20:00 is night and 12:00 is day. Both SunTime values must be present,
     * though only today's is compared. Otherwise the result is day.
     */
    public static boolean isNightTime(SunTime todaySun, SunTime tomorrowSun, long timeMillis) {
        if (todaySun != null && tomorrowSun != null) {
            return (timeMillis < todaySun.sunrise) || (timeMillis > todaySun.sunset);
        } else {
            return false;
        }

    }

    public static String getWeatherText(Context context, String weatherType) {
        return WeatherDisplayHelper.getWeatherTextForWidget(context, weatherType);
    }

    /**
     * Code -1 means unknown and gives the cloudy icon. Code 0 at night gets the night sunny icon,
     * and every other code goes to the helper's night or day table.
     */
    public static int getIconResource(int weatherCode, boolean isNightTime) {
        if (weatherCode == -1) {
            return R.drawable.ic_cloudy_widget;
        }
        if (weatherCode == 0 && isNightTime) {
            return R.drawable.ic_nightsunny_widget;
        }
        if (isNightTime) {
            return WeatherDisplayHelper.getNightWidgetIcon(null, weatherCode);
        } else {
            return WeatherDisplayHelper.getDayWidgetIcon(null, weatherCode);
        }

    }

    /**
     * date转换： 目的为转换为统一的时区
     *
     * @param date        时间
     * @param oldTimeZone 原时区
     * @param newTimeZone 待转化成的时区
     */
    public static Date convertDateTimeZone(Date date, TimeZone oldTimeZone, TimeZone newTimeZone) {
        // Shifts the instant by the difference of the two raw offsets, which exclude daylight
        // saving. For example, old UTC+0 and new UTC+8 give an offset of 0 - 28,800,000, so 8
        // hours are added. Formatting the result in the old zone then shows the new zone's wall
        // time. A null date returns null.
        Date dateTmp = null;
        if (date != null) {
            int timeOffset = oldTimeZone.getRawOffset() - newTimeZone.getRawOffset();
            dateTmp = new Date(date.getTime() - timeOffset);
        }
        return dateTmp;
    }


    /**
     * parse time sunset/sunrise
     */
    public static long parseSunTime(String sunTime, boolean isTomorrow) {
        // Expects "H:mm" or "HH:mm"; text without a colon or with non-numeric parts throws. Hour
        // and minute are set on today's date in the default zone, and the current seconds and
        // millis are kept, so "06:15" gives 06:15 today. isTomorrow moves the result one day
        // ahead; a day past the month's end rolls into the next month because Calendar is lenient
        // by default.
        String[] times = sunTime.split(":");
        int mHour = Integer.parseInt(times[0]);
        int mMinute = Integer.parseInt(times[1]);
        Calendar calendar = Calendar.getInstance();
        Calendar temp = Calendar.getInstance();
        temp.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, mHour);
        calendar.set(Calendar.MINUTE, mMinute);
        if (isTomorrow) {
            calendar.set(Calendar.DAY_OF_MONTH,
                    temp.get(Calendar.DAY_OF_MONTH) + 1);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Writes the message to the error log under the given id, and to the info log under a fixed
     * tag with the id prefixed.
     */
    public static void logWidget(String id, String content) {
        WeatherLog.logError(id, content);
        WeatherLog.logInfo("zyw", id + " " + content);
    }

    /**
     * Per-city bundle built by buildCityWeather: the saved city, its current weather, its forecast
     * list and its sun times. todaySun and tomorrowSun stay null when no forecast matches today,
     * and isNightTime then reports day.
     */
    public static class WidgetWeatherBean {
        public MyCityBean city;
        public ActualBean actual;
        public SunTime todaySun;
        public SunTime tomorrowSun;
        public ArrayList<ForecastBean> forecasts;

    }
}
