/*
 * Deprecated pass-throughs that hand a Runnable, unchanged, to AppExecutors.execute or to
 * AppExecutors.runOnMainThread.
 */
package app.analytics.util;

import thread.exec.AppExecutors;

@Deprecated
public final class ThreadCompat {

    @Deprecated
    public static void runInBackground(Runnable runnable) {
        AppExecutors.execute(runnable);
    }

    @Deprecated
    public static void runOnUiThread(Runnable runnable) {
        AppExecutors.runOnMainThread(runnable);
    }
}
