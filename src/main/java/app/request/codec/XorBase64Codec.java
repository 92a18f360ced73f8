package app.request.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The request body encoding of the signed (JSON) requests: the UTF-8 bytes XOR the key bytes
 * (repeated), then Base64.
 */
public class XorBase64Codec {

    public static String encode(String content, String key) {
        byte[] data = content.getBytes(StandardCharsets.UTF_8);
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ keyBytes[i % keyBytes.length]);
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
