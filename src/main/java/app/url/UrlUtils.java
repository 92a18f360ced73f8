/*
 * Builds request URLs for numeric-string proc codes by joining a base host from one static table
 * with a server path from a second static table. getRequestUrl fills the host table on first use,
 * looks the code up there, may swap the host for a test address chosen by the use_addr_type
 * preference, and then appends the path from getServerName. Both tables are shared, process-wide
 * static state, and each init method fills its table only while it is empty. Because of that, the
 * is_abroad value read during the first host fill decides which host is used for the rest of the
 * process. getCustomTestAddr reads the same custom-address preferences for callers that build URLs
 * without these tables.
 */
package app.url;

import android.content.Context;
import android.text.TextUtils;

import app.analytics.util.StringUtils;
import app.analytics.util.WeatherLog;
import app.analytics.util.PreferenceUtils;
import app.analytics.util.ResourceLookup;

import java.util.HashMap;

public class UrlUtils {

    /**
     * Maps a proc code to a base URL that ends in a slash, so a server path can be appended to it
     * directly. The field is public and non-final, so other code can replace it or set it to null,
     * which is why initHosts checks for null before filling it.
     */
    public static HashMap<String, String> hostMap = new HashMap<>();

    /**
     * Maps a proc code to the path and query prefix appended after the host. Most entries end in
     * "?p=", which leaves the caller to supply the parameter value.
     */
    public static HashMap<String, String> serverNameMap = new HashMap<>();

    /**
     * Stays false unless initHosts finds the is_abroad resource and that resource is true; it is
     * written only during the first fill of hostMap.
     */
    public static boolean isAbroad = false;

