package app.advert.webview;

import android.view.MotionEvent;

/**
 * Touch event dispatcher callbacks for advert web views.
 *
 */
public interface TouchDispatcher {

    /**
     * 覆写现有方法
     */
    boolean dispatchTouchEvent(MotionEvent ev);

    /**
     * 覆写现有方法
     */
    boolean onTouchEvent(MotionEvent motionEvent);

    /**
     * 触摸按下
     *
     * @param x      可以滑动元素拖动的x
     * @param y      可以滑动元素拖动的y
     * @param rawX   实际的x
     * @param rawY   实际的y
     */
    void onTouchStart(int x, int y, int rawX, int rawY);

    /**
     * 触摸移动
     *
     * @param x      可以滑动元素拖动的x
     * @param y      可以滑动元素拖动的y
     * @param rawX   实际的x
     * @param rawY   实际的y
     */
    void onTouchMove(int x, int y, int rawX, int rawY);

    /**
     * 触摸抬起
     *
     * @param x      可以滑动元素拖动的x
     * @param y      可以滑动元素拖动的y
     * @param rawX   实际的x
     * @param rawY   实际的y
     */
    void onTouchEnd(int x, int y, int rawX, int rawY);
}
