/*
 * Holds one shared list of lifecycle listeners and tells each of them to start or release, in list
 * order.
 */
package app.advert.lifecycle;

import java.util.ArrayList;

/**
 * 用于声明 start 和 release
 */
public class LifecycleManager {

    public final static LifecycleManager INSTANCE = new LifecycleManager();
    //监听者列表
    public final ArrayList<LifecycleListener> listeners = new ArrayList<>();

    public static LifecycleManager getInstance() {
        return INSTANCE;
    }

    /**
     * 通知所有监听者释放
     */
    public void notifyRelease() {
        // One try wraps the whole loop, so an exception from a listener is printed and the
        // listeners after it are not notified.
        try {
            for (LifecycleListener listener : listeners) {
                listener.onRelease();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void notifyStart(Object custom) {
        try {
            for (LifecycleListener listener : listeners) {
                listener.onStart();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
