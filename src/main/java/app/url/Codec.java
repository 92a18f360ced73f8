package app.url;

import app.analytics.util.Base64Utils;
import app.analytics.util.ByteCodec;

import java.net.URLEncoder;

/**
 * The proc-code protocol encoding: a request is gzip, Base64, then URL-encoded; an encoded response
 * is Base64, then gzip.
 */
public class Codec {

    public static String encode(String content) throws Exception {
        byte[] dataGzip = ByteCodec.gzip(content.getBytes("utf-8"));
        String base64 = new String(Base64Utils.encode(dataGzip), "utf-8");
        return URLEncoder.encode(base64, "utf-8");
    }

    public static String decode(byte[] data) throws Exception {
        return new String(ByteCodec.ungzip(Base64Utils.decode(data)), "utf-8");
    }
}
