package com.android.fyweather.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.jzvd.JzvdStd;

/**
 * Video player of the splash advert. Forwards the player's state changes and a tap on the video to
 * the VideoEventListener set by the splash.
 */
public class SplashVideoPlayer extends JzvdStd {

    /** Callbacks of the splash video. */
    public interface VideoEventListener {
        void onStateClicked(View view, int downX, int downY, int upX, int upY, long downTime, long upTime);

        void onStateError();

        void onStateCompleted();

        void onStateNormal();

        void onStatePaused();

        void onStatePlaying();

        void onStatePreparing();
    }

    public VideoEventListener videoEventListener;

    private int downX;
    private int downY;
    private long downTime;

    public SplashVideoPlayer(Context context) {
        super(context);
    }

    public SplashVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoEventListener(VideoEventListener listener) {
        this.videoEventListener = listener;
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        if (videoEventListener != null) {
            videoEventListener.onStateNormal();
        }
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        if (videoEventListener != null) {
            videoEventListener.onStatePreparing();
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (videoEventListener != null) {
            videoEventListener.onStatePlaying();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (videoEventListener != null) {
            videoEventListener.onStatePaused();
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (videoEventListener != null) {
            videoEventListener.onStateError();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (videoEventListener != null) {
            videoEventListener.onStateCompleted();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getRawX();
            downY = (int) event.getRawY();
            downTime = System.currentTimeMillis();
        } else if (event.getAction() == MotionEvent.ACTION_UP && videoEventListener != null) {
            videoEventListener.onStateClicked(this, downX, downY, (int) event.getRawX(),
                    (int) event.getRawY(), downTime, System.currentTimeMillis());
        }
        return super.onTouch(v, event);
    }
}
