/*
 * Stores and reads location settings. The city code lives in CommDataStore, while a custom
 * location string and optional latitude and longitude live in default preferences. Coordinates
 * prefer their own preference keys; otherwise they, like city name and dsInfo, are parsed from the
 * custom location string by extractParam, which reads it as '&key=value' pairs.
 */
package app.analytics.util;

import android.content.Context;
import android.text.TextUtils;

import data.store.CommDataStore;

public class LocationUtils
{
    public static String getCityCode(Context context)
    {
        // A null context gives empty; otherwise the store's value is returned as it is.
        if (context == null)
        {
            return "";
        }
        return CommDataStore.getInstance(context).getValue("key_citycode");
    }

    public static void saveCityCode(Context context, String cityCode)
    {
        // Empty codes are ignored, so an existing stored code is never cleared here.
        if (!StringUtils.isEmptyString(cityCode))
        {
            CommDataStore store = CommDataStore.getInstance(context);
            store.putValue("key_citycode", cityCode);
        }
    }

    public static void saveCustomLocation(Context context, String address)
    {
        PreferenceUtils.putDefaultString(context, "custom_location", address);
    }

    public static String getCustomLocation(Context context)
    {
        return PreferenceUtils.getDefaultString(context, "custom_location");
    }

    public static String getCustomLatitude(Context context)
    {
        String lat = PreferenceUtils.getDefaultString(context, "custom_latitude");
        // A dedicated preference wins; the parsed value is only a fallback and is not saved back.
        if (!TextUtils.isEmpty(lat))
        {
            return lat;
        }
        String address =  getCustomLocation(context);
        lat = extractParam(address, "&lat=");
        return lat;
    }

    public static String getCustomLongitude(Context context)
    {
        String lon = PreferenceUtils.getDefaultString(context, "custom_longitude");
        if (!TextUtils.isEmpty(lon))
        {
            return lon;
        }
        String address =  getCustomLocation(context);
        lon = extractParam(address, "&long=");
        return lon;
    }

    public static String getCityName(Context context)
    {
        String address =  getCustomLocation(context);
        String cityName = extractParam(address, "&cityName=");
        return cityName;
    }

    public static String getDsInfo(Context context)
    {
        String address =  getCustomLocation(context);
        String dsinfo = extractParam(address, "&dsInfo=");
        return dsinfo;
    }

    /**
     * Returns the text after the first occurrence of tag, up to the next '&'. E.g. source
     * 'id=1&lat=31.2&long=121.5' with '&lat=' gives '31.2'. A tag at the very end gives empty.
     * Tags include the leading '&', so a key at the very start of source is not found.
     */
    public static String extractParam(String source, String tag)
    {
        String variable = "";
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(tag))
        {
            return variable;
        }

        if (source.contains(tag))
        {
            try
            {
                String substring = source.substring(source.indexOf(tag) + tag.length());
                return substring.split("&")[0];
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return variable;
    }
}
