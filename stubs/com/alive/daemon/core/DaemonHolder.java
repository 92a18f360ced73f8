// Stand-in for the private keep-alive daemon SDK's DaemonHolder (com.alive.daemon.core). Only the
// members the app calls: it attaches nothing.
package com.alive.daemon.core;

import android.app.Application;
import android.content.Context;

public class DaemonHolder {

    private static final DaemonHolder INSTANCE = new DaemonHolder();

    public static DaemonHolder getInstance() {
        return INSTANCE;
    }

    public static void setSupportDaemonEnabled(boolean enabled) {
    }

    public void attach(Context base, Application application) {
    }
}
