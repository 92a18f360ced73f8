/*
 * Posts user task events to a server through Retrofit. Each request method builds the service
 * lazily with ensureService, packs userId and taskId into a signed body with RequestParamsBuilder
 * under a request code, and enqueues it without using the response. completeTask sends code
 * "3320". When taskIdMap holds the given id, it then sends a second report under code "3329" with
 * the mapped id. One shared instance lives in Holder.
 */
package e.e.a.net.api;

import android.text.TextUtils;

import com.android.fyweather.weather.WeatherApplication;
import com.google.gson.JsonObject;

import app.net.gson.GsonConverterFactory;
import app.url.UrlUtils;
import app.weather.util.RequestParamsBuilder;
import e.e.a.net.livedata.ResponseCallAdapterFactory;

import java.io.UnsupportedEncodingException;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class WeatherApi {

    /**
     * Null until ensureService first runs; both request methods call ensureService before using
     * it.
     */
    public ApiService apiService;

    public static WeatherApi getInstance() {
        return Holder.get();
    }

    /**
     * The follow-up report starts right after the first request is enqueued, without waiting for
     * its result. For example, taskId "6" also calls reportProgress with "3", while "1" sends only
     * the first request.
     */
    public void completeTask(String userId, String taskId) {
        ensureService();
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("userId", userId);
        reqMap.put("taskId", taskId);
        // Parameters are packed by RequestParamsBuilder under a request code, and the resulting
        // string is posted as the body.
        String commStr;
        try {
            commStr = RequestParamsBuilder.buildSignedRequest(WeatherApplication.getApp(), "3320", reqMap);
        } catch (UnsupportedEncodingException e) {
            return;
        }
        Call<JsonObject> call = apiService.fetchTaskStatus(commStr);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The body is read but not used; both responses and failures are dropped.
                JsonObject apiResult = response.body();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
        String expTaskId = taskIdMap.get(taskId);
        if (!TextUtils.isEmpty(expTaskId)) {
            reportProgress(userId, expTaskId);
        }
    }

    public void reportProgress(String userId, String taskId) {
        ensureService();
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("userId", userId);
        reqMap.put("taskId", taskId);
        String commStr;
        try {
            commStr = RequestParamsBuilder.buildSignedRequest(WeatherApplication.getApp(), "3329", reqMap);
        } catch (UnsupportedEncodingException e) {
            return;
        }
        Call<JsonObject> call = apiService.submitTask(commStr);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject apiResult = response.body();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Keys are task ids accepted by completeTask, and values are the ids sent in the follow-up
     * report; ids not listed here send no follow-up.
     */
    public static final Map<String, String> taskIdMap = new HashMap<>();

    static {
        taskIdMap.put("2", "1");
        taskIdMap.put("6", "3");
        taskIdMap.put("7", "4");
        taskIdMap.put("12", "5");
        taskIdMap.put("13", "6");
        taskIdMap.put("9", "7");
    }

    public final void ensureService() {
        if (apiService == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.addConverterFactory(GsonConverterFactory.createDefault());
            // This factory only claims LiveData return types, so the Call<JsonObject> methods fall
            // through to Retrofit's built-in Call adapter.
            builder.addCallAdapterFactory(new ResponseCallAdapterFactory());
            // The service paths were absolute URLs on xmb.weather.example; the test-address
            // setting replaces that host.
            String customUrl = UrlUtils.getCustomTestAddr(WeatherApplication.getApp());
            // Retrofit requires the base URL to end in '/', because the relative service path is
            // resolved against it.
            builder.baseUrl(customUrl != null ? customUrl : "https://xmb.weather.example/");
            Retrofit factory = builder.build();
            apiService = factory.create(ApiService.class);
        }
    }

    public static class Holder {
        /**
         * Created when Holder is first loaded, which the JVM does once and thread-safely.
         */
        public static final WeatherApi INSTANCE = new WeatherApi();

        public static WeatherApi get() {
            return INSTANCE;
        }
    }
}
