/*
 * Turns raw weather data strings, such as slash-separated weather codes, wind values, pollution
 * levels and sunrise or sunset times, into Android drawable and color resource ids and localized
 * text for screens, widgets and notifications. Static maps filled once at class load translate
 * numeric codes to icons. Most icon lookups first fold a detailed code onto a base code through
 * codeToBaseCodeMap, and night lookups fall back to the day map when no night icon exists. String
 * arrays from resources are cached lazily in static fields on first use, and clearCaches drops
 * them so the next call reloads them. Most parse and lookup failures are caught and printed, and a
 * default value is returned instead.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.android.fyweather.common.bean.ActualBean;
import com.android.fyweather.common.bean.CityWeatherInfoBean;
import com.android.fyweather.common.bean.HourWeather;
import com.android.mapweather.R;

import app.analytics.util.DateUtils;
import app.analytics.util.DeviceUtils;
import app.analytics.util.WeatherLog;
import app.weather.notification.WeatherNotifier;
import app.weather.util.DayNightUtils;
import app.weather.util.WeatherCodeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so the lookup maps and cached arrays are shared by every caller in the
 * process.
 */
public class WeatherDisplayHelper {
    /**
     * Loaded from the forecast_wind_degree array by loadWindArrays only while null or empty;
     * clearCaches sets it back to null.
     */
    public static String[] windDegrees;
    /**
     * Keys "1" to "8" map to entries 1 to 8 of the forecast_wind_vane array, and entry 0 gets no
     * key. clearCaches sets this to null, and loadWindArrays recreates and refills it on its next
     * call.
     */
    public static HashMap<String, String> windVaneMap = new HashMap<String, String>();
    /**
     * Lazy cache of the weather_style array, read only by getWeatherStyleName.
     */
    public static String[] weatherStyles;
    /**
     * Reassigned from resources on every getWeatherStyleTextForCode call, so it holds the last
     * array loaded rather than acting as a cache.
     */
    public static String[] lastWeatherStyles;
    /**
     * A second lazy copy of the same weather_style array, read only by getWeatherStyleLabel.
     */
    public static String[] weatherStyleTexts;
    /**
     * Loaded on the first getPmTrendLabel call; a level string "n" reads index n-1.
     */
    public static String[] pmTrendLabels;

    /**
     * Base weather code to full-size day drawable. Codes 10 to 12, 17, 21 to 28 and 31 to 35 have
     * no entry here, so they only resolve after codeToBaseCodeMap folds them onto a base code.
     */
    public static HashMap<Integer, Integer> dayIconMap = new HashMap<Integer, Integer>();

    /**
     * Holds the same keys as dayIconMap, but with widget-sized drawables.
     */
    public static HashMap<Integer, Integer> dayWidgetIconMap = new HashMap<Integer, Integer>();
    /**
     * Only codes 0, 1, 3, 15, 18 and 53 have night widget drawables; getNightWidgetIcon falls back
     * to dayWidgetIconMap for every other code.
     */
    public static HashMap<Integer, Integer> nightWidgetIconMap = new HashMap<Integer, Integer>();

    /**
     * Every value here is a key of dayIconMap, and no value is itself a key here, so a single
     * lookup always yields a final base code.
     */
    public static HashMap<Integer, Integer> codeToBaseCodeMap = new HashMap<Integer, Integer>();

    /**
     * Holds the same six keys as nightWidgetIconMap; other codes fall back to dayIconMap.
     */
    public static HashMap<Integer, Integer> nightIconMap = new HashMap<Integer, Integer>();
    /**
     * Keyed by raw codes rather than folded ones, because getNotifyIconRes does no folding; it
     * covers every code from 0 to 35, plus 53.
     */
    public static HashMap<Integer, Integer> notifyDayIconMap = new HashMap<Integer, Integer>();
    /**
     * Raw-code night notification icons. Codes missing here fall back to the day map chosen in
     * getNotifyIconRes.
     */
    public static HashMap<Integer, Integer> notifyNightIconMap = new HashMap<Integer, Integer>();

    /**
     * Keyed by exact alert type name strings, so a lookup only matches when the spelling is
     * identical; it is filled in the second static block.
     */
    public static final Map<String, Integer> alertIconMap = new HashMap<String, Integer>();

    // Maps detailed weather codes onto the base code whose icon they share
    static {
        // Example: code 23 folds to 9, so getDayIconResById(context, 23) returns the drawable
        // stored under 9 in dayIconMap.
        codeToBaseCodeMap.put(21, 7);
        codeToBaseCodeMap.put(22, 8);
        codeToBaseCodeMap.put(10, 9);
        codeToBaseCodeMap.put(11, 9);
        codeToBaseCodeMap.put(12, 9);
        codeToBaseCodeMap.put(23, 9);
        codeToBaseCodeMap.put(24, 9);
        codeToBaseCodeMap.put(25, 9);
        codeToBaseCodeMap.put(13, 14);
        codeToBaseCodeMap.put(15, 14);
        codeToBaseCodeMap.put(26, 14);
        codeToBaseCodeMap.put(27, 14);
        codeToBaseCodeMap.put(34, 14);
        codeToBaseCodeMap.put(17, 16);
        codeToBaseCodeMap.put(28, 16);
        codeToBaseCodeMap.put(35, 18);
        codeToBaseCodeMap.put(31, 20);
        codeToBaseCodeMap.put(32, 20);
        codeToBaseCodeMap.put(33, 20);
        codeToBaseCodeMap.put(30, 29);
    }

