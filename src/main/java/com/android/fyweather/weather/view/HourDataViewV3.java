/*
 * Draws a horizontally scrollable hourly chart: for each entry a time label, an icon, a dot on a
 * temperature curve, the temperature text, an air-quality bar and a wind label. onResult stores
 * the entries and a current-hour index, then requests layout. onLayout computes each entry's
 * anchor point and builds the curve paths, and onDraw paints the curve before the per-entry items.
 * Entries before the current-hour index are drawn in gray, and the curve line is stroked only from
 * that index on. The selected index starts at the current hour and then follows the parent scroll
 * view's offset through onScroll.
 */
package com.android.fyweather.weather.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.mapweather.R;

import weather.media.ResultCallback;
import app.util.PathUtils;
import app.weather.model.WeatherStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself with a ZMUIHorizontalScrollView parent to receive scroll offsets, and receives
 * its data through the ResultCallback method onResult.
 */
public class HourDataViewV3 extends View implements ZMUIHorizontalScrollView.ScrollListener, ResultCallback {
    // --- 颜色定义 ---
    public static final int ACCENT_COLOR = Color.parseColor("#1E90FF");
    public static final int SHADOW_GRAY = Color.parseColor("#99808080");
    public static final int LIGHT_BLUE = Color.parseColor("#FF7BBEFF");
    public static final int GRAY = Color.parseColor("#FF808080");
    public static final int DARK_GRAY = Color.parseColor("#FF2c2c2c");
    private static final int LIGHT_GRAY_TEXT = Color.parseColor("#FF666666");
    private static final int BLACK = Color.parseColor("#FF0D0D0D");

    /**
     * Scroll range reported by the parent. getScrollBarX divides by this value, so
     * setMaxScrollOffset is expected to run with a nonzero value before the first onScroll.
     */
    public int maxScrollOffset;

    public Paint fillPaint;
    public Paint strokePaint;
    public Paint textPaint;
    public Paint whitePaint;
    public Paint dotPaint;
    public Paint linePaint;
    public Paint areaPaint;

    public Paint shadePaint;
    public DashPathEffect dashEffect;
    // 文本测量
    public Rect textBounds = new Rect();
    /**
     * Reused by measureTextBounds to replace glyph bounds with the font-wide top and bottom.
     */
    public Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    // 内容区域（去除 padding）
    public Rect contentRect = new Rect();

    /**
     * Entries on screen, replaced as a whole in onResult. computePoints writes each entry's anchor
     * and note.
     */
    public final List<WeatherStyle> items;

    /**
     * Anchor points in item order. They are the same PointF objects stored in each entry's anchor.
     */
    public final List<PointF> points = new ArrayList<>();

    public PathMeasure pathMeasure = new PathMeasure();
    public Path areaPath = new Path();
    public Path linePath = new Path();
    /**
     * Holds the curve up to todayIndex. After onLayout it contains that segment cut from the full
     * curve.
     */
    public Path pastPath = new Path();

    /**
     * Colors for air-quality levels "1" to "7", used by drawAqi; indexes 0 to 6 are loaded once in
     * initPaints.
     */
    public int aqiColors[] = new int[7];

    // 布局尺寸（像素）
    public int itemWidth;       // 每项宽度
    public int bottomOffset;
    /**
     * Vertical span of the curve: the full temperature range, at least 5 degrees, maps onto this
     * height.
     */
    public int barHeight;

    public int iconSize;
    public int leftPadding;

    /**
     * Radius and shadow blur of the current-hour dot; all other dots use 2dp.
     */
    public float dotRadius;

    /**
     * Last horizontal offset from the parent scroll view, read by getScrollBarX.
     */
    public int scrollOffset;

    private int textTemperatureOffset;

    private int textTimeOffset;

