/*
 * Drives an AppBarLayout that accepts only vertical nested scrolls and never intercepts touches.
 * It keeps a running offset of how far the scrolling target has pushed the bar while the target
 * sits at its own top. That offset is clamped to a range computed from the target, bar and parent
 * heights, and the pre-scroll delta handed to the base behavior is trimmed at both limits. Layout,
 * flings and the remaining nested-scroll callbacks delegate to the base class, and flings are
 * always reported as not consumed.
 */
package com.android.fyweather.weather.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarBehavior extends AppBarLayout.Behavior {
    /**
     * Sum of the dy values seen while the target is at its top, pulled back into 0..scrollRange at
     * the limits; it is not reset between gestures.
     */
    public int scrollOffset = 0;
    /**
     * Worked out on the first pre-scroll and then kept; while the result is 0 it is recomputed on
     * each pre-scroll.
     */
    public int scrollRange = 0;

    public AppBarBehavior() {
    }

    public AppBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        super.onLayoutChild(parent, abl, layoutDirection);
        // Returns true whatever the base class returned, so the coordinator treats the bar as laid
        // out by this behavior.
        return true;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild,
                     View target, int nestedScrollAxes, int type) {
        // Any gesture with a vertical component is accepted; purely horizontal ones are refused.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                  View directTargetChild, View target, int axes, int type) {
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, axes, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        if(scrollRange == 0) {
            // Example: target 2000, bar 600 and parent 1800 give 2000 + 600 - 1800 = 800.
            scrollRange = target.getHeight() + child.getHeight() - coordinatorLayout.getHeight();
        }

        // The offset only changes when the target has no scroll of its own; otherwise dy passes
        // through unchanged.
        if(target.getScrollY() <= 0) { //列表自身没有滑动
            scrollOffset += dy;
            if(dy > 0 && scrollOffset >= scrollRange) {
                // Example: range 800, offset 780 and dy 50 make the offset 830, so dy becomes 800
                // + 50 - 830 = 20 and the offset is capped at 800. Only the remaining 20 pixels
                // reach the base behavior.
                dy = scrollRange + dy - scrollOffset;
                scrollOffset = scrollRange;
            }

            // Example: offset 10 and dy -30 give -20, so the offset is reset to 0 and dy becomes
            // 0; the base behavior then gets no upward movement at all, not even the first 10.
            if(dy < 0 && scrollOffset <=0) {
                scrollOffset = 0;
                dy = 0;
            }

        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);


    }


    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }
    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        return super.onTouchEvent(parent, child, ev);
    }
    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // Always false, so drags that start on the bar are never intercepted here.
        return isTouchInterceptionEnabled();
    }

    public boolean isTouchInterceptionEnabled() {
        return false;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                     View target, float velocityX, float velocityY) {
        // The base behavior still sees the pre-fling, but false leaves the target free to fling.
        preFlingAppBar(coordinatorLayout, child, target, velocityX, velocityY);
        return false;
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                     View target, float velocityX, float velocityY, boolean consumed) {
        flingAppBar(coordinatorLayout, child, target, velocityX, velocityY, consumed);
        return false;
    }

    public boolean preFlingAppBar(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                                  View target, float velocityX, float velocityY) {
        super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
        return false;
    }

    public boolean flingAppBar(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                               View target, float velocityX, float velocityY, boolean consumed) {
        super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
        return false;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
    }


}
