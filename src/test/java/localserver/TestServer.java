package localserver;

import android.content.Context;

/** Starts the loopback stand-in server and points the app's test-address setting at it. */
public final class TestServer {
    private TestServer() {
    }

    public static String pointAppAt(Context context) throws Exception {
        String base = LocalServer.start(0).baseUrl();
        context.getSharedPreferences("weather_test", Context.MODE_PRIVATE).edit()
                .putInt("use_addr_type", 3)
                .putString("use_custom_test_addr", base)
                .commit();
        return base;
    }
}
