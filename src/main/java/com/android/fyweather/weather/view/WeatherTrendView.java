/*
 * Draws a daily forecast chart of up to sixteen columns, each one sixth of the measured width,
 * with a high-temperature curve, a low-temperature curve, dots, labels and icons in every column.
 * setData copies the items and clamps the selection. onMeasure sets the column width, onLayout
 * derives startX and yScale, then computePoints places a high and a low point per item and
 * buildPaths splits each curve at the selected column. onDraw strokes the curves first and draws
 * the dots, texts and icons over them. A press picks the column under the finger, and the release
 * reports that column to the listener.
 */
package com.android.fyweather.weather.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.android.mapweather.R;

import app.util.PathUtils;
import app.util.DisplayUtils;
import app.analytics.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Trend Views,双曲线
 */
public class WeatherTrendView extends View {

    /**
     * Dot and curve colors; each shadow variant is the same color with a translucent alpha byte in
     * front.
     */
    public static final int COLOR_HIGH = Color.parseColor("#FF8F8F");
    public static final int COLOR_LOW = Color.parseColor("#7D6AC7");
    public static final int COLOR_HIGH_SHADOW = Color.parseColor("#4DFF8F8F");
    public static final int COLOR_LOW_SHADOW = Color.parseColor("#4D7D6AC7");

    public static final int COLOR_TEXT_DARK = Color.parseColor("#0D0D0D");
    public static final int COLOR_TEXT_SELECTED = Color.parseColor("#FF2C2C2C");
    public static final int COLOR_TEXT_GRAY = Color.parseColor("#666666");

    /**
     * Padded drawing area in view coordinates, set in onLayout; the bottom rows of text are
     * stacked upward from its bottom edge.
     */
    public Rect contentBounds = new Rect();
    /**
     * Scratch rectangle reused by drawTexts for text measurement on every draw.
     */
    public Rect textBounds = new Rect();
    public Paint gridPaint;
    public Paint dotPaint;
    public Paint curvePaint;
    public Paint textPaint;
    public Paint highlightPaint;
    public Paint whitePaint;
    public Paint areaPaint;

    /**
     * Width of one column in pixels, one sixth of the measured width, set in onMeasure and used
     * for both x positions and touch hit-testing.
     */
    public float itemWidth;

    /**
     * Fixed 36dp added to every point's y, set in initPaints.
     */
    public float topOffset;

    /**
     * Pixels per vertical unit of the temperature scale, set in onLayout and read by
     * computePoints.
     */
    public float yScale;
    public float selectedRadius;
    public float normalRadius;

    /**
     * At most 16 entries, filled by setData; highPoints and lowPoints hold one point per item in
     * the same order once computePoints has run.
     */
    public final List<TrendItem> items = new ArrayList<>();
    public final List<PointF> highPoints = new ArrayList<>();
    public final List<PointF> lowPoints = new ArrayList<>();
    public PathMeasure pathMeasure = new PathMeasure();

    /**
     * Scratch path: buildPaths fills it with the whole high curve, then reuses it for the whole
     * low curve.
     */
    public Path highPath = new Path();
    public Path highFillPath = new Path();
    public Path lowFillPath = new Path();
    /**
     * The curve paths hold each curve from the first column up to the selected one; the fill paths
     * hold the rest from the selected column onward, and both are stroked, not filled, in
     * drawCurves.
     */
    public Path highCurvePath = new Path();
    public Path lowCurvePath = new Path();
    /**
     * x of the first column's center; every column center is startX + i * itemWidth.
     */
    public int startX;

    /**
     * selectedIndex splits the curves and dims earlier columns; pressedIndex stays -1 until the
     * first press.
     */
    public int selectedIndex = 0;
    public int pressedIndex = -1;
    public StateListDrawable stateDrawable = new StateListDrawable();
    /**
     * Side length of the square day and night weather icons, 20dp.
     */
    public int iconSize;



    public WeatherTrendView(Context context) {
        super(context);
        initPaints();
    }

    public WeatherTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Curves are drawn before drawTexts so the dots and labels sit on top of the lines; the
        // draw time is logged on every frame.
        super.onDraw(canvas);
        long time = System.currentTimeMillis();

