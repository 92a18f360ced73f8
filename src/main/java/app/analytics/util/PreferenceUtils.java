/*
 * Wraps SharedPreferences reads and writes for strings, ints, booleans and longs, mostly in the
 * "weather_test" file, plus int switches in a separate "test_switch" file. Nearly every method
 * returns the type's default ("", 0, false or the given default) for a null context, and most
 * print and swallow exceptions. The Default variants fix the file name to "weather_test". Most
 * writers use apply, which queues the disk write, while setTestSwitch and saveRankTime use commit,
 * which writes synchronously. Every mode computation ends as MODE_PRIVATE on both version
 * branches.
 */
package app.analytics.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

/**
 * @ClassName: PreferenceUtils
 * @Description: 用来创建（获取）和往preference文件中保存或获取数据的工具类
 *
 */
public class PreferenceUtils {

    public static void putString(Context context, String fileName, String key, String value){
        if(context == null ){
            return;
        }

        try {
            // Both branches leave mode equal to MODE_PRIVATE, since OR-ing a flag with itself
            // changes nothing.
            int mode = Context.MODE_PRIVATE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mode = Context.MODE_PRIVATE;
            } else {
                mode |= Context.MODE_PRIVATE;
            }
            SharedPreferences sp = context.getSharedPreferences(fileName, mode);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            // apply updates the in-memory map at once and writes to disk in the background, so a
            // following getString already sees the value.
            editor.apply();
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 利用SharedPreferences储存简单键值对。适用于数据量小的情况
     */
    public static void putDefaultString(Context context, String key, String value) {
        // Shares one file with the other Default methods, so a key written with one type and read
        // with another makes the typed getter throw ClassCastException, which the reader's catch
        // turns into its default value.
        putString(context,"weather_test",key,value);
    }


    /**
     * Returns "" for a missing key, a null context or a failure alike, so callers cannot tell a
     * stored empty string from no value.
     */
    public static String getString(Context context, String fileName, String key) {
        if(context == null ){
            return "";
        }

        try {
            int mode = Context.MODE_PRIVATE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mode = Context.MODE_PRIVATE;
            } else {
                mode |= Context.MODE_PRIVATE;
            }
            SharedPreferences sp = context.getSharedPreferences(fileName, mode);
            return sp.getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取键为key的储存的值
     */
    public static String getDefaultString(Context context, String key) {
        return getString(context, "weather_test", key);
    }

    /**
     * 读取测试开关的值，默认为0
     */
    public static int getTestSwitch(Context context, String type) {
        int res = 0;
        // A null or empty type returns 0 without touching storage; there is no try/catch here, so
        // a non-int value stored under type throws to the caller.
        if (context == null || TextUtils.isEmpty(type))
            return res;

        SharedPreferences sp = context.getSharedPreferences("test_switch",
                Context.MODE_PRIVATE);
        res = sp.getInt(type, 0);
        return res;
    }

    public static void setTestSwitch(Context context, String type, int value) {
        if (context == null || TextUtils.isEmpty(type))
            return;
        SharedPreferences sp = context.getSharedPreferences("test_switch",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(type, value);
        // Unlike the apply-based writers, commit blocks the calling thread until the write
        // finishes.
        editor.commit();
    }


    public static void putDefaultInt(Context context, String key, int value) {
        if(context == null ){
            return;
        }

        try {
            int mode = Context.MODE_PRIVATE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mode = Context.MODE_PRIVATE;
            } else {
                mode |= Context.MODE_PRIVATE;
            }
            SharedPreferences sp = context.getSharedPreferences("weather_test", mode);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(key, value);
            editor.apply();
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Reads "weather_test" only; defaultValue covers a null context, a missing key and a read
     * failure.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        if(context == null ){
            return defaultValue;
        }

        try {
            int mode = Context.MODE_PRIVATE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mode = Context.MODE_PRIVATE;
            } else {
                mode |= Context.MODE_PRIVATE;
            }
            SharedPreferences sp = context.getSharedPreferences("weather_test", mode);
            return sp.getInt(key, defaultValue);
        }catch(Exception e){
            e.printStackTrace();
        }

        return defaultValue;
    }

    public static int getDefaultInt(Context context, String key) {
        return getInt(context, key, 0);
    }


    public static void putDefaultBoolean(Context context, String key,
                                  Boolean value) {
        putBoolean(context,"weather_test",key,value);
    }
    public static void putBoolean(Context context, String fileName, String key,
                                         Boolean value) {
        if(context == null ){
            return;
        }

        try {
            int mode = Context.MODE_PRIVATE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mode = Context.MODE_PRIVATE;
            } else {
                mode |= Context.MODE_PRIVATE;
            }
            SharedPreferences sp = context.getSharedPreferences(fileName, mode);
            SharedPreferences.Editor editor = sp.edit();
            // value is unboxed here, so a null Boolean throws NullPointerException, which the
            // catch prints and swallows.
            editor.putBoolean(key, value);
            editor.apply();
        }catch(Exception e){
            e.printStackTrace();
        }

    }
    public static Boolean getDefaultBoolean(Context context, String key) {
        return getBoolean(context, "weather_test",key);
    }
    /**
     * Declared as Boolean, but it returns only false or the stored value, never null.
     */
    public static Boolean getBoolean(Context context, String fileName, String key) {
        if(context == null ){
            return false;
        }

        try {

            int mode = Context.MODE_PRIVATE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mode = Context.MODE_PRIVATE;
            } else {
                mode |= Context.MODE_PRIVATE;
            }
            SharedPreferences sp = context.getSharedPreferences(fileName,
                    mode);
            return sp.getBoolean(key, false);
        }catch(Exception e){
            e.printStackTrace();
        }

        return false;


    }


    /**
     * 保存城市的 ranktime 时间
     */
    public static boolean saveRankTime(Context context, long time, String cityCode) {
        // A time of 0 is rejected with false; any other value is stored under "ranktime_" plus
        // cityCode, e.g. cityCode "101" gives key "ranktime_101", and a null cityCode gives
        // "ranktime_null".
        if (context == null || time == 0)
            return false;

        SharedPreferences sharePre =  context.getSharedPreferences("weather_test", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharePre.edit();

        editor.putLong("ranktime_" + cityCode, time);
        // The result of commit is not checked, so true means only that the write was attempted.
        editor.commit();

        return true;
    }

    /**
     * 保存Long类型的值
     */
    public static void putDefaultLong(Context context, String key, long value) {
        if(context == null ){
            return;
        }

        try {
            int mode = Context.MODE_PRIVATE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mode = Context.MODE_PRIVATE;
            } else {
                mode |= Context.MODE_PRIVATE;
            }
            SharedPreferences sp = context.getSharedPreferences("weather_test", mode);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(key, value);
            editor.apply();
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 0 stands for a null context, a missing key and a failure alike.
     */
    public static long getDefaultLong(Context context, String key) {
        if(context == null ){
            return 0l;
        }

        try {
            int mode = Context.MODE_PRIVATE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mode = Context.MODE_PRIVATE;
            } else {
                mode |= Context.MODE_PRIVATE;
            }
            SharedPreferences sp = context.getSharedPreferences("weather_test", mode);
            return sp.getLong(key, 0l);
        }catch(Exception e){
            e.printStackTrace();
        }

        return 0l;


    }

}
