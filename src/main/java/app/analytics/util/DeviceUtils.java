/*
 * Gathers device facts for analytics: vendor ROM versions, hardware and advertising identifiers,
 * MAC addresses, battery, screen and SIM state. A static initializer loads ROM version properties
 * once. Below Android O it reads build.prop; for keys not found there it falls back to reflective
 * SystemProperties lookups. The isEmui, isV9 and isQiku checks read those cached fields.
 * getDeviceId and getImei cache their result in static fields and in preferences, so each computes
 * a value once and then returns the stored one. MAC lookup tries Wi-Fi info first, then the wlan0
 * interface, then the interface holding the first local IPv4 address.
 */
package app.analytics.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import analytics.ChannelUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.UUID;

public final class DeviceUtils {
    /**
     * In-memory cache filled by getImei only when a non-empty value is found; being static, it
     * lives as long as the process.
     */
    public static String imei;
    /**
     * Cache for getDeviceId; once set, that method returns it without touching preferences.
     */
    public static String deviceId;
    /**
     * These three fields are filled by the static initializer from ROM properties and lowercased
     * by getSystemProperty. Each stays null if its property is absent or the lookup fails.
     */
    public static String miuiVersion;
    public static String uiVersion;
    public static String emuiVersion;
    /**
     * Evaluated when the class initializes, before the static block below runs, since static
     * initializers run in textual order.
     */
    public static final String brandLower = Build.BRAND.toLowerCase();

    public static boolean isEmui() {
        // The property value itself must contain the text 'emui'; a value without it reports
        // false.
        if(!TextUtils.isEmpty(emuiVersion) && emuiVersion.contains("emui"))
        {
            return true;
        }
        return false;
    }
    public static boolean isEmui4(){
        // Matches any '4.' substring in the EMUI property, e.g. a value of 'emui4.1' passes.
        if(isEmui() && emuiVersion.contains("4.")){
            return true;
        }
        return false;
    }

    public static boolean isV9() {
        // Compared against the lowercased MIUI property, so the literal must stay lowercase.
        return "v9".equals(miuiVersion);
    }

    public static boolean isQiku() {
        // True when the UI version property mentions 360 or the already-lowercased brand contains
        // qiku.
        if (uiVersion.contains("360") || brandLower.contains("qiku")) { // 只有奇酷手机
            return true;
        }
        return false;
    }

    public static boolean isValidChannel(Context context) {
        boolean bRet = true;
        String channel = ChannelUtil.getChannel(context);
        // Only this one channel value is rejected; any other value, including null, counts as
        // valid.
        if ("16004".equals(channel)) {
            bRet = false;
        }
        return bRet;
    }

    public static boolean isHuaweiOrHonor() {
        return brandLower.contains("huawei") || brandLower.contains("honor");
    }

    public static String getBrand() {
        // Strips all whitespace, including inside the string, e.g. ' Red mi ' becomes 'Redmi'; a
        // null brand yields 'unknow'.
        String brand = Build.BRAND != null ? Build.BRAND.trim().replaceAll("\\s*", "") : "unknow";
        return brand;
    }

    public static String getModel() {
        // Same whitespace stripping as getBrand, applied to the model name.
        String model = Build.MODEL != null ? Build.MODEL.trim().replaceAll("\\s*", "") : "unknow";
        return model;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @SuppressLint({"HardwareIds"})
    public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        } else {
            try {
                String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
                // One fixed ID value is mapped to empty so callers treat it as having no ID; any
                // lookup failure also yields empty.
                return "9774d56d682e549c".equals(androidId) ? "" : androidId;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    public static String getStoredDeviceId(Context context) {
        // Preferences file and key are shared with storeDeviceId; returns empty when nothing has
        // been stored.
        SharedPreferences prefs = context
                .getSharedPreferences("device_id_prefs", Context.MODE_PRIVATE);
        return prefs.getString("zmid", "");
    }

    public static void storeDeviceId(Context context, String id) {
        SharedPreferences prefs = context
                .getSharedPreferences("device_id_prefs", Context.MODE_PRIVATE);
        // apply() writes to disk asynchronously, but the in-memory preferences update at once, so
        // a read right after still sees the value.
        prefs.edit().putString("zmid", id).apply();
    }

    @SuppressLint({"HardwareIds"})
    public static String getDeviceId(Context context) {
        // Lookup order is the static cache, then the stored preference, then a fresh value that is
        // stored for later calls.
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        } else {
            deviceId = getStoredDeviceId(context);
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            } else {
                String brand = Build.BRAND;
                String model = Build.MODEL;
                String serial = "unknown";
                // Serial rule: Q and above keep 'unknown'. O to P use empty only when phone-state
                // permission is granted (0 is PERMISSION_GRANTED), otherwise 'unknown'. Below O
                // take Build.SERIAL.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0) {
                            serial = "";
                        }
                    } else {
                        serial = Build.SERIAL;
                    }
                }

