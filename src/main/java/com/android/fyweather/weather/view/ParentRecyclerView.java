/*
 * A vertical RecyclerView that hands scrolling to a nested ChildRecyclerView, found inside its
 * last child, once it can scroll no further down. canParentScroll is the shared switch.
 * onTouchEvent clears it while the list is at the bottom and feeds finger movement to the child.
 * The layout manager built in setupLayoutManager reads it to decide whether the parent may scroll
 * and whether pull-to-refresh is on. For flings, fling records the downward velocity, the scroll
 * listener totals the distance covered, and when scrolling stops at the bottom finishFling passes
 * the remainder to the child. The nested-scrolling callbacks apply the same split when the child
 * starts the gesture.
 */
package com.android.fyweather.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.fyweather.weather.utils.FlingHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.util.DisplayUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.concurrent.atomic.AtomicBoolean;

public class ParentRecyclerView extends RecyclerView {
    public FlingHelper flingHelper;
    /**
     * Last accepted downward fling velocity; zero means there is nothing to pass on when scrolling
     * stops.
     */
    public int flingVelocity = 0;
    /**
     * Starts true, so the parent scrolls until a touch first finds it at the bottom.
     */
    public AtomicBoolean canParentScroll;
    /**
     * Previous touch y; 0 means unset, so a touch exactly at y = 0 is also treated as a fresh
     * start.
     */
    public Float lastTouchY = 0f;
    /**
     * Pixels scrolled since the current fling's first scroll callback, compared against the
     * fling's full distance in finishFling.
     */
    public int scrollDistance = 0;
    /**
     * Set by fling and cleared by the next onScrolled, which restarts scrollDistance from that
     * callback.
     */
    public boolean isFlinging = false;

    public ParentRecyclerView(@NonNull Context context) {
        super(context);
        initParent(context);
    }

