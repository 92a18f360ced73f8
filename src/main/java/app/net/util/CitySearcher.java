package app.net.util;

import android.content.Context;

import com.android.fyweather.common.bean.CityBean;
import com.android.fyweather.common.bean.SearchCity;
import com.google.gson.Gson;

import app.analytics.util.WeatherLog;
import app.request.ProtocolRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * City search by name (proc code 2043). Runs synchronously; off the main thread.
 */
public class CitySearcher {

    public static final CitySearcher INSTANCE = new CitySearcher();

    public static CitySearcher getInstance() {
        return INSTANCE;
    }

    /**
     * The matching cities; empty when nothing matches or the request fails.
     */
    public ArrayList<CityBean> searchCities(Context context, String name) {
        ArrayList<CityBean> cities = new ArrayList<>();
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("cityName", name);
        String resp = ProtocolRequest.sendCommonRequest(context, "2043", reqMap, null);
        try {
            SearchCity result = new Gson().fromJson(resp, SearchCity.class);
            if (result != null && result.cityList != null) {
                cities.addAll(result.cityList);
            }
        } catch (Exception e) {
            WeatherLog.logError("CitySearcher", "search failed: " + e.getMessage());
        }
        return cities;
    }
}