    /**
     * Index of the current hour; entries before it count as past. onResult caps it at the last
     * index.
     */
    public int todayIndex = 0;
    /**
     * Entry drawn with bold temperature, a full-opacity bar and visible air-quality text. onResult
     * resets it to todayIndex and onScroll moves it.
     */
    public int selectedIndex = 0;
    private int dottedLineOffset;

    public HourDataViewV3(Context context) {
        super(context);
        items = new ArrayList<>();
        // Paint and size setup depends on dpToPx, which reads display metrics from the context's
        // resources.
        initPaints();
    }

    public HourDataViewV3(Context context, AttributeSet attrs) {
        super(context, attrs);
        items = new ArrayList<>();
        initPaints();
    }

    // ----------------------------------------------------------------------
    // 初始化各种Paint对象
    // ----------------------------------------------------------------------
    public final void initPaints() {
        // —— 填充曲线Paint
        fillPaint = new Paint();
        fillPaint.setColor(Color.GREEN);
        fillPaint.setAlpha(180);
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(3f);
        fillPaint.setStyle(Style.FILL_AND_STROKE);
        strokePaint = new Paint();

        strokePaint.setStyle(Style.STROKE);
        strokePaint.setColor(Color.parseColor("#337bbeff"));
        strokePaint.setDither(true);
        strokePaint.setStrokeWidth(1f);

        dotPaint = new Paint();
        dotPaint.setColor(ACCENT_COLOR);
        dotPaint.setAntiAlias(true);
        dotPaint.setStrokeWidth(3f);
        dotPaint.setStyle(Style.FILL_AND_STROKE);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        // Stroke width for the future part of the curve. drawCurve later switches this same paint
        // to FILL for the area.
        linePaint.setStrokeWidth(dpToPx(1.5f));
        // 默认用白色，后面在 drawCurve 里会覆盖为不同颜色
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeCap(Cap.ROUND);
        linePaint.setStyle(Style.STROKE);


        // —— 普通文本Paint
        textPaint = new Paint();
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx(10));
        textPaint.setColor(GRAY);
        textPaint.setDither(true);

        // —— 填充区域 Paint
        areaPaint = new Paint();
        areaPaint.setStyle(Style.FILL_AND_STROKE);
        areaPaint.setColor(Color.parseColor("#331E90FF"));
        areaPaint.setDither(true);

        // —— 阴影/灰色 Paint
        shadePaint = new Paint();
        shadePaint.setStyle(Style.FILL_AND_STROKE);
        shadePaint.setDither(true);

        // —— 白色Paint（背景或点）
        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setDither(true);
        whitePaint.setColor(Color.WHITE);

        // —— 虚线效果
        dashEffect = new DashPathEffect(
                new float[]{dpToPx(2f), dpToPx(2f)},
                1f
        );

        DashPathEffect dotLineEffect =
                new DashPathEffect(
                        new float[]{dpToPx(1f), dpToPx(1f)}, 1f);

        // —— 布局相关尺寸
        itemWidth = dpToPx(56);           // 每项宽度
        dottedLineOffset = dpToPx(0);
        barHeight = dpToPx(24);          // 气温曲线的纵向跨度
        bottomOffset = dpToPx(0);        // 底部留白
        textTemperatureOffset = dpToPx(24);   // 顶部温度文字留白
        textTimeOffset = dpToPx(24);          // 底部时间文字留白
        // Margin before the first and after the last anchor. onMeasure adds it on both sides, and
        // computePoints offsets every x by it.
        leftPadding = dpToPx(35);

        dotRadius = dpToPx(4f);
        // 点与柱子间距
        int dotSpacing = dpToPx(2f);
        iconSize =dpToPx(18);
        // 风力文本(如 "3级") 距底部
        int windTextMargin = dpToPx(12f);
        // PM2.5 竖条距底部
        int pmBarMargin = dpToPx(6f);
        // PM2.5 文本(如 "45") 距底部
        int pmTextMargin = dpToPx(24f);

