/*
 * Sends plain-text POST requests through one shared OkHttp client and returns the response body as
 * a string. getDefaultInstance builds a client with a retry interceptor, the static timeouts,
 * SslUtils socket parameters and the platform hostname check, then passes it to getInstance, which
 * keeps only the first client it receives. post runs each request synchronously on the calling
 * thread.
 */
package app.net.weather;

import android.text.TextUtils;

import app.analytics.util.SslUtils;
import app.analytics.util.WeatherLog;
import app.net.RetryInterceptor;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.net.mode.EnvMode;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * http请求
 */

public class HttpRequestClient {
    public static volatile HttpRequestClient instance;
    /**
     * 文本类型 text/plain
     */
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain; charset=utf-8");
    /**
     * 超时时间
     */
    public static long connectTimeoutMillis = 30000;
    /**
     * Both timeouts are in milliseconds (30000 = 30 seconds) and, like retryCount, are read only
     * when getDefaultInstance builds its client, so later changes do not reach an existing
     * instance.
     */
    public static long readTimeoutMillis = 30000;
    public static int retryCount = 0;
    public OkHttpClient okHttpClient;

    public HttpRequestClient(OkHttpClient mOkHttpClient) {
        EnvMode envMode = EnvMode.NORMAL;
        okHttpClient = mOkHttpClient;
    }


    /**
     * Synchronized so concurrent first calls create a single instance; once it exists, the client
     * argument is ignored.
     */
    public static synchronized HttpRequestClient getInstance(OkHttpClient mOkHttpClient) {
        if (instance == null) {
            instance = new HttpRequestClient(mOkHttpClient);
        }
        return instance;
    }

    public static HttpRequestClient getDefaultInstance() {
        if (instance == null) {
            final SslUtils.SslParams sslParams = SslUtils.createSslParams(null, null, null);
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            // 重试拦截器
            builder.addInterceptor(new RetryInterceptor(retryCount, true));
            builder.readTimeout(readTimeoutMillis, TimeUnit.MILLISECONDS);
            builder.connectTimeout(connectTimeoutMillis, TimeUnit.MILLISECONDS);
            // 设置https验证

            builder.followSslRedirects(true);
            builder.sslSocketFactory(sslParams.sslSocketFactory, sslParams.trustManager);
            // Hostnames are checked by HttpsURLConnection's default verifier, so the server
            // certificate must match the requested host.
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });
            OkHttpClient mOkHttpClient = builder.build();
            return getInstance(mOkHttpClient);
        }
        return instance;
    }

    /**
     * Returns an empty string for a null or empty url, the body text on a 2xx response, and null
     * on a non-2xx response or any exception.
     */
    public String post(String url, String content) {
        if (TextUtils.isEmpty(url)) {
            WeatherLog.logInfo("HttpRequest","requestGet error: " + url);
            return "";
        }
        // The url's hash code tags both the request and response log lines so they can be matched.
        int hashCode = url.hashCode();
        WeatherLog.logError("HttpRequest","requestPost No:" + hashCode + " url: " + url + " content: " + content);
        int timeOut = 5000;

        RequestBody body = RequestBody.create(MEDIA_TYPE_PLAIN, content);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(body);

        Request request = requestBuilder.build();
        try {
            Call call = okHttpClient.newCall(request);
            Response response = call.execute();
            if (response.isSuccessful()) {
                String resp = response.body().string();
                // 这里可以定位日志查看ip地址，不是重点
                try {
                    // Reading the Hostname header only feeds the log; its failures are caught so
                    // the body already read is still returned.
                    String hostName = response.header("Hostname");
                    WeatherLog.logError("HttpRequest","hostName: " + hostName + " No: " + hashCode + " url: " + url + " resp: " + resp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return resp;
            }
            response.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
