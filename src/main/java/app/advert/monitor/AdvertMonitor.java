/*
 * Fans each monitor event out to every registered listener. It implements MonitorListener itself
 * and forwards stop, timed, click and view-shown calls to each value in its string-keyed map. The
 * order follows the HashMap's iteration order, not registration order. One instance is created
 * lazily through a holder class.
 */
package app.advert.monitor;

import android.content.Context;
import android.view.View;

import advert.comm.ClickReport;

import java.util.HashMap;
import java.util.Map;

/**
 * 封装上报点
 */
public class AdvertMonitor implements MonitorListener {

    /**
     * This holder class is loaded only on the first getInstance call, and class initialization
     * then creates the instance exactly once.
     */
    public static class InstanceHolder {
        public static final AdvertMonitor INSTANCE = new AdvertMonitor();

        public static AdvertMonitor get() {
            return INSTANCE;
        }
    }

    public static AdvertMonitor getInstance() {
        return InstanceHolder.get();
    }

    private AdvertMonitor() {
        listeners = new HashMap<>();
    }

    /**
     * A listener is stored under a name key. Putting a second listener under the same key replaces
     * the first, so each key gets one callback per event.
     */
    public final Map<String, MonitorListener> listeners;

    @Override
    public void onStop(Context context) {
        //调用所有监听者的 onStop 方法
        for (Map.Entry<String, MonitorListener> listener : listeners.entrySet()) {
            listener.getValue().onStop(context);
        }
    }

    @Override
    public void onTimed(Context context, int slot, long interval) {
        for (Map.Entry<String, MonitorListener> listener : listeners.entrySet()) {
            listener.getValue().onTimed(context, slot, interval);
        }
    }

    @Override
    public void onClick(Context context, int slot, ClickReport dot, long extra) {
        for (Map.Entry<String, MonitorListener> listener : listeners.entrySet()) {
            //在这里回调
            listener.getValue().onClick(context, slot, dot, extra);
        }
    }

    @Override
    public void onViewShown(Context context, int slot, String tag, View v) {
        for (Map.Entry<String, MonitorListener> listener : listeners.entrySet()) {
            listener.getValue().onViewShown(context, slot, tag, v);
        }
    }
}
