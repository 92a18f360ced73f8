/*
 * Wraps the platform compound button so that every click listener set on it is routed through a
 * DelayedClickHandler. The handler is bound to this view at construction and registered as the
 * real click listener, while the caller's listener is stored inside the handler. Each touch event
 * goes to both the platform and the handler. Backgrounds that are touch drawables are kept by
 * swapping their inner drawable rather than being replaced, and touches, clicks and drawable
 * changes are logged with a running counter.
 */
package com.android.fyweather.weather.animator.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.analytics.util.WeatherLog;
import app.ui.switcher.DelayedClickHandler;
import app.ui.switcher.TouchDrawable;

public class CompoundButton extends android.widget.CompoundButton{
    /**
     * Field initializers run after the superclass constructor returns, so this handler exists only
     * from then on; init then binds it to this view.
     */
    public DelayedClickHandler touchHelper = new DelayedClickHandler();
    /**
     * Shared by the onTouchEvent and performClick logs, so it counts touch events and clicks
     * together.
     */
    public int eventCount = 0;
    public Drawable buttonDrawable;
    public CompoundButton(Context context) {
        super(context);
        init(context, null,0, 0);
    }

    public CompoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0,0);
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void init(Context context, AttributeSet attrs, int defStyle, int defStyleAttr) {
        // Makes the view clickable, so the platform onTouchEvent turns a tap into performClick.
        setClickable(true);
        initTouchHelper(context, attrs, defStyle, defStyleAttr);

    }
    private void initTouchHelper(Context context, AttributeSet attrs, int defStyle, int defStyleAttr) {
        touchHelper.setView(this);

    }
    @Override
    public void setBackgroundDrawable(Drawable background) {
        final Drawable curBackground = getBackground();
        // Only a touch-drawable background being replaced by a non-touch drawable keeps the
        // wrapper; in every other case the background is replaced outright.
        if (curBackground instanceof TouchDrawable
                && !(background instanceof TouchDrawable)) {
            // If current background is touch drawable and the new background isn't,
            // then use replacing technique
            ((TouchDrawable) curBackground).replaceDrawable(background);
        } else {
            super.setBackgroundDrawable(background);
        }
    }
    public String logTag = "test";

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener listener) {
        WeatherLog.logInfo("test", "onclick");
        // A caller's listener, null included, is stored in touchHelper, and the method then calls
        // itself once with touchHelper, which takes this branch. The platform therefore only ever
        // holds touchHelper.
        if(listener == touchHelper) {
            super.setOnClickListener(listener);
        } else {
            touchHelper.setClickListener(listener);
            setOnClickListener(this.touchHelper);
        }


    }
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        WeatherLog.logInfo(logTag, "checked:"+ev + "--"+eventCount++);
        boolean ret = super.onTouchEvent(ev);
        // Both handlers always see the event, because super.onTouchEvent has already run before
        // dispatchTouch is called. The event counts as consumed if either one consumed it.
        if(touchHelper.dispatchTouch(ev) ||
                ret){

            return true;
        }
        return false;

    }

    @Override
    public void setButtonDrawable(@Nullable Drawable d) {
        WeatherLog.logInfo(logTag, "setButtonDrawable");
        // Keeps its own reference to the drawable, stored before the platform setter runs.
        buttonDrawable = d;
        super.setButtonDrawable(d);
    }

    @Override
    public int getCompoundPaddingLeft() {
        int padding = super.getCompoundPaddingLeft();
        return padding;
    }

    @Override
    public boolean performClick() {
        WeatherLog.logInfo(logTag, "performClick:"+eventCount++);
        return super.performClick();


    }
}
