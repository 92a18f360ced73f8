package app.location.base;

import android.content.Context;

/**
 * A location service: one locate pass reports to the LocationListener once.
 */
public interface LocationService {
    void locate(Context context, LocationListener listener, CityLocatedListener cityListener);

    void stopLocating();
}
