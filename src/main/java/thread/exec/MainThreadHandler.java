package thread.exec;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler on the looper AppExecutors gives it (the main looper).
 */
public class MainThreadHandler extends Handler {

    public MainThreadHandler(Looper looper) {
        super(looper);
    }
}
