/*
 * Lifecycle observer that relays start and stop events to the listeners held in one static set.
 * The set is shared by every instance, so registering a listener once makes it hear events from
 * every observer. Each callback walks the whole set and skips null entries.
 */
package com.android.fyweather.common.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.selrelia.android.utils.AppUtils;

import java.util.HashSet;
import java.util.Set;

public final class AppUtils2$ApplicationObserver implements LifecycleObserver {
    /**
     * A HashSet drops duplicates by equals and hashCode and gives no call order. It also accepts
     * null, which the loops below skip.
     */
    public static final Set<AppUtils.AppStatusListener> appStatusListeners = new HashSet<>();

    /**
     * On ON_START, calls onForeground on each listener. A listener that adds or removes set
     * entries inside its callback makes the iterator throw ConcurrentModificationException.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onForeground() {
        for (AppUtils.AppStatusListener listener : appStatusListeners) {
            if (listener == null) {
                continue;
            }
            listener.onForeground();
        }
    }

    /**
     * Mirror of onForeground for ON_STOP, calling onBackground on each non-null listener.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onBackground() {
        for (AppUtils.AppStatusListener listener : appStatusListeners) {
            if (listener == null) {
                continue;
            }
            listener.onBackground();
        }
    }
}
