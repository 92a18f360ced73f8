/*
 * Static front end that forwards lifecycle callbacks and events to the shared AgentGroup, plus
 * helpers that bucket elapsed milliseconds into range labels. Every tracking entry point first
 * checks isPrivacyNotAccepted and returns early when it is true, then calls initAgents. initAgents
 * builds and registers a UMeng agent, and a Droi agent when a bool resource allows it, only while
 * the static initialized flag is false. shouldSample decides once per calendar day, persisted in
 * preferences, whether the UMeng key is swapped for the sampled key under app id "24". resetState
 * clears the flag and the cached sampling percentage so the next tracking call rebuilds the setup.
 */
package app.analytics.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import analytics.AgentGroup;
import analytics.ChannelUtil;
import analytics.DroiAgent;
import analytics.TrackingAgent;
import analytics.UmengAnalytics;
import e.e.a.param.ParamUtil;

import java.util.Map;
import java.util.Random;

public class DataAnalyticsUtils
{
    /**
     * Guards initAgents; it is set only after the whole agent setup finishes without an exception,
     * so a failed setup runs again on the next call, and resetState clears it again.
     */
    public static boolean initialized = false;
    
    /**
     * Cached text of the umeng_pec_avoid parameter; null means not yet read, which makes
     * shouldSample fetch it, with "0" as the default, on its next call.
     */
    public static String pecAvoidValue = null;

    /**
     * Same as onResume except it does nothing when SystemUtils reports app id "24"; onEvent and
     * onEventWithParams are not filtered this way.
     */
    public static void onResumeIfAllowed(Context context) {
        if ("24".equals(SystemUtils.getAppId(context))) {
            return;
        }
        onResume(context);
    }
    
    /**
     * Privacy gate first, then lazy agent setup, then the resume callback is handed to AgentGroup.
     */
    public static void onResume(Context context)
    {
        if (isPrivacyNotAccepted(context))
        {
            return;
        }
        initAgents(context);
        AgentGroup.getInstance().onResume(context);
    }

    /**
     * Mirror of onResumeIfAllowed for pause callbacks.
     */
    public static void onPauseIfAllowed(Context context) {
        if ("24".equals(SystemUtils.getAppId(context))) {
            return;
        }
        onPause(context);
    }
    
    public static void onPause(Context context)
    {
        if (isPrivacyNotAccepted(context))
        {
            return;
        }
        initAgents(context);
        AgentGroup.getInstance().onPause(context);
    }

