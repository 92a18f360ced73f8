package app.location.base;

import android.content.Context;

/**
 * Receives the end result of a locate pass. An empty cityId means no city was found.
 */
public interface CityLocatedListener {
    void onLocated(Context context, LocationBean bean);
}
