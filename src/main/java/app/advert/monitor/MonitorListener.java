/*
 * Callbacks for advert events: a timed schedule for a slot, a stop, a view shown for a slot, and a
 * click with its report.
 */
package app.advert.monitor;

import android.content.Context;
import android.view.View;

import advert.comm.ClickReport;

public interface MonitorListener {

    void onTimed(Context context, int slot, long interval);

    void onStop(Context context);

    void onViewShown(Context context, int slot, String tag, View v);

    void onClick(Context context, int slot, ClickReport dot, long extra);

}
