/*
 * Draws a rain or snow intensity chart. It has three horizontal bands, a time axis along the
 * bottom and a fixed stepped guide curve with range labels. setData copies the data, and
 * computePoints then maps each value to a y position with the piecewise valueToY. computePoints
 * also builds a fixed four-step guide point list whose step vertices are recorded in markIndices.
 * rebuildPaths turns both point lists into Paths, and onDraw draws the axes and guide first, then
 * the data curve unless every value is below 0.03. onLayout sets contentRect and recomputes the
 * points, so coordinates follow the current size. Points computed by setData before the first
 * layout use whatever contentRect was last.
 */
package com.android.fyweather.weather.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;

import app.util.PathUtils;

import java.util.ArrayList;
import java.util.List;

public class WeatherRadarLineView extends View {
    
    /**
     * 降雪曲线用到的标签
     */
    public static final String[] SNOW_LABELS = new String[] {"小雪", "中雪", "大雪"};
    
    /**
     * 降雨曲线用到的标签
     */
    public static final String[] RAIN_LABELS = new String[] {"小雨", "中雨", "大雨"};
    
    /**
     * 字体颜色
     */
    public static final int LABEL_COLOR = Color.parseColor("#70ffffff");
    
    /**
     * 实线画笔
     */
    public Paint gridPaint;
    
    /**
     * 导航图画笔
     */
    public Paint guidePaint;
    
    /**
     * 曲线画笔
     */
    public Paint linePaint;
    
    /**
     * 文字画笔
     */
    public Paint textPaint;
    
    /**
     * 阴影画笔
     */
    public Paint shadePaint;
    
    /**
     * 曲线图空间的矩形区域
     */
    public Rect contentRect = new Rect();
    
    /**
     * 文字测量矩形
     */
    public Rect textBounds = new Rect();
    
    /**
     * 曲线控件的宽高
     */
    public int defaultWidth, defaultHeight;
    
    /**
     * 曲线折线图的数据
     */
    public final List<DataPoint> dataList = new ArrayList<DataPoint>();
    
    /**
     * 每级刻度的像素高度
     */
    public int stepHeight;
    
    /**
     * 顶部边距
     */
    public int topMargin;
    
    /**
     * 底部到刻度边距
     */
    public int bottomMargin;
    
    /**
     * 曲线的点集合
     */
    public final List<PointF> linePoints = new ArrayList<PointF>();
    
    /**
     * 导航图的点集合
     */
    public final List<PointF> guidePoints = new ArrayList<PointF>();
    
    /**
     * 导航图标记位置的索引点
     */
    public final List<Integer> markIndices = new ArrayList<Integer>();
    
    /**
     * 曲线用的画布path
     */
    public Path linePath = new Path();
    
    /**
     * 导航图用的画布path
     */
    public Path guidePath = new Path();
    
    /**
     * 数据模式 0降雨, 1降雪
     */
    public int mode = 0;
    
    /**
     * 所有数据的值是否都小于0.03, 为true时不绘制曲线
     */
    public boolean flat = true;
    
    public WeatherRadarLineView(Context context)
    {
        super(context);
        // The paints and the dp-based sizes are set here because onMeasure needs defaultWidth and
        // defaultHeight before any data arrives.
        initPaints();
    }
    
