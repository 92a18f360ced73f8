/*
 * Holds the process-wide Application in a static field, set by init or initApplication. Setting it
 * also registers a shared activity lifecycle tracker and a process lifecycle observer. Every
 * PackageManager helper reaches the system through getApplication, which throws until init has
 * run. The version helpers query an installed package, while getApkInfo parses an APK file and
 * builds an AppInfo through getBean. Foreground and background changes are detected twice: by
 * counting started activities in ActivityLifecycleTracker, and by process ON_START/ON_STOP in
 * ApplicationObserver, each with its own listener collection. isBlank guards the string arguments.
 */
package com.selrelia.android.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public final class AppUtils {

    public static Application application;
    public static final ActivityLifecycleTracker activityCallbacks = new ActivityLifecycleTracker();
    public static final ApplicationObserver appObserver = new ApplicationObserver();
    public static void init(final Context context) {
        // A null context is ignored and leaves application unset; the application context is cast
        // to Application, so it must be one.
        if (context == null) return;
        initApplication((Application) context.getApplicationContext());
    }

    /**
     * The first call stores app and registers both observers. A later call with an app of a
     * different class moves both registrations to it. A null app or one of the same class changes
     * nothing.
     */
    public static void initApplication(Application app) {
        if (application == null) {
            application = app;
            application.registerActivityLifecycleCallbacks(activityCallbacks);
            ProcessLifecycleOwner.get().getLifecycle().addObserver(appObserver);
        } else if (app != null && app.getClass() != application.getClass()) {
            // Removing the old registrations before re-adding keeps the tracker and observer from
            // receiving each callback twice.
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(appObserver);
            application.unregisterActivityLifecycleCallbacks(activityCallbacks);

            application = app;
            application.registerActivityLifecycleCallbacks(activityCallbacks);
            ProcessLifecycleOwner.get().getLifecycle().addObserver(appObserver);
        }
    }

    public static Application getApplication() {
        if (application == null) {
            // Callers must run init or initApplication before any helper below.
            throw new NullPointerException("u should init first");
        }
        return application;
    }

    /**
     * Return the application's version name.
     *
     * @return the application's version name
     */
    public static String getAppVersionName() {
        return getPackageVersionName(getApplication().getPackageName());
    }

    public static String getPackageVersionName(final String packageName) {
        // A blank name returns "" without a lookup, an unknown package returns "" after printing
        // the trace, and a null PackageInfo returns null.
        if (isBlank(packageName)) return "";
        try {
            PackageManager pm = getApplication().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            return pi == null ? null : pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Return the application's version code.
     *
     * @return the application's version code
     */
    public static int getAppVersionCode() {
        return getPackageVersionCode(getApplication().getPackageName());
    }

    public static int getPackageVersionCode(final String packageName) {
        // Mirrors getPackageVersionName, but uses 0 as the value for the blank, unknown and null
        // cases.
        if (isBlank(packageName)) return 0;
        try {
            PackageManager pm = getApplication().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            return pi == null ? 0 : pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Return the application's information.
     *
     * @return the application's information
     */
    public static AppInfo getApkInfo(File file) {
        // Only an existing regular file is parsed; anything else returns null.
        if (file == null || !file.isFile() || !file.exists()) return null;
        return getApkInfo(file.getAbsolutePath());
    }

    public static AppInfo getApkInfo(final String filePath) {
        if (isBlank(filePath)) return null;
        PackageManager pm = getApplication().getPackageManager();
        // getPackageArchiveInfo reads an APK that need not be installed and returns null if the
        // file cannot be parsed.
        PackageInfo pi = pm.getPackageArchiveInfo(filePath, 0);
        if (pi != null) {
            ApplicationInfo ai = pi.applicationInfo;
            // The archive's path is pointed at both source fields so that loadLabel and loadIcon
            // in getBean can read the APK's resources.
            ai.sourceDir = filePath;
            ai.publicSourceDir = filePath;
            return getBean(pm, pi);
        }
        return null;
    }

    public static AppInfo getBean(PackageManager pm, PackageInfo pi) {
        if (pm == null || pi == null) return null;
        ApplicationInfo ai = pi.applicationInfo;
        String packageName = pi.packageName;
        String name = ai.loadLabel(pm).toString();
        Drawable icon = ai.loadIcon(pm);
        String packagePath = ai.sourceDir;
        String versionName = pi.versionName;
        int versionCode = pi.versionCode;
        // Tests the FLAG_SYSTEM bit; for example, flags with that bit set give isSystem true.
        boolean isSystem = (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        return new AppInfo(packageName, name, icon, packagePath, versionName, versionCode, isSystem);
    }

    public static class AppInfo {

        public final String appName;
        public final String packageName;
        public final String packagePath;
        public final String versionName;
        public final int versionCode;
        public final boolean isSystem;

        public AppInfo(String packageName, String name, Drawable icon, String packagePath,
                       String versionName, int versionCode, boolean isSystem) {
            this.appName = name;
            this.packageName = packageName;
            this.packagePath = packagePath;
            this.versionName = versionName;
            this.versionCode = versionCode;
            this.isSystem = isSystem;
        }

        public boolean isSystem() {
            return isSystem;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getAppName() {
            return appName;
        }

        public String getPackagePath() {
            return packagePath;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        @Override
        public String toString() {
            return "{" +
                    "\n  pkg name: " + getPackageName() +
                    "\n  app name: " + getAppName() +
                    "\n  app path: " + getPackagePath() +
                    "\n  app v name: " + getVersionName() +
                    "\n  app v code: " + getVersionCode() +
                    "\n  is system: " + isSystem() +
                    "}";
        }
    }

    // interface

    public interface AppStatusListener {
        void onForeground();

        void onBackground();
    }

    // inner class

    public static class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

        /**
         * Ordered oldest first, with the most recently created, started or resumed activity last;
         * activities are removed when destroyed.
         */
        public final LinkedList<Activity> activities = new LinkedList<>();
        /**
         * Listeners keyed by any caller object; a duplicate key replaces the earlier listener.
         */
        public final Map<Object, AppStatusListener> callbacks = new HashMap<>();

        /**
         * Number of started activities, not counting restarts caused by configuration changes;
         * dropping to 0 or below means the app is in the background.
         */
        public int startedCount = 0;
        /**
         * Goes negative when an activity stops for a configuration change, and the next start pays
         * it back instead of raising startedCount. Example with one activity rotating: the stop
         * gives -1 while startedCount stays 1, and the restart gives 0 while startedCount still
         * stays 1, so no background event fires.
         */
        public int configChanges = 0;

        public boolean inBackground = false;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            trackActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // While in the background a started activity is not reordered here; onActivityResumed
            // tracks it.
            if (!inBackground) {
                trackActivity(activity);
            }
            if (configChanges < 0) {
                ++configChanges;
            } else {
                ++startedCount;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            trackActivity(activity);
            // Only the first resume after a background switch fires onForeground.
            if (inBackground) {
                inBackground = false;
                notifyListeners(true);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (activity.isChangingConfigurations()) {
                --configChanges;
            } else {
                --startedCount;
                // Example: two activities started gives 2; two ordinary stops bring it to 0, which
                // marks the app as in the background and notifies listeners once.
                if (startedCount <= 0) {
                    inBackground = true;
                    notifyListeners(false);
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }

        public final void notifyListeners(boolean isForeground) {
            if (callbacks.isEmpty()) return;
            for (AppStatusListener onAppStatusChangedListener : callbacks.values()) {
                if (onAppStatusChangedListener == null) return;
                if (isForeground) {
                    onAppStatusChangedListener.onForeground();
                } else {
                    onAppStatusChangedListener.onBackground();
                }
            }
        }

        /**
         * An activity already present moves to the tail unless it is already last; a new one is
         * appended. Matching uses equals.
         */
        public final void trackActivity(Activity activity) {
            if (activities.contains(activity)) {
                if (!activities.getLast().equals(activity)) {
                    activities.remove(activity);
                    activities.addLast(activity);
                }
            } else {
                activities.addLast(activity);
            }
        }
    }

    /**
     * Monitor the status of application foreground/background switching.
     */
    public static final class ApplicationObserver implements LifecycleObserver {
        /**
         * Static, so it is shared by every instance; null entries are skipped when notifying.
         */
        public static final Set<AppStatusListener> listeners = new HashSet<>();

        public ApplicationObserver() {
        }

        /**
         * ProcessLifecycleOwner dispatches ON_START when the first activity of the process starts,
         * and ON_STOP shortly after the last one stops.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onForeground() {
            for (AppStatusListener onAppStatusChangedListener : listeners) {
                if (onAppStatusChangedListener == null) continue;
                onAppStatusChangedListener.onForeground();
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onBackground() {
            for (AppStatusListener onAppStatusChangedListener : listeners) {
                if (onAppStatusChangedListener == null) continue;
                onAppStatusChangedListener.onBackground();
            }
        }
    }

    /**
     * True for null, for the empty string, and for text made only of Character.isWhitespace
     * characters. For example, " \t" gives true and " a" gives false.
     */
    public static boolean isBlank(String cs) {
        if (cs == null) {
            return true;
        } else {
            int strLen = cs.length();
            for (int i = 0; i < strLen; ++i) {
                if (!Character.isWhitespace(cs.charAt(i))) {
                    return false;
                }
            }
            return true;
        }
    }
}
