package app.location.base;

import android.content.Context;

/**
 * Receives the raw outcome of a location service: a LocationBean carrying either a fix or an
 * error code, together with the listener that is waiting for the resolved city.
 */
public interface LocationListener {
    void onLocated(Context context, LocationBean bean, CityLocatedListener cityListener);
}
