package app.advert.lifecycle;

/**
 * 监听对象
 */
public abstract class LifecycleListener {

    /**
     * 释放
     */
    public void onRelease() {

    }

    /**
     * 启动
     */
    public void onStart() {

    }

}
