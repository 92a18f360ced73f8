// Stand-in for the Umeng common SDK's DeviceConfig: only the members the app calls. No device
// ids are read; both answer "".
package com.umeng.commonsdk.statistics.common;

import android.content.Context;

public class DeviceConfig {
    public static String getDeviceIdForGeneral(Context context) {
        return "";
    }

    public static String getMac(Context context) {
        return "";
    }
}
