/*
 * Draws an animated toggle switch. Two bitmaps cross-fade in the centre, a pill-shaped frame
 * scales in or out, and a white thumb whose two end circles slide between the ends of the track.
 * onStateChange reads the checked state and, unless suppressed, start() runs one of two loops: an
 * AnimatorSet that drives leftProgress and rightProgress from 0 to 1, or a frame-by-frame tick
 * loop that advances only rightProgress. draw() chooses drawChecked or drawUnchecked by checked,
 * then reads running, both progress fields and the rect set in onBoundsChange. Builder turns
 * styled attributes into sizes, colours and a duration.
 */
package app.ui.switcher;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import com.android.mapweather.R;

import app.analytics.util.DensityUtils;
import app.analytics.util.WeatherLog;

public class SwitchDrawable extends Drawable implements Animatable {

    /**
     * Static, so every instance shares it: Builder writes it and each constructor overwrites it
     * with the application context.
     */
    public static Context appContext;

    public int width;              // width of the switcher
    public int height;             // height of the switcher
    /**
     * Only sets bitmapPaint's colour at construction.
     */
    public int checkColor;

    /**
     * Frame colour while unchecked at rest, and the non-white endpoint of the frame colour blend
     * in both animations.
     */
    public int unCheckColor;

    /**
     * Milliseconds. It is the base length of both animators and the divisor in tickFrame, where a
     * zero duration ends the loop on the first tick with any elapsed time.
     */
    public int animDuration;

    /**
     * The thumb sizes give the 40x24dp rect that onBoundsChange centres. halfTrack is half the
     * track length and trackRadius the end radius, all fixed in dp.
     */
    public int thumbHeight;
    public int thumbWidth;
    public int trackRadius;
    public int halfTrack;

    /**
     * Thumb fill with a soft drop shadow. setAlpha and setColorFilter change only this paint.
     */
    public Paint whitePaint;
    public Paint shadowPaint;

    public Paint thumbShadowPaint;
    /**
     * Its alpha is rewritten on every draw to cross-fade the two bitmaps.
     */
    public Paint bitmapPaint;

    /**
     * Frame fill. Its colour is set on every draw from the animation state.
     */
    public Paint framePaint;

    public Bitmap selectBitmap;
    public Bitmap unselectBitmap;

    /**
     * Offsets that centre a bitmap of selectBitmap's size within width by height.
     */
    public int bitmapTop;
    public int bitmapLeft;

    /**
     * Pivot for scaling the frame, taken from the intrinsic size and not from the bounds.
     */
    public int centerX;
    public int centerY;

    public int shadowOffset;

    /**
     * Thumb path, reset and rebuilt on every draw.
     */
    public Path path;
    public RectF bounds;
    /**
     * Cached frame path. Null means the next getOutlinePath call builds it again.
     */
    public Path outlinePath;

    /**
     * Animation fractions from 0 to 1. leftProgress moves one thumb end and also drives the fades,
     * frame scale and frame colour, while rightProgress moves the other end.
     */
    public float leftProgress;
    public float rightProgress;

    /**
     * While true, draw uses the animated geometry instead of the rest position.
     */
    public boolean running = false;
    /**
     * Uptime in milliseconds at the last start; tickFrame measures elapsed time from it.
     */
    public long startTime;

    public boolean checked;
    /**
     * An animation starts on a state change only when suppressAnim is false and animateOnChange is
     * true.
     */
    public boolean suppressAnim = false;
    public boolean animateOnChange = true;

    /**
     * The field defaults are all replaced in the constructor, by attribute values or by dp
     * fallbacks.
     */
    public static class Builder {

        public int width = 64;
        public int height = 64;
        public int inset = 32;
        public int radius = 10;
        public int checkedColor;
        public int uncheckedColor;
        public int thumbColor;

        public int duration = 400;


        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        // The spacing value is read from the attributes but not used.
        public Builder setSpacing(int spacing) {
            return this;
        }


