package app.advert.core;

import android.content.Context;

import advert.comm.ClickReport;

import app.advert.monitor.AdvertMonitorHelper;

import java.util.HashMap;

/**
 * 入口类，
 */
public class AdvertHelper {

    static {
        new HashMap<>();
        new HashMap<>();
        new HashMap<>();
    }


    /**
     * Stop all adv tasks.
     *
     * @deprecated 不用了
     */
    @Deprecated
    public static void stop(Context context) {
        // Every call below goes through AdvertMonitorHelper, which catches and prints any
        // exception, so a failing listener never reaches the caller.
        AdvertMonitorHelper.stop(context);
    }

    /**
     * Schedule an advert slot.
     *
     * @param context  Context
     * @param slot     Slot id of advert to schedule
     * @param interval time passed to the monitors
     */
    public static void schedule(Context context, int slot, long interval) {
        // Slot and interval pass through unchanged to every registered monitor listener.
        AdvertMonitorHelper.schedule(context, slot, interval);
    }

    /**
     * Report a click event for slot.
     *
     * @param context Context
     * @param slot    Slot id of advert
     * @param dot     extra info for click
     * @param eid     time passed to the monitors
     */
    public static void reportClick(Context context, int slot, ClickReport dot, long eid) {
        AdvertMonitorHelper.reportClick(context, slot, dot, eid);
    }

}
