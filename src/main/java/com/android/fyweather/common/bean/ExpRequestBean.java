/*
 * Builds the JSON request body for per-city exp data. Each ExpRequestBean carries a city code, the
 * server update time and a list of ExpInfo entries, and toJsonString turns a list of them into a
 * JSON array with one object per city. Each city gets a codeType: "2" for codes starting with "r",
 * "1" when its stored record comes from source "1", and "0" otherwise. The isRequestAccuData
 * overloads make that second check by looking the city up in WeatherStore. The result is logged
 * and returned, or "" when the outer JSON building fails.
 */
package com.android.fyweather.common.bean;

import android.content.Context;
import android.text.TextUtils;

import app.analytics.util.StringUtils;
import app.analytics.util.WeatherLog;
import app.weather.db.WeatherStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpRequestBean implements Serializable {

    public static final long serialVersionUID = 1L;
    public String serUpdateTime;
    public String city;

    public ArrayList<ExpInfo> data;

    /**
     * An empty code returns false without touching the store; otherwise the city is loaded by code
     * and the MyCityBean overload decides.
     */
    public static boolean isRequestAccuData(Context context, String cityCode) {
        if (StringUtils.isEmptyString(cityCode)) {
            return false;
        }

        WeatherStore store = WeatherStore.getInstance(context);
        MyCityBean cityBean = store.getCityByIdWithContext(context, cityCode);

        return isRequestAccuData(context, cityBean);
    }

    /**
     * True only when city_data_from equals "1". A null bean gives false without logging; every
     * other call logs its outcome under the DataRequest tag.
     */
    public static boolean isRequestAccuData(Context context, MyCityBean cityBean) {
        if (cityBean == null) {
            return false;
        }

        if (StringUtils.equalsNullable(cityBean.city_data_from, "1")) {
            WeatherLog.logInfo("DataRequest", "isRequestAccuData cityCode:" + cityBean.city_id + " true");
            return true;
        } else {
            WeatherLog.logInfo("DataRequest", "isRequestAccuData cityCode:" + cityBean.city_id + " false");
            return false;
        }
    }

    /**
     * Example output for one city with code "r1", no update time and two infos:
     * [{"city":"r1","serupdate":"0","codeType":"2","data":[{"id":..,"type":..},..]}]. A city whose
     * data list is null or empty gets no "data" key.
     */
    public static String toJsonString(Context context, ArrayList<ExpRequestBean> bodyList) {

        try {
            JSONArray citysJson = new JSONArray();

            ExpRequestBean expRequestBean = null;
            String codeType = "0";
            for (Iterator<ExpRequestBean> iterator = bodyList.iterator(); iterator.hasNext(); ) {
                expRequestBean = iterator.next();

                JSONObject city = new JSONObject();
                city.put("city", expRequestBean.city);
                // A null or empty serUpdateTime is sent as "0", so "serupdate" is always present.
                if (!TextUtils.isEmpty(expRequestBean.serUpdateTime)) {
                    city.put("serupdate", expRequestBean.serUpdateTime);
                } else {
                    city.put("serupdate", "0");
                }

                try {
                    // The "r" prefix is checked first, so such codes never reach the store lookup.
                    if (!TextUtils.isEmpty(expRequestBean.city)
                            && expRequestBean.city.startsWith("r"))
                    {
                        codeType = "2";
                    } else if (isRequestAccuData(context, expRequestBean.city)) {
                        codeType = "1";
                    } else {
                        codeType = "0";
                    }
                    city.put("codeType", codeType);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (expRequestBean.data != null && expRequestBean.data.size() > 0) {
                    ArrayList<ExpInfo> dataBeans = expRequestBean.data;
                    if (dataBeans != null && dataBeans.size() > 0) {
                        JSONArray data = null;
                        try {
                            data = new JSONArray();
                            ExpInfo expInfo = null;
                            // Holds the ids already written so the first occurrence wins; ids [a,
                            // b, a] produce two entries, a then b.
                            HashSet<String> expSet = new HashSet<>();
                            for (Iterator<ExpInfo> it = dataBeans.iterator(); it.hasNext(); ) {
                                expInfo = it.next();
                                if (!expSet.contains(expInfo.id)) {
                                    JSONObject expExpInfoJson = new JSONObject();
                                    expExpInfoJson.put("id", expInfo.id);
                                    expExpInfoJson.put("type", expInfo.type);
                                    data.put(expExpInfoJson);
                                    expSet.add(expInfo.id);
                                }
                            }
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                        // If a put inside the loop throws, data keeps the entries added before the
                        // failure.
                        city.put("data", data);
                    }
                }
                citysJson.put(city);
            }
            WeatherLog.logInfo("HttpRequest", citysJson.toString());
            return citysJson.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a JSONException escapes the outer block.
        return "";
    }


}