        public Builder(Context context, AttributeSet attributeSet, int defStyle, int defStyleRes) {
            // Stores the context in the shared static field that build() reads back, so a Builder
            // created in between changes which context build() uses.
            setAppContext(context);
            TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.SwitchDrawable, defStyle, defStyleRes);
            // Attributes are read by fixed index into the SwitchDrawable styleable. The dp
            // fallbacks are converted to pixels with the context's density.
            setWidth(a.getDimensionPixelSize(8, DensityUtils.dpToPx(context, 32)));
            setHeight(a.getDimensionPixelSize(5, DensityUtils.dpToPx(context, 32)));
            setInset(a.getDimensionPixelSize(1, DensityUtils.dpToPx(context, 18)));
            setRadius(a.getDimensionPixelSize(3, DensityUtils.dpToPx(context, 10)));

            setSpacing(a.getDimensionPixelSize(6, DensityUtils.dpToPx(context, 2)));
            setCheckedColor(a.getColor(4, 0xD5D5D5));
            setUncheckedColor(a.getColor(2, 0xFF03A4ED));
            setThumbColor(a.getColor(7, 0xD9DBDBDB));
            setDuration(a.getInt(0, 200));

            // Recycled after the last read; the TypedArray must not be touched afterwards.
            a.recycle();
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder setCheckedColor(int checkedColor) {
            this.checkedColor = checkedColor;
            return this;
        }

        public Builder setUncheckedColor(int uncheckedColor) {
            this.uncheckedColor = uncheckedColor;
            return this;
        }

        public Builder setThumbColor(int thumbColor) {
            this.thumbColor = thumbColor;
            return this;
        }

        public Builder setInset(int inset) {
            this.inset = inset;
            return this;
        }


        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public SwitchDrawable build() {
            return new SwitchDrawable(getAppContext(),radius, width, height, inset,checkedColor, uncheckedColor, thumbColor, duration);
        }
    }

    /**
     * Static setters called from the animator update listeners; each returns the value it stored.
     */
    public static float setLeftProgress(SwitchDrawable drawable , float progress){
        drawable.leftProgress = progress;
        return progress;
    }
    public static float setRightProgress(SwitchDrawable drawable , float progress){
        drawable.rightProgress = progress;
        return progress;
    }

    public void setSuppressAnim(boolean suppressAnim) {
        this.suppressAnim = suppressAnim;
    }

    public void setAnimateOnChange(boolean animateOnChange) {
        this.animateOnChange = animateOnChange;
    }

    static public Context getAppContext(){
        return appContext;
    }
    static public Context setAppContext(Context context){
        return appContext = context;
    }

    public SwitchDrawable(Context context, int radius, int width, int height, int inset,
                          int checkedColor, int uncheckedColor, int thumbColor, int duration) {
        // Passes on width, height, uncheckedColor as checkColor, thumbColor as unCheckColor, and
        // duration to the six-argument constructor.
        this(context, width, height, uncheckedColor, thumbColor, duration);
    }

    /**
     * The thumb and track geometry is fixed in dp here whatever width and height are; width and
     * height only set the intrinsic size, bitmap offsets and frame pivot.
     */
    public SwitchDrawable(Context context, int width, int height, int checkColor, int unCheckColor, int duration) {
        Color.rgb(217, 217, 217);
        Color.rgb(227, 227, 227);
        // Replaces the shared static context for every instance.
        appContext = context.getApplicationContext();
        shadowOffset = DensityUtils.dpToPx(appContext , 1);
        thumbWidth = DensityUtils.dpToPx(appContext , 40);
        halfTrack = DensityUtils.dpToPx(appContext , 20);
        thumbHeight = DensityUtils.dpToPx(appContext , 24);
        trackRadius = DensityUtils.dpToPx(appContext , 12);

        this.width  =  width;
        this.height = height;
        this.animDuration = duration;
        this.checkColor = checkColor;
        this.unCheckColor = unCheckColor;

        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setStrokeWidth(0);
        whitePaint.setColor(0xFFFFFFFF);
        // With shadowOffset at 1dp the shadow blurs 2dp and drops 2dp below the thumb.
        whitePaint.setShadowLayer(2*shadowOffset, 0, 2*shadowOffset, 0x3d000000);

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setStrokeWidth(0);
        shadowPaint.setColor(0xFF000000);
        shadowPaint.setShadowLayer(30, 5, 2, 0x7dFF0000);

        thumbShadowPaint = new Paint();
        thumbShadowPaint.setAntiAlias(true);
        thumbShadowPaint.setStyle(Paint.Style.FILL);
        thumbShadowPaint.setStrokeWidth(0);
        thumbShadowPaint.setColor(0xFF000000);
        thumbShadowPaint.setShadowLayer(8*shadowOffset, 0, 8*shadowOffset, 0xff000000);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setColor(this.checkColor);

        framePaint = new Paint();
        framePaint.setAntiAlias(true);
        framePaint.setStyle(Paint.Style.FILL);
        framePaint.setStrokeWidth(shadowOffset);
        framePaint.setColor(0xFFFFFFFF);

        selectBitmap = BitmapFactory.decodeResource(context.getResources() , R.drawable.switch_select);
        unselectBitmap = BitmapFactory.decodeResource(context.getResources() , R.drawable.switch_unselect);

        // unselectBitmap is drawn at the same offset, which centres it only if its size matches
        // selectBitmap's.
        bitmapTop = height / 2 - (selectBitmap.getHeight() / 2);
        bitmapLeft = width / 2 - (selectBitmap.getWidth() / 2);

        centerX = width / 2;
        centerY = height / 2;

        path = new Path();
        bounds = new RectF();
    }