        drawCurves(canvas);
        drawTexts(canvas);
        time = System.currentTimeMillis() - time;
        Log.d("WeatherTrendView", "onDraw time=" + time + "ms");
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!items.isEmpty()) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            // An unspecified width spec reports size 0, so the screen width is used instead.
            widthSize = widthSize == 0 ? getResources().getDisplayMetrics().widthPixels : widthSize;
            // Integer division before the cast: a 1080 px width gives 180 px per column; 16 or
            // more items give 2880 px plus padding, 5 items give 900 px; height is always 321dp
            // plus padding.
            itemWidth = (float) (widthSize / 6);
            int width = (int) (getPaddingLeft() + getPaddingRight() + itemWidth * 16);
            if (items.size() < 16) {
                width = (int) (getPaddingLeft() + getPaddingRight() + itemWidth * items.size());
            }
            int height = getPaddingTop() + getPaddingBottom() + dpToPx(321);
            setMeasuredDimension(width, height);
        } else {
            int height = getPaddingTop() + getPaddingBottom() + dpToPx(321);
            int width = getResources().getDisplayMetrics().widthPixels;
            setMeasuredDimension(getDefaultSize(width, widthMeasureSpec), height);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Without items nothing is laid out, and bounds and points keep their previous values.
        if (items.isEmpty()) {
            return;
        }
        contentBounds.left = getPaddingLeft();
        contentBounds.right = right - left - getPaddingRight();
        contentBounds.top = getPaddingTop();
        contentBounds.bottom = bottom - top - getPaddingBottom();

        // Centers the first column: with no left padding and a 180 px column, startX is 90.
        startX = (int) (getPaddingLeft() + itemWidth / 2.0f);
        // dpToPx returns an int, so this is integer division: at density 3, (663 - 20) / 12 gives
        // 53 px per unit.
        yScale = (dpToPx(221) - 20) / 12;
        Log.d("WeatherTrendView", contentBounds.toString());


        // Points depend on startX, itemWidth and yScale, so they are computed only after those are
        // set here; paths need the points, so buildPaths comes second.
        computePoints();
        buildPaths();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    /**
     * Called from both constructors; sets up every paint, the dot radii, topOffset and icon size,
     * all converted from dp with the current resources.
     */
    public final void initPaints() {
        highlightPaint = new Paint();
        highlightPaint.setColor(Color.GREEN);
        highlightPaint.setAlpha(180);
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStrokeWidth(3);
        highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.parseColor("#0D2C2C2C"));
        gridPaint.setDither(true);
        gridPaint.setStrokeWidth(1);

        areaPaint = new Paint();
        areaPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        areaPaint.setColor(Color.parseColor("#0D7BBEFF"));
        areaPaint.setDither(true);


        dotPaint = new Paint();
        dotPaint.setColor(Color.WHITE);
        dotPaint.setAntiAlias(true);
        dotPaint.setStrokeWidth(3);
        dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        curvePaint = new Paint();
        curvePaint.setAntiAlias(true);
        curvePaint.setDither(true);
        curvePaint.setStrokeWidth(dpToPx(1));
        curvePaint.setColor(Color.WHITE);
        curvePaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx(10));
        textPaint.setColor(COLOR_TEXT_DARK);
        textPaint.setDither(true);

        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setDither(true);
        whitePaint.setColor(Color.WHITE);

        new DashPathEffect(new float[]{dpToPx(4), dpToPx(4)}, 1);

        topOffset = dpToPx(36);
        dpToPx(68);
        selectedRadius = dpToPx(3.5f);
        normalRadius = dpToPx(2);

        iconSize = dpToPx(20);

        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.RED));
        stateDrawable.addState(new int[0], new ColorDrawable(Color.GREEN));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX(event.getPointerId(0));
        int y = (int) event.getY(event.getPointerId(0));
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The column is taken from the touch x past the left padding divided by itemWidth.
                int index = (int) ((x - getPaddingLeft()) / itemWidth);
                // Clamps to a real column: with no padding and 180 px columns, x = 400 gives 2,
                // and a touch past the last column gives the last index.
                index = Math.min(Math.max(index, 0), items.size() - 1);
                pressedIndex = index;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                invalidate();
                // The click is reported only on ACTION_UP; ACTION_CANCEL just redraws.
                if (mListener != null && event.getAction() == MotionEvent.ACTION_UP) {
                    mListener.onItemClick(pressedIndex);
                }
                break;
            default:
                break;
        }

        // Consuming every event keeps the gesture here, so ACTION_UP arrives after ACTION_DOWN.
        return true;
    }

    /**
     * For each column draws both dots, then the header texts from the top down, then the footer
     * texts and icons from contentBounds.bottom upward; textPaint is shared, so color, alpha and
     * size are set again before each text.
     */
    public final void drawTexts(Canvas canvas) {
        if (canvas == null || items.isEmpty()) {
            return;
        }

        // dp fallbacks apply if a dimension lookup throws; the lookups that succeeded before the
        // failing one keep their resource values.
        float temperSize = dpToPx(14);
        float weekFont = dpToPx(12);
        float dateFont = dpToPx(10);
        float aqiFont = dpToPx(9);
        float weatherFont = dpToPx(12);
        float windSize = dpToPx(10);
        float windPowerSize = dpToPx(10);
        try {
            temperSize = getContext().getResources().getDimension(R.dimen.font_trend_temper_normal);
            weekFont = getContext().getResources().getDimension(R.dimen.font_trend_week_normal);
            dateFont = getContext().getResources().getDimension(R.dimen.font_trend_date_normal);
            aqiFont = getContext().getResources().getDimension(R.dimen.font_trend_aqi_normal);
            weatherFont = getContext().getResources().getDimension(R.dimen.font_trend_weather_normal);
            windSize = getContext().getResources().getDimension(R.dimen.font_trend_wind_normal);
            windPowerSize = getContext().getResources().getDimension(R.dimen.font_trend_wind_direct_normal);
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < items.size(); i++) {
            TrendItem item = items.get(i);
            PointF highPoint = TrendItem.getHighPoint(item);
            PointF lowPoint = TrendItem.getLowPoint(item);

            drawPoint(canvas, highPoint, i == selectedIndex, true);
            drawPoint(canvas, lowPoint, i == selectedIndex, false);

            // day temper
            textPaint.setColor(COLOR_TEXT_SELECTED);
            // Columns before the selected one are drawn at alpha 102 of 255, about 40 percent.
            int alpha = i < selectedIndex ? 102 : 255;
            textPaint.setAlpha(alpha);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(temperSize);
            // The height of the week string, not the temperature, offsets both temperature labels,
            // which sit at fixed 91dp and 189dp from the top and 6 px right of the dot.
            textPaint.getTextBounds(item.week, 0, item.week.length(), textBounds);
            canvas.drawText(item.high + item.tempUnit, highPoint.x + 6, textBounds.height() + dpToPx(91), textPaint);
            // night temper
            canvas.drawText(item.low + item.tempUnit, lowPoint.x + 6, textBounds.height() + dpToPx(189), textPaint);

            // week
            textPaint.setColor(COLOR_TEXT_DARK);
            textPaint.setAlpha(alpha);
            textPaint.setTextSize(weekFont);
            // The week baseline sits one text height below the top; date and day weather each go
            // one text height plus a gap below the row above.
            int textTopOffset = DisplayUtils.getTextHeight(textPaint);
            canvas.drawText(item.week, startX + (i * itemWidth), textTopOffset, textPaint);

            // date
            textPaint.setColor(COLOR_TEXT_GRAY);
            textPaint.setAlpha(alpha);
            textPaint.setTextSize(dateFont);
            int dateOffset = textTopOffset + DisplayUtils.getTextHeight(textPaint) + dpToPx(9);
            canvas.drawText(item.date, startX + (i * itemWidth), dateOffset, textPaint);

            // weather
            textPaint.setColor(COLOR_TEXT_DARK);
            textPaint.setAlpha(alpha);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(weatherFont);
            int weatherOffset = dateOffset + DisplayUtils.getTextHeight(textPaint) + dpToPx(12);
            canvas.drawText(item.weather, startX + (i * itemWidth), weatherOffset, textPaint);

            // Icons are drawn by translating the canvas to their top-left corner with bounds at
            // the origin; save and restore undo the translation for the next column.
            if (item.weatherIcon != null) {
                canvas.save();
                int iconX = (int) (startX + (i * itemWidth) - (iconSize / 2));
                int iconY = weatherOffset+dpToPx(10);
                item.weatherIcon.setBounds(0, 0, iconSize, iconSize);
                canvas.translate(iconX, iconY);
                item.weatherIcon.draw(canvas);
                canvas.restore();
            }

            // wind power
            int windPowerOffset = contentBounds.bottom - dpToPx(24);
            textPaint.setColor(COLOR_TEXT_GRAY);
            textPaint.setAlpha(alpha);
            textPaint.setTextSize(windPowerSize);
            canvas.drawText(item.windPower, startX + (i * itemWidth), windPowerOffset, textPaint);

            // wind
            int windOffset = windPowerOffset - DisplayUtils.getTextHeight(textPaint) - dpToPx(6);
            textPaint.setColor(COLOR_TEXT_DARK);
            textPaint.setAlpha(alpha);
            textPaint.setTextSize(windSize);
            canvas.drawText(item.windDirection, startX + (i * itemWidth), windOffset, textPaint);


            // Night weather keeps the dark color and alpha set for the wind direction; only the
            // text size changes.
            int nightWeatherOffset = windOffset - DisplayUtils.getTextHeight(textPaint) - dpToPx(11);
            textPaint.setTextSize(weatherFont);
            canvas.drawText(item.nightWeather, startX + (i * itemWidth), nightWeatherOffset, textPaint);

            if (item.nightWeatherIcon != null) {
                canvas.save();
                int iconX = (int) (startX + (i * itemWidth) - (iconSize / 2));
                int tempY = nightWeatherOffset - DisplayUtils.getTextHeight(textPaint) - dpToPx(16);
                int iconY = tempY - iconSize;
                item.nightWeatherIcon.setBounds(0, 0, iconSize, iconSize);
                canvas.translate(iconX, iconY);
                item.nightWeatherIcon.draw(canvas);
                canvas.restore();
            }

            int imageStartX = ((int)(startX + (i * itemWidth))) - dpToPx(15);
            int imageWidth = DensityUtils.dpToPx(getContext(), 32);
            int imageHeight = DensityUtils.dpToPx(getContext(), 16);
            // A positive iconRes is a resource id; the image, 32x16dp, is loaded on each draw and
            // centered on the high point's x, 16dp above the bottom.
            if (item.iconRes > 0) {
                Drawable iconDrawable = getResources().getDrawable(item.iconRes);
                iconDrawable.setBounds(0, 0, imageWidth, imageHeight);
                canvas.save();
                canvas.translate(highPoint.x - imageWidth / 2.0f, contentBounds.bottom - dpToPx(16));
                iconDrawable.draw(canvas);
                canvas.restore();
            }

            // The AQI text is centered on the column in the item's own color, with its baseline
            // half a text height above the bottom.
            if (!TextUtils.isEmpty(item.aqi)) {
                textPaint.setColor(item.aqiColor);
                textPaint.setAlpha(alpha);
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setTextSize(aqiFont);
                canvas.drawText(item.aqi, highPoint.x, contentBounds.bottom - (DisplayUtils.getTextHeight(textPaint) / 2), textPaint);
            }

        }
    }

    /**
     * Selected columns get a 3.5dp dot instead of 2dp; dotPaint is shared between both curves, so
     * color and the 3dp downward shadow are set on every call.
     */
    public final void drawPoint(Canvas canvas, PointF point, boolean selected, boolean isHigh) {
        float radius = selected ? selectedRadius : normalRadius;
        if (isHigh) {
            dotPaint.setColor(COLOR_HIGH);
            dotPaint.setShadowLayer(2, 0, dpToPx(3), COLOR_HIGH_SHADOW);
        } else {
            dotPaint.setColor(COLOR_LOW);
            dotPaint.setShadowLayer(2, 0, dpToPx(3), COLOR_LOW_SHADOW);
        }
        canvas.drawCircle(point.x, point.y, radius, dotPaint);
    }

    /**
     * Each curve is drawn as two strokes: the part up to the selected column dashed at alpha 102,
     * then the remainder solid with an 8dp blurred shadow 5dp below in the curve's own color.
     */
    public final void drawCurves(Canvas canvas) {
        if (canvas == null || items.isEmpty()) {
            return;
        }
        // Dash intervals of 1, 2, 4 and 8 px repeat along the path with a phase of 1.
        PathEffect effect = new DashPathEffect(new float[]{1, 2, 4, 8}, 1);
        curvePaint.setPathEffect(null);
        curvePaint.setColor(COLOR_HIGH);
        curvePaint.setAlpha(102);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setPathEffect(effect);
        canvas.drawPath(highCurvePath, curvePaint);

        curvePaint.setPathEffect(null);
        curvePaint.setAlpha(255);
        curvePaint.setStyle(Paint.Style.STROKE);
        // setShadowLayer stays on curvePaint until it is cleared after each solid draw.
        curvePaint.setShadowLayer(dpToPx(8), 0, dpToPx(5), COLOR_HIGH);
        canvas.drawPath(highFillPath, curvePaint);
        curvePaint.clearShadowLayer();


        curvePaint.setPathEffect(null);
        curvePaint.setColor(COLOR_LOW);
        curvePaint.setAlpha(102);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setPathEffect(new DashPathEffect(new float[]{1, 2, 4, 8}, 1));
        canvas.drawPath(lowCurvePath, curvePaint);

        curvePaint.setPathEffect(null);
        curvePaint.setAlpha(255);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setShadowLayer(dpToPx(8), 0, dpToPx(5), COLOR_LOW);
        canvas.drawPath(lowFillPath, curvePaint);
        curvePaint.clearShadowLayer();
    }

    /**
     * Larger temperatures give smaller y, so higher values sit nearer the top. Example: lows down
     * to 10 and highs up to 22 give stepY = 12 / 3 = 4; a high of 22 lands 4.5 units down, a low
     * of 10 lands 12 / 4 + 4.5 = 7.5 units down, each times yScale plus topOffset.
     */
    public final void computePoints() {
        if (items.isEmpty()) {
            return;
        }
        highPoints.clear();
        lowPoints.clear();

        Pair<Integer, Integer> range = computeRange(items);
        int min = range.first;
        int max = range.second;
        // Integer division, floored at 1 so a range under three degrees still divides by a nonzero
        // step.
        final float stepY = Math.max((max - min) / 3, 1);

        for (int i = 0; i < items.size(); i++) {
            TrendItem item = items.get(i);

            float x = startX + (i * itemWidth);
            float y = yScale * ((max - item.high) / stepY + 4.5f) + topOffset;
            // Stores the point on the item for drawTexts and returns it for the parallel list.
            PointF point = TrendItem.setHighPoint(item, new PointF(x, y));
            highPoints.add(point);

            x = startX + (i * itemWidth);
            y = yScale * ((max - item.low) / stepY + 4.5f) + topOffset;
            point = TrendItem.setLowPoint(item, new PointF(x, y));
            lowPoints.add(point);
        }
    }

    /**
     * Needs computePoints to have filled both point lists and selectedIndex to be below their
     * size. A curve through only the points up to the selection is built just to measure its
     * length, and the whole curve is then cut at that length into the two pieces. With
     * selectedIndex 0 the prefix is a single point of length 0, so the first piece is empty and
     * the whole curve goes to the second.
     */
    public final void buildPaths() {
        highPath.reset();
        highFillPath.reset();
        highCurvePath.reset();
        PathUtils.buildPath(highPath, highPoints);
        PathUtils.buildPath(highCurvePath, highPoints.subList(0, selectedIndex + 1));
        pathMeasure.setPath(highCurvePath, false);
        float seg = pathMeasure.getLength(); // length of the curve up to the selected item
        highCurvePath.reset();
        pathMeasure.setPath(highPath, false);
        // startWithMoveTo true makes each extracted piece begin with its own moveTo instead of
        // joining whatever the destination already holds.
        pathMeasure.getSegment(0, seg, highCurvePath, true);
        highCurvePath.rLineTo(0, 0);
        pathMeasure.getSegment(seg, pathMeasure.getLength(), highFillPath, true);
        highFillPath.rLineTo(0, 0);

        highPath.reset();
        lowFillPath.reset();
        lowCurvePath.reset();
        // highPath is reused here as the scratch path for the whole low curve.
        PathUtils.buildPath(highPath, lowPoints);
        PathUtils.buildPath(lowCurvePath, lowPoints.subList(0, selectedIndex + 1));
        pathMeasure.setPath(lowCurvePath, false);
        seg = pathMeasure.getLength(); // length of the curve up to the selected item
        lowCurvePath.reset();
        pathMeasure.setPath(highPath, false);
        pathMeasure.getSegment(0, seg, lowCurvePath, true);
        lowCurvePath.rLineTo(0, 0);
        pathMeasure.getSegment(seg, pathMeasure.getLength(), lowFillPath, true);
        lowFillPath.rLineTo(0, 0);
    }

    /**
     * Seeds min and max from the first item, then takes the lowest low and the highest high: highs
     * 20 and 25 with lows 12 and 15 give (12, 25); an empty or null list gives (0, 0).
     */
    public final Pair<Integer, Integer> computeRange(List<TrendItem> items) {
        if (items == null || items.isEmpty()) {
            return new Pair<>(0, 0);
        }
        int min = items.get(0).low;
        int max = items.get(0).high;
        for (TrendItem item : items) {
            if (max < item.high) {
                max = item.high;
            }
            if (min > item.low) {
                min = item.low;
            }
        }
        return Pair.create(min, max);
    }

    /**
     * A null or empty list is ignored and the current items stay. Only the first 16 items are
     * kept, and a selection past the end becomes the last index. Points and paths are built at
     * once with the current layout values; requestLayout then remeasures for the new count, and
     * onLayout recomputes both.
     */
    public void setData(List<TrendItem> data, int selectedIndex) {
        if (data == null || data.isEmpty()) {
            return;
        }
        items.clear();
        if (data.size() > 16) {
            items.addAll(data.subList(0, 16));
        } else {
            items.addAll(data);
        }
        if (selectedIndex >= items.size()) {
            this.selectedIndex = items.size()-1;
        } else {
            this.selectedIndex = selectedIndex;
        }
        computePoints();
        buildPaths();
        requestLayout();
        invalidate();
    }

    /**
     * Per-column data: integer high and low temperatures with tempUnit appended when drawn,
     * labels, optional icons and AQI; highPoint and lowPoint are null until computePoints sets
     * them.
     */
    public static class TrendItem {
        public String week;
        public String date;
        public String tempUnit;
        public String aqi;
        public int aqiColor;
        public String weather;
        public String windPower;
        public String nightWeather;
        public String windDirection;
        public Drawable weatherIcon;
        public Drawable nightWeatherIcon;
        public int low;
        public int high;
        public int iconRes;
        public String extra;

        public PointF highPoint;
        public PointF lowPoint;

        public static PointF getHighPoint(TrendItem item) {
            return item.highPoint;
        }

        public static PointF setHighPoint(TrendItem item, PointF pointF) {
            item.highPoint = pointF;
            return pointF;
        }

        public static PointF getLowPoint(TrendItem item) {
            return item.lowPoint;
        }

        public static PointF setLowPoint(TrendItem item, PointF pointF) {
            item.lowPoint = pointF;
            return pointF;
        }
    }

    /**
     * The result is truncated: 3.5dp at density 2.75 is 9.625 px, returned as 9.
     */
    public final int dpToPx(float dp) {
        Resources resources = getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * When null, presses only trigger a redraw.
     */
    public OnItemClickListener mListener;

    /**
     * Receives pressedIndex when the finger lifts.
     */
    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
