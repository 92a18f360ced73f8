/*
 * A RelativeLayout that reports a press once the press effect has run through its frames. When
 * frameIndex × stepCount reaches duration, draw clears the effect state and requests a redraw. It
 * then reports either a long press or a click, choosing by pressType. Each report goes to this
 * view's listener and, through dispatchListItemClick, to a parent ListView's item listeners. The
 * disabled flag skips draw's extra work, the animation set-up and the touch forwarding. Touch
 * results always come from RelativeLayout itself.
 */
package com.android.fyweather.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.animation.ScaleAnimation;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.analytics.util.WeatherLog;

/**
 * 控件按压的水波纹效果
 */
@SuppressWarnings("unused")
public class RippleViewRelativeLayout extends RelativeLayout {

    public OnPressListener onPressListener;
    public OnLongPressListener onLongPressListener;
    /**
     * Completion needs frameIndex × stepCount ≥ duration. With 10 and 250 that is frame 25.
     */
    public int stepCount = 10;
    public int duration = 250;
    public int maxRadius = 90;
    public int rippleColor;
    public ScaleAnimation scaleAnimation;
    public float progress = 0.0f;
    public boolean animating = false;
    public int frameIndex = 0;
    public int rippleOffset = 0;
    /**
     * -1 means no pointer. draw resets it to -1 when the effect completes.
     */
    public int activePointer = -1;
    public float touchX = -1,touchY = -1;
    /**
     * Defaults to 0, which equals longPressType. Unless pressType is assigned, a completed effect
     * is reported as a long press.
     */
    public int pressType;
    public int longPressType = 0;
    public int clickType = 1;
    /**
     * Can be posted to ask for a redraw later. Running it only calls invalidate.
     */
    public final Runnable invalidateTask = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };
    public boolean disabled = false;

    public RippleViewRelativeLayout(Context context) {
        super(context);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The children are already drawn by super.draw, so a disabled layout shows only its normal
        // content.
        if (disabled) {
            return;
        }

        WeatherLog.logInfo("ripple", "draw "+animating+"/"+frameIndex);
        if (animating) {
            if (duration > frameIndex * stepCount) {

                WeatherLog.logInfo("ripple", "draw postDelayed ");
                throw new NullPointerException();
            } else {
                // State is cleared before any callback runs, so a listener that starts a new press
                // begins from frame 0.
                animating = false;
                frameIndex = 0;
                activePointer = -1;
                rippleOffset = 0;
                canvas.save();
                canvas.restore();
                invalidate();
                if (pressType == longPressType) {
                    dispatchListItemClick(true);
                    if (onLongPressListener != null) {
                        onLongPressListener.onLongPress();
                    }
                } else if (pressType == clickType) {
                    dispatchListItemClick(false);
                    if (onPressListener != null) {
                        onPressListener.onPress();
                    }
                }
            }
        }
    }

    @Override
    public void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        try {
            if (disabled) {
                return;
            }
            WeatherLog.logInfo("ripple", "onSizeChanged");
            // Scales from full size to nothing around the view's centre, with zero duration and
            // one repeat.
            scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, width / 2, height / 2);
            this.scaleAnimation.setDuration(0);
            this.scaleAnimation.setRepeatCount(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (!disabled) {
                throw new NullPointerException();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Whatever happens above, the return value is RelativeLayout's own.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!disabled) {
            onTouchEvent(ev);
        }
        // The event is only passed along to onTouchEvent. Whether children lose the gesture is
        // left to RelativeLayout.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * A null argument throws NullPointerException when it is unboxed. Nothing happens unless the
     * direct parent is a ListView.
     */
    public final void dispatchListItemClick(Boolean islongClick) {
        if (getParent() instanceof ListView) {
            // The ListView's position and id for this row are passed on, so list listeners see it
            // as an ordinary item press.
            int position = ((ListView) this.getParent()).getPositionForView(this);
            long itemId = ((ListView) this.getParent()).getItemIdAtPosition(position);
            if (islongClick) {
                if (((ListView) this.getParent()).getOnItemLongClickListener() != null) {
                    ((ListView) this.getParent()).getOnItemLongClickListener().onItemLongClick(((ListView) this.getParent()), this, position, itemId);
                }
            } else {
                if (((ListView) this.getParent()).getOnItemClickListener() != null) {
                    ((ListView) this.getParent()).getOnItemClickListener().onItemClick(((ListView) this.getParent()), this, position, itemId);
                }
            }
        }
    }

    public void setRippleColor(int color) {
        this.rippleColor = color;
    }

    public int getRippleColor() {
        return this.rippleColor;
    }

    public void setOnLongPressListener(OnLongPressListener listener) {
        this.onLongPressListener = listener;
    }

    public void setOnPressListener(OnPressListener listener) {
        this.onPressListener = listener;
    }

    public interface OnPressListener {
        void onPress();
    }

    public interface OnLongPressListener {
        void onLongPress();
    }
}
