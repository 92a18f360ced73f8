/*
 * Runs advert work on two thread pools held by one lazily created shared instance: a cached pool
 * for tasks that may run in parallel, and a single-thread executor that runs tasks one at a time
 * in submission order. Both pools take threads from the same factory.
 */
package app.advert.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Executors for adverts.
 * 线程池
 */
public class AdvertExecutors {

    public static final ThreadFactory threadFactory = new ThreadFactory() {

        public final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            // The counter starts at 1 and is shared by both pools, so threads are numbered #1, #2,
            // and so on across the two pools together.
            Thread thread = new Thread(runnable, "AdvertScheduler  #" + counter.getAndIncrement());
            thread.setPriority(Thread.MAX_PRIORITY);
            return thread;
        }
    };

    public volatile static AdvertExecutors instance = null;

    public static AdvertExecutors getInstance() {
        //这个策略叫：双重检查锁定
        if (instance == null) {
            synchronized (AdvertExecutors.class) {
                // This second check inside the lock stops two threads that both saw null from each
                // building its own pools.
                if (instance == null) {
                    instance = new AdvertExecutors();
                }
            }
        }
        return instance;
    }

    public ExecutorService cachedExecutor;
    public ExecutorService singleExecutor;

    public AdvertExecutors() {
        initExecutors();
    }

    public final void initExecutors() {
        cachedExecutor = Executors.newCachedThreadPool(threadFactory);
        singleExecutor = Executors.newSingleThreadExecutor(threadFactory);
    }

    public static void executeCached(Runnable runnable) {
        getInstance().cachedExecutor.execute(runnable);
    }

    public static void executeSingle(Runnable runnable) {
        getInstance().singleExecutor.execute(runnable);
    }
}
