/*
 * Builds two static lookup tables keyed by four-character codes: hosts maps a code to a base URL,
 * and paths maps the same code to a path and query prefix. init fills both tables, and each is
 * filled only while it is empty, so repeated calls change nothing. For a few codes the host
 * depends on the is_abroad bool resource, which initHosts reads; it also stores the value in this
 * class's own isAbroad field, separate from the field of the same name in HttpUrlFetcher. Reads of
 * either table before init runs find them empty.
 */
package app.http;

import android.content.Context;

import app.analytics.util.ResourceLookup;

import java.util.HashMap;

public class ServerConfig {
    /**
     * Code to base URL; every value ends with "/".
     */
    public static HashMap<String, String> hosts = new HashMap<>();

    /**
     * Code to the path and query prefix, most of them ending in "?p=".
     */
    public static HashMap<String, String> paths = new HashMap<>();

    /**
     * Set only by initHosts, and only when the is_abroad resource exists; otherwise it stays
     * false.
     */
    public static boolean isAbroad = false;

    /**
     * The two calls are independent; only initHosts needs the Context, to read the is_abroad
     * resource.
     */
    public static void init(Context context) {
        initHosts(context);
        initPaths();
    }

    public static void initHosts(Context context) {
        // The field is public and non-final, so it may have been set to null; it is recreated
        // before filling.
        if (hosts == null) {
            hosts = new HashMap<>();
        }
        // Fills the map only once, since a map holding any entries, even a partial set, is
        // returned from unchanged.
        if (hosts.size() > 0) return;
        hosts.put("2044", "http://s.appservice.example/");
        hosts.put("2043", "http://s.appservice.example/");
        hosts.put("2048", "https://dbh.appservice.example/");
        hosts.put("2091", "https://dbh.appservice.example/");
        hosts.put("2092", "https://dbh.appservice.example/");
        hosts.put("2051", "http://ext.appservice.example/");
        hosts.put("2021", "https://dbh.appservice.example/");
        hosts.put("2034", "https://dbh.appservice.example/");
        hosts.put("2033", "https://dbh.appservice.example/");
        hosts.put("2045", "https://dbh.appservice.example/");
        hosts.put("2067", "https://dbh.appservice.example/");
        hosts.put("2011", "https://dbh.appservice.example/");
        hosts.put("2050", "https://dbh.appservice.example/");
        hosts.put("2042", "http://g.appservice.example/");
        hosts.put("2088", "https://dbh.appservice.example/");
        hosts.put("2065", "https://dbh.appservice.example/");
        hosts.put("2032", "https://dbh.appservice.example/");
        hosts.put("2022", "https://dbh.appservice.example/");
        hosts.put("2030", "https://dbh.appservice.example/");
        hosts.put("2111", "https://dbh.appservice.example/");
        hosts.put("2056", "https://dbh.appservice.example/");
        hosts.put("2053", "https://dbh.appservice.example/");
        hosts.put("2007", "https://dbh.appservice.example/");
        hosts.put("2008", "https://dbh.appservice.example/");
        // Because this host contains "stat.appservice", a request to it takes the advert reporting
        // path in HttpUrlFetcher.httpGet whenever isAbroad is false there.
        hosts.put("2009", "https://stat.appservice.example/");
        hosts.put("2049", "https://dbh.appservice.example/");
        hosts.put("2029", "https://dbh.appservice.example/");
        hosts.put("2054", "https://dbh.appservice.example/");
        hosts.put("2039", "https://dbh.appservice.example/");
        hosts.put("2057", "https://dbh.appservice.example/");
        hosts.put("2018", "https://img.appservice.example/");
        hosts.put("2073", "https://stat.appservice.example/");
        hosts.put("2066", "https://dbh.appservice.example/");
        hosts.put("2106", "https://dbh.appservice.example/");
        hosts.put("2068", "https://dbh.appservice.example/");
        hosts.put("2020", "https://dbh.appservice.example/");
        hosts.put("2070", "https://dbh.appservice.example/");
        hosts.put("2071", "https://dbh.appservice.example/");
        hosts.put("2075", "https://data.appservice.example/");
        hosts.put("2074", "https://dbh.appservice.example/");
        hosts.put("2076", "https://dbh.appservice.example/");
        hosts.put("2078", "https://dbh.appservice.example/");
        hosts.put("2077", "http://ext.appservice.example/");
        hosts.put("2079", "https://dbh.appservice.example/");
        hosts.put("2081", "https://dbh.appservice.example/");
        hosts.put("2082", "https://stat.appservice.example/");
        hosts.put("2083", "https://dbh.appservice.example/");
        hosts.put("2084", "https://stat.appservice.example/");
        hosts.put("2086", "https://dbh.appservice.example/");

        hosts.put("2095", "https://dbh.appservice.example/");
        hosts.put("2096", "https://dbh.appservice.example/");
        hosts.put("2098", "https://dbh.appservice.example/");
        hosts.put("2099", "https://dbh.appservice.example/");

        hosts.put("2100", "https://dbh.appservice.example/");
        hosts.put("2101", "https://dbh.appservice.example/");
        hosts.put("2090", "http://ext.appservice.example/");

        hosts.put("2102", "https://dbh.appservice.example/");
        hosts.put("2103", "https://dbh.appservice.example/");
        hosts.put("2097", "https://dbh.appservice.example/");

        hosts.put("2104", "https://stat.appservice.example/");

        // Codes 0001 to 0004 share one tool host and, in initPaths, one path.
        hosts.put("0001", "http://tool.appservice.example/");
        hosts.put("0002", "http://tool.appservice.example/");
        hosts.put("0003", "http://tool.appservice.example/");
        hosts.put("0004", "http://tool.appservice.example/");
        hosts.put("2107", "https://dbh.appservice.example/");


        // Some keys use other hosts when the build's is_abroad flag is set
        int isAbroadId = ResourceLookup.getResourceId(context, "is_abroad", "bool");
        // A missing resource (id 0) takes the final else branch, which gives the same hosts as a
        // build where is_abroad is false.
        if (isAbroadId > 0) {
            isAbroad = context.getResources().getBoolean(isAbroadId);
            if (isAbroad) {
                // In the abroad branch every host is plain http and drawn from the s, o and g
                // hosts.
                hosts.put("2016", "http://s.appservice.example/");
                hosts.put("2038", "http://s.appservice.example/");
                hosts.put("2040", "http://o.appservice.example/");
                hosts.put("2037", "http://g.appservice.example/");
                hosts.put("2025", "http://g.appservice.example/");
                hosts.put("2013", "http://s.appservice.example/");
                hosts.put("2060", "http://o.appservice.example/");
                hosts.put("2046", "http://s.appservice.example/");
                // Overwrites the 2070 value put earlier, because a later put on the same key
                // replaces it.
                hosts.put("2070", "http://s.appservice.example/");
            } else {
                hosts.put("2016", "https://dbh.appservice.example/");
                hosts.put("2038", "https://dbh.appservice.example/");
                hosts.put("2040", "https://img.appservice.example/");
                hosts.put("2037", "https://data.appservice.example/");
                hosts.put("2025", "https://data.appservice.example/");
                hosts.put("2013", "https://stat.appservice.example/");

                hosts.put("2060", "https://stat.appservice.example/");

                // Codes 2109 and 2110 are added only when is_abroad is false or missing. An abroad
                // build therefore has no host for them, although paths has entries for both.
                hosts.put("2109", "https://dbh.appservice.example/");
                hosts.put("2110", "https://dbh.appservice.example/");
                hosts.put("2046", "https://dbh.appservice.example/");
            }
        } else {
            // Repeats the non-abroad entries so that builds without the resource get the same
            // hosts.
            hosts.put("2016", "https://dbh.appservice.example/");
            hosts.put("2038", "https://dbh.appservice.example/");
            hosts.put("2040", "https://img.appservice.example/");
            hosts.put("2037", "https://data.appservice.example/");
            hosts.put("2025", "https://data.appservice.example/");
            hosts.put("2013", "https://stat.appservice.example/");

            hosts.put("2060", "https://stat.appservice.example/");

            hosts.put("2109", "https://dbh.appservice.example/");
            hosts.put("2110", "https://dbh.appservice.example/");
            hosts.put("2046", "https://dbh.appservice.example/");
        }
        // Added after the branch, so these three codes get the same host in every case.
        hosts.put("2061", "https://dbh.appservice.example/");
        hosts.put("2062", "https://dbh.appservice.example/");
        hosts.put("2063", "https://dbh.appservice.example/");
    }


