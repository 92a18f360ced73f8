// Stand-in for the Droi SDK core (com.droi.sdk.core.Core): only the members the app calls.
// It records the channel and whether it was initialised so a test can read them back.
package com.droi.sdk.core;

import android.content.Context;

public class Core {
    public static String channelName;
    public static boolean initialized;

    public static void setChannelName(String channel) {
        channelName = channel;
    }

    public static void initialize(Context context) {
        initialized = true;
    }
}
