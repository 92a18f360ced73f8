/*
 * Draws a compact rain chart with a linear y scale from 0 up to maxValue. It shows a solid
 * baseline, dashed dividers at fixed thresholds, three level labels and three bottom time labels.
 * Points are positioned only in onLayout, and only when dataList already holds data. computePoints
 * spaces x evenly and maps values to y. updatePath then rebuilds the curve from pointList.
 * computePoints also updates maxValue, which valueToY reads, so the dividers and the curve share
 * one scale.
 */
package com.android.fyweather.weather.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;

import com.android.mapweather.R;

import app.analytics.util.WeatherLog;
import app.util.PathUtils;

import java.util.ArrayList;
import java.util.List;

public class SmallRadarLineView extends View {
    public static final String[] levelLabelsA = {"小雪", "中雪", "大雪"};
    public static final String[] levelLabelsB = {"小雨", "中雨", "大雨"};

    /**
     * Only the dashed dividers use these thresholds. They differ from those in
     * RainMapRadarLineView.
     */
    public static float lightRainLevel = 0.2f;
    public static float moderateRainLevel = 0.4f;


    /**
     * ARGB values with alpha 0x80, about half transparent.
     */
    public static final int gridColor = 0x80666666;
    public static final int labelColor = 0x80333333;
    public static final int textColor = Color.parseColor("#666666");

    public Paint gridPaint;
    public Paint accentPaint;
    public Paint linePaint;
    public Paint textPaint;
    public Path linePath;

    /**
     * Starts at 0.6 and only grows, so the y range is never smaller than 0 to 0.6 and valueToY
     * never divides by zero.
     */
    public float maxValue = 0.6f;
    public float minValue = 0;
    /**
     * Replaced in initPaints by a dimension resource. Measurement uses defaultHeight.
     */
    public int viewHeight = 90;

    public Rect chartRect;
    public static final DashPathEffect dashEffect = new DashPathEffect(new float[]{8, 4, 8, 4}, 0f);

    /**
     * Vertical space kept above and below the plot area. topPadding is 0dp and bottomPadding is
     * 16dp.
     */
    public int topPadding;
    public int bottomPadding;
    public final List<SmallRadarPoint> dataList;
    public final List<PointF> pointList;
    public int defaultWidth;
    public int defaultHeight;
    /**
     * x offset of the first point and time label. labelMargin trims the right end.
     */
    public int paddingStart;
    public int labelMargin;
    public int rainType = 0;
    /**
     * True while the data maximum is below 0.03. In that case no curve is drawn.
     */
    public boolean allZero = true;

    public static class SmallRadarPoint {
        public float rainValue;
        public PointF position;
        public String label;

        public static PointF getPosition(SmallRadarPoint point) {
            return point.position;
        }

        /**
         * Returns the stored PointF itself, so pointList and the point share one object.
         */
        public static PointF setPosition(SmallRadarPoint point, PointF p) {
            point.position = p;
            return point.position;
        }
    }

    public SmallRadarLineView(Context context) {
        super(context);

        this.chartRect = new Rect();
        this.dataList = new ArrayList<>();
        this.pointList = new ArrayList<>();
        this.linePath = new Path();

        initPaints();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        long start = System.currentTimeMillis();

        drawGridAndLabels(canvas);
        drawRainLine(canvas);

        long delta = System.currentTimeMillis() - start;
        WeatherLog.logInfo("WeatherRadarLineView","onDraw time="+delta+"ms");
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // getDefaultSize uses these defaults only when the spec is unspecified. Otherwise it takes
        // the spec size.
        int width = getDefaultSize(defaultWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);

        int height = getDefaultSize(defaultHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // With no data, chartRect keeps its previous bounds.
        if (dataList.isEmpty()) return;

        chartRect.left = getPaddingLeft();
        chartRect.right = right - left - getPaddingRight();
        // Adds the view's top in the parent, but bottom comes from the parent too, so height()
        // still equals the view height minus paddings.
        chartRect.top = getPaddingTop() + top;
        chartRect.bottom = bottom - getPaddingBottom();

        // No invalidate here, so new positions show on the next draw that happens anyway.
        computePoints();
        updatePath();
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
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(gridColor);
        gridPaint.setDither(true);
        gridPaint.setStrokeWidth(1.0f);

        accentPaint = new Paint();
        accentPaint.setColor(gridColor);
        accentPaint.setAntiAlias(true);
        accentPaint.setStrokeWidth(3.0f);
        accentPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setStrokeWidth(dpToPx( 2));
        linePaint.setColor(0xFF04b8f3);
        linePaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx(6));
        textPaint.setColor(textColor);
        textPaint.setDither(true);

        topPadding = dpToPx( 0);
        bottomPadding = dpToPx( 16);
        viewHeight =(int) getResources().getDimension(R.dimen.weather_radar_line_height);
        // Set once here. Later changes to viewHeight do not alter the measured height.
        defaultHeight = viewHeight + bottomPadding;
        // 3 × 20dp wide, used only when the parent leaves the width unspecified.
        defaultWidth = dpToPx(20) * 3;
        labelMargin = dpToPx( 20);
        paddingStart = dpToPx( 15);
    }

