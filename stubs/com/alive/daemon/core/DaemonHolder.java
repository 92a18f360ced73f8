// Stand-in for the private keep-alive daemon SDK's DaemonHolder (com.alive.daemon.core). Only the
// members the app calls: it records the enabled flag and attaches nothing.
package com.alive.daemon.core;

import android.app.Application;
import android.content.Context;

public class DaemonHolder {

    private static final DaemonHolder INSTANCE = new DaemonHolder();

    private static boolean supportDaemonEnabled;

    public static DaemonHolder getInstance() {
        return INSTANCE;
    }

    public static void setSupportDaemonEnabled(boolean enabled) {
        supportDaemonEnabled = enabled;
    }

    public void attach(Context base, Application application) {
    }
}
