/*
 * Builds one device identifier for the app and keeps it in the shared ids entry, with the
 * advertising identifiers from the Mdid SDK stored beside it. init is the entry point. It first
 * reuses an id stored in SharedPreferences or in a hidden JSON file on external storage, and
 * otherwise seeds one from IMEI/MEID data. It then asks the SDK for OAID, AAID and VAID and waits
 * briefly for the callback. When no id is in hand, resolveUdid and generateDeviceId derive one,
 * and persistDeviceId writes it to both stores; the callback's locked block and the static
 * synchronized methods share the class monitor.
 */
package app.analytics.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceIdUtils {

    /**
     * Shared mutable state for the whole process: appKey holds the device id, channel the OAID,
     * secret the AAID and name the VAID. The SDK callback thread and callers of the getters both
     * read and write it.
     */
    public static final ConfigEntry ids = new ConfigEntry();

    /**
     * Gets ids.
     *
     * @return the ids
     */
    public static ConfigEntry getIds() {
        // Returns the same instance every time, so writes made through it are seen by resolveUdid,
        // getOaid and getAaid.
        return ids;
    }

    //generate a new device id
    public static String fallbackDeviceId(Context context) {
        // Same result as generateDeviceId, so once channel holds a valid OAID, that OAID becomes
        // the id.
        return generateDeviceId(context);

    }

    //update  device id
    public static void saveDeviceId(Context context, String id) {
        // Writes to both SharedPreferences and the external file, and does nothing for an empty
        // id.
        persistDeviceId(context, id);
    }

    /**
     * Init.
     *
     * @param context the context
     */
    public static void init(Context context) {
        // The context is needed for every store and for the SDK, so with null nothing is
        // initialised and appKey stays as it was.
        if (context == null) {
            return;
        }
        // 读取本地的
        ids.appKey = readStoredId(context);
        // A stored value equal to this constant is treated like no value and replaced.
        // getFallbackId may itself return "", and then persistDeviceId skips the write and appKey
        // stays empty for the steps below.
        if (TextUtils.isEmpty(ids.appKey) || "52A992676D2C991908536E0C396C1ECB".equals(ids.appKey)) {
            // 设置一个默认的
            ids.appKey = getFallbackId(context);
            persistDeviceId(context, ids.appKey);
        }
        try {

            long startTime = System.currentTimeMillis();
            // Devices matching this check or the model below skip the SDK and go straight to the
            // local id path.
            boolean superHigh = DeviceUtils.isHuaweiOrHonor() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N;

            if (superHigh || "TRT-AL00A".equalsIgnoreCase(Build.MODEL)) {
                resolveUdid(context);
            } else {
                // The latch lets init block until the listener has run once. Every path in the
                // listener counts it down, including the unsupported case and thrown exceptions or
                // errors, so the wait below ends early rather than running to its full timeout.
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                IIdentifierListener iIdentifierListener = new IIdentifierListener() {
                    @Override
                    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
                        try {
                            Log.d("DeviceIdUtils", "supplier: OnSupport: " + isSupport + " supplier: " + _supplier);
                            long useTime = System.currentTimeMillis() - startTime;
                            WeatherLog.logInfo("DeviceIdUtils", "isSupport:%b, time:%dms", isSupport, useTime);
                            Log.d("DeviceIdUtils", "supplier: " + isSupport);
                            // Without a usable supplier there is no OAID, so the locally derived
                            // id is resolved instead and the callback ends here.
                            if (_supplier == null || !isSupport) {
                                resolveUdid(context);
                                countDownLatch.countDown();
                                return;
                            } else {
                                try {
                                    Log.d("DeviceIdUtils", "supplier: " + _supplier.getAAID() + "-- " + _supplier.getOAID());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // These fields are filled before the id check so that fallbackDeviceId
                            // below can already pick the fresh OAID from channel.
                            getIds().secret = _supplier.getAAID();
                            getIds().channel = _supplier.getOAID();
                            getIds().name = _supplier.getVAID();
                            // Locks the same monitor as resolveUdid, so this check-and-generate
                            // step cannot interleave with a resolve running on another thread.
                            synchronized (DeviceIdUtils.class) {
                            boolean existId = !TextUtils.isEmpty(getIds().appKey);
                            try {
                                Log.w("DeviceIdUtils", "has id: " + existId + " udid: " + getIds().appKey);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // An id is only generated when none exists yet. For example, if init
                            // stored a fallback IMEI id earlier, it is kept even though an OAID
                            // has just arrived.
                            if (!existId) {
                                getIds().appKey = fallbackDeviceId(context);
                                saveDeviceId(context, getIds().appKey);
                                try {
                                    WeatherLog.logError("DeviceIdUtils", "has no id and generate device id: " + getIds().appKey);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            }
                            countDownLatch.countDown();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            try {
                                if (countDownLatch != null)
                                    countDownLatch.countDown();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Error error) {
                            error.printStackTrace();
                            try {
                                if (countDownLatch != null)
                                    countDownLatch.countDown();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                Log.d("DeviceIdUtils", "supplier: InitEntry ");
                // JLibrary must be set up before InitSdk is called; the listener is handed to
                // InitSdk and may be invoked on another thread.
                JLibrary.InitEntry(context);
                int result = MdidSdkHelper.InitSdk(context, true, iIdentifierListener);
                try {
                    Log.d("DeviceIdUtils", "MdidSdkHelper init result: " + result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                WeatherLog.logError("DeviceIdUtils", "MdidSdkHelper init result:" + result);
                // Only for these two result codes is the callback expected, and init then waits at
                // most 500 ms. The await result is ignored, so init returns after the timeout even
                // if the listener has not fired, and a later callback still fills ids. Any other
                // code falls back to the local id at once.
                if (result == 1008614 || result == 0) {
                    countDownLatch.await(500, TimeUnit.MILLISECONDS);
                } else {
                    resolveUdid(context);
                }
            }
            long userTime = (System.currentTimeMillis() - startTime);
            WeatherLog.logInfo("DeviceIdUtils", "MdidSdkHelper init time:%dms", userTime);
        } catch (Exception ex) {
            Log.d("DeviceIdUtils", "supplier: InitEntry  exception: " + ex.getMessage());
            ex.printStackTrace();
            WeatherLog.logError("DeviceIdUtils", "MdidSdkHelper init result:" + ex.getMessage());
            resolveUdid(context);
        } catch (Error error) {
            Log.d("DeviceIdUtils", "supplier: InitEntry  error: " + error.getMessage());
            error.printStackTrace();
            WeatherLog.logError("DeviceIdUtils", "MdidSdkHelper init error:" + error.getMessage());
            resolveUdid(context);
        }
    }

    /**
     * Resolve udid string.
     *
     * @param context the context
     * @return the string
     */
    public synchronized static String resolveUdid(Context context) {
        // Returns the cached id when present, so after the first successful call the stores and
        // generators are not touched again.
        if (!TextUtils.isEmpty(ids.appKey)) {
            return ids.appKey;
        }
        String stored = readStoredId(context);
        // The same rejected constant as in init. A stored value of that form is regenerated and
        // overwritten in both stores.
        if (!TextUtils.isEmpty(stored) && !"52A992676D2C991908536E0C396C1ECB".equals(stored)) {
            ids.appKey = stored;
        } else {
            ids.appKey = generateDeviceId(context);
            persistDeviceId(context, ids.appKey);
        }
        return ids.appKey;
    }

    /**
     * Gets oaid.
     *
     * @param context the context
     * @return the oaid
     */
    public synchronized static String getOaid(Context context) {
        // Returns "" rather than null when no OAID was delivered, so callers can append the result
        // without a null check.
        String value = "";
        try {
            try {
                Log.d("DeviceIdUtils", "getOAID: " + ids.channel);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (ids != null && ids.channel != null && !TextUtils.isEmpty(ids.channel)) {
                value = ids.channel;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DeviceIdUtils", "getOAID error: " + e.getMessage());
        }
        return value;
    }

    /**
     * Gets aaid.
     *
     * @return the aaid
     */
    public synchronized static String getAaid() {
        // The AAID is only set by the SDK callback, so this stays "" until that callback has run
        // with a supported supplier.
        if (!TextUtils.isEmpty(ids.secret)) {
            return ids.secret;
        }
        return "";
    }

    /**
     * Joins the non-empty identifiers with "|". For example, no IMEI, Android ID "abc" and serial
     * "S1" give "|abc|S1", and all three empty give "". The result feeds the name-based UUID in
     * generateDeviceId.
     */
    public static String buildDeviceInfo(Context context) {
        StringBuffer sb = new StringBuffer();
        //IMEI
        String imei = getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            sb.append(imei);
        }
        //Android ID
        String androidId = getAndroidId(context);
        if (!TextUtils.isEmpty(androidId)) {
            sb.append("|").append(androidId);
        }
        //Serial No
        String sn = getSerial(context);
        if (!TextUtils.isEmpty(sn)) {
            sb.append("|").append(sn);
        }
        return sb.toString();
    }

    /**
     * Read stored id string.
     *
     * @param context the context
     * @return the string
     */
    public static String readStoredId(Context context) {
        // SharedPreferences wins. A valid id found only in the external file is copied back into
        // preferences, so the next read is served from there.
        String ret = readPrefId(context);
        if (!isInvalidId(ret)) {
            return ret;
        }
        ret = readIdFile(context);
        if (!isInvalidId(ret)) {
            writePrefId(context, ret);
            return ret;
        }
        return "";
    }

    /**
     * Persist device id.
     *
     * @param context the context
     * @param id      the id
     */
    public static void persistDeviceId(Context context, String id) {
        // Empty ids are never stored, which keeps a failed generation from erasing an earlier
        // value.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        writePrefId(context, id);
        writeIdFile(context, id);
    }

    /**
     * An id counts as invalid when it is empty or null, or consists only of "0", "-" and "null"
     * pieces. For example, "0000-0000" strips to "" and is invalid, while
     * "111111111111111-000000000000000" strips to "111111111111111" and is caught only by the
     * exact match below.
     */
    public static boolean isInvalidId(String id) {
        if (TextUtils.isEmpty(id)) {
            return true;
        }
        String stripped = id;
        try {
            stripped = id.replaceAll("0", "")
                    .replaceAll("-", "")
                    .replaceAll("null", "").trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(stripped)) {
            return true;
        }
        try {
            // These exact values match what getFallbackId builds from an IMEI of all ones, so such
            // an id is rejected as well.
            if (id.equals("111111111111111") ||
                    id.equals("111111111111111-000000000000000")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Generate device id string.
     *
     * @param context the context
     * @return the string
     */
    public static String generateDeviceId(Context context) {
        // Order of preference: a valid OAID from channel, then a name-based UUID of
        // buildDeviceInfo, then a random UUID. Only the last is new on every call, so the first
        // two give the same id again on the same device.
        WeatherLog.logError("DeviceIdUtils", "generateDeviceId current: " + ids.appKey);
        // 首先查看 oaid 是否有值
        if (!TextUtils.isEmpty(ids.channel)) {
            boolean isAdId = !isInvalidId(ids.channel);
            if (isAdId) {
                return ids.channel;
            } else {
                WeatherLog.logError("DeviceIdUtils", "generateDeviceId check oaid is empty: " + ids.channel);
            }
        }

        final String deviceInStr = buildDeviceInfo(context);
        if (!TextUtils.isEmpty(deviceInStr)) {
            try {
                byte[] bytes = deviceInStr.getBytes();
                UUID uuid = UUID.nameUUIDFromBytes(bytes);
                // nameUUIDFromBytes gives the same UUID for the same bytes. After stripping the
                // four hyphens and uppercasing, the result is 32 uppercase hex characters.
                String dId = uuid.toString().replace("-", "").toUpperCase();
                if (dId.length() > 0) {
                    return dId;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Reached when no hardware identifiers are readable. This form stays lowercase, unlike the
        // name-based form above.
        UUID localUUID = UUID.randomUUID();
        return localUUID.toString().replace("-", "");
    }

    /**
     * Gets imei.
     *
     * @param context the context
     * @return the imei
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        // Needs READ_PHONE_STATE. Any exception from the telephony call, such as a
        // SecurityException, is caught and yields "".
        if (context == null) return "";
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                final TelephonyManager telephonyManager = (TelephonyManager)
                        context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    String imei = telephonyManager.getDeviceId();
                    // An all-zero IMEI is returned as "" so that it does not feed buildDeviceInfo
                    // or getFallbackId.
                    if ("000000000000000".equals(imei)) {
                        return "";
                    }
                    return imei;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Gets android id.
     *
     * @param context the context
     * @return the android id
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        if (context == null) return "";
        try {
            String id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // This one Android ID value is treated as absent and returns "". Settings may also
            // return null, which callers handle through TextUtils.isEmpty.
            if ("9774d56d682e549c".equals(id)) {
                return "";
            }
            return id;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Gets serial.
     *
     * @param context the context
     * @return the serial
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerial(Context context) {
        try {
            // Below O the serial is read without a permission check. From O on it needs
            // READ_PHONE_STATE to pass ContextCompat.checkSelfPermission, otherwise "" is returned.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return Build.SERIAL;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                            == PackageManager.PERMISSION_GRANTED) {
                        return Build.getSerial();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * 读取私有的文件中的UUID
     *
     * @param context Context
     * @return uuid
     */
    public static String readPrefId(Context context) {
        // Uses the same file and key as writePrefId. A missing key yields "", which isInvalidId
        // treats as invalid.
        final SharedPreferences preferences = context.getSharedPreferences(
                "device_id_prefs", Context.MODE_PRIVATE);
        return preferences.getString("device_id", "");
    }

    /**
     * 将UUID写入私有的文件中
     *
     * @param context Context
     * @param id      ID
     */
    public static void writePrefId(Context context, String id) {
        final SharedPreferences preferences = context.getSharedPreferences(
                "device_id_prefs", Context.MODE_PRIVATE);
        // apply writes asynchronously, so a read right after this call in the same process still
        // sees the new value through the in-memory preferences.
        preferences.edit().putString("device_id", id).apply();
    }

    /**
     * 将UUID写入外部存储的文件中
     *
     * @param context Context
     */
    public static void writeIdFile(Context context, String uuid) {
        if (context == null) {
            return;
        }
        // The file holds a JSON object with device_id and version. readIdFile reads back only
        // device_id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", uuid);
            jsonObject.put("version", 1);
        } catch (Exception e) {
            Log.d("DeviceIdUtils", e.getMessage());
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // This path must stay equal to the one in getIdFile, or ids written here are never
            // read back. Without WRITE_EXTERNAL_STORAGE nothing is written, and the id lives only
            // in preferences.
            File uuidFile = new File(Environment.getExternalStorageDirectory(),
                    ".ZMSystemConfig" + "/.uuid");
            if (ensureFile(uuidFile)) {
                writeTextFile(uuidFile, jsonObject.toString());
            }
        }
    }

    /**
     * 读取文件存储的UUID
     *
     * @param context Context
     * @return uuid
     */
    public synchronized static String readIdFile(Context context) {
        // Synchronized on the class like resolveUdid. A missing permission, file or JSON object,
        // or a missing key through optString, all end in "".
        File file = getIdFile(context);
        if (file != null && file.exists()) {
            JSONObject jsonConfigs = readConfigJson(file);
            if (jsonConfigs != null) {
                return jsonConfigs.optString("device_id");
            }
        }
        return "";
    }

    /**
     * Gets id file.
     *
     * @param context the context
     * @return the id file
     */
    public static File getIdFile(Context context) {
        if (context == null) {
            return null;
        }
        File externalFile = null;
        // Returns null rather than a File when the permission is not granted, so readIdFile must
        // check for null before use.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            externalFile = new File(Environment.getExternalStorageDirectory(), ".ZMSystemConfig" + "/.uuid");
        }
        return externalFile;
    }

    public static JSONObject readConfigJson(File file) {
        FileInputStream fis = null;
        StringBuilder strBuilder = new StringBuilder("");
        try {
            fis = new FileInputStream(file);

            // Reads in 512-byte chunks until read returns 0 or -1. An empty file, a missing file
            // or unparsable text all return null, and the stream is closed in finally on every
            // path.
            byte[] buffer = new byte[512];
            int n = 0;
            while ((n = fis.read(buffer)) > 0) {
                strBuilder.append(new String(buffer, 0, n));
            }
            if (!strBuilder.toString().isEmpty()) {
                return new JSONObject(strBuilder.toString());
            }
        } catch (FileNotFoundException e1) {
            Log.d("DeviceIdUtils", e1.getMessage());
        } catch (IOException e1) {
            Log.d("DeviceIdUtils", e1.getMessage());
        } catch (JSONException e1) {
            Log.d("DeviceIdUtils", e1.getMessage());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return null;
    }

    public static void writeTextFile(File file, String content) {
        FileOutputStream fos = null;
        try {
            // FileOutputStream without append truncates, so each write replaces the earlier JSON
            // content.
            fos = new FileOutputStream(file);
            fos.write(content.getBytes());
            fos.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    public static boolean ensureDir(File dir) {
        if (dir != null) {
            if (dir.exists()) {
                // An existing path counts only if it is a directory. A regular file with that name
                // makes this return false, and the id file is then not created.
                return dir.isDirectory();
            } else {
                return dir.mkdirs();
            }
        }
        return false;
    }

    /**
     * Ensure file boolean.
     *
     * @param file the file
     * @return the boolean
     */
    public static boolean ensureFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            // An existing path is accepted only when it is a regular file. Otherwise the parent
            // directories are created first, and createNewFile returns false if the file appeared
            // in between.
            return file.isFile();
        }
        File dir = file.getParentFile();
        if (!ensureDir(dir)) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Gets fallback id.
     *
     * @param context the context
     * @return the fallback id
     */
    public static String getFallbackId(Context context) {
        // Prefers the "imei-meid" pair from the vendor telephony classes. Otherwise it builds the
        // standard IMEI with a zero suffix, e.g. "123456789012345" gives
        // "123456789012345-000000000000000", and with no IMEI it returns "".
        String realImeiMeid = getImeiMeid();
        if (!TextUtils.isEmpty(realImeiMeid)) {
            return realImeiMeid;
        }

        String normalId = getImei(context);
        if (!TextUtils.isEmpty(normalId)) {
            normalId = normalId + "-000000000000000";
        } else {
            normalId = "";
        }

        return normalId;
    }

    /**
     * Gets imei meid.
     *
     * @return the imei meid
     */
    public static String getImeiMeid() {
        String imei = "";
        String meid = "";
        //boolean是否使用非 tm 方式获取 兼容联宇系列
        boolean bUseDefault = false;
        //boolean是否使用非 tm 方式获取 兼容联发科系列
        boolean bUseDefault2 = false;
        try {
            //1.兼容联宇系列
            Class<?> cpTmeg = Class.forName
                    ("com.yulong.android.telephony.CPTelephonyManager");
            Method getDefault = cpTmeg.getMethod("getDefault");
            Method getMEID = cpTmeg.getMethod("getDualDeviceId", int.class);
            //获取default instance
            Object objTmeg = getDefault.invoke(null);
            imei = (String) getMEID.invoke(objTmeg, 1);
            meid = (String) getMEID.invoke(objTmeg, 2);

            // Success needs both values; one empty value counts as failure, and the next lookup
            // then overwrites imei and meid.
            if (!TextUtils.isEmpty(imei) && !TextUtils.isEmpty(meid)) {
                bUseDefault = true;
            }

        } catch (ClassNotFoundException e) {
            Log.d("DeviceIdUtils", "invoke getDualDeviceId failed(ClassNotFoundException): " + e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.d("DeviceIdUtils", "invoke getDualDeviceId failed(NoClassDefFoundError): " + e.getMessage());
        } catch (Throwable e) {
            Log.d("DeviceIdUtils", "invoke getDualDeviceId failed(Throwable): " + e.getMessage());
        }
        if (!bUseDefault) {
            try {
                //2.兼容联发科系列
                Class<?> cpTmeg = Class.forName("com.mediatek.telephony.TelephonyManagerEx");
                Method getDefault = cpTmeg.getMethod("getDefault");
                Method getDeviceId = cpTmeg.getMethod("getDeviceId", int.class);
                //获取default instance
                Object objTmeg = getDefault.invoke(null);
                imei = (String) getDeviceId.invoke(objTmeg, 0);
                meid = (String) getDeviceId.invoke(objTmeg, 1);

                if (!TextUtils.isEmpty(imei) && !TextUtils.isEmpty(meid)) {
                    bUseDefault2 = true;
                }
            } catch (ClassNotFoundException e) {
                Log.d("DeviceIdUtils", "invoke getDeviceId failed(ClassNotFoundException): " + e.getMessage());
            } catch (NoClassDefFoundError e) {
                Log.d("DeviceIdUtils", "invoke getDeviceId failed(NoClassDefFoundError): " + e.getMessage());
            } catch (Throwable e) {
                Log.d("DeviceIdUtils", "invoke getDeviceId failed(Throwable): " + e.getMessage());
            }
        }

        // Partial values left over from a failed lookup are not returned, because the result
        // depends only on the two flags.
        if (bUseDefault || bUseDefault2) {
            return imei + "-" + meid;
        }
        return "";
    }
}