    /**
     * Runs the setup only while initialized is false. The UMeng key starts as the default, is
     * replaced by a non-empty umeng_appkey string resource if one exists, and under app id "24"
     * may be replaced again by the sampled key; failing resource lookups only print a stack trace
     * and leave the current value.
     */
    public static void initAgents(Context context)
    {
        if (!initialized)
        {
            try {
                String channel = ChannelUtil.getChannel(context);
                if (isSdkEnabled()) {
                    // UMeng
                    {
                        String umAppKey = "YOUR_UMENG_APP_KEY"; // default
                                                                // appkey
                        String umengPushSecret = null;
                        // Read app key from strings.xml to faciliate the customized package.
                        try {
                            int resid = ResourceLookup.getResourceId(context, "umeng_appkey", "string");
                            // A resource id of 0 or less means the string is absent, so the
                            // default key stays.
                            if (resid > 0) 
                            {
                                String key = context.getResources().getString(resid);
                                if (!StringUtils.isEmptyString(key)) {
                                    umAppKey = key;
                                }
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        
                        try {
                            // umengPushSecret stays null when this resource is missing and is
                            // passed to UmengAnalytics as null.
                            int resid = ResourceLookup.getResourceId(context, "umeng_push_secret", "string");
                            if (resid > 0) {
                            	umengPushSecret = context.getResources().getString(resid);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        
                        // Sampling is consulted only for app id "24"; for other ids no daily
                        // sampling state is read or written.
                        if (StringUtils.equalsNullable("24", SystemUtils.getAppId(context))) {
                            if (shouldSample(context)) {
                                umAppKey = "YOUR_UMENG_SAMPLED_APP_KEY";
                                WeatherLog.logError("um_value","um vary: ");
                            }
                        }
                        
                        Log.d("umeng", "init channel: " + channel);
                        TrackingAgent agt = new UmengAnalytics(context, umAppKey, channel, umengPushSecret);
                        AgentGroup.getInstance().addAgent(agt);
                    }
                    
                    // Droi
                    if (isDroiAnalyticsEnabled(context))
                    {
                        // The Droi agent gets its channel from resolveChannel, while the UMeng
                        // agent above uses getChannel.
                        TrackingAgent droiAgent = new DroiAgent(context, ChannelUtil.resolveChannel(context));
                        AgentGroup.getInstance().addAgent(droiAgent);
                    }
                }
                // Reached only if nothing above threw, so an exception leaves the flag false and
                // the whole block runs again on the next call.
                initialized = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Daily draw: the stored um_day_state value is today's yyyyMMdd followed by "_true" or
     * "_false", and a value starting with today's prefix is reused, so the random draw happens at
     * most once per day while the stored state is intact. Otherwise a number from 1 to 100 is
     * drawn and compared with the percentage parsed from pecAvoidValue.
     */
    public static boolean shouldSample(Context context) {
        if (pecAvoidValue == null) {
            pecAvoidValue = ParamUtil.getParam(context, "umeng_pec_avoid", "0");
        }
        
        try {
	        int per = 0;
			// An empty parameter leaves per at 0; a non-numeric one throws, lands in the catch and
			// returns false without writing any state.
			if (!TextUtils.isEmpty(pecAvoidValue)) {
				per = Integer.parseInt(pecAvoidValue);	
			}
			
			String day = DateUtils.getTodayCompact();
			String key = "um_day_state";
			String state = PreferenceUtils.getDefaultString(context, key);
			WeatherLog.logError("um_value","state: " + state + " key: " + key);
			if (!TextUtils.isEmpty(state) && state.startsWith(day + "_")) {
				// as the state is set by today
				return (state.contains("true"));
			} else {
				// value is in 1..100. Example: per = 30 samples on values 1..29, so 29 of 100
				// draws; per = 0 never samples since value is at least 1; any negative per always
				// samples.
				int value = new Random().nextInt(100) + 1;
				WeatherLog.logError("um_value","input: " + pecAvoidValue + "value: " + value);
				if (per < 0 || value < per) {
					// The outcome is stored under today's prefix so later calls on the same day
					// return it from the saved state.
					PreferenceUtils.putDefaultString(context, key, day + "_true");
					return true;
				}
				PreferenceUtils.putDefaultString(context, key, day + "_false");
				return false;
			}
        } catch(Exception e) {
        	e.printStackTrace();
        	return false;
        }
    }

    /**
     * Ensures agents exist before AgentGroup.init runs, then clears initialized and pecAvoidValue
     * so the next tracking call redoes agent setup and rereads the sampling parameter.
     */
    public static void resetState(Context context)
    {
        if (isPrivacyNotAccepted(context))
        {
            return;
        }
        initAgents(context);
        AgentGroup.getInstance().init(context);

        // So that the agents will be initialized in next initAgents method
        // call.
        initialized = false;
        pecAvoidValue = null;
    }
    
    public static void onEvent(Context context, String event)
    {
        if (isPrivacyNotAccepted(context))
        {
            return;
        }
        initAgents(context);
        // A failure inside the agent group is printed and swallowed, so callers never see it.
        try
        {
            AgentGroup.getInstance().trackEvent(context, event);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void onEventWithParams(Context context, String event, Map map)
    {
        if (isPrivacyNotAccepted(context))
        {
            return;
        }
        initAgents(context);
        try
        {
            AgentGroup.getInstance().trackEventWithParams(context, event, map);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Constant true, so initAgents always builds the UMeng agent.
     */
    public static boolean isSdkEnabled()
    {
        return true;
    }

    /**
     * Reads the use_droi_analytics bool resource; an absent resource (id 0 or less) or a lookup
     * failure yields false.
     */
    public static boolean isDroiAnalyticsEnabled(Context context)
    {
        int resId = ResourceLookup.getResourceId(context, "use_droi_analytics", "bool");
        if (resId > 0)
        {
            try
            {
                return context.getResources().getBoolean(resId);
            }
            catch (Resources.NotFoundException e)
            {
                Log.e("DataAnalyticsUtils", e.toString());
                return false;
            }
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Maps a non-negative duration in ms to a bucket label: 10 ms wide below 1000, 50 ms below
     * 5000, 500 ms otherwise. Example: 1234 gives 1234/50 = 24, so "1200-1250"; 7321 gives
     * 7321/500 = 14, so "7000-7500". Negative input returns "-1".
     */
    public static String costRangeFine(long time)
    {
        String timeRange = "-1";
        if (time < 0)
        {
            // illegal time.
        }
        else
        {
            int hundredRange = 0;
            int dvalue = 0;
            if (time < 1000)
            {
                dvalue = 10; // [0, 1, 2, 3, ...., 99]
                hundredRange = (int) (time / dvalue);
            }
            else if (time < 5000)
            {
                dvalue = 50;
                hundredRange = (int) (time / dvalue);
            }
            else
            {
                dvalue = 500;
                hundredRange = (int) (time / dvalue);
            }
            timeRange = formatRange(dvalue, hundredRange);
        }
        return timeRange;
    }
    
    /**
     * Wider buckets than costRangeFine: 50 ms below 1000, 100 ms below 5000, 500 ms otherwise.
     * Example: 730 gives 730/50 = 14, so "700-750"; 4321 gives 43, so "4300-4400". Negative input
     * returns "-1".
     */
    public static String costRangeCoarse(long time)
    {
        String timeRange = "-1";
        if (time < 0)
        {
            // illegal time.
        }
        else
        {
            int hundredRange = 0;
            int dvalue = 0;
            if (time < 1000)
            {
                dvalue = 50;
                hundredRange = (int) (time / dvalue);
            }
            else if (time < 5000)
            {
                dvalue = 100;
                hundredRange = (int) (time / dvalue);
            }
            else
            {
                dvalue = 500;
                hundredRange = (int) (time / dvalue);
            }
            timeRange = formatRange(dvalue, hundredRange);
        }
        return timeRange;
    }

    /**
     * format x100, to "lower-upper"
     * 
     * @param _100 the number un-multipied by _100
     * @return time range like "start-end", units are millisecond.
     */
    public static String formatRange(int dvalue, int _100)
    {
        // The upper bound is the next bucket's start: formatRange(50, 24) gives "1200-1250".
        String ret = String.valueOf(_100 * dvalue) + "-" + String.valueOf((_100 + 1) * dvalue);
        return ret;
    }

    /**
     * Only a switch value of exactly 0 counts as not accepted; any other value lets tracking go
     * ahead.
     */
    public static boolean isPrivacyNotAccepted(Context context)
    {
        int ret = PreferenceUtils.getTestSwitch(context, "show_privacy");
        if (ret == 0)
        {
            return true;
        }
        return false;
    }
}
