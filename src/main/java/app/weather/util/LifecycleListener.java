/*
 * Callbacks for the app switching to the foreground and to the background.
 */
package app.weather.util;

public interface LifecycleListener {
    // 切到前台
    void onForeground();
    // 切到后台
    void onBackground();
}
