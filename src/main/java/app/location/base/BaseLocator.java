package app.location.base;

import android.content.Context;

import java.util.Locale;

/**
 * Base of the locators: a location service (createLocationService) gives a fix, which the
 * subclass resolves into a city (locate). startLocation is the one entry point.
 */
public abstract class BaseLocator {

    public enum LocationMode {
        Domestic_location
    }

    /**
     * False for locate passes that no user started (background work, the home page's refresh).
     */
    public boolean interactive = true;

    public abstract LocationService createLocationService();

    /**
     * Resolves the fix in bean into a city and calls the listener once with the result.
     */
    public abstract long locate(Context context, LocationBean bean, CityLocatedListener listener);

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    /**
     * Runs one locate pass. A fix (error code 0 with coordinates in range) is resolved by locate;
     * anything else reaches the listener as is, with no cityId.
     */
    public void startLocation(Context context, CityLocatedListener listener, LocationMode mode) {
        LocationService service = createLocationService();
        service.locate(context, new LocationListener() {
            @Override
            public void onLocated(Context ctx, LocationBean bean, CityLocatedListener cityListener) {
                if (bean != null && bean.errorCode == 0
                        && -90 <= bean.latitude && bean.latitude <= 90
                        && -180 <= bean.longitude && bean.longitude <= 180) {
                    BaseLocator.this.locate(ctx, bean, cityListener);
                } else if (cityListener != null) {
                    cityListener.onLocated(ctx, bean);
                }
            }
        }, listener);
    }

    /**
     * True when the device's region is not mainland China.
     */
    public static boolean isOversea(Context context) {
        return !"CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }
}
