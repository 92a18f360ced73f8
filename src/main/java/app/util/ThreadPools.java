/*
 * Keeps two shared executors: a fixed pool sized to the CPU count for CPU work, and an IO
 * ThreadPoolExecutor whose core size executeIoTask moves between the CPU count and twice that
 * after each submission. IO threads come from NamedThreadFactory, which names them and runs them
 * at background priority; the fixed pool uses the default factory. When the IO pool rejects a
 * task, the handler raises its maximum by 10 and submits the task again.
 */
package app.util;

import app.analytics.util.WeatherLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadPools {

    // CPU核数
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();



    // 固定线程池
    public static final ExecutorService fixedPool;
    // 线程工厂类
    public static final ThreadFactory threadFactory = new NamedThreadFactory(android.os.Process.THREAD_PRIORITY_BACKGROUND);
    // IO线程池核心工作线程数上限
    public static final int maxIoCoreSize = 2 * cpuCount;
    // 等待队列容量大小
    public static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(2);
    // 线程池拒绝策略：扩大最大线程数后重新提交
    public static final RejectedExecutionHandler rejectHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
            // 拒绝时动态增加最大线程数
            getIoExecutor().setMaximumPoolSize(getIoExecutor().getMaximumPoolSize() + 10);
            // 重新提交任务
            executor.execute(runnable);
        }
    };

    // IO线程池
    public static final ThreadPoolExecutor ioExecutor = new ThreadPoolExecutor(cpuCount, 128, 5L, TimeUnit.SECONDS, workQueue, threadFactory, rejectHandler);
    
    static {
        fixedPool = Executors.newFixedThreadPool(cpuCount);
    }

    // 获取IO线程池
    public static ThreadPoolExecutor getIoExecutor() {
        return ioExecutor;
    }

    // 执行CPU任务
    public static void executeCpuTask(Runnable runnable) {
        fixedPool.execute(runnable);
    }

    /**
     * 提交IO类型的任务到ioExecutor，并根据队列和活跃线程数调整核心线程数。
     *
     * @param runnable 要执行的任务，使用Runnable接口表示
     */
    public static void executeIoTask(Runnable runnable) {
        // 提交任务（发往线程池）
        ioExecutor.execute(runnable);
        // 获取当前核心线程池的数量
        int coreSize = ioExecutor.getCorePoolSize();
        int activeCount = ioExecutor.getActiveCount();
        WeatherLog.logInfo("MultipleExecutor", "executeIOTask coreSize = " + coreSize + ", queueSize = " + workQueue.size() + ", size = "
                + ioExecutor.getPoolSize() + ", " + activeCount);
        // Example with 4 CPUs: a waiting task while 4 threads are active raises the core size to
        // 8; a later call with fewer than 4 active threads drops it back to 4.
        if (workQueue.size() > 0 && activeCount >= cpuCount) {
            // 增加核心池大小到上限
            if (maxIoCoreSize != coreSize) {
                ioExecutor.setCorePoolSize(maxIoCoreSize);
            }
        } else if (cpuCount != coreSize && activeCount < cpuCount) {
            // 恢复核心池大小到CPU核数
            ioExecutor.setCorePoolSize(cpuCount);
        }
        WeatherLog.logInfo("MultipleExecutor", "executeIOTask coreSize = " + ioExecutor.getCorePoolSize() + ", queueSize = "
                + workQueue.size() + ", size = " + ioExecutor.getPoolSize() + ", activesize = " + ioExecutor.getActiveCount());
    }

    // 命名的线程工厂构造，允许给新创建的线程设置特定的线程优先级，并且自动为线程分配唯一的名字
    public static final class NamedThreadFactory implements ThreadFactory {

        // 原子整型，支持一个线程安全的自增操作，用于确保线程名称的唯一性
        public final AtomicInteger threadCounter = new AtomicInteger(1);

        // 线程优先级
        public final int priority;

        public NamedThreadFactory(int priority) {
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // 使用PriorityRunnable来设置线程的优先级
            // 通过getAndIncrement()保证线程名称的唯一性,新生成线程的名字格式为"AiWeather Thread #1", "AiWeather Thread #2"等。
            return new Thread(new PriorityRunnable(runnable, priority), "AiWeather Thread #" + threadCounter.getAndIncrement());
        }

        /**
         * Wraps the worker runnable of each new thread, so the priority is set once when the
         * thread starts and applies to every task that thread runs.
         */
        public static final class PriorityRunnable implements Runnable {

            // 实际要执行的任务
            public final Runnable task;
            // 线程优先级
            public final int priority;

            public PriorityRunnable(Runnable task, int priority) {
                this.task = task;
                this.priority = priority;
            }

            @Override
            public void run() {
                // 设置线程的优先级
                android.os.Process.setThreadPriority(priority);
                // 执行任务
                task.run();
            }
        }
    }
}
