/*
 * Draws a rain-intensity line chart. Level separator lines and labels sit on the left, five time
 * labels run along the bottom, and a curve passes through the data points. setData copies the
 * points and positions them at once. onLayout positions them again once the real chart rectangle
 * is known. computePoints spaces x evenly and maps each value to y in three equal height bands
 * through valueToY. It writes each position back into the caller's RainMapPoint objects, which the
 * label drawing reads later. updatePath then rebuilds linePath from pointList. onDraw draws the
 * grid and labels first and the curve second.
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
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.android.mapweather.R;

import app.analytics.util.WeatherLog;
import app.util.PathUtils;

import java.util.ArrayList;
import java.util.List;

public class RainMapRadarLineView extends View {
    /**
     * Static, so every instance shares it. onMeasure sets it to a fifth of the width left after
     * the paddings and 26dp. For example, 360px wide with no padding at density 3 gives (360 - 78)
     * / 5 = 56.
     */
    public static int columnWidth = 33;
    /**
     * Static and shared. Each constructor resets it to 26dp in pixels. It offsets both the first
     * data point and the start of every grid line.
     */
    public static int leftMargin = 26;
    /**
     * Becomes 92dp + 15dp + 13dp = 120dp in initPaints. onMeasure uses it whatever height the
     * parent offers.
     */
    public int viewHeight;

    public static class RainMapPoint {
        public float rainValue;
        public String label;
        public PointF position;


        /**
         * Returns the same PointF it stores, so computePoints can add that exact object to
         * pointList.
         */
        public static PointF setPosition(RainMapPoint point, PointF p) {
            point.position = p;
            return point.position;
        }

        public static PointF getPosition(RainMapPoint point) {
            return point.position;
        }
    }

    public static final String[] levelLabelsA = {"小雪", "中雪", "大雪"};
    public static final String[] levelLabelsB = {"小雨", "中雨", "大雨"};

    /**
     * Value thresholds for the piecewise y mapping. A value at or below 0.03 sits on the baseline.
     * 0.25 and 0.35 end the first and second bands, and 0.8 ends the third band at the top of the
     * chart.
     */
    public static float noRainLevel = 0.03f;
    public static float lightRainLevel = 0.25f;
    public static float moderateRainLevel = 0.35f;
    public static float heavyRainLevel = 0.8f;

    public static final int accentColor = Color.parseColor("#00D3E8");

    public Paint gridPaint;
    public Paint accentPaint;
    public Paint linePaint;
    public Paint fillPaint;
    public Paint textPaint;

    public Rect chartRect = new Rect();

    /**
     * The list is this view's own, but the RainMapPoint objects are the caller's: positions and
     * the first time label are written into them.
     */
    public final List<RainMapPoint> dataList = new ArrayList<>();
    /**
     * Holds the same PointF objects stored in dataList, in the same order. It is the input to
     * PathUtils.buildPath.
     */
    public final List<PointF> pointList = new ArrayList<>();

    public Path linePath = new Path();

    public int labelHeight;
    public int bottomMargin;
    /**
     * Two pixels drawn, six skipped, repeated. Only the two separator lines use it.
     */
    public static final DashPathEffect dashEffect = new DashPathEffect(new float[]{2, 6, 2, 6}, 0f);
    public int rainType = 0;
    /**
     * Stays true until computePoints sees a value of at least noRainLevel. While true,
     * drawRainLine draws no curve.
     */
    public boolean allZero = true;

    public RainMapRadarLineView(Context context) {
        super(context);

        initPaints();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        long start = System.currentTimeMillis();

        drawGridAndLabels(canvas);
        drawRainLine(canvas);

        long delta = System.currentTimeMillis() - start;
        Log.d("WeatherRadarLineView","onDraw time="+delta+"ms");
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division. Any remainder pixels are dropped.
        columnWidth = (width - getPaddingLeft() - getPaddingRight() - dpToPx(26))/5;

        int height = viewHeight;

        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // View-local coordinates, so left and top equal the paddings rather than the position in
        // the parent.
        chartRect.left = getPaddingLeft();
        chartRect.right = right - left - getPaddingRight();
        chartRect.top = getPaddingTop();
        chartRect.bottom = bottom - top - getPaddingBottom();

        if (dataList.isEmpty()) return;

        // x spacing and valueToY both depend on the chartRect size, so positions computed by an
        // earlier setData are replaced here.
        computePoints();
        updatePath();

        invalidate();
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

        // Every draw of this view goes through a software layer.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(getResources().getColor(R.color.radar_chart_grid_line));
        gridPaint.setDither(true);
        gridPaint.setStrokeWidth(dpToPx(0.5f));

        accentPaint = new Paint();
        accentPaint.setColor(accentColor);
        accentPaint.setAntiAlias(true);
        accentPaint.setStrokeWidth(3.0f);
        accentPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setStrokeWidth(dpToPx(1f));
        linePaint.setColor(getResources().getColor(R.color.radar_chart_line));
        linePaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx(6));
        textPaint.setColor(getResources().getColor(R.color.rain_map_left_color));
        textPaint.setDither(true);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setDither(true);

        labelHeight = dpToPx(13);
        bottomMargin = dpToPx(15);

        viewHeight = dpToPx(92) + bottomMargin + labelHeight;

        leftMargin = dpToPx(26);

        // These calls discard their results and change no state.
        dpToPx(0);

        dpToPx(0);

        dpToPx(9);
    }

    /**
     * Truncates toward zero. For example, 0.5dp at density 1.5 is 0.75 and becomes 0.
     */
    public final int dpToPx(float dp) {
        final Resources r = getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    public final void drawGridAndLabels(Canvas canvas) {
        if(canvas == null || dataList.isEmpty()) {
            return;
        }

        //绘制水平基线 无雨线
        gridPaint.setPathEffect(null);
        gridPaint.setColor(Color.parseColor("#8EC7FF"));
        // The no-rain baseline is solid. The two separators below switch to the dashed effect.
        float zeroY = valueToY(noRainLevel);
        float zerolineStart = chartRect.left + leftMargin;
        canvas.drawLine(zerolineStart, zeroY, chartRect.right, zeroY, gridPaint);

        //小雨中雨 分隔线
        gridPaint.setPathEffect(dashEffect);
        gridPaint.setColor(Color.parseColor("#86BAFF"));
        canvas.drawLine(chartRect.left + leftMargin, valueToY(lightRainLevel), chartRect.right, valueToY(lightRainLevel), gridPaint);

        //中雨大雨 分隔线
        canvas.drawLine(chartRect.left + leftMargin, valueToY(moderateRainLevel), chartRect.right, valueToY(moderateRainLevel), gridPaint);

        //绘制左侧 小雨 中雨 大雨
        String[] levelLabels = (rainType == 1) ? levelLabelsA : levelLabelsB;

        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(dpToPx(12));
        textPaint.setColor(getResources().getColor(R.color.rain_map_left_color));

        // Only the first label is measured. All three labels are lifted by half its height above
        // their lines.
        Rect leftTextRect = new Rect();
        textPaint.getTextBounds(levelLabels[0], 0, levelLabels[0].length(), leftTextRect);
        canvas.drawText(levelLabels[0], chartRect.left, valueToY(noRainLevel) - leftTextRect.height()/2, textPaint);
        canvas.drawText(levelLabels[1], chartRect.left, valueToY(lightRainLevel) - leftTextRect.height()/2, textPaint);
        canvas.drawText(levelLabels[2], chartRect.left, valueToY(moderateRainLevel) - leftTextRect.height()/2, textPaint);

        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(dpToPx(6));
        textPaint.setColor(getResources().getColor(R.color.rain_map_left_color));
        textPaint.setTextSize(dpToPx(12));

        // 绘制 底部文字
        int stepCount = dataList.size() / 4;

        labelBounds = new Rect();


        for (int i = 0; i < 5; i++) {
            RainMapPoint point;
            // With fewer than 4 points stepCount is 0, so all five labels draw at the first point.
            if (i * stepCount < dataList.size()) {

                point = dataList.get(i * stepCount);
            } else {
                point = dataList.get(dataList.size() - 1);
            }

            // Measured before the first label is replaced. The first label is never shifted, so
            // its width is not used.
            textPaint.getTextBounds(point.label, 0, point.label.length(), labelBounds);
            if (i == 0) {
                // Overwrites the label in the caller's first point. It stays changed after this
                // draw.
                point.label = "现在";
            }


            // Text is left-aligned. The first label therefore starts at its point, and the others
            // are centred on theirs by moving back half their width. y is the chart height less
            // bottomMargin plus labelHeight.
            canvas.drawText(point.label, RainMapPoint.getPosition(point).x - (i == 0 ? 0 : labelBounds.width() / 2), this.chartRect.height() - bottomMargin + labelHeight, textPaint);

        }
        // Marks every data point as a dot using textPaint's current settings.
        for (int i = 0; i < dataList.size(); i++) {
            canvas.drawPoint(RainMapPoint.getPosition(dataList.get(i)).x, RainMapPoint.getPosition(dataList.get(i)).y, textPaint);
        }

    }

    /**
     * Scratch bounds for the bottom labels. drawGridAndLabels replaces it on each call.
     */
    public Rect labelBounds = new Rect();

    public final void drawRainLine(Canvas canvas) {
        if(canvas == null || dataList.isEmpty()) {
            return;
        }
        // When no value reaches noRainLevel, only the grid and labels appear.
        if(allZero){
            return;
        }

        //绘制曲线
        linePaint.setPathEffect(null);
        canvas.drawPath(linePath, linePaint);
    }


    // 分段映射：每个雨量等级占据一段高度
    public final float valueToHeight(float value, float segmentHeight) {
        // Each band is one third of the chart height. With segmentHeight 30, a value of 0.1 gives
        // 0.1 / 0.25 × 30 = 12. A value of 0.3 gives 30 + 0.05 / 0.1 × 30 = 45. Values above 0.8
        // go past 90, above the top band.
        if (value <= noRainLevel) {
            return 0;
        } else if (value < lightRainLevel) {
            return value / lightRainLevel * segmentHeight;
        } else if (value <= moderateRainLevel) {
            return segmentHeight + (value - lightRainLevel) / (moderateRainLevel - lightRainLevel) * segmentHeight;
        } else {
            return 2 * segmentHeight + (value - moderateRainLevel) / (heavyRainLevel - moderateRainLevel) * segmentHeight;
        }
    }

    public final float valueToY(float value) {
        // Height left after the label strip and bottom margin. For example, 120 - 13 - 15 = 92, so
        // each band is about 30.7.
        float chartHeight = this.chartRect.height() - this.labelHeight - this.bottomMargin;
        float segmentHeight = chartHeight / 3f;

        float zeroY = chartHeight;
        float targetHeight = valueToHeight(value, segmentHeight);

        // y grows downward, so the baseline sits at chartHeight + labelHeight and larger values
        // move up. In the example above, value 0 gives y = 105.
        return (zeroY - targetHeight) + this.labelHeight;
    }


    public final void computePoints() {
        if (dataList.isEmpty()) return;

        pointList.clear();
        allZero = true;

        // 计算等间距的 x 坐标
        float availableWidth = chartRect.right - chartRect.left - leftMargin - (leftMargin * 2) / 3;
        float deltaX = availableWidth / (float) dataList.size();

        WeatherLog.logInfo("rainMap", "=========================================");
        // 计算每个点的位置
        for (int i = 0; i < dataList.size(); i++) {
            RainMapPoint point = dataList.get(i);
            float x = chartRect.left  + leftMargin + i * deltaX;
            float value = dataList.get(i).rainValue;
            // allZero is reset for each data set and goes from true to false once any value
            // reaches noRainLevel.
            if(allZero){
                allZero = !(value >= noRainLevel);
            }
            float y = valueToY(value);
            // A new PointF each time, so pointList never holds positions from an earlier data set.
            RainMapPoint.setPosition(point, new PointF(x, y));
            pointList.add(RainMapPoint.getPosition(point));
            WeatherLog.logInfo("rainMap", "rainValue = "+value+" (" + x + "," + y+")");
        }
    }


    public final void updatePath() {
        linePath.reset();
        // Cleared first and then filled from pointList, so computePoints must have run before it.
        PathUtils.buildPath(linePath, pointList);
    }


    public void setData(List<RainMapPoint> data, int rainType) {
        // Null or empty input is ignored, and the previous data and curve stay on screen.
        if (data == null || data.isEmpty()) return;

        this.rainType = rainType;

        dataList.clear();
        dataList.addAll(data);

        // Before the first layout chartRect is still empty, so these positions are only final
        // after onLayout repeats the work.
        computePoints();
        updatePath();

        invalidate();
    }

    public void setViewHeight(int viewHeight) {
    }
}
