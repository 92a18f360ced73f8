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
import k.a0;
import k.b0;
import k.c0;
import k.e_2;
import k.v;
import k.x;

/**
 * http请求
 */

public class HttpRequestClient {
    /**
     * Shared instance. Once it is set, later getInstance calls ignore their client argument.
     */
    public static volatile HttpRequestClient instance;
    /**
     * 文本类型 text/plain
     */
    private static final v MEDIA_TYPE_PLAIN = v.d("text/plain; charset=utf-8");
    /**
     * 超时时间
     */
    public static long connectTimeoutMillis = 30000;
    /**
     * Read only when getDefaultInstance first builds the client. Later changes do not reach an
     * existing instance.
     */
    public static long readTimeoutMillis = 30000;
    public static int retryCount = 0;
    public x okHttpClient;

    public HttpRequestClient(x mOkHttpClient) {
        EnvMode envMode = EnvMode.NORMAL;
        okHttpClient = mOkHttpClient;
    }


    /**
     * Returns the existing instance when present, even if it wraps a different client.
     */
    public static HttpRequestClient getInstance(x mOkHttpClient) {
        if (instance == null) {
            instance = new HttpRequestClient(mOkHttpClient);
        }
        return instance;
    }

    public static HttpRequestClient getDefaultInstance() {
        if (instance == null) {
            final SslUtils.SslParams sslParams = SslUtils.createSslParams(null, null, null);
            x.b_2 builder = new x().r();
            // 重试拦截器
            builder.a(new RetryInterceptor(retryCount, true));
            builder.g(readTimeoutMillis, TimeUnit.MILLISECONDS);
            builder.c(connectTimeoutMillis, TimeUnit.MILLISECONDS);
            // 设置https验证

            builder.e(true);
            builder.h(sslParams.sslSocketFactory, sslParams.trustManager);
            // Delegates to the platform default host name verifier.
            builder.f(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });
            x mOkHttpClient = builder.b();
            return getInstance(mOkHttpClient);
        }
        return instance;
    }

    /**
     * Returns "" for an empty url and the body on the success branch. Otherwise returns null,
     * including on exceptions.
     */
    public String post(String url, String content) {
        if (TextUtils.isEmpty(url)) {
            WeatherLog.logInfo("HttpRequest","requestGet error: " + url);
            return "";
        }
        // The same url always gives the same number, linking this log line to the response log
        // line.
        int hashCode = url.hashCode();
        WeatherLog.logError("HttpRequest","requestPost No:" + hashCode + " url: " + url + " content: " + content);
        int timeOut = 5000;

        b0 body = b0.c(MEDIA_TYPE_PLAIN, content);
        a0.a requestBuilder = new a0.a();
        requestBuilder.i(url);
        requestBuilder.f(body);

        a0 request = requestBuilder.b();
        try {
            e_2 call = okHttpClient.a(request);
            c0 response = call.e();
            if (response.x()) {
                String resp = response.b().C();
                // 这里可以定位日志查看ip地址，不是重点
                try {
                    // A header lookup failure is caught here, so the body is still returned.
                    String hostName = response.p("Hostname");
                    WeatherLog.logError("HttpRequest","hostName: " + hostName + " No: " + hashCode + " url: " + url + " resp: " + resp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return resp;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