                String androidId = getAndroidId(context);
                // A hash is used when either the Android ID or the serial carries information.
                // E.g. on Q with an empty Android ID both tests fail and a random UUID is used,
                // which stays stable only through the stored preference.
                if ((!TextUtils.isEmpty(androidId) && !"9774d56d682e549c"
                        .equals(androidId)) || (!"unknown".equals(serial) && !TextUtils
                        .isEmpty(serial))) {
                    // MD5 of brand, model, serial and Android ID concatenated, so recomputing
                    // after the preference is cleared gives the same ID while those inputs stay
                    // the same.
                    deviceId = Md5Utils.getStringMd5(brand + model + serial + androidId);
                } else {
                    deviceId = UUID.randomUUID().toString();
                }

                // Storing here makes a random UUID stable across process restarts.
                storeDeviceId(context, deviceId);
                return deviceId;
            }
        }
    }

    /**
     * 获取imsi
     *
     * @param context 上下文
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        // Stays empty for a null context. Any Exception or Error, such as a SecurityException
        // without permission, is swallowed and the value last set is returned, which may be null
        // if getSubscriberId returns null.
        String imsi = "";
        try {
            if (context != null) {
                TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                imsi = tm.getSubscriberId();
            }
        } catch (Exception | Error ignored) {
        }

        return imsi;
    }

    /**
     * Synchronized on the class, so concurrent callers resolve this ID one at a time; the other
     * two ID getters are not synchronized.
     */
    public static synchronized String getUniqueId(Context context) {
        return DeviceIdUtils.resolveUdid(context);
    }
    public static String getSecondaryId(Context context){
        return DeviceIdUtils.getAaid();
    }
    public static String getExtraId(Context context){
        return DeviceIdUtils.getOaid(context);
    }

    @Deprecated
    @SuppressLint({ "MissingPermission","HardwareIds" })
    public static String getImei(Context context) {
        // Returns '0' for a null context, for denied phone-state permission (-1 is
        // PERMISSION_DENIED), or when no ID is found.
        if (context == null) {
            return "0";
        } else if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == -1) {
            return "0";
        } else if (TextUtils.isEmpty(imei)) {
            // On a cache miss, try the default preference first, then the telephony service,
            // saving what it returns.
            String result = PreferenceUtils.getDefaultString(context, "update_deviceId");
            if (TextUtils.isEmpty(result)) {
                TelephonyManager telephoneManager =
                        (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                // Either exception branch leaves result as read from preferences, so it falls
                // through to the empty check below.
                try {
                    result = telephoneManager.getDeviceId();
                    PreferenceUtils.putDefaultString(context, "update_deviceId", result);
                } catch (SecurityException ex1) {
                } catch (Exception exc) {
                }
            }

            if (TextUtils.isEmpty(result)) {
                return "0";
            } else {
                // Only a non-empty ID is cached, so a failed lookup is retried on the next call.
                imei = result;
                return imei;
            }
        } else {
            return imei;
        }
    }

    public static String getImeiStub(Context ctx) {
        return "";
    }

    public static String getImeiOrMeid(Context ctx) {
        String result = "";
        try {
            // Returns an empty string on every API level; below M it also writes an error log
            // entry.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                getImeiStub(ctx);
                result = "";
                WeatherLog.logError("imei", "getImeiOrMeid : " + result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String getMacAddress(Context context) {
        // A null exclusion array makes isValidMac fall back to rejecting only the fallback address
        // the getters return on failure.
        return getMacAddressExcluding(context, (String[])null);
    }

    /**
     * Sources are tried in order, and the first non-empty address that passes isValidMac wins;
     * returns empty when all three fail.
     */
    public static String getMacAddressExcluding(Context context, String... excepts) {
        // 1. wifi方式
        String macAddress = getWifiMac(context);
        if (!TextUtils.isEmpty(macAddress) && isValidMac(macAddress, excepts)) {
            return macAddress;
        }

        // 2. Wlan方式
        macAddress = getWlanMac();
        if (!TextUtils.isEmpty(macAddress) && isValidMac(macAddress, excepts)) {
            return macAddress;
        }

        // 3. 通过IP获取网卡mac地址
        macAddress = getInterfaceMac();
        if (!TextUtils.isEmpty(macAddress) && isValidMac(macAddress, excepts)) {
            return macAddress;
        }
        return "";
    }

    public static boolean isValidMac(String mac, String... excepts) {
        // With exclusions, only exact matches to them are rejected, so the fallback address passes
        // unless it is listed; with none, just that fallback is rejected. Comparison is
        // case-sensitive, and the hex builders below emit lowercase.
        if (excepts != null && excepts.length != 0) {
            String[] temp = excepts;
            int len = excepts.length;
            for (int i = 0; i < len; ++i) {
                String remove = temp[i];
                if (remove.equals(mac)) {
                    return false;
                }
            }

            return true;
        } else {
            return !"02:00:00:00:00:00".equals(mac);
        }
    }

    @SuppressLint({ "HardwareIds", "MissingPermission", "WifiManagerLeak" })
    public static String getWifiMac(Context context) {
        if (context == null) {
            // Returns the same fallback address as the other getters, so callers can filter it
            // with isValidMac.
            return "02:00:00:00:00:00";
        } else {
            try {
                WifiManager wifi = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifi != null) {
                    WifiInfo info = wifi.getConnectionInfo();
                    if (info != null) {
                        // Returned as the platform reports it; a null then fails the
                        // TextUtils.isEmpty check in getMacAddressExcluding.
                        return info.getMacAddress();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return "02:00:00:00:00:00";
        }
    }

    public static String getWlanMac() {
        try {
            // Scans all interfaces for one named wlan0, ignoring case; the first such interface
            // with a hardware address is used.
            Enumeration interfaces = NetworkInterface.getNetworkInterfaces();

            while(interfaces.hasMoreElements()) {
                NetworkInterface ni = (NetworkInterface)interfaces.nextElement();
                if (ni != null && ni.getName().equalsIgnoreCase("wlan0")) {
                    byte[] buffer = ni.getHardwareAddress();
                    if (buffer != null && buffer.length > 0) {
                        StringBuilder builder = new StringBuilder();

                        for (byte b : buffer) {
                            // %02x on a Byte formats negatives as unsigned, e.g. -1 becomes 'ff';
                            // each byte gets a trailing colon.
                            builder.append(String.format("%02x:", new Object[]{Byte.valueOf(b)}));
                        }

                        // Drops the final colon, e.g. bytes 0a and ff give '0a:ff:' and then
                        // '0a:ff'. The buffer is non-empty, so length minus one is valid.
                        return builder.substring(0, builder.length() - 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "02:00:00:00:00:00";
    }

    public static String getInterfaceMac() {
        try {
            // Uses the interface that owns the first up, non-loopback IPv4 address; a null address
            // returns the fallback.
            InetAddress address = getLocalInetAddress();
            if (address != null) {
                NetworkInterface ni = NetworkInterface.getByInetAddress(address);
                if (ni != null) {
                    byte[] buffer = ni.getHardwareAddress();
                    if (buffer != null && buffer.length > 0) {
                        StringBuilder builder = new StringBuilder();
                        byte[] bytes = buffer;
                        int count = buffer.length;

                        for(int i = 0; i < count; ++i) {
                            byte b = bytes[i];
                            builder.append(String.format("%02x:", new Object[]{Byte.valueOf(b)}));
                        }

                        return builder.substring(0, builder.length() - 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "02:00:00:00:00:00";
    }

    public static InetAddress getLocalInetAddress() {
        InetAddress ip = null;

        try {
            Enumeration en_netInterface = NetworkInterface.getNetworkInterfaces();

            nextInterface:
            while(en_netInterface.hasMoreElements()) {
                NetworkInterface ni = (NetworkInterface)en_netInterface.nextElement();
                // Interfaces that are down are skipped; the labeled continue moves to the next
                // interface once this one's addresses run out.
                if (ni.isUp()) {
                    Enumeration en_ip = ni.getInetAddresses();

                    while(true) {
                        while(true) {
                            if (!en_ip.hasMoreElements()) {
                                continue nextInterface;
                            }

                            ip = (InetAddress)en_ip.nextElement();
                            // first non-loopback IPv4 address (no ':' in the host address)
                            if (!ip.isLoopbackAddress() && ip.getHostAddress().indexOf(58) < 0) {
                                return ip;
                            }
                        }
                    }
                }
            }
        } catch (SocketException e) {
            // A SocketException, or finding no match, returns null even if some addresses were
            // examined.
            e.printStackTrace();
        }

        return null;
    }

    public static String getBatteryLevel(Context context) {
        // Defaults are '100' for a null context and '75' when the service is missing, the API is
        // below Lollipop, or the read throws; otherwise the property value is returned as a
        // decimal string.
        if (context == null) {
            return "100";
        } else {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    BatteryManager manager = (BatteryManager)context.getApplicationContext().getSystemService(Context.BATTERY_SERVICE);
                    if (manager == null) {
                        return "75";
                    }

                    return String.valueOf(manager.getIntProperty(4));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return "75";
        }
    }

    public static String getRunMode(){
        String runMode ="";
        try{
            Class<?> class1 = Class.forName("android.os.SystemProperties");
            Method method = class1.getMethod("get",new Class[]{ String.class});
            // Invokes the static SystemProperties.get reflectively, so the receiver argument is
            // ignored. Returns empty when the class or method is absent or the property is unset.
            Object info = method.invoke(class1,new Object[] { new String("persist.yulong.comm.runmode")});
            if(!TextUtils.isEmpty((String)info)) {
               runMode = ((String) info).trim();
            }
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return runMode;
    }

    static {
        Properties prop = new Properties();
        // build.prop is read only below Android O; on newer versions the Properties stay empty and
        // every lookup goes through SystemProperties.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            FileInputStream fis = null;

            try {
                fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                prop.load(fis);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the stream even when loading fails; closeQuietly
                // skips a null stream.
                closeQuietly(new Closeable[]{fis});
            }
        }

        try {
            // If reflection fails here, all three version fields stay null, because the exception
            // skips every assignment.
            Class clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getDeclaredMethod("get", new Class[]{String.class});
            miuiVersion = getSystemProperty(prop, get, "ro.miui.ui.version.name");
            getSystemProperty(prop, get, "ro.build.display.id");
            uiVersion = getSystemProperty(prop, get, "ro.build.uiversion");
            emuiVersion = getSystemProperty(prop, get, "ro.build.version.emui");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static String getSystemProperty(Properties prop, Method get, String key) {
        // build.prop values take priority; reflection is tried only for missing keys, and a failed
        // call leaves null.
        String value = prop.getProperty(key);
        if (value == null) {
            try {
                value = (String)get.invoke((Object)null, new Object[]{key});
            } catch (Exception ignored) {
                ;
            }
        }

        if (value != null) {
            // Lowercased so callers can compare against lowercase literals such as 'emui' and
            // 'v9'.
            value = value.toLowerCase();
        }

        return value;
    }

    public static void closeQuietly(Closeable... ios) {
        // Null or empty varargs do nothing; null entries are skipped, and a close failure is
        // logged without stopping the rest.
        if (ios != null && ios.length > 0) {
            for (Closeable io : ios) {
                if (io == null) {
                    continue;
                }
                try {
                    io.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public static boolean isScreenOn(Context context) {
        // Starts true, so an Exception or Error thrown before the query leaves the screen reported
        // as on; only a null context gives false.
        boolean result = true;
        if (context == null) {
            return false;
        } else {
            try {
                PowerManager powerManager = (PowerManager)context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
                // isInteractive exists from KITKAT_WATCH on; older devices use isScreenOn.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    result = powerManager.isInteractive();
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                    result = powerManager.isScreenOn();
                }

                WeatherLog.logDebug("DeviceUtils", "isScreenOn: " + result);
            } catch (Exception e) {
                try {
                    // Logging is wrapped again so that a failing logger cannot throw out of this
                    // method.
                    WeatherLog.logError("screen", "exception: " + e.getMessage());
                } catch (Exception ignored) {
                }
            } catch (Error err) {
                try {
                    WeatherLog.logError("screen", "error: " + err.getMessage());
                } catch (Exception ignored) {
                }
            }

            return result;
        }
    }

    public static String getSimOperator(Context context) {
        try {
            // Any failure, including a null context, yields empty.
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getSimOperator();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