    /**
     * Reused on every draw to set the arcs of the thumb ends.
     */
    public RectF leftRect = new RectF();
    public RectF rightRect = new RectF();
    /**
     * Chooses the tick loop over the AnimatorSet in start().
     */
    public boolean useScheduledRedraw = false;
    /**
     * The most recent set, cancelled before a new one starts so that two sets never write the
     * progress fields at once.
     */
    private AnimatorSet switchAnimator;

    /**
     * Intrinsic and minimum sizes all report the constructor's width and height, whatever the
     * bounds.
     */
    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getMinimumWidth() {
        return width;
    }

    @Override
    public int getMinimumHeight() {
        return height;
    }

    /**
     * Returning true makes the framework call onStateChange with the view's state.
     */
    @Override
    public boolean isStateful() {
        return true;
    }

    /**
     * Example at density 1 with bounds (0,0,200,100): the centre is (100,50) and the thumb rect
     * becomes (80,38,120,62). Clearing outlinePath makes the next draw rebuild the frame for the
     * new rect.
     */
    @Override
    public void onBoundsChange(Rect bounds) {
        WeatherLog.logInfo("test" , "mwidth:"+ this.width + " mheight:"+ this.height);
        this.bounds.set(bounds.exactCenterX() - thumbWidth / 2,
                bounds.exactCenterY() - thumbHeight / 2,
                bounds.exactCenterX() + thumbWidth / 2,
                bounds.exactCenterY() + thumbHeight / 2);
        outlinePath = null;
    }

    /**
     * Both draw paths get trackRadius as radius and draw the thumb with radius minus 2dp.
     */
    @Override
    public void draw(Canvas canvas) {
        // The radius passed on is trackRadius. Example at density 1 with bounds centred at x=100:
        // circles at 100-20+12=92 and 100+20-12=108, both at the bounds' vertical centre.
        float startX = this.trackRadius;
        // startY holds the rect's horizontal centre and startX the radius; the names are used as
        // they stand.
        float startY = this.bounds.centerX();
        float centerY = this.bounds.centerY();

        float leftCircleCenterX = startY - this.halfTrack + startX;
        float leftCircleCenterY = centerY;
        float rightCircleCenterX = startY + this.halfTrack - this.trackRadius;
        float rightCircleCenterY = centerY;

        // checked already holds the new state when an animation starts, so each path animates
        // towards its own rest position.
        if (this.checked) {
            drawChecked(canvas, startX, leftCircleCenterX, leftCircleCenterY, rightCircleCenterX, rightCircleCenterY , this.path);
        } else {
            drawUnchecked(canvas, startX, leftCircleCenterX, leftCircleCenterY, rightCircleCenterX, rightCircleCenterY , this.path);
        }
    }

