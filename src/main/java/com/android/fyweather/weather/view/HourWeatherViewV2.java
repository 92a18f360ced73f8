/*
 * Draws a horizontal strip of hourly weather columns on a canvas. Near the top of each column are
 * a time label and an optional icon; near the bottom are a temperature, an optional badge image
 * and a colored subtitle. onMeasure sets each column's width to the screen width divided by
 * columnCount, and makes the view as wide as the item count, up to 25 columns. onLayout then fixes
 * the content rectangle and the first column's center, which drawItems uses to place every column.
 * Callers fill the public items list and then request layout and redraw; a tap reports the touched
 * column index to an OnItemClickListener on release.
 */
package com.android.fyweather.weather.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.collection.SparseArrayCompat;

import com.android.mapweather.R;

import app.analytics.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 逐小时天气：时间下显示Icon，温度
 */

public class HourWeatherViewV2 extends View {
    /**
     * Static, so every instance shares it; initPaints overwrites it from the forecast_item_count
     * integer resource each time a view is constructed.
     */
    public static int columnCount = 5;
    public OnItemClickListener onItemClickListener;
    public Paint textPaint;
    public Paint colorPaint;
    public static final int textColor = Color.parseColor("#333333");
    public Paint whitePaint;
    /**
     * Width of one column in pixels, set only in onMeasure when items is non-empty; drawing and
     * touch hit-testing both read it, so they depend on a measure pass having run with data.
     */
    public float columnWidth;
    /**
     * Horizontal center of column 0; column i is centered at firstColumnX + i * columnWidth.
     */
    public int firstColumnX;
    public int iconSize;
    /**
     * An item whose text equals this label is drawn at full opacity instead of 40%.
     */
    public final String currentHourLabel;
    public int selectedIndex = -1;

    public Rect contentRect = new Rect();
    public Rect textBoundsRect = new Rect();

    /**
     * One column's data. text must not be null because drawItems calls equals on it; an iconResId
     * of 0 draws no badge, and a colorResId of -1 keeps the previous subtitle color.
     */
    public static class WeatherItem {
        public int iconResId = 0;
        public int colorResId = R.color.notify_pm_color_1;
        public Drawable icon;
        public String text;

        public String highTemp;
        public String lowTemp;
        public String subtitle;
    }

    public final List<WeatherItem> items = new ArrayList<WeatherItem>();
    /**
     * Badge drawables keyed by resource id, so each resource is loaded once per view and shared by
     * every column that uses it.
     */
    public SparseArrayCompat<Drawable> drawableCache;

