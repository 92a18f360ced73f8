package app.net.util;

import android.content.Context;

import com.android.fyweather.common.bean.HotCity;
import com.google.gson.Gson;

import app.request.ProtocolRequest;

import java.util.HashMap;

/**
 * Hot cities (proc code 2044). Runs synchronously and calls back on the calling thread.
 */
public class HotCityLoader {

    public static final HotCityLoader INSTANCE = new HotCityLoader();

    public static HotCityLoader getInstance() {
        return INSTANCE;
    }

    public void requestHotCities(Context context, ResponseCallback callback) {
        String resp = ProtocolRequest.sendCommonRequest(context, "2044", new HashMap<>(), null);
        HotCity hotCity = null;
        try {
            hotCity = new Gson().fromJson(resp, HotCity.class);
        } catch (Exception e) {
            callback.onError(e.getMessage());
            return;
        }
        if (hotCity == null) {
            callback.onError("no response");
        } else {
            callback.onSuccess(new UtilHolder(), hotCity);
        }
    }
}
