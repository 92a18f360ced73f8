/*
 * Reports whether the device runs Android 10 (API level Q) or later.
 */
package app.weather.util;

public class BuildUtils {
    public static boolean isAndroidQOrLater() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q;
    }
}