    /**
     * Built once per bounds and cached. A bounds change rebuilds it on the next call; another
     * radius alone does not.
     */
    public Path getOutlinePath(float radius){
        if (outlinePath == null) {
            float startX = this.bounds.centerX();
            float startY = this.bounds.centerY();
            // Example at density 1, centre x=100, radius 10: the left end is at 100-20+10+2=92 and
            // the right end at 100+20-12=108.
            float leftCircleCenterX = startX - this.halfTrack + radius + shadowOffset*2;
            float leftCircleCenterY = startY;
            float rightCircleCenterX = startX + this.halfTrack - this.trackRadius;
            float rightCircleCenterY = startY;

            outlinePath = new Path();
            outlinePath.reset();

            // Starts at the bottom of the left end, sweeps the left half circle to its top, runs
            // along the top, sweeps the right half circle down, then closes along the bottom.
            outlinePath.moveTo(leftCircleCenterX, leftCircleCenterY+radius);
            RectF recF = new RectF();
            recF.set(leftCircleCenterX - radius, leftCircleCenterY - radius, leftCircleCenterX + radius, leftCircleCenterY + radius);
            outlinePath.addArc(recF, 90, 180);
            outlinePath.lineTo(rightCircleCenterX, rightCircleCenterY-radius);
            recF.set(rightCircleCenterX - radius, rightCircleCenterY - radius, rightCircleCenterX + radius, rightCircleCenterY + radius);
            outlinePath.addArc(recF, -90, 180);
            outlinePath.lineTo(leftCircleCenterX, leftCircleCenterY+radius);
        }
        return outlinePath;
    }



