package com.android.fyweather.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * HorizontalScrollView that tells its listeners (the hourly chart) how far it can scroll and where
 * it has scrolled to.
 */
public class ZMUIHorizontalScrollView extends HorizontalScrollView {

    public interface ScrollListener {
        void onScroll(View view, int scrollX, int oldScrollX);

        void setMaxScrollOffset(int maxScrollOffset);
    }

    public final List<ScrollListener> scrollListeners = new ArrayList<>();

    public ZMUIHorizontalScrollView(Context context) {
        super(context);
    }

    public ZMUIHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZMUIHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addScrollListener(ScrollListener listener) {
        if (!scrollListeners.contains(listener)) {
            scrollListeners.add(listener);
        }
    }

    public void removeScrollListener(ScrollListener listener) {
        scrollListeners.remove(listener);
    }

    /**
     * The maximum scroll offset: the child's width beyond this view's inner width, at least 1.
     */
    public int getMaxScrollOffset() {
        if (getChildCount() == 0) {
            return 1;
        }
        int max = getChildAt(0).getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight());
        return Math.max(max, 1);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int max = getMaxScrollOffset();
        for (ScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.setMaxScrollOffset(max);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int max = getMaxScrollOffset();
        for (ScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.setMaxScrollOffset(max);
            listener.onScroll(this, l, oldl);
        }
    }
}
