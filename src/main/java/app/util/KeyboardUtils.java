/*
 * Wraps InputMethodManager to hide the soft keyboard from a view's window, or to report whether an
 * input method is active; both methods swallow any exception.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void hideKeyboard(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) view.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding is skipped when no view is active in the input method.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(),
                        0);
            }
        } catch (Exception e) {
        }
    }

    public static boolean isKeyboardActive(Context context) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                return true;
            }
        } catch (Exception e) {
        }
        // Reached when nothing is active or when an exception was swallowed above.
        return false;
    }
}
