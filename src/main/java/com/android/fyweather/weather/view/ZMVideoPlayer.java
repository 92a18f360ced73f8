/*
 * Shows a video on a TextureView with a centered play image on top, using a MediaPlayer taken from
 * MediaPlayerHolder. videoUrl has to be set before the texture's surface becomes available,
 * because the surface callback wraps the SurfaceTexture in a Surface and calls play with that URL.
 * play resets the player and sets the source, and only when a surface exists registers this view
 * with the holder, attaches the listeners and prepares asynchronously. When preparation ends and
 * paused is false, MediaPlayerHolder starts playback and the cover hides; an error or completion
 * shows the cover again.
 */
package com.android.fyweather.weather.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.mapweather.R;

import app.util.MediaPlayerHolder;
import app.analytics.util.WeatherLog;
import app.analytics.util.DensityUtils;

import java.io.IOException;

public class ZMVideoPlayer extends RelativeLayout {

    /**
     * Read by the surface callback; an empty value makes play return without doing anything.
     */
    public String videoUrl;
    /**
     * When true at the end of preparation, playback is not started and the cover stays visible.
     */
    public boolean paused;
    public boolean prepared;
    /**
     * True from the moment a prepare is issued until an error, a destroyed surface or a failed
     * setup; it keeps the surface callback from starting a second play.
     */
    public boolean playing;

    public Surface surface;
    public TextureView textureView;
    public MediaPlayer mediaPlayer;
    public ImageView coverView;

    public ZMVideoPlayer(Context context) {
        this(context, null);
    }

    public ZMVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZMVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The 156dp full-width texture is added first and the 64dp cover second, so the cover draws
     * above the video; the surface listener is attached last.
     */
    public final void initViews() {
        int videoHeight = DensityUtils.dpToPx(getContext(), 156);
        LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, videoHeight);
        textureView = new TextureView(getContext());
        addView(textureView, lp1);

        int coverWidth = DensityUtils.dpToPx(getContext(), 64);
        int coverHeight = DensityUtils.dpToPx(getContext(), 64);

        coverView = new ImageView(getContext());
        LayoutParams lp2 = new LayoutParams(coverWidth, coverHeight);
        lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
        coverView.setBackgroundResource(R.drawable.btn_ad_video_play);
        addView(coverView, lp2);
        textureView.setSurfaceTextureListener(surfaceListener);

    }

    public TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            WeatherLog.logDebug("VideoPlayer", "onSurfaceTextureAvailable " +
                    surface.hashCode() + " hasConnect=" + playing);
            ZMVideoPlayer.this.surface = new Surface(surface);
            // Because onSurfaceTextureDestroyed resets playing, a surface that comes back later
            // restarts playback from the URL.
            if(!playing) {
            	play(videoUrl);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            WeatherLog.logDebug("VideoPlayer", "onSurfaceTextureSizeChanged " +
                    surface.hashCode());
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            WeatherLog.logDebug("VideoPlayer", "onSurfaceTextureDestroyed " + surface.hashCode());
            // Returning true lets the TextureView release the SurfaceTexture. The Surface wrapper
            // stored above is released here and playback restarts when a surface is available again.
            if (ZMVideoPlayer.this.surface != null) {
                ZMVideoPlayer.this.surface.release();
                ZMVideoPlayer.this.surface = null;
            }
            playing = false;
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    public MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (!paused) {
                MediaPlayerHolder.startPlayback();
                // prepared becomes true only once playback has been started.
                prepared = true;
                coverView.setVisibility(View.GONE);
            }
        }
    };

    public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            // Returning true marks the error as handled, so the completion listener is not called.
            // The cover is shown again and a later play() can start over.
            playing = false;
            prepared = false;
            coverView.setVisibility(View.VISIBLE);
            return true;
        }
    };

    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Only the cover is restored; playing and prepared keep their values.
            coverView.setVisibility(View.VISIBLE);
        }
    };

    public MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {

        }
    };

    /**
     * An empty URL returns without touching any state. reset brings the shared player back to its
     * idle state, which setDataSource requires.
     */
    public final void play(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            mediaPlayer = MediaPlayerHolder.getPlayer();
            mediaPlayer.reset();
            WeatherLog.logInfo("ZMVideoPlayer",url);
            try {
                mediaPlayer.setDataSource(url);
            } catch (IOException e1) {
                e1.printStackTrace();
                playing = false;
                return;
            }

            // Without a surface the source is set but nothing is prepared, and playing stays false
            // so the next onSurfaceTextureAvailable calls play again.
            if (surface != null) {
            	playing = true;
                MediaPlayerHolder.setVideoPlayer(this);
                mediaPlayer.setSurface(surface);
                mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
                mediaPlayer.setOnCompletionListener(completionListener);
                mediaPlayer.setOnErrorListener(errorListener);
                mediaPlayer.setOnPreparedListener(preparedListener);
                mediaPlayer.setScreenOnWhilePlaying(true);
                // prepareAsync returns at once; preparedListener or errorListener runs later.
                mediaPlayer.prepareAsync();
            } else {
            	playing = false;
            }

        } catch (Exception e) {
            // Any other failure during setup, such as an illegal player state, leaves playing
            // false.
            e.printStackTrace();
            playing = false;
        }
    }

    /**
     * Changes only the texture's visibility; the cover is unaffected.
     */
    public void setVideoViewVisiable(int visiable) {
        textureView.setVisibility(visiable);
    }

    public void hideCover() {
        coverView.setVisibility(View.GONE);
    }
}
