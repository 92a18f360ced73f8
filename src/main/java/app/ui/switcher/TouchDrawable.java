package app.ui.switcher;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * A background drawable that reacts to touches and delays the click until its touch feedback has
 * run. CompoundButton keeps it and puts a new background inside it; DelayedClickHandler feeds it
 * the touches and waits getDelay() before the click.
 */
public interface TouchDrawable {

    void replaceDrawable(Drawable drawable);

    boolean onTouch(View v, MotionEvent event);

    long getDelay();
}
