/*
 * Reports advert switches: the main switch is always on, and the black switch depends on a stored
 * parameter and the screen state.
 */
package app.advert.core;

import android.content.Context;
import android.text.TextUtils;

import app.analytics.util.DeviceUtils;

import e.e.a.param.ParamUtil;

/**
 * 广告功能开关控制
 */
public class AdvertSwitch {

    public static boolean enabled = true;

    public static String blackSwitch = null;

    /**
     * 开关，可作为应急开关
     *
     * @return if enabled
     */
    public static boolean isEnabled() {
        return true;
    }

    /**
     * 应急开关
     *
     * @return 黑名单开启
     */
    public static boolean isBlackSwitchOn(Context context) {
        // The parameter is read once and cached, and later calls reuse it.
        if (blackSwitch == null)
            blackSwitch = ParamUtil.getParam(context, "advert_black_switch", "");
        // True only when the stored value is "1" and the screen is off.
        return !TextUtils.isEmpty(blackSwitch) && "1".equals(blackSwitch) && !DeviceUtils.isScreenOn(context);
    }
}