    /**
     * Off state. At rest the thumb is a circle on the left end, the unselect bitmap is opaque and
     * the frame is full size in unCheckColor. While running, both thumb ends travel from the right
     * end to the left, the frame grows from scale 0 to 1, and its colour blends from white to
     * unCheckColor.
     */
    public final void drawUnchecked(Canvas canvas, float radius, float leftCircleCenterX, float leftCircleCenterY, float rightCircleCenterX, float rightCircleCenterY, Path path){
        float scaleRadio = 1.0f;
        // At density 1 with a trackRadius of 12 this gives a thumb radius of 10.
        float thumRadius = radius - DensityUtils.dpToPx(appContext, 2);
        int alpha = 255;
        int frameColor = this.unCheckColor;
        if (isRunning()) {
            float startLeftX = leftCircleCenterX;
            // Example with ends at 92 and 108: a leftProgress of 0.5 gives 108-16*0.5=100, and 1
            // gives 92, the rest position.
            leftCircleCenterX = (rightCircleCenterX - (rightCircleCenterX - startLeftX) * leftProgress);
            rightCircleCenterX = (rightCircleCenterX - (rightCircleCenterX - startLeftX) * rightProgress);
            int currentColor = ColorUtils.blendColors(this.checkColor , this.unCheckColor , leftProgress);
            alpha = (int)(255 * leftProgress);
            bitmapPaint.setAlpha(alpha);
            scaleRadio = 1.0f * leftProgress;
            frameColor = ColorUtils.blendColors(0xFFFFFFFF , this.unCheckColor , leftProgress);
        } else {
            // At rest the thumb collapses onto the left circle.
            rightCircleCenterX = leftCircleCenterX;
        }
        // Drawn at complementary alphas, so the two bitmaps always add up to 255; at rest only the
        // unselect bitmap shows.
        bitmapPaint.setAlpha(alpha);
        canvas.drawBitmap(unselectBitmap, this.bitmapLeft, this.bitmapTop, bitmapPaint);
        bitmapPaint.setAlpha(255 - alpha);
        canvas.drawBitmap(selectBitmap, this.bitmapLeft, this.bitmapTop, bitmapPaint);

        // save and restore keep the scale on the frame alone; the thumb below is drawn unscaled.
        canvas.save();
        canvas.scale(scaleRadio , scaleRadio , centerX , centerY);
        framePaint.setColor(frameColor);

        canvas.drawPath(getOutlinePath(thumRadius), framePaint);

        canvas.restore();

        this.leftRect.set(leftCircleCenterX - thumRadius, leftCircleCenterY - thumRadius, leftCircleCenterX + thumRadius, leftCircleCenterY + thumRadius);
        this.rightRect.set(rightCircleCenterX - thumRadius, rightCircleCenterY - thumRadius, rightCircleCenterX + thumRadius, rightCircleCenterY + thumRadius);

        // When both centres coincide, as at rest, the path is a full circle of thumRadius.
        path.reset();
        path.moveTo(leftCircleCenterX , leftCircleCenterY - thumRadius);
        path.addArc(this.leftRect, (float) -90, (float) 180);
        path.lineTo(rightCircleCenterX, rightCircleCenterY + thumRadius);
        path.addArc(this.rightRect, (float) 90, (float) 180);
        path.lineTo(leftCircleCenterX , leftCircleCenterY - thumRadius);

        canvas.drawPath(path, whitePaint);

    }
    /**
     * On state, mirroring drawUnchecked. At rest the thumb sits on the right end, the select
     * bitmap is opaque and the frame is scaled to 0, so it is not drawn. While running, the ends
     * travel from left to right, the frame shrinks from scale 1 to 0, and its colour goes from
     * unCheckColor to white.
     */
    public final void drawChecked(Canvas canvas, float radius, float leftCircleCenterX, float leftCircleCenterY, float rightCircleCenterX, float rightCircleCenterY, Path path){
        float thumRadius = radius - DensityUtils.dpToPx(appContext, 2);
        float scaleRadio = 0.0f;
        int alpha = 255;
        int frameColor = 0xFFFFFFFF;
        if (isRunning()) {
            float startLeftX = leftCircleCenterX;
            // Example with ends at 92 and 108: a leftProgress of 0.25 gives 92+16*0.25=96.
            leftCircleCenterX = startLeftX + (rightCircleCenterX - startLeftX) * leftProgress;
            rightCircleCenterX = startLeftX + (rightCircleCenterX - startLeftX) * rightProgress;
            int currentColor = ColorUtils.blendColors(this.unCheckColor , this.checkColor , leftProgress);
            alpha = (int)(255 * leftProgress);
            bitmapPaint.setAlpha(alpha);
            scaleRadio = 1.0f - leftProgress;
            frameColor = ColorUtils.blendColors(this.unCheckColor , 0xFFFFFFFF , leftProgress);
        } else {
            // At rest the thumb collapses onto the right circle.
            leftCircleCenterX = rightCircleCenterX;
        }
        bitmapPaint.setAlpha(alpha);
        canvas.drawBitmap(selectBitmap, this.bitmapLeft, this.bitmapTop, bitmapPaint);
        bitmapPaint.setAlpha(255 - alpha);
        canvas.drawBitmap(unselectBitmap, this.bitmapLeft, this.bitmapTop, bitmapPaint);

        canvas.save();
        canvas.scale(scaleRadio , scaleRadio , centerX , centerY);
        framePaint.setColor(frameColor);
        canvas.drawPath(getOutlinePath(thumRadius), framePaint);
        canvas.restore();

        this.leftRect.set(leftCircleCenterX - thumRadius, leftCircleCenterY - thumRadius, leftCircleCenterX + thumRadius, leftCircleCenterY + thumRadius);
        this.rightRect.set(rightCircleCenterX - thumRadius, rightCircleCenterY - thumRadius, rightCircleCenterX + thumRadius, rightCircleCenterY + thumRadius);

        path.reset();
        path.moveTo(leftCircleCenterX , leftCircleCenterY - thumRadius);
        path.addArc(this.leftRect, (float) -90, (float) 180);
        path.lineTo(rightCircleCenterX, rightCircleCenterY + thumRadius);
        path.addArc(this.rightRect, (float) 90, (float) 180);
        path.lineTo(leftCircleCenterX , leftCircleCenterY - thumRadius);

        canvas.drawPath(path, whitePaint);
    }



    /**
     * Example: going from unchecked to checked sets checked, starts the animation and returns
     * true, while the same state arriving twice returns false and does nothing. The return value
     * tells the caller whether the look changed.
     */
    @Override
    public boolean onStateChange(int[] state) {
        boolean pre = checked;
        this.checked = StateUtils.hasState(state, android.R.attr.state_checked);

        boolean changed = pre != checked;
        if (changed) {
            if (!suppressAnim && animateOnChange) {
                start();
            }
        }
        return changed;
    }

