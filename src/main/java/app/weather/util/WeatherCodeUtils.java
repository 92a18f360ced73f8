/*
 * Holds static lookup tables for integer weather codes and the helpers that read them. The tables
 * are sets grouping codes by kind, a code-to-icon-number map and a code-to-background-name map,
 * all filled once in static blocks. getWeatherDescription turns a single code or a compound "a/b"
 * code string into localised text through getWeatherDescByCode, which indexes the weather_style
 * string array. getWeatherCategory folds codes into group numbers 0 to 6. buildAppAction and
 * getSplashActivityAction produce intent action strings, which WidgetBroadcastUtils uses for its
 * update broadcast.
 */
package app.weather.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import app.analytics.util.WeatherLog;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 天气代码的分类、描述与背景映射
 */
public class WeatherCodeUtils {
    /**
     * Membership sets for kinds of code. They overlap: 4 is both rain and thunder, heavyRainCodes
     * is a subset of rainCodes, and 17 is in both snow sets. They do not match getWeatherCategory
     * exactly; for example, 5 and 6 count as rain there but are not in rainCodes.
     */
    public static HashSet<Integer> rainCodes = new HashSet<>();
    public static HashSet<Integer> snowCodes = new HashSet<>();
    public static HashSet<Integer> heavyRainCodes = new HashSet<>();
    public static HashSet<Integer> snowStormCodes = new HashSet<>();

    public static HashSet<Integer> clearCodes = new HashSet<>();
    public static HashSet<Integer> thunderCodes = new HashSet<>();

    /**
     * Only 20 and 31 are dust codes here, while the background map treats 29 to 31 as sand storm.
     */
    public static HashSet<Integer> dustCodes = new HashSet<>();

    /**
     * Maps a weather code to an icon number. Several codes share an icon; for example 2, 32, 33
     * and 53 all map to 9.
     */
    public static HashMap<Integer, Integer> weatherIconMap = new HashMap<>();

    /**
     * Maps a weather code to a background resource name. Codes with no entry, such as 20 or 32 to
     * 34, return null from get.
     */
    public static HashMap<Integer, String> weatherBackgroundMap = new HashMap<>();

    static {
        weatherBackgroundMap.put(0, "bg_fine");
        weatherBackgroundMap.put(1, "bg_cloudy");
        weatherBackgroundMap.put(2, "bg_overcast");

        weatherBackgroundMap.put(3, "bg_rain");
        weatherBackgroundMap.put(6, "bg_rain");
        weatherBackgroundMap.put(7, "bg_rain");
        weatherBackgroundMap.put(8, "bg_rain");
        weatherBackgroundMap.put(9, "bg_rain");
        weatherBackgroundMap.put(10, "bg_rain");
        weatherBackgroundMap.put(11, "bg_rain");
        weatherBackgroundMap.put(12, "bg_rain");
        weatherBackgroundMap.put(19, "bg_rain");
        weatherBackgroundMap.put(21, "bg_rain");
        weatherBackgroundMap.put(22, "bg_rain");

        weatherBackgroundMap.put(23, "bg_rain");
        weatherBackgroundMap.put(24, "bg_rain");
        weatherBackgroundMap.put(25, "bg_rain");

        weatherBackgroundMap.put(4, "bg_thunder_storm");
        weatherBackgroundMap.put(5, "bg_thunder_storm");

        weatherBackgroundMap.put(13, "bg_snow");
        weatherBackgroundMap.put(14, "bg_snow");
        weatherBackgroundMap.put(15, "bg_snow");
        weatherBackgroundMap.put(16, "bg_snow");
        weatherBackgroundMap.put(17, "bg_snow");
        weatherBackgroundMap.put(26, "bg_snow");
        weatherBackgroundMap.put(27, "bg_snow");
        weatherBackgroundMap.put(28, "bg_snow");

        weatherBackgroundMap.put(18, "bg_fog");
        weatherBackgroundMap.put(35, "bg_fog");

        weatherBackgroundMap.put(29, "bg_sand_storm");
        weatherBackgroundMap.put(30, "bg_sand_storm");
        weatherBackgroundMap.put(31, "bg_sand_storm");

        weatherBackgroundMap.put(53, "bg_haze");
    }

    static {
        rainCodes.add(3);
        rainCodes.add(4);
        rainCodes.add(7);
        rainCodes.add(8);
        rainCodes.add(9);
        rainCodes.add(10);

        rainCodes.add(11);
        rainCodes.add(12);
        rainCodes.add(19);
        rainCodes.add(21);
        rainCodes.add(22);
        rainCodes.add(23);

        rainCodes.add(24);
        rainCodes.add(25);

        heavyRainCodes.add(10);
        heavyRainCodes.add(11);
        heavyRainCodes.add(12);
        heavyRainCodes.add(24);
        heavyRainCodes.add(25);

        snowCodes.add(13);
        snowCodes.add(14);
        snowCodes.add(15);
        snowCodes.add(16);
        snowCodes.add(17);
        snowCodes.add(26);
        snowCodes.add(27);
        snowCodes.add(28);

        snowStormCodes.add(17);

        clearCodes.add(0);
        clearCodes.add(1);
        clearCodes.add(2);

        thunderCodes.add(4);
        thunderCodes.add(5);

        dustCodes.add(20);
        dustCodes.add(31);

        weatherIconMap.put(0, 1);
        weatherIconMap.put(1, 6);
        weatherIconMap.put(2, 9);
        weatherIconMap.put(3, 3);
        weatherIconMap.put(4, 4);
        weatherIconMap.put(5, 32);
        weatherIconMap.put(6, 13);
        weatherIconMap.put(7, 14);
        weatherIconMap.put(8, 10);
        weatherIconMap.put(9, 15);
        weatherIconMap.put(10, 11);
        weatherIconMap.put(11, 30);
        weatherIconMap.put(12, 31);
        weatherIconMap.put(13, 2);
        weatherIconMap.put(14, 5);
        weatherIconMap.put(15, 12);
        weatherIconMap.put(16, 17);
        weatherIconMap.put(17, 16);
        weatherIconMap.put(18, 22);
        weatherIconMap.put(19, 26);
        weatherIconMap.put(20, 28);
        weatherIconMap.put(21, 7);
        weatherIconMap.put(22, 20);
        weatherIconMap.put(23, 8);
        weatherIconMap.put(24, 18);
        weatherIconMap.put(25, 19);
        weatherIconMap.put(26, 21);
        weatherIconMap.put(27, 23);
        weatherIconMap.put(28, 24);
        weatherIconMap.put(29, 25);
        weatherIconMap.put(30, 27);
        weatherIconMap.put(31, 29);
        weatherIconMap.put(32, 9);
        weatherIconMap.put(33, 9);
        weatherIconMap.put(34, 5);
        weatherIconMap.put(35, 22);
        weatherIconMap.put(53, 9);
    }