    /**
     * Needs a Context only to read the is_abroad boolean resource. The fixed entries are put
     * first, then the entries that depend on is_abroad, then three entries that are the same in
     * every case.
     */
    public static void initHosts(Context context) {
        if (hostMap == null) {
            hostMap = new HashMap<>();
        }
        // A non-empty map means the table was already built, so later calls return here without
        // rereading the resource or changing any entry.
        if (hostMap.size() > 0) {
            return;
        }
        hostMap.put("2044", "http://s.service.example/");
        hostMap.put("2043", "http://s.service.example/");
        hostMap.put("2048", "https://dbh.service.example/");
        hostMap.put("2091", "https://dbh.service.example/");
        hostMap.put("2092", "https://dbh.service.example/");
        hostMap.put("2051", "http://ext.service.example/");
        hostMap.put("2021", "https://dbh.service.example/");
        hostMap.put("2034", "https://dbh.service.example/");
        hostMap.put("2033", "https://dbh.service.example/");
        hostMap.put("2045", "https://dbh.service.example/");
        hostMap.put("2067", "https://dbh.service.example/");
        hostMap.put("2011", "https://dbh.service.example/");
        hostMap.put("2050", "https://dbh.service.example/");
        hostMap.put("2042", "http://g.service.example/");
        hostMap.put("2088", "https://dbh.service.example/");
        hostMap.put("2065", "https://dbh.service.example/");
        hostMap.put("2032", "https://dbh.service.example/");
        hostMap.put("2022", "https://dbh.service.example/");
        hostMap.put("2030", "https://dbh.service.example/");
        hostMap.put("2111", "https://dbh.service.example/");
        hostMap.put("2056", "https://dbh.service.example/");
        hostMap.put("2053", "https://dbh.service.example/");
        hostMap.put("2007", "https://dbh.service.example/");
        hostMap.put("2008", "https://dbh.service.example/");
        hostMap.put("2009", "https://stat.service.example/");
        hostMap.put("2049", "https://dbh.service.example/");
        hostMap.put("2029", "https://dbh.service.example/");
        hostMap.put("2054", "https://dbh.service.example/");
        hostMap.put("2039", "https://dbh.service.example/");
        hostMap.put("2057", "https://dbh.service.example/");
        hostMap.put("2018", "https://img.service.example/");
        hostMap.put("2073", "https://stat.service.example/");
        hostMap.put("2066", "https://dbh.service.example/");
        hostMap.put("2106", "https://dbh.service.example/");
        hostMap.put("2068", "https://dbh.service.example/");
        hostMap.put("2020", "https://dbh.service.example/");
        hostMap.put("2070", "https://dbh.service.example/");
        hostMap.put("2071", "https://dbh.service.example/");
        hostMap.put("2075", "https://data.service.example/");
        hostMap.put("2074", "https://dbh.service.example/");
        hostMap.put("2076", "https://dbh.service.example/");
        hostMap.put("2078", "https://dbh.service.example/");
        hostMap.put("2077", "http://ext.service.example/");
        hostMap.put("2079", "https://dbh.service.example/");
        hostMap.put("2081", "https://dbh.service.example/");
        hostMap.put("2082", "https://stat.service.example/");
        hostMap.put("2083", "https://dbh.service.example/");
        hostMap.put("2084", "https://stat.service.example/");
        hostMap.put("2086", "https://dbh.service.example/");
        hostMap.put("2095", "https://dbh.service.example/");
        hostMap.put("2096", "https://dbh.service.example/");
        hostMap.put("2098", "https://dbh.service.example/");
        hostMap.put("2099", "https://dbh.service.example/");
        hostMap.put("2100", "https://dbh.service.example/");
        hostMap.put("2101", "https://dbh.service.example/");
        hostMap.put("2090", "http://ext.service.example/");
        hostMap.put("2102", "https://dbh.service.example/");
        hostMap.put("2103", "https://dbh.service.example/");
        hostMap.put("2097", "https://dbh.service.example/");
        hostMap.put("2104", "https://stat.service.example/");

        // These four codes share one host, and initServerNames gives all four the same server
        // path.
        hostMap.put("0001", "http://t.service.example/");
        hostMap.put("0002", "http://t.service.example/");
        hostMap.put("0003", "http://t.service.example/");
        hostMap.put("0004", "http://t.service.example/");

        hostMap.put("2107","https://dbh.service.example/");
//        以下几项的地址取决于资源中的 is_abroad 配置（若该资源存在）
        int resId = ResourceLookup.getResourceId(context, "is_abroad", "bool");
        // Only a positive id counts as found. Otherwise the else branch below fills the same
        // entries as the domestic branch.
        if (resId > 0) {
            isAbroad = context.getResources().getBoolean(resId);
            // The two branches fill different key sets. The abroad branch puts nine codes and the
            // other branch puts ten.
            if (isAbroad) {
                hostMap.put("2016", "http://s.service.example/");
                hostMap.put("2038", "http://s.service.example/");
                hostMap.put("2040", "http://o.service.example/");
                hostMap.put("2037", "http://g.service.example/");
                hostMap.put("2025", "http://g.service.example/");
                hostMap.put("2013", "http://s.service.example/");
                hostMap.put("2060", "http://o.service.example/");
                hostMap.put("2046", "http://s.service.example/");
                // Replaces the 2070 entry put earlier, so abroad builds send that code to another
                // host. The other branches keep the earlier value for 2070.
                hostMap.put("2070", "http://s.service.example/");
            } else {
                // Only this branch and the missing-resource branch put 2109 and 2110, so in abroad
                // builds getRequestUrl returns null for those two codes.
                hostMap.put("2016", "https://dbh.service.example/");
                hostMap.put("2038", "https://dbh.service.example/");
                hostMap.put("2040", "https://img.service.example/");
                hostMap.put("2037", "https://data.service.example/");
                hostMap.put("2025", "https://data.service.example/");
                hostMap.put("2013", "https://stat.service.example/");
                hostMap.put("2060", "https://stat.service.example/");
                hostMap.put("2109", "https://dbh.service.example/");
                hostMap.put("2110", "https://dbh.service.example/");
                hostMap.put("2046", "https://dbh.service.example/");
            }
        } else {
            // Same entries as the domestic branch above, so a change to one list needs the same
            // change in the other.
            hostMap.put("2016", "https://dbh.service.example/");
            hostMap.put("2038", "https://dbh.service.example/");
            hostMap.put("2040", "https://img.service.example/");
            hostMap.put("2037", "https://data.service.example/");
            hostMap.put("2025", "https://data.service.example/");
            hostMap.put("2013", "https://stat.service.example/");
            hostMap.put("2060", "https://stat.service.example/");
            hostMap.put("2109", "https://dbh.service.example/");
            hostMap.put("2110", "https://dbh.service.example/");
            hostMap.put("2046", "https://dbh.service.example/");
        }

        // Put after the branching, so these three codes get the same host whatever is_abroad
        // holds.
        hostMap.put("2061", "https://dbh.service.example/");
        hostMap.put("2062", "https://dbh.service.example/");
        hostMap.put("2063", "https://dbh.service.example/");
    }

