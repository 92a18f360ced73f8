/*
 * Looks up an app resource id by name and type in the app's own package. It returns 0 when the
 * context or its resources are missing, and getIdentifier also gives 0 for an unknown name.
 */
package app.weather.util;

import android.content.Context;

import java.util.HashMap;

public final class ResourceUtils {

    static {
        new HashMap<>();
    }

    public static int getResourceId(final Context context, final String res, final String type) {
        if (context == null || context.getResources() == null) {
            return 0;
        }

        return context.getResources().getIdentifier(res, type, context.getPackageName());
    }

}