    public ParentRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initParent(context);
    }

    public final void initParent(Context context) {
        flingHelper = new FlingHelper(context);
        int screentHeight = DisplayUtils.getScreenHeight();
        flingHelper.getFlingDuration(screentHeight * 4);
        canParentScroll = new AtomicBoolean(true);

        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 equals RecyclerView.SCROLL_STATE_IDLE, so finishFling runs once a drag or
                // fling has settled.
                if (newState == 0) { // 滚动停止监听
                    finishFling();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isFlinging) {
                    scrollDistance = 0;
                    isFlinging = false;
                }
                scrollDistance += dy;
            }
        });
    }


    public void setupLayoutManager(Context context, RefreshLayout refreshLayout) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
                // Exceptions from scrolling, layout and addView are printed and swallowed; a
                // failed scroll reports 0 pixels consumed.
                try {
                    return super.scrollVerticallyBy(dy, recycler, state);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }

            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean canScrollVertically() {
                boolean canScrollVer = true;
                ChildRecyclerView nestedScrollingChildRecyclerView = findChildRecyclerView();
                // Scrolling is allowed while canParentScroll is set, when no child list is found,
                // or when the child is at its top, so the parent yields only while the child has
                // content scrolled away.
                canScrollVer = canScrollVer && (canParentScroll.get() || (null == nestedScrollingChildRecyclerView || nestedScrollingChildRecyclerView.isAtTop()));
                // Pull-to-refresh follows the same result; refreshLayout must be a
                // SmartRefreshLayout or the cast throws.
                if (null != refreshLayout) {
                    ((SmartRefreshLayout) refreshLayout).setEnableRefresh(canScrollVer);
                }
                return canScrollVer;
            }

            @Override
            public void addView(@NonNull View child) {
                try {
                    super.addView(child);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayout.VERTICAL);
        setLayoutManager(linearLayoutManager);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (null != ev && ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A new touch stops any running inertial scroll and forgets its velocity, so
            // finishFling will not pass it on.
            flingVelocity = 0;
            stopScroll();
        }
        // Every non-MOVE event clears lastTouchY, so the next onTouchEvent reseeds it instead of
        // computing a jump from an old gesture.
        if (null != ev && ev.getAction() != MotionEvent.ACTION_MOVE) {
            lastTouchY = 0f;
        }
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            float touchY = ev.getY();
            DisplayUtils.dipToPx(360);
        }
        if (lastTouchY.floatValue() == 0) {
            lastTouchY = ev.getY();
        }
        if (isAtBottom()) {
            // 滚动到底部 , 本次滑动量交给子 View 自己控制
            ChildRecyclerView nestedScrollingChildRecyclerView = findChildRecyclerView();
            if (null != nestedScrollingChildRecyclerView) {
                // Finger movement becomes a child scroll: moving up from y 500 to 470 gives
                // offsetY 30, scrolling the child's content 30 pixels further.
                int offsetY = (int) (lastTouchY - ev.getY());
                // Clearing the flag makes the layout manager refuse parent scrolling unless the
                // child is at its top, so the parent stays pinned while the child scrolls.
                canParentScroll.set(false);
                nestedScrollingChildRecyclerView.scrollBy(0, offsetY);
            }
        } else {
            canParentScroll.set(true);
        }
        lastTouchY = ev.getY();
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Only accepted flings with positive velocityY, which move content toward the bottom, are
        // recorded; any other fling zeroes flingVelocity.
        boolean b = super.fling(velocityX, velocityY);
        if (b && velocityY > 0) { // 滑动
            isFlinging = true;
            flingVelocity = velocityY;
        } else {
            flingVelocity = 0;
        }
        return b;
    }

    public final void finishFling() {
        if (isAtBottom()) { // 滑动到底，对子列表的回弹做一个惯性
            if (flingVelocity != 0) {
                double flingDistance = flingHelper.getFlingDistance(flingVelocity);
                // Only the remainder beyond what the parent already scrolled goes to the child,
                // e.g. 3000 pixels of fling distance after 2200 scrolled leaves 800.
                if (flingDistance > scrollDistance) {
                    double v = flingDistance - scrollDistance;
                    // FlingHelper's value for the remaining distance is what
                    // flingChildRecyclerView passes as the child's fling y velocity.
                    int targetDuration = flingHelper.getFlingDuration(v);
                    flingChildRecyclerView(targetDuration);
                }
            }
        }
        // Reset on every idle, whether or not anything was passed on, so the next gesture starts
        // from zero.
        scrollDistance = 0;
        flingVelocity = 0;
    }

    public final void flingChildRecyclerView(int targetSpeed) {
        ChildRecyclerView nestedScrollingChildRecyclerView = findChildRecyclerView();
        if (null != nestedScrollingChildRecyclerView) {
            nestedScrollingChildRecyclerView.fling(0, targetSpeed);
        }
    }

    /**
     * Walks a fixed hierarchy. The last attached child must be a RelativeLayout whose first child
     * is the item_news_cv_view CardView. That card's first child is a LinearLayout holding a
     * CustomViewPager at index 2. The pager's current page is found by a tag equal to its item
     * index, and that page's first child is a SmartRefreshLayout, which is searched for a
     * ChildRecyclerView.
     */
    public final ChildRecyclerView findChildRecyclerView() {
        int childCount = getChildCount();
        ChildRecyclerView nestedScrollingChildRecyclerView = null;
        View childAt1 = getChildAt(childCount - 1);
        if (childAt1 instanceof RelativeLayout) {
            RelativeLayout container = (RelativeLayout) childAt1;
            if (null != container && container.getChildCount() > 0) {
                View cardMap = container.getChildAt(0);
                if (null != cardMap && cardMap instanceof CardView
                        && cardMap.getId() == com.android.mapweather.R.id.item_news_cv_view) {
                    try {
                        LinearLayout contentLayout = (LinearLayout) ((CardView) cardMap).getChildAt(0);
                        CustomViewPager news_viewpager = (CustomViewPager) contentLayout.getChildAt(2);
                        int currentItem = news_viewpager.getCurrentItem();
                        ViewGroup viewWithTag = (ViewGroup) news_viewpager.findViewWithTag(currentItem);
                        if (viewWithTag != null) {
                            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) viewWithTag.getChildAt(0);
                            int count = refreshLayout.getChildCount();
                            // The loop stops before the last child, so a ChildRecyclerView in the
                            // final slot is not found.
                            for (int index = 0; index < count - 1; index++) {
                                View child = refreshLayout.getChildAt(index);
                                if (null != child) {
                                    if (child instanceof ChildRecyclerView) {
                                        return (ChildRecyclerView) child;
                                    } else {
                                        continue;
                                    }
                                }
                            }
                        } else {
                            Log.d("News", "findNestedScrollingChildRecyclerView:  fail!!!");
                        }
                    } catch (Exception e) {
                        // Any cast or null failure along the path ends the search with null.
                        e.printStackTrace();
                    }
                }
            }
        }
        // Null unless the news card is the last child currently attached to this list.
        return nestedScrollingChildRecyclerView;
    }

    public final boolean isAtBottom() {
        // Direction 1 checks downward scrolling, so this is true when no more content remains
        // below.
        return !canScrollVertically(1);
    }

    @Override
    public void scrollToPosition(final int position) {
        ChildRecyclerView nestedScrollingChildRecyclerView;
        nestedScrollingChildRecyclerView = findChildRecyclerView();
        if (nestedScrollingChildRecyclerView != null) {
            nestedScrollingChildRecyclerView.scrollToPosition(position);
        }
        // The child scrolls at once; the parent's own scroll is posted 50ms later.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ParentRecyclerView.super.scrollToPosition(position);
            }
        }, 50);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Nested scrolling is accepted on any axis, but only from ChildRecyclerView targets;
        // instanceof already rejects null.
        return target != null && target instanceof ChildRecyclerView;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        ChildRecyclerView nestedScrollingChildRecyclerView = null;
        nestedScrollingChildRecyclerView = findChildRecyclerView();
        // The parent takes the whole dy when scrolling down before it reaches the bottom, or
        // scrolling up while the child is at its top. For example, dy 40 above the bottom scrolls
        // the parent 40 and leaves the child nothing. consumed[1] is set to dy even if scrollBy
        // moved less.
        boolean parentCanScroll = dy > 0 && !this.isAtBottom();
        boolean childCanNotScroll = dy < 0 && null != nestedScrollingChildRecyclerView && nestedScrollingChildRecyclerView.isAtTop();
        if (parentCanScroll || childCanNotScroll) {
            scrollBy(0, dy);
            consumed[1] = dy;
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Returning true reports every post-fling as consumed by the parent.
        return true;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX,
                                    float velocityY) {
        ChildRecyclerView nestedScrollingChildRecyclerView = null;
        nestedScrollingChildRecyclerView = findChildRecyclerView();
        // Mirrors onNestedPreScroll for flings: when either case holds, the parent flings itself
        // and returns true, so the child does not fling.
        boolean parentCanFling = velocityY > 0 && !this.isAtBottom();
        boolean childCanNotFling = velocityY < 0 && null != nestedScrollingChildRecyclerView && nestedScrollingChildRecyclerView.isAtTop();
        if (parentCanFling || childCanNotFling) {
            fling(0, (int) velocityY);
            return true;
        }
        return false;
    }
}