    /**
     * Uses the same fill-once guard as initHosts but needs no Context, because no path depends on
     * configuration. Every code that initHosts can put also gets a path here.
     */
    public static void initServerNames() {
        if (serverNameMap == null) {
            serverNameMap = new HashMap<>();
        }
        if (serverNameMap.size() > 0) {
            return;
        }
        // Unlike the other entries, this path starts with a slash and ends in "?" rather than
        // "?p=".
        serverNameMap.put("2051", "/channelSwapServer/2.0?");
        serverNameMap.put("2044", "weaAccCityServer/2.0/?p=");
        serverNameMap.put("2091", "weaDbServer/2.0/?p=");
        serverNameMap.put("2092", "weaDbServer/2.0/?p=");
        serverNameMap.put("2043", "weaAccCityServer/2.0/?p=");
        serverNameMap.put("2048", "weaDbServer/2.0/?p=");
        serverNameMap.put("2021", "weaDbServer/2.0/?p=");
        serverNameMap.put("2034", "weaDbServer/2.0/?p=");
        serverNameMap.put("2033", "weaDbServer/2.0/?p=");
        serverNameMap.put("2045", "weaDbServer/2.0/?p=");
        serverNameMap.put("2040", "weaImgServer/2.0/?p=");
        serverNameMap.put("2067", "weaDbServer/2.0/?p=");
        serverNameMap.put("2011", "weaDbServer/2.0/?p=");
        serverNameMap.put("2050", "weaDbServer/2.0/?p=");
        serverNameMap.put("2042", "globalDataServer/2.0/?p=");
        serverNameMap.put("2037", "weaDataServer/2.0/?p=");
        serverNameMap.put("2025", "weaDataServer/2.0/?p=");
        serverNameMap.put("2065", "weaDbServer/2.0/?p=");
        serverNameMap.put("2032", "weaDbServer/2.0/?p=");
        serverNameMap.put("2022", "weaDbServer/2.0/?p=");
        serverNameMap.put("2030", "weaDbServer/2.0/?p=");
        serverNameMap.put("2111", "weaDbServer/2.0/?p=");
        serverNameMap.put("2056", "weaDbServer/2.0/?p=");
        serverNameMap.put("2053", "weaDbServer/2.0/?p=");
        serverNameMap.put("2007", "weaDbServer/2.0/?p=");
        serverNameMap.put("2008", "weaDbServer/2.0/?p=");
        serverNameMap.put("2009", "weaStatServer/2.0/?p=");
        serverNameMap.put("2049", "weaDbServer/2.0/?p=");
        serverNameMap.put("2038", "weaDbServer/2.0/?p=");
        serverNameMap.put("2013", "weaStatServer/2.0/?p=");
        serverNameMap.put("2029", "weaDbServer/2.0/?p=");
        serverNameMap.put("2060", "weaStatServer/2.0/?p=");
        serverNameMap.put("2109", "weaDbServer/2.0/?p=");
        serverNameMap.put("2110", "weaDbServer/2.0/?p=");
        serverNameMap.put("2054", "weaDbServer/2.0/?p=");
        serverNameMap.put("2039", "weaDbServer/2.0/?p=");
        serverNameMap.put("2057", "weaDbServer/2.0/?p=");
        serverNameMap.put("2018", "weaImgServer/2.0/?p=");
        serverNameMap.put("2016", "weaDbServer/2.0/?p=");
        serverNameMap.put("2073", "weaStatServer/2.0/?p=");
        serverNameMap.put("2066", "weaDbServer/2.0/?p=");
        serverNameMap.put("2106", "weaDbServer/2.0/?p=");
        serverNameMap.put("2068", "weaDbServer/2.0/?p=");
        serverNameMap.put("2046", "weaDbServer/2.0/?p=");
        serverNameMap.put("2020", "weaDbServer/2.0/?p=");
        serverNameMap.put("2070", "weaDbServer/2.0/?p=");
        serverNameMap.put("2071", "weaDbServer/2.0/?p=");
        serverNameMap.put("2016", "weaDbServer/2.0/?p=");
        serverNameMap.put("2038", "weaDbServer/2.0/?p=");

        serverNameMap.put("2061", "weaDbServer/2.0/?p=");
        serverNameMap.put("2062", "weaDbServer/2.0/?p=");
        serverNameMap.put("2063", "weaDbServer/2.0/?p=");
        serverNameMap.put("2075", "weaDataServer/2.0/?p=");
        serverNameMap.put("2074", "weaDbServer/2.0/?p=");
        serverNameMap.put("2076", "weaDbServer/2.0/?p=");
        serverNameMap.put("2078", "weaDbServer/2.0/?p=");
        serverNameMap.put("2077", "weaPayServer/2.0/?p=");
        serverNameMap.put("2079", "weaDbServer/2.0/?p=");
        serverNameMap.put("2081", "weaDbServer/2.0/?p=");
        serverNameMap.put("2082", "weaStatServer/2.0/?p=");
        serverNameMap.put("2088", "weaDbServer/2.0/?p=");
        serverNameMap.put("2083", "weaDbServer/2.0/?p=");
        serverNameMap.put("2084", "weaStatServer/2.0/?p=");
        serverNameMap.put("2086", "weaDbServer/2.0/?p=");
        serverNameMap.put("2095", "weaDbServer/2.0/?p=");
        serverNameMap.put("2096", "weaDbServer/2.0/?p=");
        serverNameMap.put("2098", "weaDbServer/2.0/?p=");
        serverNameMap.put("2099", "weaDbServer/2.0/?p=");
        serverNameMap.put("2100", "weaDbServer/2.0/?p=");
        serverNameMap.put("2101", "weaDbServer/2.0/?p=");
        serverNameMap.put("2090", "weaPayServer/2.0/?p=");
        // The four codes sharing one host from initHosts all map to the same path here.
        serverNameMap.put("0001", "xiaomeiDataServer/2.0/?p=");
        serverNameMap.put("0002", "xiaomeiDataServer/2.0/?p=");
        serverNameMap.put("0003", "xiaomeiDataServer/2.0/?p=");
        serverNameMap.put("0004", "xiaomeiDataServer/2.0/?p=");
        serverNameMap.put("2104", "weaStatServer/2.0/?p=");
        serverNameMap.put("2097", "weaDbServer/2.0/?p=");
        serverNameMap.put("2102", "weaDbServer/2.0/?p=");
        serverNameMap.put("2103", "weaDbServer/2.0/?p=");

        serverNameMap.put("2107", "weaDbServer/2.0/?p=");
    }

