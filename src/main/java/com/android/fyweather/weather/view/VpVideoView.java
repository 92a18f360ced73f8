/*
 * Keeps a video's size, as reported by a MediaPlayer size-change callback, and uses it to resize
 * and transform this TextureView. When the size arrives, the view first sets its measured height
 * so that its current width keeps the video's aspect ratio. It then applies a matrix that scales
 * the video uniformly and centres it. The seek progress and the SoundPlayer reference are only
 * stored for callers to read back.
 */
package com.android.fyweather.weather.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;

import weather.media.SoundPlayer;

public class VpVideoView extends TextureView implements TextureView.SurfaceTextureListener, MediaPlayer.OnVideoSizeChangedListener
{
    public int videoHeight = 0;
    public int videoWidth = 0;
    public int seekProgress;
    
    public SoundPlayer mediaPlayer;
    
    public Surface surface;
    
    public VpVideoView(Context context)
    {
        super(context);
    }
    
    public void setMediaPlayer(SoundPlayer mediaPlayer)
    {
        this.mediaPlayer = mediaPlayer;
        
    }
    
    public void setSeekProgress(int seekProgress)
    {
        this.seekProgress = seekProgress;
    }
    
    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }
    
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
    {
        
    }
    
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
    {
        
    }
    
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
    {
        return true;
    }
    
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface)
    {
        
    }
    
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
    {
        // Both dimensions must be stored before the two calls below, because both methods divide
        // by them. The aspect matrix runs second so that it reads the measured height that scaling
        // has just set.
        this.videoHeight = mp.getVideoHeight();
        this.videoWidth = mp.getVideoWidth();
        scaleToVideoWidth();
        
        applyAspectMatrix();
    }
    
    public final void scaleToVideoWidth()
    {
        // Worked example: a measured width of 1080 and a 1920x1080 video give a scale of 0.5625
        // and a new height of 607, because 607.5 is truncated by the cast.
        float scale = getMeasuredWidth() / (float) videoWidth;
        int newHeight = (int) (videoHeight * scale);
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY));
        // postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
        postInvalidate();
    }
    
    /**
     * 设置矩阵的缩放
     */
    public final void applyAspectMatrix()
    {
        // 宽、高的缩放比
        float scaleX = getMeasuredWidth() / (float) videoWidth;
        // TextureView stretches its content to fill the view. The matrix first undoes that stretch
        // with the preScale from the video size to the view size, and pre-translates by half the
        // size difference. It then post-scales about the view centre by the smaller of the two
        // ratios, so the whole video fits. Example: a 1080x1920 view and a 1920x1080 video give
        // scaleX 0.5625 and scaleY of about 1.78, so the view scales by 0.5625.
        float scaleY = getMeasuredHeight() / (float) videoHeight;
        
        // 将中心点设为(0,0)，进行第一步缩放处理
        Matrix matrix = new Matrix();
        // Integer division here drops half a pixel when the size difference is odd.
        matrix.preTranslate((getMeasuredWidth() - videoWidth) / 2,
                (getMeasuredHeight() - videoHeight) / 2);
        matrix.preScale(videoWidth / (float) getMeasuredWidth(), videoHeight / (float) getMeasuredHeight());
        
        // 修正，达到平均缩放的目的
        if (scaleX >= scaleY)
        {
            matrix.postScale(scaleY, scaleY, getMeasuredWidth() / 2,
                    getMeasuredHeight() / 2);
        }
        else
        {
            matrix.postScale(scaleX, scaleX, getMeasuredWidth() / 2,
                    getMeasuredHeight() / 2);
        }
        
        setTransform(matrix);
        postInvalidate();
    }
    
    public Surface getSurface()
    {
        return surface;
    }
    
    public int getSeekProgress()
    {
        return seekProgress;
    }
    
    public Uri getmSource()
    {
        return null;
    }
}
