package app.location.base;

import app.analytics.util.WeatherLog;

/**
 * Logging and plausibility checks shared by the locators.
 */
public class LocationLogger {
    public static final String TAG = "location";

    public static void logInfo(String message) {
        WeatherLog.logInfo(TAG, message);
    }

    public static void logError(String message) {
        WeatherLog.logError(TAG, message);
    }

    /**
     * True when the text holds a replacement character or, apart from spaces and punctuation,
     * more than 40 percent of characters that are neither letters nor digits.
     */
    public static boolean isMessyCode(String text) {
        if (text == null || text.indexOf('\uFFFD') >= 0) {
            return text != null;
        }
        String trimmed = text.replaceAll("\\s+", "").replaceAll("\\p{P}", "");
        if (trimmed.length() == 0) {
            return false;
        }
        int count = 0;
        for (char c : trimmed.toCharArray()) {
            if (!Character.isLetterOrDigit(c)) {
                count++;
            }
        }
        return (float) count / trimmed.length() > 0.4f;
    }

    /**
     * True for a coordinate pair in range that is not the empty 0/0 fix, which Android's Geocoder
     * can then turn into an address.
     */
    public static boolean needsGeocoder(double latitude, double longitude) {
        return (latitude != 0.0 || longitude != 0.0)
                && -90 <= latitude && latitude <= 90 && -180 <= longitude && longitude <= 180;
    }
}
