/*
 * Holds one lazily created MediaPlayer shared across the process, and the video view whose cover
 * is hidden when playback starts.
 */
package app.util;

import android.media.MediaPlayer;

import com.android.fyweather.weather.view.ZMVideoPlayer;

/**
 * 作用：集中管理 唯一 MediaPlayer 实例
 */
public final class MediaPlayerHolder {
    public static volatile MediaPlayer player;//所有访问都通过 getPlayer 返回同一 player
    public static MediaPlayer getPlayer(){
        // The volatile field lets the second null test see a fully built player, so only one
        // instance is created.
        if (player == null) {
            synchronized (MediaPlayerHolder.class) {//保证了线程安全性与单例
                if (player == null) {
                    player = new MediaPlayer();
                    }
                }
            }
        return player;
        }
    public static ZMVideoPlayer videoPlayer;
        public static void startPlayback(){//开始播放并隐藏视频封面
            // Does nothing until getPlayer has run once; setVideoPlayer must have been called
            // before this, or hideCover is called on null.
            if (player != null) {
                player.start();
                videoPlayer.hideCover();
            }
        }

    public static void setVideoPlayer(ZMVideoPlayer player1) {
        videoPlayer=player1;

    }
}
