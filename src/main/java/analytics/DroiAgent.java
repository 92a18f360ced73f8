/*
 * Adapts TrackingAgent to the Droi analytics SDK: the constructor sets the channel and starts the
 * SDK, and the other methods forward lifecycle and event calls.
 */
package analytics;

import android.content.Context;

import com.droi.sdk.analytics.DroiAnalytics;
import com.droi.sdk.core.Core;

import java.util.Map;

public class DroiAgent implements TrackingAgent {
    /**
     * The channel name is set before Core.initialize runs, and both SDK initializers get the
     * application context.
     */
    public DroiAgent(Context context, String channel) {
        Core.setChannelName(channel);
        Core.initialize(context.getApplicationContext());
        DroiAnalytics.initialize(context.getApplicationContext());
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void onResume(Context context) {
        DroiAnalytics.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        DroiAnalytics.onPause(context);
    }

    @Override
    public void trackEvent(Context context, String eventName) {
        DroiAnalytics.onEvent(context, eventName);
    }

    /**
     * Params are dropped; only the event name reaches the SDK.
     */
    @Override
    public void trackEventWithParams(Context context, String eventName, Map<String, String> params) {
        trackEvent(context, eventName);
    }
}
