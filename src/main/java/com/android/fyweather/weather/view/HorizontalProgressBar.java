/*
 * Draws a horizontal progress bar on a rounded background: a light track, a gradient fill whose
 * right end sits at percent of the track width, five ticks with labels from a string array, and a
 * bitmap thumb centred on the fill's end. initPaints builds the paints and rectangles in pixels
 * from the dp fields. onSizeChanged then stretches the track to the view width minus both margins
 * and sizes the background. Callers give labels through setLabels and progress through setPercent,
 * which redraws. onDraw draws nothing until labels holds at least three entries.
 */
package com.android.fyweather.weather.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.android.mapweather.R;

import app.analytics.util.DensityUtils;
import app.analytics.util.DisplayUtils;
import app.analytics.util.WeatherLog;

/**
 * Horizontal progress bar with a gradient progress track, tick labels and a thumb.
 */
public class HorizontalProgressBar extends View {

    /**
     * In dp; converted to pixels at each draw.
     */
    public float cornerRadius = 12;

    /**
     * Fraction of the track that is filled: 0.5 puts the fill's end at leftOffset plus half of
     * barWidth, and 1 fills the whole track.
     */
    public float percent = 0;

    public int screenWidth;
    /**
     * Initial track length in dp (238), used only until onSizeChanged replaces barWidth.
     */
    public float barLength = 40 + 100 * 1.98f;
    public float barHeight = 3;
    /**
     * barTop, barHeight, textTop, lineTop and lineLength are in dp and give vertical positions
     * from the view's top.
     */
    public float barTop = 26;
    /**
     * Left margin in dp; initPaints turns it into leftOffset in pixels.
     */
    public float startMargin = 38;
    public float endPadding = 16;
    /**
     * Track width in pixels, from barLength at first and from the view width after onSizeChanged.
     */
    public float barWidth;
    public float startNum;

    public LinearGradient progressShader;

    /**
     * Labels for the ticks; drawLabels indexes into them with currentIndex, so the index must lie
     * within the array.
     */
    public String[] labels = null;

    public float labelPadding = 12;
    public float labelInset;
    public int labelCount;
    public int viewWidth;
    public int viewHeight;
    /**
     * Index of the label shown at the middle tick.
     */
    public int currentIndex;
    public float textTop = 6f;
    public float lineTop = 20f;
    public float lineLength = 6f;
    /**
     * Left edge of the track in pixels; initPaints overwrites the starting value of 25.
     */
    public int leftOffset = 25;

    public Paint trackPaint;
    public Paint progressPaint;
    public Paint tickPaint;

    public Paint labelPaint;

    public RectF barRect;
    public RectF progressRect;
    public RectF backgroundRect;
    public Paint bgPaint;

    /**
     * Y position that lines the bitmap's vertical centre up with the centre of the track.
     */
    public float thumbTop;
    public Paint thumbPaint;
    public float thumbWidth;
    public float thumbSize = 12;
    public Bitmap thumbBitmap;

    public Context context;

    public HorizontalProgressBar(Context context) {
        super(context);
        init(context);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        initPaints();
    }

