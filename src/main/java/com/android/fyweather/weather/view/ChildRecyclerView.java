/*
 * Lets a vertical list pass the rest of an upward fling to the nearest enclosing
 * ParentRecyclerView once the list stops at its top. fling records the velocity of an upward fling
 * and sets flingPending. The scroll listener then restarts scrollOffset at the first scroll step
 * and adds up each dy. When scrolling goes idle, dispatchFlingToParent turns the velocity into a
 * distance with FlingHelper, subtracts the distance already travelled, and flings the parent with
 * the value FlingHelper gives for the remainder. A finger-down clears the pending velocity.
 */
package com.android.fyweather.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DisplayUtils;

import com.android.fyweather.weather.utils.FlingHelper;

public class ChildRecyclerView extends RecyclerView {
    /**
     * Velocity of the last accepted upward fling, so it is negative or zero; zero means there is
     * nothing to hand over.
     */
    public int pendingFlingVelocity = 0;
    public FlingHelper flingHelper;
    /**
     * Set by fling so the next onScrolled measures the fling's travel from zero rather than adding
     * to an older offset.
     */
    public boolean flingPending = false;
    /**
     * Sum of dy since the fling began; upward scrolling makes it negative.
     */
    public int scrollOffset = 0;
    public ParentRecyclerView parentView = null;

    public ChildRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public ChildRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        flingHelper = new FlingHelper(context);
        flingHelper.getFlingDuration(DisplayUtils.getScreenHeight() * 4);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        addScrollListener();
    }

    public final void addScrollListener() {
        this.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Idle is the point where the child's own fling has ended, which is the moment to
                // check for leftover distance.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    dispatchFlingToParent();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (flingPending) {
                    scrollOffset = 0;
                    flingPending = false;
                }
                scrollOffset += dy;
            }
        });
    }

    // Once the child has reached its top, passes the unused part of an upward fling on to the parent.
    public final void dispatchFlingToParent() {
        parentView = findParentRecyclerView();
        if (isAtTop() && pendingFlingVelocity != 0) {
            double flingDistance = flingHelper.getFlingDistance(pendingFlingVelocity);
            // scrollOffset is negative for upward travel, so adding it leaves the remaining
            // distance: a fling worth 1000 px that moved 400 px up (offset -400) hands 600 px to
            // the parent, negated so the parent also scrolls up.
            if (parentView != null && flingDistance > Math.abs(scrollOffset)) {
                parentView.fling(0, -flingHelper.getFlingDuration(flingDistance + scrollOffset));
            }
            scrollOffset = 0;
            pendingFlingVelocity = 0;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e != null && e.getAction() == MotionEvent.ACTION_DOWN) {
            // A new touch cancels any pending hand-off, so a fling stopped by the finger doesn't
            // pass on to the parent.
            pendingFlingVelocity = 0;
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (isAttachedToWindow()) {
            boolean flinged = super.fling(velocityX, velocityY);
            // Only successful flings with negative (upward) velocity are kept; any other result
            // clears the pending value.
            if (flinged && velocityY < 0) {
                flingPending = true;
                pendingFlingVelocity = velocityY;
            } else {
                pendingFlingVelocity = 0;
            }
            return flinged;
        } else {
            return false;
        }
    }

    public boolean isAtTop() {
        // -1 asks whether the content can still scroll up; false means the list shows its top.
        return !canScrollVertically(-1);
    }

    public final ParentRecyclerView findParentRecyclerView() {
        ViewParent viewParent = this.getParent();
        // Walks up the view ancestors; the result is null when no ParentRecyclerView encloses this
        // view.
        while (viewParent != null && !(viewParent instanceof ParentRecyclerView)) {
            viewParent = viewParent.getParent();
        }
        return (ParentRecyclerView) viewParent;
    }
}