    public final void drawGridAndLabels(Canvas canvas) {
        if(canvas == null || dataList.isEmpty()) {
            return;
        }

        //绘制左下角的 0基线
        gridPaint.setPathEffect(null);
        // The same y as valueToY(0), because topPadding + maxValue × zoom equals height minus
        // bottomPadding.
        canvas.drawLine(chartRect.left, chartRect.height() - bottomPadding, chartRect.right, chartRect.height() - bottomPadding, gridPaint);

        gridPaint.setPathEffect(dashEffect);
        // These use this class's 0.2 and 0.4 thresholds under the current maxValue.
        canvas.drawLine(chartRect.left,valueToY( lightRainLevel), chartRect.right, valueToY( lightRainLevel), gridPaint);
        canvas.drawLine(chartRect.left,valueToY( moderateRainLevel), chartRect.right, valueToY( moderateRainLevel), gridPaint);

        //绘制左边的 小雨 中雨 大雨
        String[] levelLabels = (rainType == 1) ? levelLabelsA : levelLabelsB;

        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(getResources().getDimension(R.dimen.weather_main_time_desc));
        textPaint.setColor(labelColor);
        // Each label sits 2dp above its line. The first label sits on the baseline.
        canvas.drawText(levelLabels[0], chartRect.left, valueToY( 0) - dpToPx( 2), textPaint);
        canvas.drawText(levelLabels[1], chartRect.left, valueToY( lightRainLevel) - dpToPx( 2), textPaint);
        canvas.drawText(levelLabels[2], chartRect.left, valueToY( moderateRainLevel) - dpToPx( 2), textPaint);

        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(textColor);

        //绘制底部 时间
        int cWidth = (chartRect.width() - paddingStart - labelMargin) / 2;

        textPaint.setTextSize(getResources().getDimension(R.dimen.weather_main_time_value));


        // Samples indices 0, n/2 and 2·(n/2). With 10 points that is 0, 5 and 10. Index 10 is past
        // the end, so the last point (index 9) is used.
        int stepCount = dataList.size() / 2;
        for (int i = 0; i < 3; i++) {
            SmallRadarPoint point;
            if (i * stepCount < dataList.size()) {
                point = dataList.get(i * stepCount);
            } else {
                point = dataList.get(dataList.size() - 1);
            }
            // Baseline is 5dp above the bottom of the chart, inside bottomPadding.
            canvas.drawText(point.label, chartRect.left + paddingStart + i * cWidth, chartRect.height() - dpToPx( 5), textPaint);
        }
    }

    public final void drawRainLine(Canvas canvas) {
        if(canvas == null || dataList.isEmpty()) {
            return;
        }
        if(allZero){
            return;
        }
        //绘制曲线
        linePaint.setPathEffect(null);
        canvas.drawPath(linePath, linePaint);
    }


    public final void computePoints() {
        if (dataList.isEmpty()) return;

        pointList.clear();

        Pair<Float, Float> minMax = findMinMax(dataList);
        // Any point at or above 0.03 makes the curve visible.
        allZero = !(minMax.second >= 0.03F);
        // Grows with the data and is never reduced. After a set peaking at 1.2, a later set
        // peaking at 0.5 still uses 1.2.
        maxValue = minMax.second < maxValue ? maxValue : minMax.second;
        minValue = 0;

        float deltaValue = maxValue - minValue;
        // Pixels per unit of value. For example, (106 - 0 - 24) / 0.6 ≈ 136.7, so a value of 0.3
        // lands at y ≈ 41.
        float yZoom = (chartRect.height() - topPadding - bottomPadding) / deltaValue;
        int cWidth = chartRect.width() / 3;

        // Points start 1.5 × paddingStart from the left. Each point takes an equal share of the
        // width left after the side margins.
        float deltaX = (float) (chartRect.width() - paddingStart - paddingStart / 2 - labelMargin / 2) / (float) dataList.size();

        for (int i = 0; i < dataList.size(); i++) {
            SmallRadarPoint point = dataList.get(i);
            float x = chartRect.left + paddingStart + paddingStart / 2 + i * deltaX;
            // The same formula as valueToY, which keeps the curve aligned with the dividers.
            float y = topPadding + (maxValue - dataList.get(i).rainValue) * yZoom;
            SmallRadarPoint.setPosition(point, new PointF(x, y));
            pointList.add(SmallRadarPoint.getPosition(point));
        }
    }


    public final void updatePath() {
        linePath.reset();
        PathUtils.buildPath(linePath, pointList);
    }

    public final Pair<Float, Float> findMinMax(List<SmallRadarPoint> dataSet) {
        // Null or empty input gives (0, 0). Otherwise one pass finds both ends.
        if (dataSet == null || dataSet.isEmpty()) return Pair.create(0F, 0F);

        float minValue = dataSet.get(0).rainValue;
        float maxValue = dataSet.get(0).rainValue;
        for (SmallRadarPoint bean : dataSet) {
            if (maxValue < bean.rainValue) maxValue = bean.rainValue;
            if (minValue > bean.rainValue) minValue = bean.rainValue;
        }

        return Pair.create(minValue, maxValue);
    }



    public final float valueToY(float value) {
        // Reads maxValue as last set by computePoints. Before any data it uses the starting 0.6.
        float valueSpace = maxValue - minValue;
        float zoomY = (chartRect.height() - topPadding - bottomPadding) / valueSpace;
        return topPadding + (maxValue - value) * zoomY;
    }


    public void setViewHeight(int viewHeight) {
        // Only stores the value.
        this.viewHeight = viewHeight;
    }
    public final int dpToPx(float dp) {
        final Resources r = getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }
}