    /**
     * Only the thumb paint is affected; the bitmaps and the frame keep their own alpha and filter.
     */
    @Override
    public void setAlpha(int alpha) {
        whitePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        whitePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Resets only rightProgress; leftProgress keeps its last value until an animator writes it
     * again.
     */
    public final void resetStartTime() {
        startTime = SystemClock.uptimeMillis();
        rightProgress = 0;
    }

    /**
     * The AnimatorSet path drives both progress fields. The tick path advances only rightProgress,
     * so leftProgress stays as the last animation left it.
     */
    @Override
    public void start() {
        resetStartTime();
        if (useScheduledRedraw) {
            scheduleTick();
        } else {
            animateSwitch();
        }
    }

    /**
     * Both animators run for animDuration, plus 100ms for the one that the new state lengthens.
     * The two thumb ends therefore move at different speeds and meet again at the end.
     */
    public void animateSwitch(){
        int duration = 100;
        long leftCircleDuration = this.animDuration;
        long rightCircleDuration = this.animDuration;

        // Example with animDuration 200: when checked, leftProgress takes 200ms and rightProgress
        // 300ms; when unchecked, it is the other way round.
        if(this.checked){
           rightCircleDuration = rightCircleDuration + duration;
        }else{
           leftCircleDuration = leftCircleDuration + duration;
        }

        // The int values 0 to 100 are never read. The listeners take the animated fraction from 0
        // to 1, shaped by the set's DecelerateInterpolator.
        ValueAnimator leftAni = ObjectAnimator.ofInt(0, 100);
        leftAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setLeftProgress(SwitchDrawable.this , animation.getAnimatedFraction());
                // Redraws on every frame, so draw sees each new fraction.
                invalidateSelf();
            }
        });
        leftAni.setDuration(leftCircleDuration);

        ValueAnimator rightAni = ObjectAnimator.ofInt(0, 100);
        rightAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setRightProgress(SwitchDrawable.this , animation.getAnimatedFraction());
                invalidateSelf();
            }
        });
        rightAni.setDuration(rightCircleDuration);

        // Cancelling the old set fires its end listener, which clears running until the new set's
        // start listener sets it again.
        if (switchAnimator != null) {
            switchAnimator.cancel();
        }
        AnimatorSet animatorSet = new AnimatorSet();
        switchAnimator = animatorSet;
        animatorSet.playTogether(leftAni , rightAni);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setRunning(SwitchDrawable.this, true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once running is cleared, draw falls back to the rest geometry, which matches the
                // final progress of 1.
                setRunning(SwitchDrawable.this, false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The set passes the interpolator on to both child animators.
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    public static boolean setRunning(SwitchDrawable drawable , boolean running){
        drawable.running = running;
        return running;
    }

    // Schedules the next animation frame and redraws.
    public final void scheduleTick() {
        // 1000/60 is 16 in integer maths, so the next tick is posted about 16ms ahead. The
        // overridden scheduleSelf also marks the drawable as running.
        scheduleSelf(invalidateRunnable, SystemClock.uptimeMillis() + 1000 / 60);
        invalidateSelf();
    }

    @Override
    public void stop() {
    }

    @Override
    public boolean isRunning() {
        return this.running;
    }

    /**
     * Sets running before delegating, so the tick loop counts as running from its first scheduled
     * frame.
     */
    @Override
    public void scheduleSelf(Runnable what, long when) {
        running = true;
        super.scheduleSelf(what, when);
    }

    /**
     * A single instance is posted for every tick of the loop.
     */
    public final Runnable invalidateRunnable = new Runnable() {
        @Override
        public void run() {
            tick(SwitchDrawable.this);
        }
    };

    public static void tick(SwitchDrawable obj) {
        obj.tickFrame();
    }

    /**
     * Example with animDuration 200: 50ms after start rightProgress is 0.25 and the next frame is
     * scheduled. At 200ms or later it clamps to 1, running is cleared and the loop stops.
     */
    public final void tickFrame() {
        long curTime = SystemClock.uptimeMillis();
        // Calculate rightProgress, clamped to at most 1.
        rightProgress = Math.min(1f, (float)(curTime - startTime) / animDuration);
        if (rightProgress == 1f) {
            running = false;
        } else {
            // The loop also stops if something else has cleared running, such as an AnimatorSet's
            // end listener.
            if (isRunning()) {
                scheduleSelf(invalidateRunnable, SystemClock.uptimeMillis() + 1000 / 60);
            }
            invalidateSelf();
        }
    }

}
