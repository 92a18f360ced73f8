/*
 * Scheduled thread pool that logs any exception a task ends with. ScheduledThreadPoolExecutor runs
 * each task wrapped in a future, so a task that throws reaches afterExecute with a null Throwable.
 * reportException recovers the cause from the finished future and logs it. beforeExecute only
 * passes on to the superclass.
 */
package app.widget.dualcity;

import android.util.Log;

import app.analytics.util.WeatherLog;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class WidgetExecutor  extends ScheduledThreadPoolExecutor {

    /**
     * Creates an Executor with the given initial parameters
     *
     * @param initialPoolSize the number of threads to keep in the pool, even
     *                        if they are idle, unless {@code allowCoreThreadTimeOut} is set
     */
    public WidgetExecutor(int initialPoolSize) {
        super(initialPoolSize);
        Log.i("WidgetExecutor","--------CustomedExecutor initialized------corePoolSize is： "+initialPoolSize );
    }



    @Override
    public void afterExecute(Runnable r, Throwable t) {

        super.afterExecute(r, t);
        // Runs after super.afterExecute, on the worker thread that ran the task.
        reportException(r, t);
    }

    @Override
    public void beforeExecute(Thread t, Runnable r) {

        super.beforeExecute(t, r);
        long tid = 0;
        if (t != null) {
            tid = t.getId();
        }
        int rid = 0;
        if (r != null) {
            rid = r.hashCode();
        }
    }


    /** 记录任务中未捕获的异常 */
    public final void reportException(Runnable r, Throwable t) {

        // The isDone check means get never blocks the worker. For a task that threw, the
        // ExecutionException's cause becomes the Throwable that gets logged.
        if (t == null && r instanceof Future<?>) {
            try {
                Future<?> future = (Future<?>) r;
                if (future.isDone())
                    future.get();
            } catch (ExecutionException ee) {
                t = ee.getCause();
            } catch (InterruptedException | CancellationException ie) {
                // ignore/reset
                Thread.currentThread().interrupt();
            }
        }
        // A task that finished normally leaves t null and logs nothing.
        if (t != null) {

            WeatherLog.logInfo("WidgetExecutor", " uncaughtException ", t);
        }
    }

}
