/*
 * Reads the "ad_package_list" value through ParamUtil.getParam and returns an empty string when it
 * is unset.
 */
package app.analytics.util;

import android.content.Context;

import e.e.a.param.ParamUtil;

public class AdPackageUtils {
    public static String getAdPackageList(Context context) {
        return ParamUtil.getParam(context, "ad_package_list", "");
    }
}