    public static String getWeatherDescription(Context context, String code) {
        // The weather_no_data_desc string must exist, because an id of 0 makes getString throw.
        // This no-data text is returned when code is empty or a single code fails to parse.
        String desc = context.getString(ResourceUtils.getResourceId(context, "weather_no_data_desc", "string"));
        if (TextUtils.isEmpty(code)) return desc;
        // A compound code such as "1/3" becomes the text for 1, then the connector string, then
        // the text for 3. Non-numeric parts are skipped, but the connector still goes before every
        // part after the first, so "x/3" starts with the connector.
        if (code.contains("/")) {
            String[] weathers = code.split("/");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < weathers.length; i++) {
                int weatherCode = 0;
                try {
                    weatherCode = Integer.parseInt(weathers[i]);
                }catch (NumberFormatException ne) {
                    ne.printStackTrace();
                    continue;
                }

                if (i != 0){
                    stringBuffer.append(context.getString(ResourceUtils.getResourceId(context, "weather_data_zhuan", "string")));
                }
                stringBuffer.append(getWeatherDescByCode(context, weatherCode));
            }

            desc = stringBuffer.toString();
        } else {

            int weatherCode = 0;
            try {
                weatherCode = Integer.parseInt(code);
                desc = getWeatherDescByCode(context, weatherCode);
            }catch (NumberFormatException ne) {
                ne.printStackTrace();
                WeatherLog.logTrace("zuimei", "error parse weather : " + code);
            }
        }

        return desc;
    }

    /**
     * 将天气代码归为大类
     *
     * @param code
     * @return
     */
    public static int getWeatherCategory(int code) {
        // Every code from 0 to 35, plus 53, falls into a group numbered 0 to 6. Any other value,
        // for example 40 or -1, is returned unchanged.
        int category = code;
        if (code == 0) {
            category = 0;
        } else if (code == 1) {
            category = 1;
        } else if (code == 2) {
            category = 2;
        } else if ((code >= 3 && code <= 12) ||
                (code >= 21 && code <= 25) || code == 19) { // 雨
            // Thunder codes 4 and 5 fall inside 3 to 12, so they are grouped as rain.
            category = 3;
        } else if ((code >= 13 && code <= 17) ||
                (code >= 26 && code <= 28) || code == 34) { // 雪
            category = 4;
        } else if (code == 20 || (code >= 29 && code <= 33) || code == 53) {
            // 沙尘、霾
            category = 5;
        } else if (
                code == 18 || code == 35) { // 雾
            category = 6;
        }
        return category;
    }


    public static String getWeatherDescByCode(Context context, int code) {
        // Negative codes give an empty string. Code 53 takes the last array element. Other codes
        // index the array directly and give "" when past its end.
        if (code < 0) {
            return "";
        }
        String desc = "";
        String[] weather_desc = null;
        try {
            // A missing array resource makes getStringArray throw Resources.NotFoundException.
            // That is caught, so the result stays "".
            weather_desc = context.getResources().getStringArray(ResourceUtils.getResourceId(context, "weather_style", "array"));
            if (weather_desc != null) {
                if (code == 53) {
                    desc = weather_desc[weather_desc.length - 1];
                } else if (code < weather_desc.length) {
                    desc = weather_desc[code];
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        return desc;
    }

    /**
     * 构建App的Action
     *
     * @param actionCodes action后缀
     * @return 完整的action
     */
    public static String buildAppAction(String actionCodes) {
        // An empty suffix yields the splash screen action instead.
        if (TextUtils.isEmpty(actionCodes)) {
            return getSplashActivityAction();
        }

        String prefix = "";
        String skin = "";
        if ("newui".equalsIgnoreCase(skin)) {
            prefix = "com.xiao.xmweather";

        } else {
            prefix = "com.android.fyweather";
        }

        // The suffix is appended with no separator, so it should start with a dot, as in
        // ".action.SHOURD_UPDATE".
        prefix += actionCodes;

        return prefix;
    }

    /**
     * Returns the fixed action string of the splash activity.
     */
    public static String getSplashActivityAction() {
        String startName = "";
        String start = "";
        if ("newui".equalsIgnoreCase(start)) {
            startName = "com.xiao.xmweather" + ".action.SplashActivity";
        } else {
            startName = "com.android.fyweather" + ".weather.action.SplashActivity";
        }

        return startName;
    }
}
