package com.android.fyweather.weather.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The home video card's player (item_weather_video video_player), a JiaoZi standard player.
 */
public class BottomVideoView extends JzvdStd {

    public BottomVideoView(Context context) {
        super(context);
    }

    public BottomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the video to play.
     *
     * @param screen one of the Jzvd SCREEN_WINDOW_* modes (1 = in a list)
     */
    public void setupVideo(String title, String url, int screen) {
        setUp(url, title, screen);
    }
}
