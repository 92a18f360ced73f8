/*
 * Static entry points that pass stop, schedule, click and view events to the shared monitor, which
 * relays them to its listeners.
 */
package app.advert.monitor;

import android.content.Context;
import android.view.View;

import advert.comm.ClickReport;

public class AdvertMonitorHelper {

    public static void stop(Context context) {
        // An exception thrown by a listener is printed and swallowed here, so it does not reach
        // the caller. Listeners after the failing one in the monitor's loop are skipped.
        try {
            AdvertMonitor.getInstance().onStop(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void schedule(Context context, int slot, long interval) {
        try {
            AdvertMonitor.getInstance().onTimed(context, slot, interval);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportClick(Context context, int slot, ClickReport dot, long eid) {
        try {
            AdvertMonitor.getInstance().onClick(context, slot, dot, eid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportView(Context context, int slot, String tag, View v) {
        try {
            AdvertMonitor.getInstance().onViewShown(context, slot, tag, v);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
