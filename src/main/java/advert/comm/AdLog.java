/*
 * Writes debug messages under one log tag, prefixed with module, only while enabled is true.
 */
package advert.comm;

import android.util.Log;

public class AdLog {
	public static boolean enabled = true;

	public static void log(String module, String value) {
        if (enabled)
            Log.d("Advert", module + " - " +value );
	}
}