        // —— PM2.5 不同等级对应的颜色（从 R.color 里读取）
        aqiColors[0] = getResources().getColor(R.color.main_pm_color_v7_1);
        aqiColors[1] = getResources().getColor(R.color.main_pm_color_v7_2);
        aqiColors[2] = getResources().getColor(R.color.main_pm_color_v7_3);
        aqiColors[3] = getResources().getColor(R.color.main_pm_color_v7_4);
        aqiColors[4] = getResources().getColor(R.color.main_pm_color_v7_5);
        aqiColors[5] = getResources().getColor(R.color.main_pm_color_v7_6);
        aqiColors[6] = getResources().getColor(R.color.main_pm_color_v7_7);

    }

    // ----------------------------------------------------------------------
    // 自定义绘制：曲线 + 各个 item 信息
    // ----------------------------------------------------------------------
    @Override
    public void onDraw(Canvas canvas) {
        // The filled curve is painted first, so the dots, text, icons and bars from drawItems
        // appear over it.
        super.onDraw(canvas);
        drawCurve(canvas);
        drawItems(canvas);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    // ----------------------------------------------------------------------
    // 测量：计算总宽度 & 固定高度
    // ----------------------------------------------------------------------
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Width covers two leftPadding margins plus one itemWidth between each pair of neighboring
        // anchors. At density 1 with 24 entries that is 35 + 35 + 56 × 23 = 1358 px plus padding.
        // Height is fixed at 160dp plus vertical padding.
        if (!items.isEmpty()) {
            // 1. 宽度 = 左右 padding + 两侧留白 + 各项间距之和
            int desiredWidth = getPaddingLeft() + getPaddingRight()
                    + leftPadding + leftPadding
                    + itemWidth * (items.size() - 1);

            // 2. 高度 = 上下 padding + 160dp
            int desiredHeight = getPaddingTop() + getPaddingBottom()
                    + dpToPx(160);

            setMeasuredDimension(desiredWidth, desiredHeight);
        } else {
            // 数据未填充时，宽度取默认尺寸
            int desiredHeight = getPaddingTop() + getPaddingBottom()
                    + dpToPx(160);
            // Without data, the width follows the measure spec, with the screen width as the
            // fallback size.
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int width = View.getDefaultSize(dm.widthPixels, widthMeasureSpec);

            setMeasuredDimension(width, desiredHeight);
        }
        Log.d("HourDataView", "onMeasure");
    }

    // ----------------------------------------------------------------------
    // 布局：确定 contentRect、计算每个点的坐标
    // ----------------------------------------------------------------------
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Returning early matters because the path building below reads points.get(0).
        if (items.isEmpty()) {
            return;  // 数据未填充，不需要布局
        }
        // contentRect：View 内部真正可绘制区域
        contentRect.left = getPaddingLeft();
        // Content bounds are relative to the view's own origin: left and top come from padding,
        // and right and bottom subtract the view's position.
        contentRect.right = right - left - getPaddingRight();
        contentRect.top = getPaddingTop();
        contentRect.bottom = bottom - top - getPaddingBottom();

        // 根据最新 contentRect / itemWidth / barHeight，重新计算每个点的坐标
        computePoints();
        // Paths are rebuilt from scratch on each layout so that repeated layouts don't append
        // duplicate curves.
        areaPath.reset();
        linePath.reset();
        pastPath.reset();

        // ① 整条曲线加到 areaPath 里
        PathUtils.buildPath(areaPath, points);

        // ② 单独生成“已过时间段”的 pastPath（用来算切割位置）
        PathUtils.buildPath(pastPath,
                points.subList(0, todayIndex + 1));

        // ③ 计算到当前时间点的曲线长度
        pathMeasure.setPath(pastPath, false);
        // The length of the curve through points 0..todayIndex is the distance along the full
        // curve where the past and future parts split.
        float splitLength = pathMeasure.getLength();

        // ④ 清空 pastPath，改为测量整条曲线，准备切割
        pastPath.reset();
        // Both halves are cut from the full curve at the same distance, so they meet exactly at
        // the split.
        pathMeasure.setPath(areaPath, false);

        // ⑤ 前半段 → 从头截取到今天
        // 从 0 到 splitLength 截出来给 pastPath 用
        pathMeasure.getSegment(0, splitLength, pastPath, true);
        pastPath.rLineTo(0, 0);

        // ⑥ 后半段描边 → 从今天到末尾
        // 只截从 splitLength 到 totalLength 作为未来曲线
        pathMeasure.getSegment(splitLength, pathMeasure.getLength(), linePath, true
        );
        linePath.rLineTo(0, 0);

        PointF startPoint = points.get(0);

        PointF endPoint = points.get(points.size()-1);
        // Closes areaPath below the curve. It goes from the last point down to a baseline 28dp
        // above the bottom inset, back along the baseline to the first point's x, up to the first
        // point, down again, and then closes. drawCurve fills this region with a gradient.
        areaPath.lineTo(endPoint.x, contentRect.bottom - bottomOffset - dpToPx(28));
        areaPath.lineTo(startPoint.x, contentRect.bottom - bottomOffset - dpToPx(28));
        areaPath.lineTo(startPoint.x, startPoint.y);
        areaPath.lineTo(startPoint.x, contentRect.bottom - bottomOffset - dpToPx(28));
        areaPath.close();
        Log.d("HourDataView", "onLayout");
    }

    // ----------------------------------------------------------------------
    // 绘制：时间文字、天气图标、温度点、气温文字、PM2.5 柱与文字、风力文字
    // ----------------------------------------------------------------------
    public final void drawItems(@Nullable Canvas canvas) {
        if (canvas == null || items.isEmpty()) {
            return;
        }

        // Fallback sizes are used if a dimension lookup below throws; lookups done before the
        // failure keep their resource values.
        float temperSize = dpToPx(14f);
        float windSize = dpToPx(10f);
        float aqiSize = dpToPx(10f);
        float timeSize = dpToPx(12f);
        try {
            // 1. 读取资源中的字号
            temperSize = getContext()
                    .getResources()
                    .getDimension(R.dimen.font_hour_temper_size_normal);
            aqiSize = getContext()
                    .getResources()
                    .getDimension(R.dimen.font_hour_aqi_normal);
            getContext()
                    .getResources()
                    .getDimension(R.dimen.font_hour_weather_normal);
            windSize = getContext()
                    .getResources()
                    .getDimension(R.dimen.font_hour_wind_normal);

            timeSize = getContext()
                    .getResources()
                    .getDimension(R.dimen.font_hour_time_normal);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The helpers share textPaint, and each sets color, size and alignment on it before
        // drawing.
        for (int i = 0; i < items.size(); ++i) {
            WeatherStyle item = items.get(i);
            final PointF point = item.anchor;

            // —— 绘制时间文字（顶部）
            drawTime(canvas, item, i, timeSize);

            // —— 绘制天气图标（时间文字下方）
            final int icTopY = textBounds.bottom + iconSize / 2 + dpToPx(15);
            // icTopY comes from textBounds.bottom, which still holds the font bottom set by
            // drawTime's measureTextBounds. Measuring other text between the two calls would shift
            // the icon.
            drawIcon(canvas, item, icTopY);

            // —— 绘制温度点
            drawDot(canvas, item, i);

            // —— 绘制气温文字（根据是否过去，改色）
            int temperatureTextTopY = dpToPx(75);
            drawTemperature(canvas, item, i, temperSize);

            // —— 绘制 PM2.5 柱 + 文字
            drawAqi(canvas, item, i, aqiSize);

            // —— 绘制 风力文字（底部）
            drawWind(canvas, item, i, windSize);
        }
    }

    /**
     * 绘制小时天气的时间文字，过去的时间使用不同颜色
     */
    public final void drawTime(@NonNull Canvas canvas, WeatherStyle dataLevel, int index, float timeSize) {

        // 已过去的时间用统一的灰色，其余用各自的颜色
        if (index < todayIndex) {
            // Past hours use one shared gray. Other hours use the entry's level as the color and
            // its suffix as the text.
            textPaint.setColor(SHADOW_GRAY);
        } else {
            textPaint.setColor(dataLevel.level);
        }

        textPaint.setTextAlign(Align.CENTER);
        textPaint.setTextSize(timeSize);
        textPaint.setFakeBoldText(false);

        measureTextBounds(textPaint, dataLevel.suffix, textBounds);

        // The baseline is the font's top metric made positive, minus 2dp, so the tallest glyphs
        // sit at the canvas top.
        canvas.drawText(dataLevel.suffix, dataLevel.anchor.x, -textBounds.top - dpToPx(2), textPaint);
    }

    /**
     * 绘制天气图标
     */
    public final void drawIcon(@NonNull Canvas canvas, WeatherStyle item, float
            icTopY) {
        // The night icon is used when both icons are set.
        if (item.nightIcon != null || item.icon != null) {
            canvas.save();
            Drawable iconDrawable = item.nightIcon != null ? item.nightIcon : item
                    .icon;
            // 指定Bounds
            iconDrawable.setBounds(0, 0, iconSize, iconSize);

            // 平移到合适位置并绘制
            final float translateX = (int) (item.anchor.x - iconSize / 2);
            // Translating the canvas lets the drawable keep its bounds at the origin, centered on
            // the anchor x; save and restore undo the shift for later drawing.
            canvas.translate(translateX, icTopY);

            iconDrawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * 绘制温度点，当前时间点放大并带阴影
     */
    public final void drawDot(@NonNull Canvas canvas, WeatherStyle item, int index) {
        PointF point = item.anchor;
        if (index == todayIndex) {
            // The shadow is cleared in both branches because dotPaint is shared and a shadow would
            // otherwise carry over to later dots.
            dotPaint.clearShadowLayer();
            dotPaint.setColor(ACCENT_COLOR);
            dotPaint.setShadowLayer(dotRadius, 0, 1, Color.parseColor("#801E90FF"));
            canvas.drawCircle(point.x, point.y, dotRadius, dotPaint);
        } else {
            dotPaint.clearShadowLayer();
            dotPaint.setColor(ACCENT_COLOR);
            canvas.drawCircle(point.x, point.y, dpToPx(2), dotPaint);
        }
    }

    /**
     * 绘制气温文字
     */
    public final void drawTemperature(@NonNull Canvas canvas, WeatherStyle item, int index, float temperSize) {
        textPaint.setColor(DARK_GRAY);
        if (index < todayIndex) {
            // 过去
            textPaint.setColor(SHADOW_GRAY);
        }
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setTextSize(temperSize);

        if (selectedIndex == index) {

            textPaint.setFakeBoldText(true);
        } else {
            textPaint.setFakeBoldText(false);
        }
        measureTextBounds(textPaint, item.note, textBounds);

        // The baseline sits 10dp above the anchor, so the text follows the curve. note was built
        // in computePoints as type plus prefix.
        canvas.drawText(item.note, item.anchor.x, item.anchor.y - dpToPx(10), textPaint);

    }

    /**
     * 绘制PM2.5图标和文字
     */
    public final void drawAqi(@NonNull Canvas canvas, WeatherStyle item, int index, float aqiSize) {

        // The bar is drawn only when the entry has a dayIcon. It is 54dp wide, and its height
        // grows with the level string: 6dp for "1" or an unmatched value, then 8, 10, 12, 14, 16
        // and 16dp for "2" to "7". An unmatched value also leaves textPaint's color as the
        // previous helper set it.
        if (item.dayIcon != null) {
            int icHW = dpToPx(27) * 2;
            int icHH = dpToPx(6);

            switch (item.title) {
                case "1":
                    textPaint.setColor(aqiColors[0]);
                    break;
                case "2":
                    textPaint.setColor(aqiColors[1]);
                    icHH = dpToPx(8);
                    break;
                case "3":
                    textPaint.setColor(aqiColors[2]);
                    icHH = dpToPx(8 + 2);
                    break;
                case "4":
                    textPaint.setColor(aqiColors[3]);
                    icHH = dpToPx(8 + 4);
                    break;
                case "5":
                    textPaint.setColor(aqiColors[4]);
                    icHH = dpToPx(8 + 6);
                    break;
                case "6":
                    textPaint.setColor(aqiColors[5]);
                    icHH = dpToPx(8 + 8);
                    break;
                case "7":
                    textPaint.setColor(aqiColors[6]);
                    icHH = dpToPx(8 + 8);
                    break;
                default:
                    break;
            }

            canvas.save();
            Drawable pmDrawable = item.dayIcon;
            pmDrawable.setBounds(0, 0, icHW, icHH);


            final int pmMarginX = dpToPx(1);
            final int transX = (int) (item.anchor.x - (icHW / 2) - pmMarginX);
            // The bar's bottom sits 22dp above contentRect.height(), so taller bars grow upward.
            // For level "4" at density 1 the top is height − 22 − 12.
            canvas.translate(transX, contentRect.height() - dpToPx(22) - icHH);
            // Alpha is set on every call because it persists on the drawable: 255 for the selected
            // entry, 179 for the others.
            if (selectedIndex == index) {
                pmDrawable.setAlpha(255);
            } else {
                pmDrawable.setAlpha(179);
            }
            pmDrawable.draw(canvas);
            canvas.restore();

            // Only the selected entry shows its detail text, placed just above the bar's top.
            if (selectedIndex == index) {
                textPaint.setTextAlign(Align.CENTER);
                textPaint.setTextSize(aqiSize);
                textPaint.setFakeBoldText(false);

                measureTextBounds(textPaint, item.detail, textBounds);

                // 计算文字绘制位置
                final int pmTextY = contentRect.height() - dpToPx(22)
                        - icHH
                        - textBounds.height() / 2
                        + dpToPx(2);
                final float pmTextX = item.anchor.x;

                canvas.drawText(item.detail, pmTextX, pmTextY, textPaint);
            }
        }
    }

    /**
     * 绘制风力
     */
    public final void drawWind(@NonNull Canvas canvas, WeatherStyle item, int index, float windSize) {
        textPaint.setColor(LIGHT_GRAY_TEXT);
        if (index < todayIndex) {
            // 过去
            textPaint.setColor(Color.parseColor("#333333"));
        }
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setTextSize(windSize);
        textPaint.setFakeBoldText(false);

        // 获取动态测量
        measureTextBounds(textPaint, item.description, textBounds);

        // The baseline sits near the content bottom: half the font-metric height is subtracted and
        // 4dp added.
        final int windTextY = contentRect.height() - textBounds.height() / 2 + dpToPx(4);

        canvas.drawText(item.description, item.anchor.x, windTextY, textPaint);
    }


    // ----------------------------------------------------------------------
    // 绘制曲线（未来时段的 linePath + 渐变填充 areaPath）
    // ----------------------------------------------------------------------
    public final void drawCurve(@Nullable Canvas canvas) {
        if (canvas == null || items.isEmpty()) {
            return;
        }

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setPathEffect(dashEffect);
        linePaint.setColor(LIGHT_BLUE);
        linePaint.setPathEffect(null);      // 关掉破折
        linePaint.setColor(ACCENT_COLOR);   // 设成蓝色

        // Only linePath, the part from todayIndex onward, is stroked; the past part gets no line.
        canvas.drawPath(linePath, linePaint);

        // The same paint is switched to FILL for the area; STROKE is set again at the start of
        // each frame.
        linePaint.setStyle(Style.FILL);
        // 渐变：从 y = dpToPx(70) 向下到 y = dpToPx(120)
        LinearGradient shader = new LinearGradient(
                0,
                dpToPx(70),
                0,
                dpToPx(120),
                Color.parseColor("#1F1E90FF"),
                Color.parseColor("#011E90FF"),
                Shader.TileMode.CLAMP
        );
        // The gradient runs vertically from 70dp to 120dp, and CLAMP keeps the end colors outside
        // that band. The shader is cleared afterwards so the next frame's stroke is drawn without
        // it.
        linePaint.setShader(shader);
        canvas.drawPath(areaPath, linePaint);
        linePaint.setShader(null);
    }

    // ----------------------------------------------------------------------
    // 计算每个 item 的坐标点
    // ----------------------------------------------------------------------
    public final void computePoints() {
        if (items.isEmpty()) return;

        points.clear();

        // —— 1. 计算气温的上下范围
        Pair<Integer, Integer> range = findRange(items);
        // For temperatures 10 to 14, delta is 4 and is raised to 5 below. At density 1 barHeight
        // is 24 px, so scale is 4.8 px per degree, and an entry at 12 lands at topAligned + 9 (9.6
        // truncated).
        int min = range.first;
        int max = range.second;
        int delta = max - min;
        // A minimum span of 5 degrees keeps nearly flat data from stretching across the full bar
        // height and keeps the divisor nonzero.
        if (delta < 5) delta = 5;

        // 上方留出 dpToPx(75) 的空间用来显示气温文字

        final int topAligned = contentRect.top + dpToPx(75);

        float scale = (float) barHeight / (float) delta;

        // —— 2. 循环计算每个 item 的坐标
        for (int i = 0; i < items.size(); i++) {
            final WeatherStyle dataLevel = items.get(i);
            // 计算 X: 左 padding + i * itemWidth
            int x = contentRect.left + leftPadding + i * itemWidth;
            // Higher temperatures get smaller y, so the maximum sits at topAligned and the minimum
            // up to barHeight below it.
            int y = (int) (topAligned + (max - dataLevel.type) * scale);
            // The new PointF is shared by the entry and by points, so drawing and path building
            // use the same coordinates.
            dataLevel.anchor = new PointF(x, y);
            points.add(dataLevel.anchor);
            // 生成气温文字
            dataLevel.note = dataLevel.type + dataLevel.prefix;
        }
    }

    // ----------------------------------------------------------------------
    // 在一组 WeatherStyle 中，找出最小的 type 和最大的 type（temperature）
    // ----------------------------------------------------------------------
    public final Pair<Integer, Integer> findRange(List<WeatherStyle> dataLevels) {
        // Returns (0, 0) for null or empty input. Otherwise a single pass, starting from the first
        // entry, keeps the running minimum and maximum of type.
        if (dataLevels == null || dataLevels.isEmpty()) {
            return new Pair<>(0, 0);
        }
        int min = dataLevels.get(0).type;
        int max = dataLevels.get(0).type;
        for (WeatherStyle d : dataLevels) {
            if (max < d.type) {
                max = d.type;
            }
            if (min > d.type) {
                min = d.type;
            }
        }
        return Pair.create(min, max);
    }

    // ----------------------------------------------------------------------
    // 传入新的数据时调用，更新本地 items 并计算 todayIndex、selectedIndex
    // ----------------------------------------------------------------------
    @Override
    public void onResult(List<WeatherStyle> result, int todayIndex) {
        // Null or empty results are ignored, so the previous entries stay on screen.
        if (result == null || result.isEmpty()) {
            return;
        }
        items.clear();
        items.addAll(result);
        // An index at or beyond the list end is set to the last entry; for example, 30 with 24
        // entries becomes 23.
        if (todayIndex >= items.size()) {
            this.todayIndex = items.size() - 1;
        } else {
            this.todayIndex = todayIndex;
        }
        selectedIndex = this.todayIndex;
        // requestLayout reruns onMeasure and onLayout, which rebuild the points and paths for the
        // new data before the redraw.
        requestLayout();
        invalidate();

    }

    // ----------------------------------------------------------------------
    // 计算动态像素
    // ----------------------------------------------------------------------
    public final int dpToPx(float dp) {
        Resources r = getResources();
        // The cast truncates: 1.5dp at density 2.75 is 4.125 and returns 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, r.getDisplayMetrics());
    }

    // ----------------------------------------------------------------------
    // 测量 text 的 Bounds 并把 textBounds 的 top/bottom 替换为更“可控”的 FontMetricsInt
    // ----------------------------------------------------------------------
    public final void measureTextBounds(Paint paint, String text, Rect bounds) {
        // A null paint, text or bounds, or empty text, leaves bounds unchanged, so the caller then
        // reads the previous measurement.
        if (paint == null) {
            return;
        }
        if (text == null || text.length() == 0) {
            return;
        }
        if (bounds == null) {
            return;
        }
        // Keeps the string's horizontal bounds but swaps top and bottom for the font's extreme
        // metrics, so the height depends only on text size, not on which glyphs appear.
        paint.getTextBounds(text, 0, text.length(), bounds);
        paint.getFontMetricsInt(fontMetrics);
        bounds.top = fontMetrics.top;
        bounds.bottom = fontMetrics.bottom;
    }

    // 添加或移除 ScrollListener

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers only with a direct ZMUIHorizontalScrollView parent; detaching removes the same
        // listener.
        if (getParent() instanceof ZMUIHorizontalScrollView) {
            ((ZMUIHorizontalScrollView) getParent()).addScrollListener(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (getParent() instanceof ZMUIHorizontalScrollView) {
            ((ZMUIHorizontalScrollView) getParent()).removeScrollListener(this);
        }
    }
    // 实现ScrollListener接口的方法

    @Override
    public void onScroll(View view, int scrollOffset, int oldScrollOffset) {
        // Stores the offset, recomputes the selected entry from it, and redraws so the bold text
        // and bar opacity follow the scroll.
        this.scrollOffset = scrollOffset;

        selectedIndex = calculateItemIndex();
        invalidate(); // 重新绘制以更新位置
    }

    @Override
    public void setMaxScrollOffset(int maxScrollOffset) {
        this.maxScrollOffset = maxScrollOffset;
    }

    /**
     * startX steps through leftPadding + i × itemWidth + 1, so the result is the first entry whose
     * anchor x is at or right of the scroll-mapped x. At density 1 with x = 679, i = 11 gives 652,
     * which is not above 679, and i = 12 gives 708, so 12 is returned.
     */
    public final int calculateItemIndex() {
        //距离屏幕左边的距离
        final int x = getScrollBarX();
        int startX = leftPadding - itemWidth + 1;
        Log.d("HourDataView", "calculateItemIndex x:" + x + " size:" + items.size());
        for (int i = 0; i < items.size(); i++) {
            startX += itemWidth;
            if (x < startX) {
                int tempX = startX - x;
                if (tempX < itemWidth / 2) {
                }
                return i;
            }
        }
        // 超出范围时取最后一项
        return items.size() - 1;
    }

    private int getScrollBarX() {
        // Maps scrollOffset linearly onto the span between the first and last anchors, then adds
        // leftPadding. With 24 entries at density 1 the span is 1288, so half of maxScrollOffset
        // yields 644 + 35 = 679.
        int indicatorTop = (items.size() - 1) * itemWidth;
        indicatorTop = (indicatorTop * scrollOffset) / maxScrollOffset;
        return indicatorTop + leftPadding;
    }

}
