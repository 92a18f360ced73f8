package app.ui.switcher;

/**
 * Drawable state helpers.
 */
public class StateUtils {

    /** Whether the state set contains the given state. */
    public static boolean hasState(int[] states, int state) {
        if (states == null) {
            return false;
        }
        for (int s : states) {
            if (s == state) {
                return true;
            }
        }
        return false;
    }
}
