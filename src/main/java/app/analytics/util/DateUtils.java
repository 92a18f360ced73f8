/*
 * Static date and time helpers that convert between epoch milliseconds, Date, Calendar and
 * formatted strings in the device's default time zone. Methods taking a pattern build a fresh
 * SimpleDateFormat or Calendar on each call, while those taking a DateFormat use the caller's
 * object. Parse helpers report failure through sentinel results such as null, 0, -1 or an empty
 * string rather than throwing ParseException. getTodayCompact and formatNow supply the yyyyMMdd
 * day keys used by the analytics sampling and the daily upload gate.
 */
package app.analytics.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/***
 * 日期转换相关函数.
 */
public final class DateUtils implements Serializable
{
    private static final SimpleDateFormat DF = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.US);
    
    public static String formatCalendar(String strFormatFlag,
            Calendar mCalendar)
    {
        // Uses the default locale, so digits and names follow the device setting.
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(strFormatFlag);
        return mSimpleDateFormat.format(mCalendar.getTime());
    }

    /**
     * @param millisecond 13位毫秒数
     * @return 调整为手机时区后，格式为"HH:mm"的24小时时间
     */
    public static String formatHourMinute(long millisecond)
    {
        Date oDate = new Date();
        oDate.setTime(millisecond);
        // HH renders 0-23 whatever the device's 12/24-hour setting; a local 13:05 stays "13:05".
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String strResult = format.format(oDate);
        return strResult;
    }
    
    /**
     * 获取当前日期，精确到天.
     *
     * @return 格式为"yyyy-MM-dd"的日期
     */
    public static String getCurrentDate() {
        long time = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String ret = sdf.format(new Date(time));
        return ret;
    }

    /**
     * Hour 0-23 of the current moment in the default time zone.
     */
    public static int getCurrentHour() {
        Date oDate = new Date();
        oDate.setTime(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance();
        cal.setTime(oDate);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        return hour;
    }

    /**
     * @return 当前是否为夜间
     */
    public static boolean isNight() {
        int hour = getCurrentHour();
        // Night spans 18:00 through 05:59; hour 5 is night, hours 6 and 17 are not.
        if (hour < 6 || hour >= 18) {
            return true;
        } else {
            return false;
        }
    }
    

    /**
     * Turns "H:mm" text into today's date at that hour and minute, e.g. "7:30" gives today at
     * 07:30. Seconds and milliseconds keep the current clock values because only hour and minute
     * are set. Text without a colon or with non-numeric parts throws.
     */
    public static long timeStringToMillis(String timeString) { 
        String[] times = timeString.split(":");
        int mHour = Integer.parseInt(times[0]);
        int mMinute = Integer.parseInt(times[1]);

        // 获得日历实例
        Calendar calendar = Calendar.getInstance();
        
        calendar.set(Calendar.HOUR_OF_DAY, mHour);
        calendar.set(Calendar.MINUTE, mMinute);
        return calendar.getTimeInMillis();
    }

    /**
     * @return 当前时间是否不晚于12点
     */
    public static boolean isBeforeNoon() {
        int hour = getCurrentHour();
        // Hour 12 is included, so 12:59 still counts while 13:00 does not.
        if (hour <= 12) {
            return true;
        } else {
            return false;
        }
    }
    
    
    /**
     * @param millisecond - 13位毫秒数
     * @return 调整为手机时区后，格式为"yyyy-MM-dd HH:mm:ss"的24小时时间
     */
    public static String formatDateTime(long millisecond)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millisecond);
        String strResult = formatCalendar("yyyy-MM-dd HH:mm:ss", cal);
        return strResult;
    }

    /**
     * 将给定的毫秒数格式化为"yyyy-MM-dd"的日期
     */
    public static String formatDate(long time) {
        Date oDate = new Date();
        oDate.setTime(time);
        Calendar cal = Calendar.getInstance();
        cal.setTime(oDate);
        String strResult = formatCalendar("yyyy-MM-dd", cal);
        WeatherLog.logDebug("DateUtils",
                "getDateByMillisecond ouput:" + strResult);
        return strResult;
    }

    /**
     * 将给定格式的时间字符串转化为Date类型
     * 
     * @param dateStr - 给定的时间字符串
     * @param formatPattern - 给定的时间字符串相对应的时间格式
     */
    public static Date parseDate(String dateStr, String formatPattern) {
        DateFormat format = new SimpleDateFormat(formatPattern);
        try {
            // Unparseable text yields null instead of an exception, so callers must check the
            // result.
            return format.parse(dateStr);
        } catch (ParseException e) {
            return null;
        }
    }
    
    /**
     * @return 时间字符串转为毫秒数
     */
    public static long dateStringToMillis(String date) {
        Date da = parseDate(date, "yyyy-MM-dd HH:mm:ss");
        if (da == null) {
            WeatherLog.logTrace("DateUtils", "stringToDate error:");
            // 0 is the failure value, the same number as the epoch itself.
            return 0L;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(da);
        long mills = cal.getTimeInMillis();
        WeatherLog.logDebug("DateUtils", "getMillisecondByDate ouput:" + mills);
        return mills;
    }

    /**
     * 毫秒转换成小时
     * 
     * @param time 13位毫秒数
     * @return 该时间的小时数（24H）
     */
    public static int getHourOfDay(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return cal.get(Calendar.HOUR_OF_DAY);
    }
    
    public static String getChinaDateString()
    {
        String resutString = ChinaDateUtils.getChinaDate(System.currentTimeMillis());
        WeatherLog.logDebug("DateUtils", "getChinaDateByMillisecond ouput:"
                + resutString);
        return resutString;
    }

    /**
     * 判断指定的时间是否在今天之内.
     * 
     * @param millisecondString 13位的毫秒数
     * @return 该时间是否在今天之内
     */
    public static boolean isSpringFestival(String millisecondString) {

        boolean result = false;
        try {
            // Checks whether the parsed millis fall in [start of today, start of today +
            // 86,400,000). Example: today's start + 3,600,000 gives true, a value one full day
            // later gives false; non-numeric text is caught and gives false.
            long millsecond = Long.parseLong(millisecondString);
            long today = getTodayStartMillis();
            long diff = millsecond - today;
            if (diff >= 0 && diff < 86400000L) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        WeatherLog.logDebug("DateUtils", "isCurrentDaySpringFestival result:"
                + result);
        return result;
    }
    
    /**
     * @return 获取当前0点的13位毫秒数
     */
    public static long getTodayStartMillis() {
        new SimpleDateFormat();
        Calendar c = Calendar.getInstance();
        long now = System.currentTimeMillis();
        new Date(now);

        int hour = 0;
        int min = 0;
        // The calendar holds the current moment, so zeroing hour, minute, second and millisecond
        // leaves local midnight at the start of today.
        c.set(Calendar.HOUR_OF_DAY, hour);// 设置几点
        c.set(Calendar.MINUTE, min);// 设置多少分
        c.set(Calendar.SECOND, 0);// 设置秒数
        c.set(Calendar.MILLISECOND, 0);// 设置毫秒数

        long selectedTime = c.getTimeInMillis();
        return selectedTime;
    }
    
    /**
     * @return 根据系统时间设置返回24小时制(true)还是12小时制(false), 如果都无法确定则返回 false
     */
    public static boolean is24HourFormat(Context context) {
        String strTimeFormat = Settings.System.getString(
                context.getContentResolver(), Settings.System.TIME_12_24);
        // An unset setting (null), "12" and any other value all give false; only "24" gives true.
        if (strTimeFormat != null) {
            if (strTimeFormat.equals("24")) {
                return true;
            } else if (strTimeFormat.equals("12")) {
                return false;
            } else {
                return false;
            }
        }
        return false;
    }
    
    public static String formatUpdateTime(String updateTime) {
        String result = updateTime;
        // Empty input or "0" gives ""; otherwise the text gets a fixed +08:00 suffix for the Z
        // field and is re-rendered as HH:mm in the device zone. On a parse exception the original
        // string is returned unchanged.
        if (!TextUtils.isEmpty(result) && !"0".equals(result)) {
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ssZ");
            String strTemp = updateTime + "+08:00";
            try {
                Date date = format.parse(strTemp);
                SimpleDateFormat format2 = new SimpleDateFormat("HH:mm");
                result = format2.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            result = "";
        }
        return result;
    }

    /** 按给定格式格式化13位电脑时间戳 */
    public static String formatMillis(long millis, String destPattern) {
        // Uses the device's default locale rather than the Locale.US of the static pattern field.
        DateFormat destFormat = new SimpleDateFormat(destPattern, 
                Locale.getDefault());
        return formatMillisWith(millis, destFormat);
    }
    
    /** 用给定的格式化对象格式化13位电脑时间戳 */
    public static String formatMillisWith(long millis, DateFormat destFormat) {
        // A null format yields "" instead of throwing.
        if (destFormat == null) {
            return "";
        }
        Date date = new Date(millis);
        return destFormat.format(date);
    }

    /** 格式化字符串时间为目标的格式化字符串时间 */
    public static String convertDateFormat(String source, 
            DateFormat sourceFormat, DateFormat destFormat) {
        // Empty source, a null format or unparseable text all give "", which callers cannot tell
        // apart.
        if (!TextUtils.isEmpty(source) && sourceFormat != null 
                && destFormat != null) {
            try {
                Date sourceDate = sourceFormat.parse(source);
                return destFormat.format(sourceDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
    
    /** 按格式化时间 */
    public static String formatNow(String pattern) {
        return formatMillis(System.currentTimeMillis(), pattern);
    }
    
    /**  把格式化时间转换为Date*/
    public static Date parseDateWith(String time, DateFormat format) {
        try {
            // Returns null when the text does not match the format.
            return format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /** 把格式化时间转换为Date */
    public static Date parseDateByPattern(String time, String pattern) {
        DateFormat format = new SimpleDateFormat(pattern,
                Locale.getDefault());
        return parseDateWith(time, format);
    }
    
    /** 把格式化时间转换为13位电脑时间戳 */
    public static long parseMillis(String time, DateFormat format) {
        try {
            // -1 marks a parse failure and is the only non-exception signal of it.
            return format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }
    
    /** 把格式化时间转换为13位电脑时间戳 */
    public static long parseMillisByPattern(String time, String pattern) {
        DateFormat format = new SimpleDateFormat(pattern, 
                Locale.getDefault());
        return parseMillis(time, format);
    }
    
    /** 判断两个时区的偏移量（含夏令时）是否一样 */
    public static boolean isSameOffset(String timeZone1, String timeZone2) {
        // Identical IDs match without building TimeZone objects; an empty ID on only one side
        // never matches.
        if (StringUtils.equalsNullable(timeZone1, timeZone2)) {
            return true;
        }
        if (StringUtils.isEmptyString(timeZone1) || StringUtils.isEmptyString(timeZone2)) {
            return false;
        }
        // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so an unknown ID
        // compares as offset 0.
        TimeZone zone1 = TimeZone.getTimeZone(timeZone1);
        TimeZone zone2 = TimeZone.getTimeZone(timeZone2);
        long offset1 = zone1.getRawOffset();
        long offset2 = zone2.getRawOffset();
        
        // DST savings are added only when DST is in effect now, so zones are compared at
        // their current offsets.
        Date now = new Date();
        offset1 += zone1.inDaylightTime(now) ? zone1.getDSTSavings() : 0;
        offset2 += zone2.inDaylightTime(now) ? zone2.getDSTSavings() : 0;
        
        // Example: Europe/London in summer (raw 0 plus 1 h DST) equals Africa/Lagos (raw +1 h, no
        // DST), though their raw offsets differ.
        return offset1 == offset2;
    }
    
    /**
     * @return 格式"yyyyMMdd"的24小时时间
     */
    public static String getTodayCompact() {
        Date oDate = new Date();
        oDate.setTime(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance();
        cal.setTime(oDate);
        // Eight digits, year then month then day, in the default zone; shouldSample uses it as the
        // prefix of its stored state.
        String strResult = formatCalendar("yyyyMMdd", cal);
        return strResult;
    }
}