    static {
        // Static initializers run in source order, so codeToBaseCodeMap is already filled when
        // this block runs; both blocks run once, at class load.
        dayIconMap.put(0, R.drawable.ic_sunny);
        dayIconMap.put(1, R.drawable.ic_cloudy);
        dayIconMap.put(2, R.drawable.ic_overcast);
        dayIconMap.put(3, R.drawable.ic_shower);
        dayIconMap.put(4, R.drawable.ic_thundeshower);
        dayIconMap.put(5, R.drawable.ic_thundeshowerhail);
        dayIconMap.put(6, R.drawable.ic_rainsnow);
        dayIconMap.put(7, R.drawable.ic_lightrain);
        dayIconMap.put(8, R.drawable.ic_moderraterain);
        dayIconMap.put(9, R.drawable.ic_heavyrain);
        dayIconMap.put(13, R.drawable.ic_showersnow);
        dayIconMap.put(14, R.drawable.ic_lightsnow);
        dayIconMap.put(15, R.drawable.ic_moderatesnow);
        dayIconMap.put(16, R.drawable.ic_heavysnow);
        dayIconMap.put(18, R.drawable.ic_fog);
        dayIconMap.put(19, R.drawable.ic_sleet);
        dayIconMap.put(20, R.drawable.ic_sandstorm);
        dayIconMap.put(29, R.drawable.ic_dust);
        dayIconMap.put(30, R.drawable.ic_dust);
        dayIconMap.put(53, R.drawable.ic_haze);

        // Widget icons use the same key set as dayIconMap, so the folded code resolves the same
        // way in both maps.
        dayWidgetIconMap.put(0, R.drawable.ic_sunny_widget);
        dayWidgetIconMap.put(1, R.drawable.ic_cloudy_widget);
        dayWidgetIconMap.put(2, R.drawable.ic_overcast_widget);
        dayWidgetIconMap.put(3, R.drawable.ic_shower_widget);
        dayWidgetIconMap.put(4, R.drawable.ic_thundeshower_widget);
        dayWidgetIconMap.put(5, R.drawable.ic_thundeshowerhail_widget);
        dayWidgetIconMap.put(6, R.drawable.ic_rainsnow_widget);
        dayWidgetIconMap.put(7, R.drawable.ic_lightrain_widget);
        dayWidgetIconMap.put(8, R.drawable.ic_moderraterain_widget);
        dayWidgetIconMap.put(9, R.drawable.ic_heavyrain_widget);
        dayWidgetIconMap.put(13, R.drawable.ic_showersnow_widget);
        dayWidgetIconMap.put(14, R.drawable.ic_lightsnow_widget);
        dayWidgetIconMap.put(15, R.drawable.ic_moderatesnow_widget);
        dayWidgetIconMap.put(16, R.drawable.ic_heavysnow_widget);
        dayWidgetIconMap.put(18, R.drawable.ic_fog_widget);
        dayWidgetIconMap.put(19, R.drawable.ic_sleet_widget);
        dayWidgetIconMap.put(20, R.drawable.ic_sandstorm_widget);
        dayWidgetIconMap.put(29, R.drawable.ic_dust_widget);
        dayWidgetIconMap.put(30, R.drawable.ic_dust_widget);
        dayWidgetIconMap.put(53, R.drawable.ic_haze_widget);

        // Night widget variants exist for only six codes; a folded code outside this set takes the
        // day widget icon.
        nightWidgetIconMap.put(0, R.drawable.ic_nightsunny_widget);
        nightWidgetIconMap.put(1, R.drawable.ic_nightcloudy_widget);
        nightWidgetIconMap.put(3, R.drawable.ic_nightrain_widget);
        nightWidgetIconMap.put(15, R.drawable.ic_nightsown_widget);
        nightWidgetIconMap.put(18, R.drawable.ic_nightfog_widget);
        nightWidgetIconMap.put(53, R.drawable.ic_nighthaze_widget);


        // Example: code 15 folds to 14, which has no night entry, so getNightIconResById returns
        // the day icon stored under 14.
        nightIconMap.put(0, R.drawable.ic_nightsunny);
        nightIconMap.put(1, R.drawable.ic_nightcloudy);
        nightIconMap.put(3, R.drawable.ic_nightrain);
        nightIconMap.put(15, R.drawable.ic_nightsown);
        nightIconMap.put(18, R.drawable.ic_nightfog);
        nightIconMap.put(53, R.drawable.ic_nighthaze);

        // Many raw codes share one drawable here; for instance 7 to 12 and 21 to 25 all use
        // notify_ic_moderaterain.
        notifyDayIconMap.put(0, R.drawable.notify_ic_sunny);
        notifyDayIconMap.put(1, R.drawable.notify_ic_cloudy);
        notifyDayIconMap.put(2, R.drawable.notify_ic_overcast);
        notifyDayIconMap.put(3, R.drawable.notify_ic_shower);
        notifyDayIconMap.put(4, R.drawable.notify_ic_thundeshower);
        notifyDayIconMap.put(5, R.drawable.notify_ic_thundeshowerhail);
        notifyDayIconMap.put(6, R.drawable.notify_ic_rainsnow);
        notifyDayIconMap.put(7, R.drawable.notify_ic_moderaterain);
        notifyDayIconMap.put(8, R.drawable.notify_ic_moderaterain);
        notifyDayIconMap.put(9, R.drawable.notify_ic_moderaterain);
        notifyDayIconMap.put(10, R.drawable.notify_ic_moderaterain);
        notifyDayIconMap.put(11, R.drawable.notify_ic_moderaterain);
        notifyDayIconMap.put(12, R.drawable.notify_ic_moderaterain);
        notifyDayIconMap.put(13, R.drawable.notify_ic_moderatesnow);
        notifyDayIconMap.put(14, R.drawable.notify_ic_moderatesnow);
        notifyDayIconMap.put(15, R.drawable.notify_ic_moderatesnow);
        notifyDayIconMap.put(16, R.drawable.notify_ic_moderatesnow);
        notifyDayIconMap.put(17, R.drawable.notify_ic_moderatesnow);
        notifyDayIconMap.put(18, R.drawable.notify_ic_fog);
        notifyDayIconMap.put(19, R.drawable.notify_ic_rainsnow);
        notifyDayIconMap.put(20, R.drawable.notify_ic_sandstorm);
        notifyDayIconMap.put(21, R.drawable.notify_ic_moderaterain);
        notifyDayIconMap.put(22, R.drawable.notify_ic_moderaterain);
        notifyDayIconMap.put(23, R.drawable.notify_ic_moderaterain);
        notifyDayIconMap.put(24, R.drawable.notify_ic_moderaterain);
        notifyDayIconMap.put(25, R.drawable.notify_ic_moderaterain);
        notifyDayIconMap.put(26, R.drawable.notify_ic_moderatesnow);
        notifyDayIconMap.put(27, R.drawable.notify_ic_moderatesnow);
        notifyDayIconMap.put(28, R.drawable.notify_ic_moderatesnow);
        notifyDayIconMap.put(29, R.drawable.notify_ic_dust);
        notifyDayIconMap.put(30, R.drawable.notify_ic_dust);
        notifyDayIconMap.put(31, R.drawable.notify_ic_sandstorm);
        notifyDayIconMap.put(32, R.drawable.notify_ic_sandstorm);
        notifyDayIconMap.put(33, R.drawable.notify_ic_sandstorm);
        notifyDayIconMap.put(34, R.drawable.notify_ic_moderatesnow);
        notifyDayIconMap.put(35, R.drawable.notify_ic_fog);
        notifyDayIconMap.put(53, R.drawable.notify_ic_haze);


        // Code 35 is listed directly because notification lookups never fold it onto 18.
        notifyNightIconMap.put(0, R.drawable.notify_ic_nightsunny);
        notifyNightIconMap.put(1, R.drawable.notify_ic_nightcloudy);
        notifyNightIconMap.put(18, R.drawable.notify_ic_nightfog);
        notifyNightIconMap.put(35, R.drawable.notify_ic_nightfog);
        notifyNightIconMap.put(53, R.drawable.notify_ic_nighthaze);
        notifyNightIconMap.put(7, R.drawable.notify_ic_nightrain);
        notifyNightIconMap.put(13, R.drawable.notify_ic_nightsown);
        notifyNightIconMap.put(14, R.drawable.notify_ic_nightsown);
        notifyNightIconMap.put(15, R.drawable.notify_ic_nightsown);
        // Alert type names map to alert drawables; a type string absent from the map makes get
        // return null.
        alertIconMap.put("台风", R.drawable.ic_alert_typhoon);
        alertIconMap.put("暴雨", R.drawable.ic_alert_rainstorm);
        alertIconMap.put("暴雪", R.drawable.ic_alert_blizzard);
        alertIconMap.put("寒潮", R.drawable.ic_alert_coldwave);
        alertIconMap.put("大风", R.drawable.ic_alert_gale);
        alertIconMap.put("沙尘暴", R.drawable.ic_alert_sandstorm);
        alertIconMap.put("高温", R.drawable.ic_alert_heatwave);
        alertIconMap.put("干旱", R.drawable.ic_alert_drought);
        alertIconMap.put("雷电", R.drawable.ic_alert_lightning);
        alertIconMap.put("冰雹", R.drawable.ic_alert_hail);
        alertIconMap.put("霜冻", R.drawable.ic_alert_frost);
        alertIconMap.put("霾", R.drawable.ic_alert_haze);
        alertIconMap.put("道路结冰", R.drawable.ic_alert_roadicing);
        alertIconMap.put("雷电大风", R.drawable.ic_alert_lightinggale);
        alertIconMap.put("森林火险", R.drawable.ic_alert_forestfire);
        alertIconMap.put("大雾", R.drawable.ic_alert_heavyfog);
        alertIconMap.put("其他", R.drawable.ic_alert_other);
    }

