/*
 * Builds the shared HTTP stack once: a single OkHttpClient, which logs bodies only when the
 * feature flag is on, feeds the Retrofit services. Their base URLs are the defaults or, when a
 * custom test address is set, that one address for all of them. Callers reach the services through
 * getInstance and the getters. The services are fixed at construction, so a changed test address
 * takes effect only in a new instance.
 */
package app.weather.data;

import android.content.Context;
import android.util.Log;

import com.android.fyweather.weather.WeatherApplication;

import app.ui.FeatureFlags;
import app.net.gson.GsonConverterFactory;
import app.url.UrlUtils;
import e.e.a.net.livedata.ResponseCallAdapterFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ApiClient {

    public static volatile ApiClient instance;

    public String zmDataUrl = "https://data.weather.example/";
    public String pubUrl = "https://pub.weather.example/";
    public String zmDbUrl = "https://db.weather.example/";

    public OkHttpClient httpClient = null;
    public final WeatherApi weatherApi;
    public final RadarApi radarApi;

    /**
     * Double-checked locking on the class; the volatile field keeps the first, unlocked check from
     * seeing a half-built client.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public ApiClient() {
        if (FeatureFlags.enabled) {
            // Full request and response bodies are logged, and each line is URL-decoded first so
            // that encoded query values read plainly.
            HttpLoggingInterceptor mLogInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    try {
                        message = URLDecoder.decode(message, "utf-8");
                        Log.w("HttpRequest", message);
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                            // A malformed percent sequence makes decode throw
                            // IllegalArgumentException; the line is then logged undecoded at error
                            // level instead of being lost.
                            e.printStackTrace();
                            Log.e("HttpRequest", message);
                    }
                }
            });
            mLogInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(mLogInterceptor);
            httpClient = builder.build();
        } else {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            httpClient = builder.build();
        }

        // The test-address setting (weather_test: use_addr_type 3) points every base URL at it.
        Context context = WeatherApplication.getApp();
        // Retrofit rejects a base URL without a trailing slash, so a custom address must end in
        // one or the builds below throw.
        String customUrl = UrlUtils.getCustomTestAddr(context);
        if (customUrl != null) {
            zmDataUrl = customUrl;
            pubUrl = customUrl;
            zmDbUrl = customUrl;
        }

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(GsonConverterFactory.createDefault());
        builder.addCallAdapterFactory(new ResponseCallAdapterFactory());
        // Every Retrofit instance here shares this one OkHttpClient, so they share its connection
        // pool and, when enabled, the logging interceptor.
        builder.client(httpClient);
        builder.baseUrl(zmDataUrl);
        Retrofit retrofit = builder.build();
        RadarApi radarApi = retrofit.create(RadarApi.class);

        builder = new Retrofit.Builder();
        builder.addConverterFactory(GsonConverterFactory.createDefault());
        // This service and the next use the RxJava 2 adapter, matching the Observable return types
        // declared in WeatherApi and RadarApi.
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.client(httpClient);
        builder.baseUrl(pubUrl);
        retrofit = builder.build();
        weatherApi = retrofit.create(WeatherApi.class);

        builder = new Retrofit.Builder();
        builder.addConverterFactory(GsonConverterFactory.createDefault());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.client(httpClient);
        builder.baseUrl(zmDbUrl);
        retrofit = builder.build();
        // The radar service that getRadarApi returns is this one on zmDbUrl, against which
        // RadarApi's relative path is resolved.
        this.radarApi = retrofit.create(RadarApi.class);


    }


    public RadarApi getRadarApi() {
        return radarApi;
    }

    public WeatherApi getWeatherApi(){
        return weatherApi;
    }
}
