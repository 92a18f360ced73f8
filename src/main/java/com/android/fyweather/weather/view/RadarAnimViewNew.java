/*
 * Builds a RelativeLayout with a single-line description text centered at the top and two
 * full-size views stacked below it. These are the radar line view and, added last and so drawn
 * over it, the weather animation view. Both lower views are placed below the text through its view
 * id.
 */
package com.android.fyweather.weather.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.mapweather.R;

import app.analytics.util.DensityUtils;

/**
 * 同时包含描述文字、SmallRadarLineView和WeatherAnimView，对其进行整合
 */
public class RadarAnimViewNew extends RelativeLayout {

    public SmallRadarLineView radarLineView;
    public WeatherAnimView weatherAnimView;

    public TextView descText;

    public RadarAnimViewNew(Context context) {
        super(context);
        initViews(context);
    }

    public RadarAnimViewNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @SuppressLint("ResourceType")
    public final void initViews(Context context) {
        radarLineView = new SmallRadarLineView(context);
        weatherAnimView = new WeatherAnimView(context);

        descText = new TextView(context);
        // Id 100 is the anchor for both BELOW rules; the literal id is why the method suppresses
        // the ResourceType lint check.
        descText.setId(100);
        descText.setTextColor(Color.parseColor("#333333"));
        descText.setMaxLines(1);
        // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled again.
        descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.weather_main_desc_value));
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.leftMargin = DensityUtils.dpToPx(context, 10);
        layoutParams.rightMargin = DensityUtils.dpToPx(context, 10);

        addView(descText, layoutParams);

        // A fresh params object is made for each child because addView keeps the params it is
        // given.
        layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, 100);
        int padding = DensityUtils.dpToPx(context, 10);
        // The radar line view is inset by 10dp of padding, while the animation view below uses
        // 20dp margins on the left, right and bottom.
        radarLineView.setPadding(padding, 0, padding, 0);
        addView(radarLineView, layoutParams);

        layoutParams =new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, 100);
        layoutParams.leftMargin = DensityUtils.dpToPx(context, 20);
        layoutParams.bottomMargin = DensityUtils.dpToPx(context, 20);
        layoutParams.rightMargin = DensityUtils.dpToPx(context, 20);

        addView(weatherAnimView, layoutParams);
    }

}
