/*
 * Provides one shared background thread pool and a way to run work on the Android main thread. The
 * singleton is created lazily with double-checked locking on a volatile field. execute hands tasks
 * to a cached pool whose threads come from TaskThreadFactory. runOnMainThread runs a task at once
 * when already on the main thread, otherwise posts it to a handler bound to the main looper.
 */
package thread.exec;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class AppExecutors {

    public ExecutorService executor;

    public MainThreadHandler mainHandler = new MainThreadHandler(Looper.getMainLooper());

    public static volatile AppExecutors instance;

    public static final int  cpuCount = Runtime.getRuntime().availableProcessors();

    static {
        new LinkedBlockingQueue<Runnable>(128);
    }

    public AppExecutors() {
        this.createExecutors();
    }

    public static AppExecutors getInstance() {
        if (AppExecutors.instance == null) {
            synchronized (AppExecutors.class) {
                if (AppExecutors.instance == null) {
                    AppExecutors.instance = new AppExecutors();
                }
            }
        }
        return AppExecutors.instance;
    }

    public final void createExecutors() {
        // A cached pool creates threads as needed and reuses idle ones, so submitted tasks do not
        // queue behind each other.
        this.executor = Executors.newCachedThreadPool(TaskThreadFactory.INSTANCE);
        Executors.newSingleThreadExecutor();
    }

    public static void execute(Runnable task) {
        AppExecutors.getInstance().executor.execute(task);
    }

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs synchronously before this method returns; from any
        // other thread it runs later.
        if (AppExecutors.isMainThread()) {
            runnable.run();
        }
        else {
            AppExecutors.getInstance().mainHandler.post(runnable);
        }
    }

    public static boolean isMainThread() {
        // Compares the calling thread with the thread that owns the main looper. The first call
        // also creates the singleton.
        return Thread.currentThread() == AppExecutors.getInstance().mainHandler.getLooper().getThread();
    }
}
