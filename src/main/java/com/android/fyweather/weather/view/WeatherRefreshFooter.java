/*
 * Provides a load-more footer for a SmartRefreshLayout. It inflates a layout that is centred in
 * this RelativeLayout, and shows a status text and an arrow icon. onStateChanged switches the
 * text, the icon and the visibility as the pull moves through its states. onStartAnimator spins
 * the arrow with a linear rotation. onFinish stops the spin, hides the footer and, on failure,
 * swaps in the no-more text. Most of the other callbacks are left empty or return fixed values.
 */
package com.android.fyweather.weather.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.mapweather.R;

import app.analytics.util.WeatherLog;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

/**
 * 加载footer样式
 */
public class WeatherRefreshFooter extends RelativeLayout implements
        RefreshFooter {
    
    public ImageView arrowImage;
    public ImageView rotateImage;
    public Animation rotateAnimation;
    public TextView statusText;
    
    public SpinnerStyle spinnerStyle;
    
    public WeatherRefreshFooter(Context context) {
        super(context);
        // This value is what getSpinnerStyle hands to the refresh layout.
        spinnerStyle = SpinnerStyle.FixedFront;
        initViews(context);
    }
    
    public final void initViews(Context context) {
        // The layout is inflated with no parent and added with the params built below. Its root
        // must be a LinearLayout, or the cast fails.
        LinearLayout weatherRefreshHeader = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.weather_refresh_footer, null);
        // The animation is loaded once and reused for every load.
        rotateAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim.anim_rotate);
        // A linear interpolator keeps the rotation speed constant instead of easing at each turn.
        rotateAnimation.setInterpolator(new LinearInterpolator());
        arrowImage = (ImageView) weatherRefreshHeader.findViewById(R.id.pull_to_refresh_image_center);
        rotateImage = (ImageView) weatherRefreshHeader.findViewById(R.id.pull_to_refresh_rotate);
        statusText = (TextView) weatherRefreshHeader.findViewById(R.id.pull_to_refresh_text);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(weatherRefreshHeader, params);
    }
    
    public void setCityId(String cityId) {
    
    }
    
    @Override
    public boolean setNoMoreData(boolean success) {
        return false;
    }
    
    @Override
    public View getView() {
        return this;
    }
    
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }
    
    @Override
    public void setPrimaryColors(int... colors) {
    
    }
    
    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
    
    }
    
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {
    
    }
    
    @Override
    public void onReleased(RefreshLayout refreshLayout, int footerHeight, int extendHeight) {
    
    }
    
    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int footerHeight, int extendHeight) {
        // The spin started here runs until onFinish clears it.
        arrowImage.startAnimation(rotateAnimation);
    }
    
    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        arrowImage.clearAnimation();
        // The footer stays hidden until onStateChanged reaches a state that sets it visible again.
        this.setVisibility(INVISIBLE);
        if (!success) {
            // On failure the text and icon are changed while the footer is hidden. Loading states
            // later replace the text but not the icon.
            statusText.setText("没有更多...");
            arrowImage.setImageResource(R.drawable.simple_ic_loading);
        }
        // The 500 is handed back to the refresh layout as the return value of onFinish.
        return 500;
    }
    
    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    
    }
    
    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }
    
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // 按状态处理
        switch (newState) {
            // States not listed leave the text and visibility as they were.
            case None:
                // None falls through, so a reset shows the footer with the pull text and the
                // loading icon.
                WeatherLog.logInfo("WeatherRefreshHeader", "onStateChanged newState=None");
                // fall through
            case PullUpToLoad:
                this.setVisibility(VISIBLE);
                String loadText = "释放加载";
                statusText.setText(loadText);
                arrowImage.setImageResource(R.drawable.simple_ic_loading);;
                break;
            // Both states show the footer with the loading tip.
            case LoadReleased:
            case Loading:
                this.setVisibility(VISIBLE);
                WeatherLog.logInfo("WeatherRefreshHeader", "onStateChanged newState=Refreshing");
                statusText.setText(getContext().getString(R.string.widget_loading_tips));
                break;
            // This state changes only the text, so the visibility is left as the previous state
            // set it.
            case ReleaseToLoad:
                statusText.setText(getContext().getString(R.string.cm_finish));
                WeatherLog.logInfo("WeatherRefreshHeader", "onStateChanged newState=ReleaseToRefresh");
                break;
        }
    }
}