    public static String getRequestUrl(Context context, String strProcCode) {
        // Must run before the lookup, since hostMap is empty until the first fill.
        initHosts(context);
        String url = hostMap.get(strProcCode);
        // The unknown-code check comes before any override, so an unknown code returns null even
        // when a test address is configured.
        if (StringUtils.isEmptyString(url)) {
            WeatherLog.logInfo("UrlUtils", "getRequestUrl url is null, strProcCode=" + strProcCode);
            return null;
        }
        //使用测试线上环境
        boolean bUseOutTest = PreferenceUtils.getDefaultBoolean(context, "use_outtest_addr");
        int addrType = PreferenceUtils.getDefaultInt(context, "use_addr_type");
        // Values 1 and 2 replace the host for every code with a fixed address. Value 3 uses the
        // stored custom address. Any other value keeps the host from the table.
        if (addrType == 1) {
            url = "http://t.service.example/";
        } else if (addrType == 2) {
            url = "http://192.168.2.200:8080/";
        } else if (addrType == 3) {
            // The path is concatenated directly, so the stored custom address needs its own
            // trailing slash. An empty or missing value keeps the table host.
            String customUrl = PreferenceUtils.getDefaultString(context, "use_custom_test_addr");
            if (!TextUtils.isEmpty(customUrl)) {
                url = customUrl;
            }
        }
        // The path is looked up with the original code, so an override changes only the host part
        // of the URL.
        url += getServerName(context, strProcCode);
        WeatherLog.logInfo("UrlUtils", "getRequestUrl url:"+url + " strProcCode:" +strProcCode);
        return url;
    }

    /**
     * The custom test address when use_addr_type is 3 and one is set, otherwise null. Hosts the
     * proc-code table does not cover (Retrofit base URLs) follow it through this method.
     */
    public static String getCustomTestAddr(Context context) {
        // The context null check short-circuits before any preference read. Any address type other
        // than 3 yields null even when a custom address is stored.
        if (context == null || PreferenceUtils.getDefaultInt(context, "use_addr_type") != 3) {
            return null;
        }
        String customUrl = PreferenceUtils.getDefaultString(context, "use_custom_test_addr");
        // Empty and missing values both become null, so callers can treat a non-null result as
        // meaning the override is active.
        return TextUtils.isEmpty(customUrl) ? null : customUrl;
    }

    /**
     * Returns the path for the code, or null when the code has none. The context argument is not
     * read here.
     */
    public static String getServerName(Context context, String strProcCode) {
        String serverName;
        // Fills serverNameMap on the first call. Later calls find it non-empty and leave it
        // unchanged.
        initServerNames();
        serverName = serverNameMap.get(strProcCode);
        // A missing path is logged at trace level only. The info log below still runs and prints
        // the null path.
        if (StringUtils.isEmptyString(serverName)) {
            WeatherLog.logTrace("UrlUtils","getRequestUrlServerName serverName is null,strProcCode " + strProcCode);
        }
        WeatherLog.logInfo("UrlUtils","getRequestUrlServerName serverName:" + serverName + " strProcCode:"+strProcCode);
        return serverName;
    }
}
