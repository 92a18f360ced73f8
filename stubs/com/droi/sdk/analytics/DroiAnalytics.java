// Stand-in for Droi analytics (com.droi.sdk.analytics.DroiAnalytics): only the members the app
// calls. Each call is recorded in calls (e.g. "onResume", "onEvent:name") so a test can read it
// back; nothing is sent anywhere.
package com.droi.sdk.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DroiAnalytics {
    public static final List<String> calls = new ArrayList<>();

    public static void initialize(Context context) {
    }

    public static synchronized void onResume(Context context) {
        calls.add("onResume");
    }

    public static synchronized void onPause(Context context) {
        calls.add("onPause");
    }

    public static synchronized void onEvent(Context context, String eventId) {
        calls.add("onEvent:" + eventId);
    }
}
