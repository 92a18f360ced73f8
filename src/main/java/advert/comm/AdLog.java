package advert.comm;

import android.util.Log;

public class AdLog {
	public static boolean enabled = true;

	public static void log(String module, String value) {
        Log.d("Advert", module + " - " +value );
	}
}
