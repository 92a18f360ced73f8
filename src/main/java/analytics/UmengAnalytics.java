/*
 * Sends app analytics to the Umeng SDK: the constructor configures the SDK once with key, channel
 * and secret, and the overrides forward activity resume and pause, events and event parameters to
 * MobclickAgent. Calls made before construction reach an SDK that has not been configured by this
 * class.
 */
package analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import app.analytics.util.StringUtils;
import app.analytics.util.SystemUtils;
import app.analytics.util.WeatherLog;

import java.util.Map;

/**
 * 友盟统计渠道
 */

public class UmengAnalytics implements TrackingAgent {

    public UmengAnalytics(Context context, String key, String channel, String secret) {
        try {
            // A channel longer than two characters loses one leading zero, so "0123" becomes "123"
            // while "05" stays as it is.
            if (channel != null && channel.length() > 2) {
                if (channel.startsWith("0")) {
                    channel = channel.substring(1);
                }
            }
            UMConfigure.init(context.getApplicationContext(), key, channel,
                    UMConfigure.DEVICE_TYPE_PHONE, secret);
            // Only app id "24" gets a session continue interval of 24 * 3600 * 1000 = 86,400,000
            // ms, so a return to the app within a day counts as the same session.
            if (StringUtils.equalsNullable("24", SystemUtils.getAppId(context))) {
                MobclickAgent.setSessionContinueMillis(24 * 3600 * 1000L);
                WeatherLog
                        .logInfo("um_value", "set session ");
            }

            // Runs on the channel after the zero is stripped, so "099999" also matches. The
            // returned array is not used; the call is made for its log line.
            if ("99999".equalsIgnoreCase(channel)){
                getTestDeviceInfo(context);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume(Context activity) {
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause(Context activity) {
        MobclickAgent.onPause(activity);
    }

    @Override
    public void init(Context context) {
        MobclickAgent.onKillProcess(context);
    }

    @Override
    public void trackEvent(Context ctx, String event) {
        MobclickAgent.onEvent(ctx, event);
        Log.d("Umeng", "onEvent: "+event);

    }

    @Override
    public void trackEventWithParams(Context ctx, String event, Map map) {
        MobclickAgent.onEvent(ctx, event, map);
        Log.d("Umeng", "onEvent: " +event+" map: "+map);
    }

    /**
     * Returns a two-slot array of device id and MAC. A slot stays null when the context is null or
     * when the lookup throws.
     */
    public static String[] getTestDeviceInfo(Context context){
        String[] deviceInfo = new String[2];
        if(context != null){
            try{
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
                Log.e("umeng", "getTestDeviceInfo:    {\"device_id\":\"" + deviceInfo[0] + "\",\"mac\":\"" + deviceInfo[1] + "\"}");
            }catch(Exception e){
            }
        }
        return deviceInfo;
    }
}
