// Stand-in for the Droi SDK core (com.droi.sdk.core.Core): only the members the app calls. Nothing
// is sent anywhere.
package com.droi.sdk.core;

import android.content.Context;

public class Core {
    public static void setChannelName(String channel) {
    }

    public static void initialize(Context context) {
    }
}
