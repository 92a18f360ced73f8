// Stand-in for the Umeng analytics SDK's MobclickAgent: only the members the app calls.
// Each call is recorded in calls (e.g. "onResume", "onEvent:name", "onEvent:name:{k=v}") so a
// test can read it back; nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public static final List<String> calls = new ArrayList<>();

    public static void setSessionContinueMillis(long millis) {
    }

    public static synchronized void onResume(Context context) {
        calls.add("onResume");
    }

    public static synchronized void onPause(Context context) {
        calls.add("onPause");
    }

    public static synchronized void onKillProcess(Context context) {
        calls.add("onKillProcess");
    }

    public static synchronized void onEvent(Context context, String eventId) {
        calls.add("onEvent:" + eventId);
    }

    public static synchronized void onEvent(Context context, String eventId, Map<String, String> map) {
        calls.add("onEvent:" + eventId + ":" + map);
    }
}
