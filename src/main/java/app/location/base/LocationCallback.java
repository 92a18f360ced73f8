package app.location.base;

import android.content.Context;

/**
 * A location service: one locate pass reports to the LocationListener once.
 */
public interface LocationCallback {
    void locate(Context context, LocationListener listener, CityLocatedListener listener2);

    void stopLocating();
}