    public WeatherRadarLineView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaints();
    }
    
    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        
        drawAxes(canvas);
        drawCurve(canvas);
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // The desired size is the padding plus the defaults: 180 dp wide, and three steps plus the
        // margins high.
        int w = measureSize(getPaddingLeft() + getPaddingRight()
                + defaultWidth, widthMeasureSpec);
        int h = measureSize(getPaddingTop() + getPaddingBottom()
                + defaultHeight, heightMeasureSpec);
        
        setMeasuredDimension(w, h);
    }
    
    @Override
    public void onLayout(boolean changed, int left, int top, int right,
            int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        
        contentRect.left = getPaddingLeft();
        // right - left turns parent coordinates into the view's own width, so contentRect is in
        // local coordinates.
        contentRect.right = right - left - getPaddingRight();
        contentRect.top = getPaddingTop();
        contentRect.bottom = bottom - top - getPaddingBottom();
        
        // With no data there is nothing to compute. drawAxes and drawCurve also return early on an
        // empty list.
        if (dataList.isEmpty())
        {
            return;
        }
        
        // compute the right coordinate points
        // 计算 曲线/导航图的点集合
        computePoints();
        // Recomputing on every layout keeps the points in step with size changes made after
        // setData.
        rebuildPaths();
    }
    
    @Override
    public Parcelable onSaveInstanceState()
    {
        return super.onSaveInstanceState();
    }
    
    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        super.onRestoreInstanceState(state);
    }
    
    /**
     * 初始化画笔颜色
     */
    public final void initPaints()
    {
        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.parseColor("#1Affffff"));
        gridPaint.setDither(true);
        gridPaint.setStrokeWidth(1);
        
        guidePaint = new Paint();
        guidePaint.setColor(Color.parseColor("#14ffffff"));
        guidePaint.setAntiAlias(true);
        guidePaint.setStrokeWidth(dpToPx(1));
        guidePaint.setStyle(Paint.Style.STROKE);
        
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setStrokeWidth(dpToPx(1));
        linePaint.setColor(Color.parseColor("#1e90ff"));
        linePaint.setStyle(Paint.Style.STROKE);
        
        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx(10)); /* 文字的大小设置为10 */
        textPaint.setColor(Color.WHITE);
        textPaint.setDither(true);
        
        shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadePaint.setStrokeWidth(2);
        shadePaint.setAntiAlias(true);
        
        // default heights
        stepHeight = dpToPx(36);
        topMargin = dpToPx(0);
        bottomMargin = dpToPx(31);
        /* 默认高是根据 个数*高度计算出来的 */
        defaultHeight = (3 * stepHeight + bottomMargin) + topMargin;
        defaultWidth = dpToPx(180);
    }
    
    /**
     * 绘制表格, 顶部y轴的横向刻度以及文字
     * 
     * @param canvas
     */
    public final void drawAxes(Canvas canvas)
    {
        if (canvas == null || dataList.isEmpty())
        {
            return;
        }
        
        // 左侧起始坐标点
        int leftStartX;
        // 底部起始坐标点, y轴不变
        int topStartY;
        
        // draw a horizontal line
        leftStartX = contentRect.left + dpToPx(8);
        // The baseline sits bottomMargin above the view's height and is the zero level that
        // valueToY heights are measured from.
        topStartY = contentRect.height() - bottomMargin;
        canvas.drawLine(contentRect.left, topStartY, contentRect.right, topStartY, gridPaint);
        
        // draw at the level of [0, 0.25) & [0.25, 0.35) & [0.35, -)
        String[] label = mode == 1 ? SNOW_LABELS : RAIN_LABELS;
        
        // draw text at the level of [0, 0.25) & [0.25, 0.35) & [0.35, -)
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(dpToPx(10));
        textPaint.setColor(LABEL_COLOR);
        int stepIndex = 0;
        while (stepIndex < label.length)
        {
            // Line i lies i steps above the baseline. Lines are drawn at 0, 1 and 2 steps, so i =
            // 0 draws over the baseline again.
            int currentLineY = contentRect.height() - bottomMargin - stepHeight * stepIndex;
            canvas.drawLine(contentRect.left, currentLineY, contentRect.right, currentLineY, gridPaint);
            // Each label sits inside the band above its line, half of (step - 10 dp) higher. With
            // a 36 dp step, that is 13 dp above the line.
            int y = contentRect.height() - bottomMargin - stepHeight * stepIndex - (stepHeight - dpToPx(10)) / 2;
            canvas.drawText(label[stepIndex], leftStartX, y, textPaint);
            stepIndex++;
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(dpToPx(10));
        // 时间文字的y坐标
        topStartY = contentRect.height() - (bottomMargin - dpToPx(10)) / 2 - dpToPx(4);
        textPaint.getTextBounds("时间", 0, 2, textBounds);
        // 绘制时间文字
        canvas.drawText("时间", leftStartX, topStartY, textPaint);
        
        /* x轴表格竖线 */
        textPaint.setColor(Color.WHITE);
        // draw markings at the bottom axis, with labels where index % 3 == 0
        float x = linePoints.get(0).x;
        // The axis spans from the first to the last curve point in 12 intervals, giving 13 ticks.
        // Ticks 0, 3, 6, 9 and 12 get a 4 dp tick and a label. The label for tick i comes from
        // data index i * (size / 12), clamped to the last item. Example: with 24 points, x_offset
        // is 2, so tick 12 asks for index 24 and falls back to the last point. With fewer than 12
        // points, x_offset is 0 and every label uses the first point. The labels picked must be
        // non-null.
        float diffX = (linePoints.get(linePoints.size() - 1).x - x) / 12f;
        int x_offset = dataList.size() / 12;
        int tmpIndex = 0;
        float tmpX;
        while (tmpIndex < 13)
        {
            DataPoint dataPoint = null;
            tmpX = x + diffX * tmpIndex;
            if (tmpIndex % 3 == 0)
            {
                if (tmpIndex * x_offset < dataList.size())
                {
                    dataPoint = dataList.get(tmpIndex * x_offset);
                }
                else
                {
                    dataPoint = dataList.get(dataList.size() - 1);
                }
                textPaint.getTextBounds(dataPoint.label, 0, dataPoint.label.length(),
                        textBounds);
                canvas.drawText(dataPoint.label,
                        tmpX - (textBounds.width() / 2), topStartY, textPaint);
                // draw dashes
                canvas.drawLine(tmpX, contentRect.height() - bottomMargin,
                        tmpX, contentRect.height() - bottomMargin - dpToPx(4), gridPaint);
            }
            else
            {
                canvas.drawLine(tmpX, contentRect.height() - bottomMargin,
                        tmpX, contentRect.height() - bottomMargin - dpToPx(2), gridPaint);
            }
            tmpIndex++;
        }
        // 导航图线
        canvas.drawPath(guidePath, guidePaint);
        
        // 下半部分背景颜色
        Path fillPath = new Path(guidePath);
        fillPath.lineTo(
                contentRect.right,
                contentRect.height() - bottomMargin);
        // Together with the call above, these lineTo calls append to a copy of guidePath, closing
        // it down to the baseline for the fill.
        fillPath.lineTo(
                guidePoints.get(0).x,
                contentRect.height() - bottomMargin);
        shadePaint.setColor(Color.parseColor("#17ffffff"));
        canvas.drawPath(fillPath, shadePaint);
        
        // 导航图
        shadePaint.setColor(Color.parseColor("#33000000"));
        shadePaint.setStrokeWidth(1);
        textPaint.setColor(Color.parseColor("#26ffffff"));
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setTextSize(dpToPx(9));
        String[] textStr = new String[]{"0.1~9.9", "10~24.9", "25以上"};
        int textIndex = 0;
        // computePoints adds exactly three marks, one per step vertex, to match the three range
        // strings. A vertical line from the vertex down to the baseline is drawn for every mark
        // but the last. Each string is right-aligned 6 dp left of its vertex and 6 dp above grid
        // line textIndex.
        while (textIndex < markIndices.size())
        {
            int index = markIndices.get(textIndex);
            float startX;
            float startY;
            float endX;
            float endY;
            startX = guidePoints.get(index).x;
            startY = guidePoints.get(index).y;
            endX = guidePoints.get(index).x;
            endY = contentRect.height() - bottomMargin;
            if (textIndex < markIndices.size() - 1)
            {
                canvas.drawLine(startX, startY, endX, endY, shadePaint);
            }
            startX = guidePoints.get(index).x - dpToPx(6);
            startY = contentRect.height() - bottomMargin - dpToPx(6)
                    - stepHeight * textIndex;
            canvas.drawText(textStr[textIndex], startX, startY, textPaint);
            textIndex++;
        }
    }
    
    /**
     * 绘制曲线, 如果都小于0.03, 则不绘制
     * 
     * @param canvas
     */
    public final void drawCurve(Canvas canvas)
    {
        if (canvas == null || dataList.isEmpty() || flat)
        {
            return;
        }
        
        // The path effect is cleared on each draw, so the curve is always solid.
        linePaint.setPathEffect(null);
        canvas.drawPath(linePath, linePaint);
    }
    
    /**
     * 计算曲线图和导航图的位置坐标点
     * 
     */
    public final void computePoints()
    {
        if (dataList.isEmpty())
        {
            return;
        }
        linePoints.clear();
        
        // prepare points for two paths
        // run through data, find min & max
        Pair<Float, Float> extremes = findMinMax(dataList);
        // 如果最大值小于0.03, 则不绘制曲线
        flat = extremes.second >= 0.03f ? false : true;
        
        float leftStartX = contentRect.left + dpToPx(80),
                bottomStartY = contentRect.height() - bottomMargin;
        // The curve runs from 80 dp right of the content's left edge towards 20 dp short of its
        // right edge. Dividing by the count means the last point stops one step short. Example: a
        // 300 px span with 30 points gives 10 px steps, so the last x is left + 290.
        float diffX = (contentRect.right - dpToPx(20) - leftStartX) / dataList.size();
        int index = 0;
        while (index < dataList.size())
        {
            DataPoint point = dataList.get(index);
            float x, y;
            x = leftStartX + diffX * index;
            y = bottomStartY - valueToY(point.value);
            // The PointF is stored on the DataPoint itself. dataList holds the caller's objects,
            // so the caller's points are updated too.
            point.point = new PointF(x, y);
            linePoints.add(point.point);
            index++;
        }
        
        leftStartX = contentRect.left + dpToPx(30);
        bottomStartY = contentRect.height() - bottomMargin;
        // 第一个节点在左侧边距计算的坐标, 第二个x,y轴在长度约分后的1份
        diffX = (int) ((contentRect.right - leftStartX) / 3);
        float nextDiffX= diffX / 3.0f;
        /* 相邻控制点在y方向的偏移 */
        float nextDiffY = stepHeight / 7;
        guidePoints.clear();
        markIndices.clear();
        index = 0;
        while (index < 4)
        {
            if (index == 0)
            {
                PointF item;
                item = new PointF();
                item.x = leftStartX + diffX * index;
                item.y = bottomStartY - stepHeight * index;
                PointF nextItem = new PointF();
                nextItem.x = item.x + nextDiffX;
                nextItem.y = item.y - nextDiffY;
                guidePoints.add(item);
                guidePoints.add(nextItem);
            }
            else if (index == 3)
            {
                PointF item;
                item = new PointF();
                item.x = leftStartX + diffX * index;
                item.y = bottomStartY - stepHeight * index;
                PointF nextItem = new PointF();
                nextItem.x = item.x - nextDiffX;
                nextItem.y = item.y + nextDiffY;
                guidePoints.add(nextItem);
                guidePoints.add(item);
                markIndices.add(guidePoints.size() - 1);
            }
            else
            {
                PointF item;
                item = new PointF();
                item.x = leftStartX + diffX * index;
                item.y = bottomStartY - stepHeight * index;
                PointF nextItem = new PointF();
                nextItem.x = item.x - nextDiffX;
                nextItem.y = item.y + nextDiffY;
                PointF nextNextItem = new PointF();
                nextNextItem.x = item.x + nextDiffX;
                nextNextItem.y = item.y - nextDiffY;
                guidePoints.add(nextItem);
                guidePoints.add(item);
                markIndices.add(guidePoints.size() - 1);
                guidePoints.add(nextNextItem);
            }
            index++;
        }
    }
    
    public final void rebuildPaths()
    {
        linePath.reset();
        // Both paths are rebuilt from scratch.
        PathUtils.buildPath(linePath, linePoints);
        guidePath.reset();
        PathUtils.buildPath(guidePath, guidePoints);
    }
    
    /**
     * 找出dataSet中的value的最大值和最小值
     * 
     * @param dataSet
     * @return Pair<Float,Float>
     */
    public final Pair<Float, Float> findMinMax(List<DataPoint> dataSet)
    {
        if (dataSet == null || dataSet.isEmpty())
        {
            // An empty or null set gives (0, 0), which makes computePoints treat the data as flat.
            return new Pair<Float, Float>(0f, 0f);
        }
        float valueMin, valueMax;
        valueMin = dataSet.get(0).value;
        valueMax = dataSet.get(0).value;
        for (DataPoint dataPoint : dataSet)
        {
            if (valueMax < dataPoint.value)
            {
                valueMax = dataPoint.value;
            }
            
            if (valueMin > dataPoint.value)
            {
                valueMin = dataPoint.value;
            }
        }
        // Example: values 0.1, 0.4 and 0.05 give (0.05, 0.4).
        return Pair.create(valueMin, valueMax);
    }
    
    /**
     * 根据value计算在图中的高度
     * [0, 0.25), [0.25, 0.35), [0.35, 0.5) 各占一级刻度, 0.5及以上为三级刻度的高度
     * 
     * @param value
     * @return 高度, 最大为 stepHeight*3
     */
    public final float valueToY(float value)
    {
        if (value < 0.25f)
        {/* [0, 0.25) */
            // Each band maps linearly onto one step. Example: 0.3 gives step + step * 0.05 / 0.1,
            // which is 1.5 steps. Negative values give a negative height, which places the point
            // below the baseline.
            return stepHeight * value / 0.25f;
        }
        else if (value >= 0.25f && value < 0.35f)
        {/* [0.25, 0.35) */
            return stepHeight + stepHeight * (value - 0.25f) / 0.1f;
        }
        else if (value >= 0.35f && value < 0.5f)
        {/* [0.35, 0.5) */
            return 2 * stepHeight + stepHeight * (value - 0.35f) / 0.15f;
        }
        else
        {
            // This evaluates to 3 * stepHeight, the cap for every value of 0.5 and above.
            return 2 * stepHeight + stepHeight * (0.15f) / 0.15f;
        }
    }
    
    /**
     * 
     * @param defaultSize 上级未有size情况下的 默认size
     */
    public final int measureSize(int defaultSize, int measureSpec)
    {
        int result = defaultSize;
        // This local mode shadows the rain or snow field of the same name.
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode)
        {
            case MeasureSpec.EXACTLY:
                result = size;
                break;
            // AT_MOST is capped by the parent's size; UNSPECIFIED falls back to the default.
            case MeasureSpec.AT_MOST:
                result = Math.min(defaultSize, size);
                break;
            case MeasureSpec.UNSPECIFIED:
                result = defaultSize;
                break;
        }
        return result;
    }
    
    /**
     * 设置数据到雷达图  降雨滴答， 降雪滴答
     * 
     * @param dataSet 具体的数据 降雨或降雪{{label , value}}
     * @param mode 0: 降雨, 1: 降雪
     */
    public void setData(List<DataPoint> dataSet, int mode)
    {
        // A null set is ignored and the previous data stays. An empty set clears the data, so both
        // draw methods stop drawing.
        if (dataSet == null)
        {
            return;
        }
        this.mode = mode;
        dataList.clear();
        // Copying the references means later changes to the caller's list do not affect the chart,
        // but the DataPoint objects are shared.
        dataList.addAll(dataSet);
        computePoints();
        rebuildPaths();
        invalidate();
    }
    
    public final int dpToPx(float dp) {
        Resources r = getResources();
        // Example: 10 dp at density 2.0 gives 20 px. The cast truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }
    
    /**
     * 曲线图基本数据结构
     */
    public static class DataPoint {
        
        /**
         * Filled in by computePoints with the point's position in the view.
         */
        public PointF point;
        
        // value 数据的值
        public float value;
        
        // label 表示显示在刻度上的字符串
        public String label;
    }
}
