/*
 * A SurfaceView that keeps the bitmap given to setBitmap and hands it to drawBitmap. It logs
 * attach, detach and every SurfaceHolder callback under the "video" tag.
 */
package com.android.fyweather.weather.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class SplashSurfaceView extends SurfaceView implements SurfaceHolder.Callback{
    /**
     * The last bitmap given to setBitmap, kept until it is replaced.
     */
    public Bitmap bitmap;

    public SplashSurfaceView(Context context) {
        super(context);
        init();
    }

    public final void init() {
    }

    public void setBitmap(Bitmap bitmap){
        // Stored before drawBitmap runs, so the field holds the bitmap even if drawing fails.
        this.bitmap = bitmap;
        drawBitmap(bitmap);
    }

   @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.e("video", "onAttachedToWindow");
    }
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e("video", "onDetachedFromWindow");
    }

    public final void drawBitmap(Bitmap bitmap){
        try {
            // Any exception here is caught and printed, so setBitmap callers never see it.
            throw new NullPointerException();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Logs the holder without touching the surface.
        Log.e("video", "surface surfaceCreated" + holder);

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e("video", "surface surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e("video", "surface surfaceDestroyed");
    }
}
