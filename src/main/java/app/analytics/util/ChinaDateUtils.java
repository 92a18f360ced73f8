package app.analytics.util;

import android.icu.util.ChineseCalendar;

/**
 * Chinese lunar dates, e.g. "腊月初八" or "闰四月十五".
 */
public class ChinaDateUtils {

    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    public static String getChinaDate(long millis) {
        ChineseCalendar calendar = new ChineseCalendar();
        calendar.setTimeInMillis(millis);
        int month = calendar.get(ChineseCalendar.MONTH);
        int day = calendar.get(ChineseCalendar.DAY_OF_MONTH);
        String leap = calendar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "";
        String dayText;
        if (day == 10) {
            dayText = "初十";
        } else if (day == 20) {
            dayText = "二十";
        } else if (day == 30) {
            dayText = "三十";
        } else {
            dayText = DAY_TENS[day / 10] + DIGITS[day % 10];
        }
        return leap + MONTHS[month] + "月" + dayText;
    }
}
