/*
 * Replaces the default uncaught-exception handler, so a crash on any thread is logged through
 * WeatherLog and Log and then ends the process with System.exit(0).
 */
package analytics;

import android.content.Context;
import android.util.Log;

import app.analytics.util.SystemUtils;
import app.analytics.util.WeatherLog;

public class CrashHandler implements Thread.UncaughtExceptionHandler{
    public CrashHandler(Context context) {
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        String packageName = "CrashHandler";
        WeatherLog.logException(packageName,e);

        try {
            Log.e(packageName, "error : ", e);
            Log.e(packageName, "app crash error : " + SystemUtils.stackTraceToString(e));
            // Pauses 500 ms after logging and before the exit; if the sleep is interrupted, the
            // catch logs the original throwable again.
            Thread.sleep(500);
        } catch (Exception e1) {
            Log.e(packageName, "error : ", e);
        }
        System.exit(0);
    }

    public static void install(Context context){
        // The previous default handler is not kept, so it is no longer called.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context));
    }

}
