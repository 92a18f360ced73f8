/*
 * Gathers device and app lookups: UI version and app id from resources or a system JSON config
 * file, the WebView user agent, a language check, and stack-trace text. The app id is resolved
 * under a class lock and memoised in a public static field, and later calls return the cached
 * text. readConfigFile, getUserAgent and the stack-trace helpers catch their exceptions and return
 * null or an empty string instead.
 */
package app.analytics.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * System utility
 */
public final class SystemUtils {
    /**
     * Holds the resolved app id; once it holds non-empty text, getAppId returns it without reading
     * the config file again.
     */
    public static String cachedAppId = null;

    /**
     * A null context gives "", and a missing or empty "app_uiversion" resource gives "weather1".
     */
    public static String getUiVersion(Context context) {
        String ver = "";
        if(context == null)
            return ver;
        ver = ResourceLookup.getResString(context, "app_uiversion");
        if(TextUtils.isEmpty(ver))
            ver = "weather1";
        return ver;
    }

    public static boolean isNewUi() {
        if("newui".equalsIgnoreCase("")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Lookup order is the "appId" key of the system config file, then the "weather_app_id" string
     * resource, then "0". The result is never empty, so the lookup runs once per process unless
     * the public field is cleared.
     */
    public static synchronized String getAppId(Context context) {
        if(TextUtils.isEmpty(cachedAppId)) {
            String appId = readAppId(context);
            if (TextUtils.isEmpty(appId)) {
                int id = ResourceLookup.getResourceId(context, "weather_app_id", "string");
                // The else pairs with the id check, so a missing resource sets "0". An empty
                // resource string is handled by the emptiness check that follows.
                if (id > 0)
                    appId = context.getResources().getString(id);
            else
                appId = "0";
            }
            if(TextUtils.isEmpty(appId)) {
                cachedAppId = "0";
            } else {
                cachedAppId = appId;
            }
        }
        return cachedAppId;
    }

    /**
     * Compares the resolved id with "26"; an exception during resolution gives false.
     */
    public static boolean isAppId26(Context context) {
        try {
            return "26".equals(getAppId(context));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isAppId7(Context context) {
        try {
            return "7".equals(getAppId(context));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns null when the config file is unreadable or has no "appId" key. A non-string value
     * comes back as its text, so {"appId": 26} gives "26".
     */
    public static String readAppId(Context context) {
        String appId = null;
        JSONObject config = readConfigFile(context);
        if (config != null && config.has("appId")) {
            appId = config.optString("appId", "");
        }
        return appId;
    }

    /**
     * Reads /system/etc/zm-config.ini whole in 1024-byte chunks, decodes it with the platform
     * default charset and parses it as one JSON object. A null context, a missing or unreadable
     * file, an empty file or invalid JSON all return null, and the stream is closed in finally.
     */
    public static JSONObject readConfigFile(Context context) {
        if (context == null) {
            return null;
        }
        FileInputStream input = null;
        StringBuilder builder = new StringBuilder("");
        try {
            input = new FileInputStream("/system/etc/zm-config.ini");
            byte[] buffer = new byte[1024];
            int len;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // read returns -1 at end of file; the loop also stops on a zero-length read.
            while((len = input.read(buffer)) > 0) {
                bytes.write(buffer, 0, len);
            }
            builder.append(new String(bytes.toByteArray()));
            if (!builder.toString().isEmpty()) {
                return new JSONObject(builder.toString());
            }
        } catch (FileNotFoundException e) {
            WeatherLog.logInfo("SystemUtils", e.getMessage());
        } catch (IOException e) {
            WeatherLog.logInfo("SystemUtils", e.getMessage());
        } catch (JSONException e) {
            WeatherLog.logInfo("SystemUtils", e.getMessage());
        } finally {
            if (input != null){
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Tries the static default user agent first. If that throws, it builds a WebView and asks its
     * settings, and returns "" when both fail.
     */
    public static String getUserAgent(Context context) {
        String ua = "";
        try {
            ua = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                WebView view = new WebView(context);
                ua = view.getSettings().getUserAgentString();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return ua;
    }

    /**
     * Null gives "". Otherwise the text holds the trace of ex, followed by a separate trace for
     * each cause reached through getCause.
     */
    public static String stackTraceToString(Throwable ex) {
        StringBuilder sb = new StringBuilder();
        try {
            if (ex == null) {
                return "";
            }
            Writer writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            ex.printStackTrace(printWriter);
            Throwable cause = ex.getCause();
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            printWriter.close();
            String result = writer.toString();
            sb.append(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static boolean isSupported() {
        return true;
    }

    /**
     * Language codes match by case-insensitive substring, so "zh", "en" and "es" pass; a zh_TW
     * locale reports "zh". A failure reading the configuration returns false.
     */
    public static boolean isLanguageSupported(Context context) {
        Locale locale = Locale.ENGLISH;
        try {
            Locale mLocale = context.getResources().getConfiguration().locale;
            String language = mLocale.getLanguage();
            return StringUtils.containsIgnoreCase(language, "zh") || StringUtils.containsIgnoreCase(language, "en") || StringUtils.containsIgnoreCase(language, "es");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds the same text as stackTraceToString, but for an Error. A null ex throws inside the
     * try, which is caught, and gives "".
     */
    public static String errorToString(Error ex) {
        StringBuffer sb = new StringBuffer();
        try {
            Writer writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            ex.printStackTrace(printWriter);
            Throwable cause = ex.getCause();
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            printWriter.close();
            String result = writer.toString();
            sb.append(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
