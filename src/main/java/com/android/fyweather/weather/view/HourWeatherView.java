/*
 * Draws a horizontal row of hourly columns, each with a label, an optional icon and a temperature
 * with its unit, and reports taps as column indexes. onMeasure sets the column width to the screen
 * width divided by visibleItemCount and sizes the view for at most 25 columns. onLayout derives
 * the first column's center from that width, and drawItems places each column at that center plus
 * its index times the width. Callers fill the items list; a touch-down picks the column under the
 * finger, and the listener receives it on release.
 */
package com.android.fyweather.weather.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.mapweather.R;

import app.analytics.util.WeatherLog;

import java.util.ArrayList;
import java.util.List;

public class HourWeatherView extends View {
    // 文本测量
    public Rect textBounds = new Rect();
    // 内容区域（去除 padding）
    public Rect contentRect = new Rect();

    // 每个 item 宽度
    public float itemWidth;

    // 图标大小
    public int iconSize;

    /**
     * Center x of the first column: half a column plus left padding, set in onLayout.
     */
    public int startX;

    /**
     * Column under the last touch-down; −1 until the first touch.
     */
    public int selectedIndex = -1;

    /**
     * Static, so all instances share it. Each initPaints call overwrites it from the
     * forecast_item_count resource.
     */
    public static int visibleItemCount = 5;

    /**
     * Label that marks the current hour; drawItems draws the matching item at full opacity.
     */
    public final String currentHourLabel;

    public static final int TEXT_COLOR = Color.parseColor("#333333");

    public Paint textPaint;
    public Paint whitePaint;

    public final List<HourItem> items;

    public HourWeatherView(Context context) {
        super(context);
        items = new ArrayList<>();
        currentHourLabel = getResources().getString(R.string.weather_hour_current_hour);
        initPaints();
    }

    public HourWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        items = new ArrayList<>();
        currentHourLabel = getResources().getString(R.string.weather_hour_current_hour);
        initPaints();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawItems(canvas);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!items.isEmpty()) {
            DisplayMetrics dm = getResources().getDisplayMetrics();

            // 整数像素均分屏幕宽度
            itemWidth = dm.widthPixels / visibleItemCount;

            // Width is capped at 25 columns; fewer items shrink it to the item count.
            int desiredWidth = (int) (getPaddingLeft() + getPaddingRight() + itemWidth * 25);

            if (items.size() < 25) {
                desiredWidth = (int) (getPaddingLeft() + getPaddingRight() + itemWidth * items.size());
            }
            int desiredHeight = getPaddingTop() + getPaddingBottom() + dpToPx(100);

            setMeasuredDimension(desiredWidth, desiredHeight);
        } else {
            int desiredHeight = getPaddingTop() + getPaddingBottom() + dpToPx(100);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int width = View.getDefaultSize(dm.widthPixels, widthMeasureSpec);

            setMeasuredDimension(width, desiredHeight);

        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (items.isEmpty()) {
            return;  // 数据未填充，不需要布局
        }
        // contentRect：View 内部真正可绘制区域
        contentRect.left = getPaddingLeft();
        contentRect.right = right - left - getPaddingRight();
        contentRect.top = getPaddingTop();
        contentRect.bottom = bottom - top - getPaddingBottom();

        // Relies on the itemWidth set by the preceding onMeasure.
        startX = (int) (itemWidth / 2 + getPaddingLeft());
        int lastX = (dpToPx(224) - 20) / 12;

        WeatherLog.logInfo("WeatherTrendView", contentRect.toString());

    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        return superState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    public final void initPaints() {

        visibleItemCount = getResources().getInteger(R.integer.forecast_item_count);
        textPaint = new Paint();
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx(13));
        textPaint.setColor(TEXT_COLOR);
        textPaint.setDither(true);
        textPaint.setAlpha(0x66);
        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setDither(true);
        whitePaint.setColor(Color.WHITE);
        iconSize = dpToPx(20);
    }

    public final void drawItems(@Nullable Canvas canvas) {
        if (canvas == null || items.isEmpty()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            HourItem weatherItem = items.get(i);
            int historyBottomY = 0;
            textPaint.setTextAlign(Align.CENTER);
            textPaint.setTextSize(dpToPx(14));
            // Only the item whose label equals currentHourLabel is opaque; the others get alpha
            // 0x66. Alpha is set again on each pass because textPaint is shared.
            if (weatherItem.label.equals(currentHourLabel)) {
                textPaint.setAlpha(0xFF);
            } else {
                textPaint.setAlpha(0x66);
            }

            // The baseline is the font's top metric made positive plus 10dp, so the tallest glyphs
            // clear the top edge.
            int topY = (int) Math.abs(textPaint.getFontMetrics().top);

            final int textY = historyBottomY + topY + dpToPx(10);

            // 时间文字 3:00
            canvas.drawText(weatherItem.label, startX + i * itemWidth, textY, textPaint);

            // 图标
            if (weatherItem.icon != null) {
                canvas.save();
                final int icTopY = textY + dpToPx(15);
                // 指定Bounds
                weatherItem.icon.setBounds(0, 0, iconSize, iconSize);

                // 平移到合适位置并绘制
                float translateX = (int) (startX + i * itemWidth - iconSize / 2);
                canvas.translate(translateX, icTopY);
                weatherItem.icon.draw(canvas);
                canvas.restore();

            }

            // 气温文本
            final int tempY = contentRect.bottom - dpToPx(10);
            // The temperature baseline sits 10dp above the content bottom, so it tracks the
            // measured height.
            textPaint.setTextSize(dpToPx(14));
            // 温度和单位
            String temp = weatherItem.temperature + weatherItem.unit;
            textPaint.getTextBounds(temp, 0, temp.length(), textBounds);
            canvas.drawText(temp, startX + i * itemWidth, tempY, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX(event.getPointerId(0));
        int y = (int) event.getY(event.getPointerId(0));
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_DOWN:
                // paddingLeft is taken off x first. For example, with itemWidth 216 and no padding,
                // x = 500 gives index 2.
                selectedIndex = (int) ((x - getPaddingLeft()) / itemWidth);
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                invalidate();
                // ACTION_CANCEL only redraws. On ACTION_UP the listener, if set, receives the
                // index chosen at touch-down.
                if (listener != null && event.getAction() == MotionEvent.ACTION_UP) {
                    listener.onItemClick(selectedIndex);
                }
                break;
        }
        // Returning true for every action keeps the view receiving the rest of the gesture.
        return true;
    }

    public OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public final int dpToPx(float dp) {
        Resources r = getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, r.getDisplayMetrics());
    }

    /**
     * Holder for one column; temperature and unit are joined without a separator when drawn.
     */
    public static class HourItem {
        public String label;
        public Drawable icon;
        public String temperature;
        public String unit;

    }
}
