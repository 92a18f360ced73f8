package app.net.gson;

import app.analytics.util.SslUtils;

import javax.net.ssl.SSLSocketFactory;

/**
 * SSL settings shared by plain OkHttp downloads (radar frames).
 */
public class HttpConfig {

    public static SSLSocketFactory getSslSocketFactory() {
        return SslUtils.createSslParams(null, null, null).sslSocketFactory;
    }
}
