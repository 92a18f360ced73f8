package app.splash;

/**
 * Callbacks from the splash to its host activity.
 */
public interface UiCallback {

    void onSplashFinished();

    void onCityAdd();
}