    /**
     * Delegates to getDayIconRes, so this always returns a day icon and, for "a/b" codes, uses the
     * first part.
     */
    public static int getIconResForCode(Context context, String weatherCode) {
        return getDayIconRes(context, weatherCode);
    }

    /**
     * Codes below 3, including negative ones, return the generic vane string, and 3 or more return
     * home_trend_wind_degree formatted with the number. Example: "2/4" keeps the last part, 4, and
     * yields the formatted degree text. Unparseable input leaves the generic string.
     */
    public static String getWindPowerText(Context context, String power) {
        String vane = context.getString(R.string.forecast_wind_vane);
        try {
            // Fills the shared wind caches as a side effect; a failure there is caught by the
            // generic Exception handler below and the generic string is returned.
            loadWindArrays(context);

            // Empty or null power is treated as "0", which falls into the below-3 branch.
            if (TextUtils.isEmpty(power)) {
                power = "0";
            }
            // Only the last slash-separated part counts, so "1/2/5" is read as 5.
            if (power.contains("/")) {
                String[] temp = power.split("/");
                power = temp[temp.length - 1];
            }
            int windCode = Integer.parseInt(power);
            if (windCode < 3) {
                vane = context.getString(R.string.forecast_wind_vane);
            } else {
                vane = String.format(context.getString(R.string.home_trend_wind_degree), String.valueOf(windCode));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vane;
    }
    /**
     * Levels are 1-based, so "1" reads pmTrendLabels[0]. An unparseable level leaves index at 0,
     * and the resulting read at -1 throws ArrayIndexOutOfBoundsException, which is caught, so ""
     * is returned. A level past the array length ends the same way.
     */
    public static String getPmTrendLabel(Context context, String pmtrendLevel) {
        String pml = "";
        if (TextUtils.isEmpty(pmtrendLevel)) {
            return pml;
        } else {
            if (null == pmTrendLabels) {
                pmTrendLabels = context.getResources().getStringArray(R.array.pm_trend_level);
            }
            try {
                int index = 0;
                try {
                    index = Integer.parseInt(pmtrendLevel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                pml = pmTrendLabels[index - 1];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pml;
    }

    /**
     * Example: "3/5" keeps the text after the first slash, "5", and returns windVanes[5]. Any key
     * outside "1" to "8" makes the map return null, which falls back to the generic vane string.
     */
    public static String getWindVaneText(Context context, String windVane) {
        String vane = context.getString(R.string.forecast_wind_vane);
        try {
            // This must run before the map lookup, because clearCaches may have set windVaneMap to
            // null and only loadWindArrays recreates it.
            loadWindArrays(context);

            if (TextUtils.isEmpty(windVane)) {
                return vane;
            }

            if (windVane.contains("/")) {
                windVane = windVane.substring(windVane.indexOf("/") + 1);
            }

            vane = windVaneMap.get(windVane);
            if (vane == null) {
                vane = context.getString(R.string.forecast_wind_vane);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return vane;
    }

    /**
     * Reads forecast_wind_vane from resources on every call, even when the map is already filled.
     * The array needs at least 9 entries, or the puts throw an ArrayIndexOutOfBoundsException to
     * the caller.
     */
    public static void loadWindArrays(Context context) {
        String[] windVanes = context.getResources().getStringArray(R.array.forecast_wind_vane);

        // Null here only after clearCaches; the field starts out as an empty map.
        if (windVaneMap == null) {
            windVaneMap = new HashMap<String, String>();
        }

        // Fills only an empty map, so the vane array is copied once per cache lifetime.
        if (windVaneMap.size() == 0) {

            windVaneMap.put("1", windVanes[1]);
            windVaneMap.put("2", windVanes[2]);
            windVaneMap.put("3", windVanes[3]);
            windVaneMap.put("4", windVanes[4]);
            windVaneMap.put("5", windVanes[5]);
            windVaneMap.put("6", windVanes[6]);
            windVaneMap.put("7", windVanes[7]);
            windVaneMap.put("8", windVanes[8]);
        }
        if (windDegrees == null || windDegrees.length <= 0) {
            windDegrees = context.getResources().getStringArray(R.array.forecast_wind_degree);
        }
    }

    /**
     * Returns the first slash part as an int, or -1 for empty or unparseable input. Examples:
     * "7/8" gives 7; "/8" splits to "" and "8", the empty first part fails to parse, and the
     * result is -1.
     */
    public static int parseFirstWeatherCode(String weatherCode) {
        int weatherInt = -1;
        if (TextUtils.isEmpty(weatherCode)) {
            return weatherInt;
        } else if (weatherCode.contains("/")) {
            String[] weathers = weatherCode.split("/");
            try {
                weatherInt = Integer.parseInt(weathers[0]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            try {
                weatherInt = Integer.parseInt(weatherCode);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return weatherInt;
    }

    /**
     * Code 53 maps to the last array entry. Other codes index the array directly, and any non-53
     * code at or past the array length returns "". Negative codes return "" without loading the
     * array.
     */
    public static String getWeatherStyleName(Context context, int code) {
        String text = "";
        if (code < 0) {
            return text;
        }
        try {
            if (null == weatherStyles) {
                weatherStyles = context.getResources().getStringArray(R.array.weather_style);
            }
            if (code == 53) {
                text = weatherStyles[weatherStyles.length - 1];
            } else if (code < weatherStyles.length) {
                text = weatherStyles[code];
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Parses the first slash part, folds it through codeToBaseCodeMap, then looks it up in
     * dayIconMap. Example: "21/8" gives 21, which folds to 7, which gives the light-rain day
     * drawable. When the code has no entry, get returns null, unboxing throws
     * NullPointerException, and that is caught, so ic_sunny comes back.
     */
    public static int getDayIconRes(Context context, String weatherCode) {
        int tempResId = R.drawable.ic_sunny;
        if (TextUtils.isEmpty(weatherCode)) {
            return tempResId;
        }
        int realCode = parseWeatherCode(weatherCode, true);
        int mappedCode = 0;
        mappedCode = codeToBaseCodeMap.containsKey(realCode) ? codeToBaseCodeMap.get(realCode) : realCode;
        // find is never set to true in this method, so every !find test passes.
        boolean find = false;
        // A parse failure yields -1, which has no folding entry, so mappedCode stays negative and
        // only this else branch's lookup of -1 runs.
        if (mappedCode >= 0) {
            if (!find) {
                try {
                    tempResId = dayIconMap.get(mappedCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (!find) {
            try {
                tempResId = dayIconMap.get(realCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tempResId;
    }

    /**
     * iconOfDay picks part 0 of an "a/b" code and false picks part 1, never the last part.
     * Example: "3/7/9" with false gives 7. String.split drops trailing empty strings, so "5/"
     * becomes one part and parses to 5 either way. Failures return -1.
     */
    public static int parseWeatherCode(String weatherCode, boolean iconOfDay) {
        int weatherInt = -1;
        if (TextUtils.isEmpty(weatherCode)) {
            return weatherInt;
        }
        try {
            if (weatherCode.contains("/")) {
                String[] weathers = weatherCode.split("/");
                if (weathers != null && weathers.length > 0) {
                    if (weathers.length >= 2) {
                        if (iconOfDay) {
                            try {
                                weatherInt = Integer.parseInt(weathers[0]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                weatherInt = Integer.parseInt(weathers[1]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            weatherInt = Integer.parseInt(weathers[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                try {
                    weatherInt = Integer.parseInt(weatherCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weatherInt;
    }

    /**
     * Same lookup rule as getWeatherStyleName, but backed by its own cache, weatherStyleTexts.
     */
    public static String getWeatherStyleLabel(Context context, int weatherCode) {
        String text = "";
        if (weatherCode < 0) {
            return text;
        }
        try {
            if (weatherStyleTexts == null) {
                weatherStyleTexts = context.getResources().getStringArray(R.array
                        .weather_style);
            }
            if (weatherCode == 53) {
                text = weatherStyleTexts[weatherStyleTexts.length - 1];
            } else if (weatherCode < weatherStyleTexts.length) {
                text = weatherStyleTexts[weatherCode];
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Integer version of getDayIconRes. A negative code is not in codeToBaseCodeMap, so mappedCode
     * is negative too; the else branch then also requires weatherCode >= 0, so ic_sunny is
     * returned without any lookup.
     */
    public static int getDayIconResById(Context context, int weatherCode) {
        int tempResId = R.drawable.ic_sunny;
        int mappedCode = codeToBaseCodeMap.containsKey(weatherCode) ? codeToBaseCodeMap.get(weatherCode) : weatherCode;
        boolean find = false;
        if (mappedCode >= 0) {
            if (!find) {
                try {
                    tempResId = dayIconMap.get(mappedCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (!find && weatherCode >= 0) {
            try {
                tempResId = dayIconMap.get(weatherCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tempResId;
    }

    /**
     * Looks up the folded code in nightIconMap first, then in dayIconMap. Example: 0 gives the
     * night-sunny icon, while 7 has no night entry and gives the light-rain day icon. For a
     * negative code, the dayIconMap lookup returns null and unboxing throws; that is caught,
     * leaving ic_nightsunny.
     */
    public static int getNightIconResById(Context context, int weatherCode) {
        int tempResId = R.drawable.ic_nightsunny;
        int mappedCode = codeToBaseCodeMap.containsKey(weatherCode) ? codeToBaseCodeMap.get(weatherCode) : weatherCode;
        boolean find = false;
        if (mappedCode >= 0) {
            try {
                if (nightIconMap.containsKey(mappedCode)) {
                    tempResId = nightIconMap.get(mappedCode);
                    find = true;
                }
                // Falling back to the day icon means a code always resolves whenever the day map
                // knows it.
                if (!find) {
                    tempResId = dayIconMap.get(mappedCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (nightIconMap.containsKey(weatherCode)) {
                    tempResId = nightIconMap.get(weatherCode);
                    find = true;
                }
                if (!find && dayIconMap != null) {
                    tempResId = dayIconMap.get(weatherCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tempResId;
    }

    /**
     * Widget counterpart of getDayIconResById, with the same folding and the same negative-code
     * behaviour, but defaulting to ic_sunny_widget.
     */
    public static int getDayWidgetIcon(Context context, int weatherCode) {
        int tempResId = R.drawable.ic_sunny_widget;
        int mappedCode = codeToBaseCodeMap.containsKey(weatherCode) ? codeToBaseCodeMap.get(weatherCode) : weatherCode;
        boolean find = false;
        if (mappedCode >= 0) {
            if (!find) {
                try {
                    tempResId = dayWidgetIconMap.get(mappedCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (!find && weatherCode >= 0) {
            try {
                tempResId = dayWidgetIconMap.get(weatherCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tempResId;
    }

    /**
     * Widget counterpart of getNightIconResById: night widget map first, then day widget map, with
     * ic_nightsunny_widget kept on any failure.
     */
    public static int getNightWidgetIcon(Context context, int weatherCode) {
        int tempResId = R.drawable.ic_nightsunny_widget;
        int mappedCode = codeToBaseCodeMap.containsKey(weatherCode) ? codeToBaseCodeMap.get(weatherCode) : weatherCode;
        boolean find = false;
        if (mappedCode >= 0) {
            try {
                if (nightWidgetIconMap.containsKey(mappedCode)) {
                    tempResId = nightWidgetIconMap.get(mappedCode);
                    find = true;
                }
                if (!find) {
                    tempResId = dayWidgetIconMap.get(mappedCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (nightWidgetIconMap.containsKey(weatherCode)) {
                    tempResId = nightWidgetIconMap.get(weatherCode);
                    find = true;
                }
                if (!find && dayWidgetIconMap != null) {
                    tempResId = dayWidgetIconMap.get(weatherCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tempResId;
    }

    /**
     * Example: "3/7" gives the description of 3, then weather_type_change, then the description of
     * 7. The separator goes before every successfully parsed part except index 0, so if part 0
     * fails, the output starts with the separator. Empty input returns weather_no_data_desc.
     */
    public static String getWeatherDescription(Context context, String weatherCode) {
        String text = context.getString(R.string.weather_no_data_desc);
        if (TextUtils.isEmpty(weatherCode)) {
            return text;
        }
        if (weatherCode.contains("/")) {
            String[] weathers = weatherCode.split("/");
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < weathers.length; i++) {
                try {
                    int weatherInt = Integer.parseInt(weathers[i]);
                    if (i != 0) {
                        buffer.append(context.getString(R.string.weather_type_change));
                    }
                    buffer.append(getWeatherDescriptionByCode(context, weatherInt));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            text = buffer.toString();
        } else {
            try {
                int weatherInt = Integer.parseInt(weatherCode);
                text = getWeatherDescriptionByCode(context, weatherInt);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // Only the single-code branch logs an unparseable code through WeatherLog; parse
                // failures on slash parts are only printed.
                WeatherLog.logTrace("wxtrace", "error parse weather : " + weatherCode);
            }
        }
        return text;
    }

    /**
     * Loads weather_style on every call instead of using a cache. Code 53 takes the last entry,
     * codes at or past the array length give "", and negative codes give "".
     */
    public static String getWeatherDescriptionByCode(Context context, int code) {
        String text = "";
        if (code < 0) {
            return text;
        }
        try {
            String[] weather_desc = context.getResources().getStringArray(R.array.weather_style);
            if (weather_desc != null) {
                if (code == 53) {
                    text = weather_desc[weather_desc.length - 1];
                } else if (code < weather_desc.length) {
                    text = weather_desc[code];
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * For "a/b" codes, the first part is used before noon and the last part from noon on, falling
     * back to the first part if the last one does not parse. Example: "1/7" gives 1 in the morning
     * and 7 in the afternoon; "1/x" in the afternoon gives 1. Empty or wholly unparseable input
     * gives -1.
     */
    public static int parseDisplayWeatherCode(String weatherCode) {
        int weatherInt = -1;
        if (TextUtils.isEmpty(weatherCode)) {
            return weatherInt;
        } else if (weatherCode.contains("/")) {
            String[] weathers = weatherCode.split("/");
            if (DateUtils.isBeforeNoon()) {
                try {
                    weatherInt = Integer.parseInt(weathers[0]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    weatherInt = Integer.parseInt(weathers[weathers.length -1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    try {
                        weatherInt = Integer.parseInt(weathers[0]);
                    } catch (NumberFormatException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        } else {
            try {
                weatherInt = Integer.parseInt(weatherCode);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return weatherInt;
    }

    /**
     * Levels "1" to "6" each have their own drawable; any other non-empty string takes level 6,
     * while empty or null takes level 1.
     */
    public static int getPm25LevelIcon(String level) {
        if (TextUtils.isEmpty(level)) {
            return R.drawable.btn_pm25_level_1;
        }
        try {
            if ("1".equals(level)) {
                return R.drawable.btn_pm25_level_1;
            } else if ("2".equals(level)) {
                return R.drawable.btn_pm25_level_2;
            } else if ("3".equals(level)) {
                return R.drawable.btn_pm25_level_3;
            } else if ("4".equals(level)) {
                return R.drawable.btn_pm25_level_4;
            } else if ("5".equals(level)) {
                return R.drawable.btn_pm25_level_5;
            } else if ("6".equals(level)) {
                return R.drawable.btn_pm25_level_6;
            } else {
                return R.drawable.btn_pm25_level_6;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return R.drawable.btn_pm25_level_1;
    }

    /**
     * Plain alias for getPmColorByLevel.
     */
    public static int getPmColor(String level) {
        return getPmColorByLevel(level);
    }

    /**
     * Levels "1" to "7" each have a color resource. Unknown non-empty levels fall to level 1,
     * unlike getPm25LevelIcon, which uses level 6 for unknown values.
     */
    public static int getPmColorByLevel(String level) {
        if (TextUtils.isEmpty(level)) {
            return R.color.main_pm_color_v7_1;
        }
        try {
            if ("1".equals(level)) {
                return R.color.main_pm_color_v7_1;
            } else if ("2".equals(level)) {
                return R.color.main_pm_color_v7_2;
            } else if ("3".equals(level)) {
                return R.color.main_pm_color_v7_3;
            } else if ("4".equals(level)) {
                return R.color.main_pm_color_v7_4;
            } else if ("5".equals(level)) {
                return R.color.main_pm_color_v7_5;
            } else if ("6".equals(level)) {
                return R.color.main_pm_color_v7_6;
            } else if ("7".equals(level)) {
                return R.color.main_pm_color_v7_7;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return R.color.main_pm_color_v7_1;
    }

    /**
     * Hex version of the level colors. Levels "6" and "7" share a value, and empty or unknown
     * levels use the level-1 value.
     */
    public static String getPmColorHex(String level) {
        if (TextUtils.isEmpty(level)) {
            return "#7ADCC6";
        }
        try {
            if ("1".equals(level)) {
                return "#7ADCC6";
            } else if ("2".equals(level)) {
                return "#ADCC14";
            } else if ("3".equals(level)) {
                return "#FFB266";
            } else if ("4".equals(level)) {
                return "#FF6B4E";
            } else if ("5".equals(level)) {
                return "#D961D9";
            } else if ("6".equals(level)) {
                return "#A64242";
            } else if ("7".equals(level)) {
                return "#A64242";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "#7ADCC6";
    }

    /**
     * The empty check must come first, because a switch on a null String throws
     * NullPointerException. Levels 6 and 7 share an icon, and anything unknown takes level 1.
     */
    public static int getAqiMainIcon(String type) {
        if (TextUtils.isEmpty(type)) {
            return R.drawable.ic_main_aqi_1;
        }
        switch (type) {
            case "1":
                return R.drawable.ic_main_aqi_1;
            case "2":
                return R.drawable.ic_main_aqi_2;
            case "3":
                return R.drawable.ic_main_aqi_3;
            case "4":
                return R.drawable.ic_main_aqi_4;
            case "5":
                return R.drawable.ic_main_aqi_5;
            case "6":
            case "7":
                return R.drawable.ic_main_aqi_6;
            default:
                return R.drawable.ic_main_aqi_1;
        }
    }

    /**
     * Empty input gives icon 01, but any unknown non-empty value gives icon 07.
     */
    public static int getAqiNotifyIcon(String type) {
        if (TextUtils.isEmpty(type)) {
            return R.drawable.aqi_level_notify_01;
        }
        if ("1".equals(type)) {
            return R.drawable.aqi_level_notify_01;
        } else if ("2".equals(type)) {
            return R.drawable.aqi_level_notify_02;
        } else if ("3".equals(type)) {
            return R.drawable.aqi_level_notify_03;
        } else if ("4".equals(type)) {
            return R.drawable.aqi_level_notify_04;
        } else if ("5".equals(type)) {
            return R.drawable.aqi_level_notify_05;
        } else if ("6".equals(type)) {
            return R.drawable.aqi_level_notify_06;
        } else {
            return R.drawable.aqi_level_notify_07;
        }
    }

    /**
     * Same mapping rule as getAqiNotifyIcon, using the aqi_level_new drawables.
     */
    public static int getAqiNewIcon(String type) {
        if (TextUtils.isEmpty(type)) {
            return R.drawable.aqi_level_new_01;
        }
        if ("1".equals(type)) {
            return R.drawable.aqi_level_new_01;
        } else if ("2".equals(type)) {
            return R.drawable.aqi_level_new_02;
        } else if ("3".equals(type)) {
            return R.drawable.aqi_level_new_03;
        } else if ("4".equals(type)) {
            return R.drawable.aqi_level_new_04;
        } else if ("5".equals(type)) {
            return R.drawable.aqi_level_new_05;
        } else if ("6".equals(type)) {
            return R.drawable.aqi_level_new_06;
        } else {
            return R.drawable.aqi_level_new_07;
        }
    }

    /**
     * Unlisted numbers, and null, return 0. Android never uses 0 as a resource id, so callers have
     * to check before using the result as a drawable.
     */
    public static int getLifeIndexIcon(String ltNo) {
        if ("2".equals(ltNo)) {
            return R.drawable.ic_lifeindex_dress;
        } else if ("5".equals(ltNo)) {
            return R.drawable.ic_lifeindex_sport;
        } else if ("3".equals(ltNo)) {
            return R.drawable.ic_lifeindex_catchacold;
        } else if ("4".equals(ltNo)) {
            return R.drawable.ic_lifeindex_carwash;
        } else if ("55".equals(ltNo)) {
            return R.drawable.ic_lifeindex_ultravioletrays;
        } else if ("16".equals(ltNo)) {
            return R.drawable.ic_lifeindex_fishing;
        } else {
            return 0;
        }
    }

    // trend hourly desc description
    public static String getHourlyTrendDesc(Context context, CityWeatherInfoBean bean) {
        // Returns null for a null bean, or when the actual weather type passes either WeatherCodes
        // check; otherwise it returns the hourly scan result, which may also be null.
        if (bean == null) {
            return null;
        } else {
            boolean currentWeatherContainRain = false;
            boolean currentWeatherContainSnow = false;
            ActualBean actualBean = bean.mActualBean;
            if (actualBean != null) {
                String weatherType = actualBean.actual_weather_type;
                currentWeatherContainRain = WeatherCodes.containsPrimary(context, weatherType);
                currentWeatherContainSnow = WeatherCodes.containsSecondary(context, weatherType);
            }
            if (currentWeatherContainRain || currentWeatherContainSnow) {
                return null;
            }
            return getPrecipitationTrendText(context, bean.mHourWeathers);
        }
    }

    /**
     * Sorts each hourly entry that passes a WeatherCodes check into a period: hours 7 to 11 count
     * as morning, 12 to 18 as afternoon, 19 to 23 as night, and next-day hours 0 to 5 also count
     * as night. It then picks one localized sentence from those flags and the current hour. Null
     * or empty input returns null.
     */
    public static String getPrecipitationTrendText(Context context, ArrayList<HourWeather> hourWeathers) {
        String description = null;
        if (hourWeathers != null && hourWeathers.size() > 0) {
            boolean morningRain = false;
            boolean afternoonRain = false;
            boolean nightRain = false;
            boolean morningSnow = false;
            boolean afternoonSnow = false;
            boolean nightSnow = false;
            boolean currentMorning = false;
            boolean currentAfternoon = false;
            boolean currentNight = false;
            String rainMoringWeather, rainAfternoonWeather, rainNightWeather, rainAllDayWeather, snowMorningWeather, snowAfternoonWeather, snowNightWeather, snowAllDayWeather;

            int currentHour = DateUtils.getCurrentHour();
            rainMoringWeather = context.getResources().getString(R.string.rain_morning);
            rainAfternoonWeather = context.getResources().getString(R.string.rain_afternoon);
            rainNightWeather = context.getResources().getString(R.string.rain_night);
            rainAllDayWeather = context.getResources().getString(R.string.rain_all);
            snowMorningWeather = context.getResources().getString(R.string.snow_morning);
            snowAfternoonWeather = context.getResources().getString(R.string.snow_afternoon);
            snowNightWeather = context.getResources().getString(R.string.snow_night);
            snowAllDayWeather = context.getResources().getString(R.string.snow_all);

            for (HourWeather hourWeather : hourWeathers) {
                int hour = DateUtils.getHourOfDay(hourWeather.mTime);
                boolean isCurrentDay = false;
                boolean isNextDay = false;
                try {
                    // An entry counts as same-day only when DateUtils.isSpringFestival returns
                    // true for its millisecond timestamp as a string. Otherwise it counts as
                    // next-day when it is under 24 hours ahead and before 6 o'clock.
                    if (DateUtils.isSpringFestival(hourWeather.mTime + "")) {
                        isCurrentDay = true;
                    } else if (hourWeather.mTime - System.currentTimeMillis() < 24 * 60 * 60 * 1000 && hour < 6) {
                        isNextDay = true;
                    }

                    // Each entry is checked for both conditions, so one hour can set both a rain
                    // flag and a snow flag.
                    boolean containRain = WeatherCodes.containsPrimary(context, hourWeather.mWeatherCode);
                    boolean containSnow = WeatherCodes.containsSecondary(context, hourWeather.mWeatherCode);

                    if (containRain) {
                        if (isCurrentDay) {
                            // Hour 6 fails hour > 6 and is not in any later range, so a same-day
                            // entry at 6 sets no flag.
                            if (hour > 6 && hour < 12) {
                                morningRain = true;
                            } else if (hour >= 12 && hour < 19) {
                                afternoonRain = true;
                            } else if (hour >= 19) {
                                nightRain = true;
                            }
                        } else if (isNextDay) {
                            if (hour >= 0 && hour < 6) {
                                nightRain = true;
                            }
                        }
                    }
                    if (containSnow) {
                        if (isCurrentDay) {
                            if (hour > 6 && hour < 12) {
                                morningSnow = true;
                            } else if (hour >= 12 && hour < 19) {
                                afternoonSnow = true;
                            } else if (hour >= 19) {
                                nightSnow = true;
                            }
                        } else if (isNextDay) {
                            if (hour >= 0 && hour < 6) {
                                nightSnow = true;
                            }
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // The current hour 6 leaves all three current-period flags false, so only the
            // night-only and mixed-period outcomes can still produce text.
            if (currentHour > 6 && currentHour < 12) {
                currentMorning = true;
            } else if (currentHour >= 12 && currentHour < 19) {
                currentAfternoon = true;
            } else if (currentHour >= 19 || currentHour < 6) {
                currentNight = true;
            }

            //仅早上有雨
            if (morningRain && !afternoonRain && !nightRain) {
                if (currentMorning) {
                    description = rainMoringWeather;
                }
            } else if (!morningRain && afternoonRain && !nightRain) {
                if (currentMorning || currentAfternoon) {
                    description = rainAfternoonWeather;
                }
            } else if (!morningRain && !afternoonRain && nightRain) {
                description = rainNightWeather;
            } else if (morningRain || afternoonRain || nightRain) {
                description = rainAllDayWeather;
                if (currentNight) {
                    description = rainNightWeather;
                }
            } else if (morningSnow && !afternoonSnow && !nightSnow) {
                if (currentMorning) {
                    description = snowMorningWeather;
                }
            } else if (!morningSnow && afternoonSnow && !nightSnow) {
                if (currentMorning || currentAfternoon) {
                    description = snowAfternoonWeather;
                }
            } else if (!morningSnow && !afternoonSnow && nightSnow) {
                description = snowNightWeather;
            } else if (morningSnow || afternoonSnow || nightSnow) {
                description = snowAllDayWeather;
                if (currentNight) {
                    description = snowNightWeather;
                }
            }
        }

        return description;
    }

    //notify
    public static int getNotifyIconRes(Context context, String weatherCode, CityWeatherInfoBean cityWeatherInfoBean) {
        // When isNotRestrictedRegion returns false, the notification maps are used; otherwise it
        // uses the main icon maps. Codes are never folded here. Example: outside that case, code
        // 21 is in neither dayIconMap nor nightIconMap, so notify_ic_default is returned.
        int tempResId = R.drawable.notify_ic_default;
        HashMap<Integer, Integer> tempDayMap = dayIconMap;
        HashMap<Integer, Integer> tempNightMap = nightIconMap;
        if (!WeatherNotifier.isNotRestrictedRegion(context)) {
            tempDayMap = notifyDayIconMap;
            tempNightMap = notifyNightIconMap;
        }

        // Uses the time-of-day pick from parseDisplayWeatherCode, so an "a/b" code gives a
        // different icon before and after noon.
        int realCode = parseDisplayWeatherCode(weatherCode);
        if (realCode >= 0) {
            int tempResId2 = -1;
            try {
                // At night, the night map is tried first. Example: with the notification maps and
                // code 9 at night, notifyNightIconMap has no entry, so the day-map fallback below
                // returns notify_ic_moderaterain.
                if (DayNightUtils.isNightTime(cityWeatherInfoBean)) {
                    if (tempNightMap.containsKey(realCode)) {
                        tempResId2 = tempNightMap.get(realCode);
                    }
                } else {
                    if (tempDayMap.containsKey(realCode)) {
                        tempResId2 = tempDayMap.get(realCode);
                    }
                }

                // -1 marks "not found", which sends the lookup on to the day map.
                if (tempResId2 >= 0) {
                    tempResId = tempResId2;
                } else {
                    if (tempDayMap.containsKey(realCode)) {
                        tempResId2 = tempDayMap.get(realCode);
                    }
                    if (tempResId2 >= 0) {
                        tempResId = tempResId2;
                    }
                }
            } catch (Exception e) {
            }
        }
        return tempResId;
    }

    /**
     * hostActivity is appended directly after the fixed prefix with no separator added; empty or
     * null input returns the main activity name instead.
     */
    public static String getWeatherActivityClass(String hostActivity) {
        if (TextUtils.isEmpty(hostActivity)) {
            return getMainActivityClassName();
        } else {
            return "com.android.fyweather.weather" + hostActivity;
        }
    }

    public static String getMainActivityClassName() {
        return "com.android.fyweather.weather.MainWeatherActivity";
    }

    /**
     * Fixed action strings; a broadcast only matches when sender and receiver use the identical
     * text.
     */
    public static String getUpdateWeatherAction() {
        return "com.android.fyweather.weather.updateweather";
    }

    public static String getUpdateWorkAction() {
        return "com.android.fyweather.weather.UPDATE_WORK";
    }

    /**
     * The default text depends on a DeviceUtils device check. Slash codes are joined with
     * weather_type_change, just as in getWeatherDescription, but the text comes from
     * getWeatherStyleTextForCode.
     */
    public static String getWeatherTextForWidget(Context context, String weatherCode) {
        String text = context.getString(R.string.weather_no_data_fresh);
        if (DeviceUtils.isQiku()) {
            text = context.getString(R.string.widget_weather_sun);
        }
        if (TextUtils.isEmpty(weatherCode)) {
            return text;
        }

        if (weatherCode.contains("/")) {
            String[] weathers = weatherCode.split("/");
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < weathers.length; i++) {
                try {
                    int weatherInt = Integer.parseInt(weathers[i]);
                    if (i != 0) {
                        buffer.append(context.getString(R.string.weather_type_change));
                    }
                    buffer.append(getWeatherStyleTextForCode(context, weatherInt));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            text = buffer.toString();
        } else {
            try {
                int weatherInt = Integer.parseInt(weatherCode);
                text = getWeatherStyleTextForCode(context, weatherInt);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Example: "-1" parses to -1, which yields "", so the no-data default is restored instead
        // of showing blank text.
        if ("-1".equals(weatherCode) && TextUtils.isEmpty(
                text)) {
            text = context.getResources().getString(R.string.weather_no_data_fresh);
            if (DeviceUtils.isQiku()) {
                text = context.getString(R.string.widget_weather_sun);
            }
        }
        return text;
    }

    /**
     * Reloads weather_style on every call and stores it in lastWeatherStyles. Code 53 takes the
     * last entry, codes at or past the length give "", and negative codes give "".
     */
    public static String getWeatherStyleTextForCode(Context context, int code) {
        String text = "";
        if (code < 0) {
            return text;
        }
        try {
            lastWeatherStyles = context.getResources().getStringArray(R.array.weather_style);
            if (code == 53) {
                text = lastWeatherStyles[lastWeatherStyles.length - 1];
            } else if (code < lastWeatherStyles.length) {
                text = lastWeatherStyles[code];
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Both codes must be single integers. Empty input, or a slash code such as "3/7", makes
     * Integer.valueOf throw or the empty check fail, and false is returned. Otherwise the result
     * compares the WeatherCodeUtils.getWeatherCategory values.
     */
    public static boolean isSameWeatherGroup(String curWeatherCode,String oldWeatherCode){
        if (!TextUtils.isEmpty(curWeatherCode)&&!TextUtils.isEmpty(oldWeatherCode)){
            try {
                int code1 =Integer.valueOf(curWeatherCode);
                int code2 = Integer.valueOf(oldWeatherCode);
                int newcode1 = WeatherCodeUtils.getWeatherCategory(code1);
                int newcode2 = WeatherCodeUtils.getWeatherCategory(code2);
                return newcode1==newcode2;
            }catch (Exception e){
                e.printStackTrace();
            }
      }
        return false;
    }
    /**
     * Only the lazily loaded string caches are reset; the icon maps filled at class load are left
     * untouched. The next getter call reloads each cleared array from resources.
     */
    public static void clearCaches() {
        windDegrees = null;
        windVaneMap = null;
        weatherStyles = null;
        lastWeatherStyles = null;
        weatherStyleTexts = null;
        pmTrendLabels = null;
    }

    /**
     * Uses the hour-based day and night split at the present moment.
     */
    public static int getCurrentIconRes(Context context, String weatherCode) {
        long time = System.currentTimeMillis();
        return getIconResAtTime(context, weatherCode, time);
    }

    /**
     * Hours 6 to 17 in the default time zone of Calendar.getInstance count as day, and all other
     * hours as night. A null, empty or slash code fails Integer.valueOf with
     * NumberFormatException, leaving code 0, so the sunny icon is returned.
     */
    public static int getIconResAtTime(Context context, String weatherCode, long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int code = 0;
        try {
            code = Integer.valueOf(weatherCode);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (hour >= 6 && hour < 18) {
            return getDayIconResById(context, code);
        } else {
            return getNightIconResById(context, code);
        }
    }

    /**
     * Each time is either a clock string, which contains ":" and is converted by
     * DateUtils.timeStringToMillis, or a millisecond string; a missing or unparseable value stays
     * 0. isNext shifts both times forward by one day.
     */
    public static int getIconResBetweenSunTimes(Context context, String weatherCode, long currentTime, String risetime, String settime, boolean isNext ) {
        int code = 0;
        try {
            code = Integer.valueOf(weatherCode);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        long riseTimeStamp=0;
        if (!TextUtils.isEmpty(risetime)){
            if (risetime.contains(":")){
                riseTimeStamp = DateUtils.timeStringToMillis(risetime);
            }else {
                try {
                    riseTimeStamp = Long.valueOf(risetime);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        long setTimeStamp = 0;
        if (!TextUtils.isEmpty(settime)){
            if (settime.contains(":")){
                setTimeStamp = DateUtils.timeStringToMillis(settime);
            }else {
                try {
                    setTimeStamp = Long.valueOf(settime);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        if (isNext){
            // 24 * 60 * 60 * 1000 is evaluated as the int 86,400,000 and then widened to long when
            // added.
            riseTimeStamp+=24*60*60*1000;
            setTimeStamp+=24*60*60*1000;
        }
        // When rise < set, day means rise <= now < set; for example, rise 1000, set 5000 and now
        // 3000 gives the day icon, while now 6000 gives night. When set < rise, day means now <
        // set, or rise <= now < set + 86,400,000; for example, set 1000, rise 5000 and now 3000
        // gives night. Equal times match neither case and give night.
        if ((currentTime >= riseTimeStamp &&
                currentTime < setTimeStamp&&setTimeStamp > riseTimeStamp)||
                ((currentTime < setTimeStamp||(currentTime>=riseTimeStamp&&currentTime<setTimeStamp+24*60*60*1000L))
                &&setTimeStamp<riseTimeStamp)) {
            return getDayIconResById(context, code);
        } else {
            return getNightIconResById(context, code);
        }
    }
}
