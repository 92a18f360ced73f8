package com.android.fyweather.weather.animator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.fyweather.weather.animator.utils.CompoundButton;

import app.analytics.util.WeatherLog;
import app.ui.switcher.SwitchDrawable;

/**
 * A checkable switch that toggles on a tap, or on a swipe toward the opposite state.
 */
public class Switch extends CompoundButton {

    public float prevX = 0;
    public float currX = 0;
    private float downX = 0;

    public Switch(Context context) {
        super(context);
        initAttributes(context, null, 0, 0);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        initTouchHelper(context, attrs, defStyleAttr, defStyleRes);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void initTouchHelper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        SwitchDrawable mDrawable = new SwitchDrawable.Builder(context, attrs, defStyleAttr, defStyleRes)
                .build();
        // Animation is turned off while the drawable is installed, so the initial state appears
        // without animating. It is turned back on for later changes.
        mDrawable.setSuppressAnim(isInEditMode());
        mDrawable.setAnimateOnChange(false);
        setButtonDrawable(mDrawable);
        mDrawable.setAnimateOnChange(true);
    }

    /**
     * Changes the checked state of this button without animation.
     *
     * @param checked true to check the button, false to uncheck it
     */
    public void setCheckedImmediately(boolean checked) {
        // Other drawables have no animation switch, so they just change state.
        if (buttonDrawable instanceof SwitchDrawable) {
            SwitchDrawable mDrawable = (SwitchDrawable) buttonDrawable;
            mDrawable.setAnimateOnChange(false);
            setChecked(checked);
            mDrawable.setAnimateOnChange(true);
        } else {
            setChecked(checked);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true and never calls super, so this view consumes every touch itself.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = currX = prevX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                prevX = currX;
                currX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // dx is the distance moved since DOWN, so a late small backward step does not
                // reverse the swipe direction.
                float dx = currX - downX;
                // No movement counts as a tap: performClick toggles and runs the click listener.
                // A swipe toward the current state leaves it unchanged.
                if (dx == 0) {
                    performClick();
                } else if (dx < 0 && isChecked()) {  //向左滑
                    toggle();
                } else if (dx > 0 && !isChecked()) { //向右滑
                    toggle();
                }

                WeatherLog.logInfo("test", "dx:" + dx + "--" + currX);
                break;
        }
        return true;
    }
}
