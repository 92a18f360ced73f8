package app.location.base;

import android.content.Context;

/**
 * A location service: one locate pass reports to the LocationListener once.
 */
public interface LocationCallback {
    void locate(Context context, LocationListener listener, LocationListener2 listener2);

    void stopLocating();
}