    /**
     * Same once-only fill as initHosts, but it needs no Context because no path depends on
     * is_abroad.
     */
    public static void initPaths() {
        if (paths == null) {
            paths = new HashMap<>();
        }
        if (paths.size() > 0) return;
        // Unlike the others, this path starts with "/" and ends with "?" without "p=".
        paths.put("2051", "/channelSwapServer/2.0?");
        paths.put("2044", "weaAccCityServer/2.0/?p=");
        paths.put("2091", "weaDbServer/2.0/?p=");
        paths.put("2092", "weaDbServer/2.0/?p=");
        paths.put("2043", "weaAccCityServer/2.0/?p=");
        paths.put("2048", "weaDbServer/2.0/?p=");
        paths.put("2021", "weaDbServer/2.0/?p=");
        paths.put("2034", "weaDbServer/2.0/?p=");
        paths.put("2033", "weaDbServer/2.0/?p=");
        paths.put("2045", "weaDbServer/2.0/?p=");
        // One path serves 2040 whichever host it got: the img host normally or the o host abroad.
        paths.put("2040", "weaImgServer/2.0/?p=");
        paths.put("2067", "weaDbServer/2.0/?p=");

        paths.put("2011", "weaDbServer/2.0/?p=");
        paths.put("2050", "weaDbServer/2.0/?p=");
        paths.put("2042", "globalDataServer/2.0/?p=");
        paths.put("2037", "weaDataServer/2.0/?p=");
        paths.put("2025", "weaDataServer/2.0/?p=");
        paths.put("2065", "weaDbServer/2.0/?p=");
        paths.put("2032", "weaDbServer/2.0/?p=");
        paths.put("2022", "weaDbServer/2.0/?p=");
        paths.put("2030", "weaDbServer/2.0/?p=");
        paths.put("2111", "weaDbServer/2.0/?p=");
        paths.put("2056", "weaDbServer/2.0/?p=");
        paths.put("2053", "weaDbServer/2.0/?p=");
        paths.put("2007", "weaDbServer/2.0/?p=");
        paths.put("2008", "weaDbServer/2.0/?p=");
        // The stat paths (2009, 2013, 2060, 2073, 2082, 2084, 2104) pair with stat.appservice
        // hosts in initHosts, except 2013 and 2060 on abroad builds, which use the s and o hosts.
        paths.put("2009", "weaStatServer/2.0/?p=");
        paths.put("2049", "weaDbServer/2.0/?p=");
        paths.put("2038", "weaDbServer/2.0/?p=");
        paths.put("2013", "weaStatServer/2.0/?p=");
        paths.put("2029", "weaDbServer/2.0/?p=");
        paths.put("2060", "weaStatServer/2.0/?p=");
        paths.put("2109", "weaDbServer/2.0/?p=");
        paths.put("2110", "weaDbServer/2.0/?p=");
        paths.put("2054", "weaDbServer/2.0/?p=");
        paths.put("2039", "weaDbServer/2.0/?p=");
        paths.put("2057", "weaDbServer/2.0/?p=");
        paths.put("2018", "weaImgServer/2.0/?p=");
        paths.put("2016", "weaDbServer/2.0/?p=");
        paths.put("2073", "weaStatServer/2.0/?p=");
        paths.put("2066", "weaDbServer/2.0/?p=");
        paths.put("2106", "weaDbServer/2.0/?p=");
        paths.put("2068", "weaDbServer/2.0/?p=");
        paths.put("2046", "weaDbServer/2.0/?p=");
        paths.put("2020", "weaDbServer/2.0/?p=");
        paths.put("2070", "weaDbServer/2.0/?p=");
        paths.put("2071", "weaDbServer/2.0/?p=");
        // Keys 2016 and 2038 were already put above with the same value, so these puts leave the
        // map unchanged.
        paths.put("2016", "weaDbServer/2.0/?p=");
        paths.put("2038", "weaDbServer/2.0/?p=");
        paths.put("2061", "weaDbServer/2.0/?p=");
        paths.put("2062", "weaDbServer/2.0/?p=");
        paths.put("2063", "weaDbServer/2.0/?p=");
        paths.put("2075", "weaDataServer/2.0/?p=");
        paths.put("2074", "weaDbServer/2.0/?p=");


        paths.put("2076", "weaDbServer/2.0/?p=");
        paths.put("2078", "weaDbServer/2.0/?p=");
        // Codes 2077 and 2090 use this path and the same ext host in initHosts, as does 2051 with
        // its own path.
        paths.put("2077", "weaPayServer/2.0/?p=");
        paths.put("2079", "weaDbServer/2.0/?p=");
        paths.put("2081", "weaDbServer/2.0/?p=");
        paths.put("2082", "weaStatServer/2.0/?p=");
        paths.put("2088", "weaDbServer/2.0/?p=");
        paths.put("2083", "weaDbServer/2.0/?p=");
        paths.put("2084", "weaStatServer/2.0/?p=");
        paths.put("2086", "weaDbServer/2.0/?p=");
        paths.put("2095", "weaDbServer/2.0/?p=");
        paths.put("2096", "weaDbServer/2.0/?p=");
        paths.put("2098", "weaDbServer/2.0/?p=");
        paths.put("2099", "weaDbServer/2.0/?p=");
        paths.put("2090", "weaPayServer/2.0/?p=");
        paths.put("2100", "weaDbServer/2.0/?p=");

        paths.put("2101", "weaDbServer/2.0/?p=");

        paths.put("2102", "weaDbServer/2.0/?p=");

        paths.put("2103", "weaDbServer/2.0/?p=");

        paths.put("2107", "weaDbServer/2.0/?p=");

        paths.put("2104", "weaStatServer/2.0/?p=");

        paths.put("2097", "weaDbServer/2.0/?p=");


        // The four tool-host codes all map to the same data-server path.
        paths.put("0001", "xiaomeiDataServer/2.0/?p=");


        paths.put("0002", "xiaomeiDataServer/2.0/?p=");


        paths.put("0003", "xiaomeiDataServer/2.0/?p=");


        paths.put("0004", "xiaomeiDataServer/2.0/?p=");
    }
}
