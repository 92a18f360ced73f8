package thread.exec;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the threads of AppExecutors' pool.
 */
public enum TaskThreadFactory implements ThreadFactory {
    INSTANCE;

    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "AppExecutors #" + count.getAndIncrement());
    }
}
