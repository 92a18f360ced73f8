/*
 * Forwards clicks to a listener after the delay that the view's TouchDrawable background reports,
 * and passes touch events to that background. setView must supply the view before dispatchTouch or
 * onClick runs, because both read its background. The same object is posted as the Runnable, so a
 * delayed click ends in run().
 */
package app.ui.switcher;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

public final class DelayedClickHandler implements View.OnClickListener, Runnable {
    public View.OnClickListener clickListener;
    public View view;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setView(View view) {
        // In the layout editor the view is not stored.
        if (view.isInEditMode()) {
            return;
        }
        this.view = view;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public boolean dispatchTouch(MotionEvent event) {
        Drawable background = view.getBackground();
        // Returning false lets the caller handle the touch itself when the background is no
        // TouchDrawable.
        if (!(background instanceof TouchDrawable)) {
            return false;
        }
        TouchDrawable drawable = ((TouchDrawable)background);
        drawable.onTouch(this.view, event);

        return true;
    }


    @Override
    public void onClick(View v) {
        Drawable background = view.getBackground();
        long delay = 0;
        if (background instanceof TouchDrawable) {
            delay = ((TouchDrawable)background).getDelay();
        }
        // A detached view has no Handler, so the click runs at once instead of being posted.
        if (delay > 0 && view.getHandler() != null) {
            view.getHandler().postDelayed(this, delay);
        } else {
            run();
        }
    }

    @Override
    public void run() {
        // With no listener set, the click is dropped.
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }
}