    public HourWeatherViewV2(Context context) {
        super(context);
        currentHourLabel = getResources().getString(R.string.weather_hour_current_hour);
        drawableCache = new SparseArrayCompat<>();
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

        int width = 0;
        int height = 0;
        if (items.isEmpty()) {
            height = getPaddingTop() + getPaddingBottom() + dpToPx(124);
            width = View.getDefaultSize(getResources().getDisplayMetrics().widthPixels, widthMeasureSpec);
        } else {
            // widthPixels and columnCount are both ints, so the division truncates before widening
            // to float: a 1080-pixel screen with 5 columns gives 216, with 7 columns 154.
            columnWidth = getResources().getDisplayMetrics().widthPixels / columnCount;

            width = (int) (getPaddingLeft() + getPaddingRight() + columnWidth * 25);

            // Caps the width at 25 columns; fewer items shrink it, e.g. 10 items at 216 pixels
            // with no padding give 2160.
            if (items.size() < 25) {
                width = (int) (getPaddingLeft() + getPaddingRight() + columnWidth * items.size());
            }

            // Height is fixed at 124dp plus vertical padding whatever the measure spec asks for.
            height = getPaddingTop() + getPaddingBottom() + dpToPx(124);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // With no items, contentRect and firstColumnX keep their previous values; drawItems draws
        // nothing in that case anyway.
        if (items.isEmpty()) return;

        contentRect.left = getPaddingLeft();
        // right - left is the view's own width, so the rectangle is in local coordinates.
        contentRect.right = (right - left) - getPaddingRight();
        contentRect.top = getPaddingTop();
        contentRect.bottom = (bottom - top) - getPaddingBottom();
        firstColumnX = (int) (columnWidth / 2 + getPaddingLeft());

        int rowHeight = (dpToPx(224) - 20) / 12;

        Log.d("WeatherTrendView", contentRect.toString());
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    public final void initPaints() {
        columnCount = getResources().getInteger(R.integer.forecast_item_count);
        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx(13));
        textPaint.setColor(textColor);
        textPaint.setDither(true);
        // setAlpha must follow setColor, because setColor replaces alpha with the color's own,
        // which is opaque here.
        textPaint.setAlpha((int) (255 * 0.4f));

        colorPaint = new Paint();
        colorPaint.setTextAlign(Paint.Align.CENTER);
        colorPaint.setAntiAlias(true);
        colorPaint.setTextSize(dpToPx(13));
        colorPaint.setColor(textColor);
        colorPaint.setDither(true);
        colorPaint.setAlpha((int) (255 * 0.4f));

        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setDither(true);
        whitePaint.setColor(Color.WHITE);

        iconSize = dpToPx(20);
    }

    public final void drawItems(Canvas canvas) {
        if (canvas == null || items.isEmpty()) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            WeatherItem data = items.get(i);

            // Color and alpha are reset for every column because the same paint is switched to
            // opaque black for the temperature later in the loop.
            textPaint.setColor(textColor);
            textPaint.setAlpha((int) (255 * 0.4f));
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(dpToPx(12));
            if (data.text.equals(currentHourLabel)) {
                textPaint.setAlpha(255);
            }

            // Font metrics top is negative, so its absolute value plus 10dp puts the label's top
            // about 10dp below the view's top edge.
            int textY = (int) Math.abs(textPaint.getFontMetrics().top) + dpToPx(10);
            canvas.drawText(data.text, firstColumnX + i * columnWidth, textY, textPaint);

            if (data.icon != null) {
                int iconY = textY + dpToPx(15);
                canvas.save();
                data.icon.setBounds(0, 0, iconSize, iconSize);
                // Translating to the column center minus half the icon size centers the 20dp icon;
                // save and restore undo the translation before the next column.
                canvas.translate((int) (firstColumnX + i * columnWidth - iconSize / 2), iconY);
                data.icon.draw(canvas);
                canvas.restore();
            }

            // Color.BLACK is opaque, so this also lifts the 40% alpha for the temperature text.
            textPaint.setColor(Color.BLACK);

            textY = contentRect.bottom - dpToPx(38);
            textPaint.setTextSize(dpToPx(14));
            // The two strings are joined with no separator; a null field appears as the text null.
            String temp = data.highTemp + data.lowTemp;
            textPaint.getTextBounds(temp, 0, temp.length(), textBoundsRect);
            canvas.drawText(temp, firstColumnX + i * columnWidth,
                    textY, textPaint);

            textY = contentRect.bottom - dpToPx(14);
            int iconWidth = DensityUtils.dpToPx(getContext(), 32);
            int iconHeight = DensityUtils.dpToPx(getContext(), 16);

            if (data.iconResId > 0) {
                Drawable icon;
                // 已加载的图标从缓存中取
                if (drawableCache.containsKey(data.iconResId)) {
                    icon = drawableCache.get(data.iconResId);
                } else {
                    icon = getResources().getDrawable(data.iconResId);
                    drawableCache.append(data.iconResId, icon);
                }
                // Bounds are set before each draw because the cached drawable may be shared by
                // several columns.
                icon.setBounds(0, 0, iconWidth, iconHeight);

                canvas.save();
                float offsetX = firstColumnX + i * columnWidth - iconWidth / 2f;

                // The badge's top sits 12dp above the subtitle baseline, which is 14dp above
                // contentRect.bottom, so the subtitle text is drawn over the 32 by 16dp badge.
                canvas.translate(offsetX, textY - dpToPx(12));
                icon.draw(canvas);
                canvas.restore();
            }

            int color = data.colorResId;
            // When colorResId is -1 the paint keeps the previous column's color; otherwise
            // setColor also replaces the 40% alpha from initPaints with the resource color's
            // alpha.
            if (color != -1) {
                int mColor = getResources().getColor(color);
                colorPaint.setColor(mColor);
            }

            if (!TextUtils.isEmpty(data.subtitle)) {
                colorPaint.setTextAlign(Paint.Align.CENTER);
                colorPaint.setTextSize(dpToPx(12));
                colorPaint.getTextBounds(data.subtitle, 0, data.subtitle.length(), textBoundsRect);
                canvas.drawText(data.subtitle, firstColumnX + i * columnWidth,
                        textY, colorPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int x = (int) event.getX(event.getPointerId(0));
        final int y = (int) event.getY(event.getPointerId(0));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Column from x past the left padding, where the first column starts.
                selectedIndex = (int) ((x - getPaddingLeft()) / columnWidth);
                invalidate();
                break;
            }

            // Cancel only redraws. The listener fires only on ACTION_UP, with the index chosen at
            // ACTION_DOWN even if the finger moved to another column.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                invalidate();
                if (onItemClickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
                    onItemClickListener.onItemClick(selectedIndex);
                }
                break;
            }
        }
        // Returning true claims the whole gesture, so UP and CANCEL reach this view.
        return true;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int selectedIndex);
    }

    public final int dpToPx(float dp) {
        Resources resources = getResources();
        // The float result is truncated, e.g. 13dp at density 2.75 gives 35.75 and returns 35.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                resources.getDisplayMetrics()
        );
        return px;
    }

}