    public final void initPaints() {
        DisplayUtils.getDensity(context);
        screenWidth = DisplayUtils.getScreenWidth(context);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.parseColor("#332d6bdf"));
        trackPaint.setDither(true);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(Color.parseColor("#2D6BDF"));
        progressPaint.setDither(true);

        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setColor(getResources().getColor(R.color.radar_progress_pre_color));
        tickPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 0.5f));
        tickPaint.setStyle(Paint.Style.FILL);
        tickPaint.setDither(true);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextAlign(Paint.Align.LEFT);
        labelPaint.setColor(getResources().getColor(R.color.radar_progress_text_color));
        labelPaint.setTextSize(DensityUtils.dpToPx(getContext(), 10f));
        // Turns the dp spacing fields into pixels for label inset, left offset and right margin.
        labelInset = DensityUtils.dpToPx(getContext(), labelPadding);
        leftOffset = DensityUtils.dpToPx(getContext(), startMargin);
        endMargin = DensityUtils.dpToPx(getContext(), endPadding);

        barWidth = DensityUtils.dpToPx(getContext(), barLength);
        barRect = new RectF();
        barRect.left = 0 + leftOffset;
        barRect.right = barWidth + leftOffset;
        barRect.top = DensityUtils.dpToPx(getContext(), barTop);
        barRect.bottom = DensityUtils.dpToPx(getContext(), barTop + barHeight);

        progressRect = new RectF();
        progressRect.set(barRect);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(getResources().getColor(R.color.radar_progress_bg_color));
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setDither(true);

        backgroundRect = new RectF();
        // viewWidth and viewHeight are still zero here, so the background stays empty until
        // onSizeChanged sets its right and bottom edges.
        backgroundRect.left = 0;
        backgroundRect.right = viewWidth;
        backgroundRect.top = 0;
        backgroundRect.bottom = viewHeight;

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setDither(true);
        thumbWidth = DensityUtils.dpToPx(getContext(), thumbSize);
        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_minute_schedule_dot);
        // Track top plus half the track height gives the track's centre; subtracting half the
        // bitmap height centres the thumb on it.
        thumbTop = barRect.top + DensityUtils.dpToPx(getContext(), barHeight)/2 - (thumbBitmap.getHeight()/2);
    }

    public float endMargin;

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getWidth();
        viewHeight = getHeight();

        // The track fills the width left after both margins: at density 3, a 1000 px view with
        // leftOffset 114 and endMargin 48 gets barWidth 838.
        barWidth = viewWidth - leftOffset - endMargin;
        barRect.right = barWidth + leftOffset;

        backgroundRect.right = viewWidth;
        backgroundRect.bottom = viewHeight;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both dimensions go through measureSize, so without an exact size the height also becomes
        // screen width minus 72dp.
        int realSizeWidth = measureSize(widthMeasureSpec);
        int realSizeHeight = measureSize(heightMeasureSpec);
        setMeasuredDimension(realSizeWidth, realSizeHeight);
    }

    public final int measureSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int measureSize = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            // exact size: keep the given size
        } else {
            WeatherLog.logInfo("progressBar", "screenWidth=" + screenWidth);
            //wrap_content
            measureSize = screenWidth - DensityUtils.dpToPx(context, 72);
        }
        return measureSize;
    }

    public final float measureTextWidth(Paint paint, String text) {
        if (TextUtils.isEmpty(text)) return 0;
        float width = paint.measureText(text);
        return width;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fewer than three labels (including the empty array setLabels stores for null) draws
        // nothing.
        if (labels == null || labels.length < 3) return;
        canvas.drawRoundRect(backgroundRect, DensityUtils.dpToPx(getContext(), cornerRadius), DensityUtils.dpToPx(getContext(), cornerRadius), bgPaint);

        canvas.drawRoundRect(barRect, DensityUtils.dpToPx(getContext(), 1f), DensityUtils.dpToPx(getContext(), 1f), trackPaint);

        // getProgressShader builds the gradient once, from the barWidth at the first draw, and
        // reuses it afterwards.
        progressPaint.setShader(getProgressShader(barWidth));
        progressRect.right = barWidth * percent + leftOffset;
        canvas.drawRoundRect(progressRect, DensityUtils.dpToPx(getContext(), 1f), DensityUtils.dpToPx(getContext(), 1f), progressPaint);

        drawLabels(canvas);

        // The thumb is centred horizontally on the fill's right end.
        canvas.drawBitmap(thumbBitmap, progressRect.right - thumbWidth/2, thumbTop, thumbPaint);
    }

    public final void drawLabels(Canvas canvas) {
        String text;
        try {
            int count;
            count = 5;
            // Five ticks spaced evenly between the insets: barWidth 838 with labelInset 36 gives
            // (838 - 72) / 4 = 191.5 px.
            float interval = (barWidth - 2 * labelInset) / (count - 1);
            float tickTop = DensityUtils.dpToPx(getContext(), lineTop);
            float tickBottom = DensityUtils.dpToPx(getContext(), lineTop + lineLength);
            float fontOffset = DensityUtils.dpToPx(getContext(), textTop);
            for (int i = 0; i < count; i++) {
                canvas.save();
                // Moves the origin to the current tick so the tick line is drawn at x = 0 and its
                // text is centred by shifting left half its width.
                canvas.translate(leftOffset + labelInset + (float) i * interval, 0);
                canvas.drawLine(0, tickTop, 0, tickBottom, tickPaint);
                // Ticks 0 to 4 show labels[0], labels[currentIndex / 2], labels[currentIndex], the
                // midpoint between currentIndex and the last index, and the last label: with 9
                // labels and currentIndex 4 these are indexes 0, 2, 4, 6 and 8.
                if (i == 1) {
                    text = String.valueOf(labels[currentIndex / 2]);
                } else if (i == 3) {
                    text = String.valueOf(labels[(currentIndex + (labels.length - 1)) / 2]);
                } else if (i == 2) {
                    text = String.valueOf(labels[currentIndex]);
                } else if (i == 4) {
                    text = String.valueOf(labels[labels.length - 1]);
                } else {
                    text = String.valueOf(labels[i]);
                }
                Paint.FontMetricsInt fm = labelPaint.getFontMetricsInt();
                // The baseline sits textTop below the top plus half the font's full line height.
                float trueBaseline = fontOffset + (fm.bottom - fm.top) / 2;
                canvas.drawText(text, -measureTextWidth(labelPaint, text) / 2f, trueBaseline, labelPaint);
                canvas.restore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    public void setStartNum(float startNum) {
        this.startNum = startNum;
    }

    public void setMaxNum(float maxNum) {
        float[] lines = new float[9];
        lines[0] = startNum;
        for (int i = 1; i < 8; i++) {
            lines[i] = lines[i - 1] + (maxNum - startNum) / 8f;
        }
        lines[8] = maxNum;
    }

    public void setLabels(int currentIndex, String[] labels) {
        this.currentIndex = currentIndex;
        this.labels = labels;
        labelCount = 5;
        // Null or empty input is replaced by an empty array, so onDraw's length check skips
        // drawing.
        if (labels == null || labels.length == 0) {
            this.labels = new String[0];
        }
    }

    public final LinearGradient getProgressShader(float length) {
        // Created only once; later calls return the cached gradient whatever length they pass.
        if (progressShader == null) {
            progressShader = new LinearGradient(0, 0, length, 0, new int[]{
                    Color.parseColor("#7AB9FD"), Color.parseColor("#2D6BDF")
            }, new float[]{0.25f, 1.0f}, Shader.TileMode.CLAMP);
        }
        return progressShader;
    }
}
