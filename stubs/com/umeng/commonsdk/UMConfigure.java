// Stand-in for the Umeng common SDK (com.umeng.umsdk:common): only the members the app calls.
// Nothing is sent anywhere.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String key, String channelName, int type, String secret) {
    }
}
