// Stand-in for the SlideAndDragListView library (a ListView with swipe menus and drag-to-reorder),
// which no registry serves. Swiping a row to the left opens its menu: the buttons of the current
// SlideMenu whose flag in the row view's R.id.menu_state tag (int[]) is 1, or all of them when the
// row has no such tag. A button tap goes to OnMenuItemClickListener (direction -1, the right-hand
// menu); its answer 0 does nothing, 1 closes the menu, 2 closes it and calls OnItemDeleteListener.
// startDrag(position) lets the finger move that row; OnDragListener hears the start, each new row
// under the finger and the drop row. The list only reports: the caller changes its data.
package com.android.fyweather.weather.view.slideanddraglistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.mapweather.R;

import java.util.List;

import app.weather.core.ui.view.menu.SlideMenu;
import app.weather.core.ui.view.menu.SlideMenuItem;

public class SlideAndDragListView<T> extends ListView {

    public interface OnDragListener {
        void onDragViewStart(int position);

        void onDragViewMoving(int position);

        void onDragViewDown(int position);
    }

    public interface OnSlideListener {
        void onSlideOpen(View view, View parentView, int position, int direction);

        void onSlideClose(View view, View parentView, int position, int direction);
    }

    public interface OnMenuItemClickListener {
        int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction);
    }

    public interface OnItemDeleteListener {
        void onItemDelete(View view, int position);
    }

    private static final int DIRECTION_RIGHT = -1;

    private SlideMenu menu;
    private ListAdapter inner;
    private OnDragListener dragListener;
    private OnSlideListener slideListener;
    private OnMenuItemClickListener menuItemClickListener;
    private OnItemDeleteListener itemDeleteListener;
    private final int touchSlop;
    private float downX, downY;
    private int swipePosition = INVALID_POSITION;
    private int openPosition = INVALID_POSITION;
    private int dragPosition = INVALID_POSITION;
    private int dragTarget = INVALID_POSITION;
    private boolean swiping;
    private boolean consumeGesture;

    public SlideAndDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenu(SlideMenu menu) {
        closeMenu();
        this.menu = menu;
        invalidateViews();
    }

    /** The list only reports; the caller's adapter holds the data. */
    public void setData(Context context, List<T> data) {
    }

    public void setOnDragListener(OnDragListener listener) {
        dragListener = listener;
    }

    public void setOnSlideListener(OnSlideListener listener) {
        slideListener = listener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        itemDeleteListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        inner = adapter;
        super.setAdapter(adapter == null ? null : new RowAdapter());
    }

    public void startDrag(int position) {
        if (dragPosition != INVALID_POSITION || position < 0 || position >= getCount()) {
            return;
        }
        closeMenu();
        dragPosition = position;
        dragTarget = position;
        if (dragListener != null) {
            dragListener.onDragViewStart(position);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (dragPosition != INVALID_POSITION && action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // The rows' gesture ends with the drag, while the drag still holds (a handle that
                // starts drags on any event starts none), so the next tap is a plain item click.
                cancelRowGesture(ev);
            }
            drag(ev);
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            consumeGesture = false;
            swipePosition = pointToPosition((int) downX, (int) downY);
            if (openPosition != INVALID_POSITION) {
                Row open = rowAt(openPosition);
                if (swipePosition != openPosition || open == null || downX < open.getWidth() - open.menuWidth) {
                    closeMenu();
                    consumeGesture = true;
                    return true;
                }
            }
        } else if (consumeGesture) {
            return true;
        } else if (action == MotionEvent.ACTION_MOVE && !swiping && openPosition == INVALID_POSITION) {
            float dx = ev.getX() - downX;
            Row row = rowAt(swipePosition);
            if (row != null && row.menuWidth > 0 && dx < -touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                swiping = true;
                cancelRowGesture(ev);
            }
        }
        if (swiping) {
            Row row = rowAt(swipePosition);
            if (row == null) {
                swiping = false;
                return true;
            }
            float dx = Math.max(-row.menuWidth, Math.min(0, ev.getX() - downX));
            if (action == MotionEvent.ACTION_MOVE) {
                row.slide(dx);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swiping = false;
                if (dx < -row.menuWidth / 2f) {
                    row.slide(-row.menuWidth);
                    openPosition = swipePosition;
                    if (slideListener != null) {
                        slideListener.onSlideOpen(row, this, openPosition, DIRECTION_RIGHT);
                    }
                } else {
                    row.slide(0);
                }
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void cancelRowGesture(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void drag(MotionEvent ev) {
        int action = ev.getActionMasked();
        View dragged = getChildAt(dragPosition - getFirstVisiblePosition());
        if (action == MotionEvent.ACTION_MOVE) {
            if (dragged != null) {
                dragged.setTranslationY(ev.getY() - downY);
            }
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int position = getFirstVisiblePosition() + i;
                if (ev.getY() >= child.getTop() && ev.getY() < child.getBottom() && position < getCount()) {
                    if (position != dragTarget) {
                        dragTarget = position;
                        if (dragListener != null) {
                            dragListener.onDragViewMoving(position);
                        }
                    }
                    break;
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (dragged != null) {
                dragged.setTranslationY(0);
            }
            dragPosition = INVALID_POSITION;
            if (dragListener != null) {
                dragListener.onDragViewDown(dragTarget);
            }
        }
    }

    private Row rowAt(int position) {
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof Row ? (Row) child : null;
    }

    private void closeMenu() {
        if (openPosition == INVALID_POSITION) {
            return;
        }
        int position = openPosition;
        openPosition = INVALID_POSITION;
        Row row = rowAt(position);
        if (row != null) {
            row.slide(0);
        }
        if (slideListener != null) {
            slideListener.onSlideClose(row, this, position, DIRECTION_RIGHT);
        }
    }

    private void onMenuButton(Row row, View button, int buttonPosition) {
        int position = row.position;
        int answer = menuItemClickListener == null ? 1
                : menuItemClickListener.onMenuItemClick(button, position, buttonPosition, DIRECTION_RIGHT);
        if (answer == 1 || answer == 2) {
            closeMenu();
        }
        if (answer == 2 && itemDeleteListener != null) {
            itemDeleteListener.onItemDelete(row, position);
        }
    }

    /**
     * One row: the menu buttons at the right, covered by the row's own view until it slides.
     */
    private static class Row extends FrameLayout {
        final SlideAndDragListView<?> list;
        final LinearLayout strip;
        View content;
        int menuWidth;
        int position;

        Row(SlideAndDragListView<?> list) {
            super(list.getContext());
            this.list = list;
            Context context = list.getContext();
            strip = new LinearLayout(context);
            strip.setOrientation(LinearLayout.HORIZONTAL);
            addView(strip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        }

        void bind(int position, View view) {
            this.position = position;
            if (content != view) {
                if (content != null) {
                    removeView(content);
                }
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                content = view;
                addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            strip.removeAllViews();
            menuWidth = 0;
            Object tag = view.getTag(R.id.menu_state);
            int[] states = tag instanceof int[] ? (int[]) tag : null;
            SlideMenu menu = list.menu;
            if (menu != null) {
                for (int i = 0; i < menu.items.size(); i++) {
                    if (states != null && (i >= states.length || states[i] == 0)) {
                        continue;
                    }
                    SlideMenuItem item = menu.items.get(i);
                    TextView button = new TextView(getContext());
                    button.setText(item.title);
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
                    button.setTextColor(item.titleColor);
                    button.setBackgroundColor(item.backgroundColor);
                    button.setGravity(Gravity.CENTER);
                    button.setCompoundDrawablesWithIntrinsicBounds(null, item.icon, null, null);
                    final int buttonPosition = i;
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            list.onMenuButton(Row.this, v, buttonPosition);
                        }
                    });
                    strip.addView(button, new LinearLayout.LayoutParams(item.width,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    menuWidth += item.width;
                }
            }
            slide(position == list.openPosition ? -menuWidth : 0);
        }

        void slide(float dx) {
            content.setTranslationX(dx);
            strip.setVisibility(dx < 0 ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Puts each row of the caller's adapter into a Row; data changes come from that adapter.
     */
    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            inner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            inner.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : new Row(SlideAndDragListView.this);
            row.bind(position, inner.getView(position, row.content, row));
            return row;
        }
    }
}
