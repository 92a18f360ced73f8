/*
 * Works out the distribution channel string from a chain of sources and caches the result in
 * static fields. getChannel tries, in order, the "channel" preference, the emulator code, its
 * cache, loadChannel (an ini file on the system image, the "channel_saved" preference, then a JSON
 * file on external storage), the app_channel string resource and a built-in default.
 * resolveChannel runs a shorter chain with its own cache. Preferences live in "weather_test", and
 * resources are looked up by name through getIdentifier. Saving writes the channel both to a
 * preference and to the external file.
 */
package analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import app.analytics.util.WeatherLog;
import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelUtil {
    /**
     * Set by getChannel once a channel is found and read back on later calls.
     */
    public static String channelCache;//渠道号缓存
    /**
     * The separate cache used by resolveChannel, so the two methods can hold different values.
     */
    public static String fallbackChannel;//默认渠道号

    /**
     * The "channel" preference is checked on every call before the cache, so a value stored there
     * later wins over what channelCache holds. A positive emulator code also returns before the
     * cache is used.
     */
    public static synchronized String getChannel(Context context) {
        String channel = readChannelPref(context);
        if (!TextUtils.isEmpty(channel)){
            return channel;
        }
        int emulatorType = getEmulatorCode(context);
        if (emulatorType > 0) {
            return "11111";
        }
        //判断是否有默认渠道号缓存
        if (!TextUtils.isEmpty(channelCache)){
            return channelCache;
        }
        //判断是否读到了渠道号
        channel = loadChannel(context);
        if (!TextUtils.isEmpty(channel)){
            channelCache = channel;
            return channelCache;
        }

        //使用默认的渠道号
        channel = getAppChannel(context);
        if (!TextUtils.isEmpty(channel)) {
            channelCache = channel;
            //由策略决定是否保存此渠道号
            if (isSaveChannelEnabled(context)){
                saveChannel(context,channel);
            }
            return channelCache;
        }
        // Reached only when every source is empty; the default is cached, so later calls return it
        // without reading files again.
        channelCache = "01001";
        return channelCache;
    }

    /**
     * Same shape as getChannel, but it skips the emulator check, the saved preference and the
     * external file, and it never writes anything.
     */
    public static synchronized String resolveChannel(Context context) {
        String channel;
        channel = readChannelPref(context);
        if (!TextUtils.isEmpty(channel)){
            return channel;
        }
        if (!TextUtils.isEmpty(fallbackChannel)){
            return fallbackChannel;
        }
        channel = readIniChannel(context);
        if (!TextUtils.isEmpty(channel)){
            fallbackChannel = channel;
            return fallbackChannel;
        }
        channel = getAppChannel(context);
        if (!TextUtils.isEmpty(channel)) {
            fallbackChannel = channel;
            return fallbackChannel;
        }
        fallbackChannel = "01001";
        return fallbackChannel;
    }

    /**
     * The /product/etc path is tried only when the /system/etc file does not exist. Returns null
     * when no file parses or the JSON has no "channel" key.
     */
    public static String readIniChannel(Context context) {
        String ret = null;
        try {
            File configFile = new File("/system/etc/zm-config.ini");
            if (!configFile.exists()) {
                configFile = new File("/product/etc/zm-config.ini");
            }
            JSONObject json = ChannelUtil.readJsonFile(configFile);
            if (json != null && json.has("channel")) {
                ret = json.optString("channel", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static String readChannelPref(Context context) {
        String channel = readPref(context, "channel");
        return channel;
    }

    /**
     * Writes the preference first and then the file; the file is written only if the storage
     * permission is granted.
     */
    public static void saveChannel(Context context,String channel){
        if (context == null || channel == null || channel.isEmpty()){
            return;
        }
        //写prefs
        savePref(context,"channel_saved",channel);
        //写文件
        writeChannelFile(context,channel);
    }

    /**
     * Tries the ini file, the "channel_saved" preference and the external file, in that order, and
     * returns the first non-empty value. Each step logs its value, and the first step also logs
     * its timing.
     */
    public static String loadChannel(Context context) {
        long beginTimestamp = System.currentTimeMillis();
        String channel;
        //读INI文件
        channel = readIniChannel(context);
        WeatherLog.logInfo("ChannelUtil", "ini: " + channel + " cost: " + (System.currentTimeMillis() - beginTimestamp) + "ms");
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        //读SharedPreferences
        channel = readPref(context, "channel_saved");
        WeatherLog.logInfo("ChannelUtil", "preference : " + channel);
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        //读channel文件
        channel = readChannelFile(context);
        Log.e("ChannelUtil", "file : " + channel);
        if (!TextUtils.isEmpty(channel)) {
            //同步到SharedPreferences
            savePref(context, "channel_saved", channel);
        }
        return channel;
    }

    /**
     * Returns "" for a null context or an empty key, but null for a missing key because the
     * getString default here is null; callers test with TextUtils.isEmpty, which treats both
     * alike.
     */
    public static String readPref(Context context, String key) {
        if (context == null || key == null || key.isEmpty())
            return "";
        SharedPreferences sp = context.getSharedPreferences("weather_test", Context.MODE_PRIVATE);
        return sp.getString(key, null);
    }

    /**
     * Null or empty values are ignored, so this cannot clear a key.
     */
    public static void savePref(Context context, String key, String value) {
        if (context == null || value == null || value.isEmpty())
            return;
        SharedPreferences sp = context.getSharedPreferences("weather_test", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        edit.apply();
    }

    /**
     * The result of ContextCompat.checkSelfPermission is compared with PERMISSION_GRANTED. Without that, the file is not read
     * and "" is returned. The path is <external storage>/.ZMSystemConfig/<package name>/.channel.
     */
    public static String readChannelFile(Context context) {
        if (context == null)
            return "";
        String requiredPermission = "android.permission.WRITE_EXTERNAL_STORAGE";
        int checkVal = ContextCompat.checkSelfPermission(context, requiredPermission);
        String channel = "";
        if (checkVal == PackageManager.PERMISSION_GRANTED){
            File channelFile = new File(Environment.getExternalStorageDirectory(),
                    ".ZMSystemConfig/" + context.getPackageName() + "/" + ".channel");
            JSONObject json = readJsonFile(channelFile);
            if (json != null && json.has("channel")) {
                channel = json.optString("channel", "");
            }
        }
        return channel;
    }

    public static void writeChannelFile(Context context, String channel) {
        if (context == null || channel == null || channel.isEmpty()){
            return;
        }
        // The file holds {"channel": ..., "version": 1}; readChannelFile reads only the channel
        // field.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channel", channel);
            jsonObject.put("version", 1);
        } catch (Exception ex) {
            Log.e("ChannelUtil", ex.getMessage());
        }
        String requiredPermission = "android.permission.WRITE_EXTERNAL_STORAGE";
        int checkVal = ContextCompat.checkSelfPermission(context, requiredPermission);
        if (checkVal == PackageManager.PERMISSION_GRANTED){
            // Same path readChannelFile reads: .ZMSystemConfig/<package name>/.channel.
            File f = new File(Environment.getExternalStorageDirectory(),
                    ".ZMSystemConfig/" + context.getPackageName() + "/" + ".channel");
            // ensureFile creates missing parent directories and the file; if the path already
            // exists as a directory, nothing is written.
            if (ensureFile(f)) {
                writeTextFile(f, jsonObject.toString());
            }
        }
    }

    /**
     * Looks up the app_channel string resource by name; returns null for a null context and ""
     * when the resource does not exist.
     */
    public static String getAppChannel(Context context){
        if (context == null){
            return null;
        }
        String channel = getStringRes(context,"app_channel");
        return channel;
    }

    /**
     * No emulator check exists in this app, so this is 0. The VIP level is no emulator code.
     */
    public static int getEmulatorCode(Context context){
        return 0;
    }

    public static boolean isSaveChannelEnabled(Context context){
        boolean result = getBoolRes(context,"enable_save_channel");
        return result;
    }

    /**
     * getResId returns 0 when the name is not found, which leaves result as "".
     */
    public static String getStringRes(Context context,String resName){
        String result = "";
        String resType = "string";
        int resId = getResId(context,resName,resType);
        if (resId != 0){
            result = context.getResources().getString(resId);
        }
        return result;
    }

    /**
     * Any exception while reading the bool is swallowed and false is returned, as it is when the
     * resource is missing.
     */
    public static boolean getBoolRes(Context context,String resName){
        boolean result = false;
        try {
            String resType = "bool";
            int resId = getResId(context,resName,resType);
            if (resId != 0){
                result = context.getResources().getBoolean(resId);
            }
        } catch (Exception ex) {

        }
        return result;
    }

    /**
     * The lookup uses this app's own package name, so only the app's own resources are found.
     */
    public static int getResId(Context context,String resName,String resType){
        if (context == null ||  context.getResources() == null){
            return 0;
        }
        return context.getResources().getIdentifier(resName, resType, context.getPackageName());
    }

    /**
     * Reads the whole file in 512-byte chunks and decodes it with the platform default charset.
     * Returns null for a missing or unreadable file, for empty content or for text that is not a
     * JSON object. The finally block closes the stream on every path, including the early return.
     */
    public static JSONObject readJsonFile(File configFile) {
        JSONObject obj = null;
        StringBuilder result = new StringBuilder("");
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(configFile);
            byte[] cacheBuffer = new byte[512];
            int readLen = 0;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            while ((readLen = inputStream.read(cacheBuffer)) > 0) {
                bytes.write(cacheBuffer, 0, readLen);
            }
            result.append(new String(bytes.toByteArray()));
            if (result.toString().isEmpty()) {
                return null;
            }
            obj = new JSONObject(result.toString());
        } catch (FileNotFoundException fnfe) {
            Log.e("ChannelUtil", fnfe.getMessage());
        } catch (IOException ioe) {
            Log.e("ChannelUtil", ioe.getMessage());
        } catch (JSONException ie) {
            Log.e("ChannelUtil", ie.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return obj;
    }

    /**
     * FileOutputStream opened without append replaces any earlier content.
     */
    public static void writeTextFile(File f, String content) {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(f);
            outputStream.write(content.getBytes());
            outputStream.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * An existing path counts as success only if it is a directory; otherwise mkdirs creates it
     * along with any missing parents.
     */
    public static boolean ensureDir(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isDirectory();
        } else {
            return file.mkdirs();
        }
    }

    /**
     * An existing path counts as success only if it is a regular file. Otherwise the parent
     * directories are created first, then the file, and any failure returns false.
     */
    public static boolean ensureFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        } else if (ensureDir(file.getParentFile())) {
            try {
                return file.createNewFile();
            } catch (IOException e) {
                // 文件创建失败
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }
}
