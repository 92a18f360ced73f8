/*
 * Lifecycle and event calls that an analytics backend receives; AgentGroup also implements it,
 * forwarding each call to every agent.
 */
package analytics;

import android.content.Context;

import java.util.Map;

/**
 * 多AgentGroup,统计到多渠道
 */
public interface TrackingAgent {
    void init(Context context);
    void onResume(Context context);
    void onPause(Context context);
    void trackEvent(Context context, String eventName);
    void trackEventWithParams(Context context, String eventName, Map<String, String> params);
}
