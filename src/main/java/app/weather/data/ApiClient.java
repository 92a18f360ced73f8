package app.weather.data;

import android.util.Log;

import app.ui.FeatureFlags;
import app.net.gson.GsonConverterFactory;
import app.net.gson.JsonConverterFactory;
import app.net.gson.JsonConverterFactoryCompat;
import app.net.gson.LiveDataCallAdapterFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import k.h0.a;
import k.x;

import o.s;

/**
 * Process-wide singleton; one HTTP client is shared by every API builder below.
 */
public class ApiClient {

    public static volatile ApiClient instance;

    public String zmDataUrl = "https://data.weather.example/";
    public String pubUrl = "https://pub.weather.example/";
    public String zmDbUrl = "https://db.weather.example/";

    public x httpClient = null;
    public final WeatherApi weatherApi;
    public final RadarApi radarApi;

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
        // When FeatureFlags.enabled is set, each message given to the callback is URL-decoded as
        // UTF-8 before Log.w. If decoding reports an unsupported encoding, the raw message goes to
        // Log.e instead.
        if (FeatureFlags.enabled) {
            a mLogInterceptor = new a(new a.b_2() {
                @Override
                public void a(String message) {
                    try {
                        message = URLDecoder.decode(message, "utf-8");
                        Log.w("HttpRequest", message);
                    } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            Log.e("HttpRequest", message);
                    }
                }
            });
            mLogInterceptor.e(a.a_2.BODY);

            x.b_2 builder = new x.b_2();
            builder.a(mLogInterceptor);
            httpClient = builder.b();
        } else {
            x.b_2 builder = new x.b_2();
            httpClient = builder.b();
        }

        // All three builders reuse httpClient, so the logging setting applies to every API. They
        // differ only in converter and URL.
        s.b_2 builder = new s.b_2();
        builder.b(JsonConverterFactoryCompat.createDefault());
        builder.a(new LiveDataCallAdapterFactory());
        builder.g(httpClient);
        builder.c(zmDataUrl);
        s retrofit = builder.e();
        RadarApi radarApi = retrofit.b(RadarApi.class);

        builder = new s.b_2();
        builder.b(JsonConverterFactory.createDefault());
        builder.a(o.x.a.h_2.d());
        builder.g(httpClient);
        builder.c(pubUrl);
        retrofit = builder.e();
        weatherApi = retrofit.b(WeatherApi.class);

        // The radarApi field comes from this builder, configured with zmDbUrl and
        // GsonConverterFactory.
        builder = new s.b_2();
        builder.b(GsonConverterFactory.createDefault());
        builder.a(o.x.a.h_2.d());
        builder.g(httpClient);
        builder.c(zmDbUrl);
        retrofit = builder.e();
        this.radarApi = retrofit.b(RadarApi.class);


    }


    public RadarApi getRadarApi() {
        return radarApi;
    }

    public WeatherApi getWeatherApi(){
        return weatherApi;
    }
}
