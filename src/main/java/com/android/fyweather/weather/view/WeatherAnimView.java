/*
 * Shows a weather animation on a transparent TextureView by drawing a list of Node objects from a
 * background thread. When the surface texture becomes available, a RenderThread is built around a
 * new Surface. It is started only if the started flag is set. Each frame, the thread locks the
 * canvas, clears it, calls draw on every node in order and posts the result, then sleeps to keep
 * about 33 ms between frame starts. When the texture is destroyed, the thread is stopped and
 * joined before its Surface is released. The render thread reads the nodes field on every frame,
 * so a list passed to setNodes is used from the next frame on.
 */
package com.android.fyweather.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.util.List;

/**
 * 天气动画View
 */

public class WeatherAnimView extends TextureView implements
        TextureView.SurfaceTextureListener
{
    /**
     * 节点接口, 具体显示的天气动画分成多个节点, 利用不同的步骤完成天气动画显示
     */
    public static interface Node
    {
        /**
         * Called on the render thread once per frame, with a locked canvas that has already been
         * cleared to transparent.
         */
        void draw(Canvas canvas);
    }
    
    /**
     * This is a minimum spacing between frame starts, not a fixed period. A frame that takes
     * longer than 33 ms is followed at once by the next one.
     */
    public int frameIntervalMs = 30 + 3; /* about 30 fps */
    
    public boolean started;
    
    /**
     * 绘制数据集合
     */
    public List<Node> nodes;
    
    public RenderThread renderThread;
    
    public WeatherAnimView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // The one-argument and two-argument constructors both chain to this one, so every instance
        // starts rendering as soon as its surface appears.
        started = true;
        // A non-opaque texture lets the views behind it show through the cleared frames.
        setOpaque(false);
        setSurfaceTextureListener(this);
    }
    
    public WeatherAnimView(Context context)
    {
        this(context, null);
        setOpaque(false);
        setSurfaceTextureListener(this);
    }
    
    public WeatherAnimView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
        setOpaque(false);
        setSurfaceTextureListener(this);
    }
    
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
    }
    
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
            int height)
    {
        // The clip rect keeps the texture size from creation time, because
        // onSurfaceTextureSizeChanged leaves it as it is.
        renderThread = new RenderThread(new Surface(surface),
                new Rect(0, 0, width, height));
        if (started)
        {
            renderThread.start();
        }
    }
    
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
            int height)
    {
        
    }
    
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
    {
        try
        {
            if (renderThread != null)
            {
                // The thread must have finished before the Surface is released, or run could still
                // lock a canvas on it.
                renderThread.stopAndWait();
                renderThread.surface.release();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // A Thread cannot be started twice, so the field is cleared and the next available
        // callback builds a fresh thread.
        renderThread = null;
        // Returning true tells TextureView that no more rendering will happen on this
        // SurfaceTexture, so it can be released.
        return true;
    }
    
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface)
    {
        
    }
    
    public class RenderThread extends Thread {
        
        /**
         * volatile makes the false written by stopAndWait on another thread visible to the loop in
         * run.
         */
        public volatile boolean running = false;
        
        public final Surface surface;
        
        public Rect clipRect;
        
        public RenderThread(Surface surface, Rect clipRect)
        {
            this.clipRect = clipRect;
            this.surface = surface;
            running = true;
        }
        
        public void stopAndWait()
        {
            try
            {
                running = false;
                
                // wait till thread finished
                boolean workIsNotFinish = true;
                // The loop body runs exactly once, because the flag is cleared after join whether
                // join returns or is interrupted. An interrupt therefore ends the wait early.
                while (workIsNotFinish)
                {
                    try
                    {
                        join();
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    workIsNotFinish = false;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        
        @Override
        public void run()
        {
            try
            {
                long start = System.currentTimeMillis();
                Canvas canvas = null;
                while (running)
                {
                    canvas = null;
                    try
                    {
                        synchronized (surface)
                        {
                            // lockCanvas may return null. In that case nothing is drawn and the
                            // finally block skips the unlock.
                            canvas = surface.lockCanvas(clipRect);
                            if (canvas != null)
                            {
                                drawNodes(canvas);
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    finally
                    {
                        if (canvas != null)
                        {
                            // This is in finally so that a node throwing during draw still leaves
                            // the surface unlocked and the frame posted.
                            surface.unlockCanvasAndPost(canvas);
                        }
                        canvas = null;
                    }
                    
                    long nowTime = System.currentTimeMillis();
                    // Example: drawing takes 10 ms, so the thread sleeps 23 ms. If drawing takes
                    // 40 ms, no sleep happens.
                    long deltaTime = nowTime - start;
                    if (deltaTime < frameIntervalMs)
                    {
                        try
                        {
                            sleep(frameIntervalMs - deltaTime);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    // start is reset after the sleep, so the next delta measures only the next
                    // frame's drawing time.
                    start = System.currentTimeMillis();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        
        public final void drawNodes(Canvas canvas)
        {
            if (canvas != null)
            {
                // Clearing with mode CLEAR wipes the last frame to full transparency, so nodes
                // never draw over old pixels.
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                if (nodes != null && !nodes.isEmpty())
                {
                    // Nodes are drawn in list order, so later nodes appear on top.
                    for (Node node : nodes)
                    {
                        node.draw(canvas);
                    }
                }
            }
        }
    }
    
    public List<Node> getNodes()
    {
        return nodes;
    }
    
    public void setNodes(List<Node> nodes)
    {
        this.nodes = nodes;
    }
}
