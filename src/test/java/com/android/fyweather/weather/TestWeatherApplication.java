package com.android.fyweather.weather;

import static org.junit.Assert.assertTrue;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;

import app.util.ThreadPools;
import thread.exec.AppExecutors;

/**
 * The application of every test that runs WeatherApplication (Robolectric takes this "Test" class
 * in its place). After each test it waits until the app's background pools have no task left: the
 * start-up task of onCreate, reports and ad statistics. A task that ran on would meet Robolectric
 * resetting the next test's state (shared preferences among it), and an exception there reaches
 * CrashHandler, which ends the whole run.
 */
public class TestWeatherApplication extends WeatherApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        ThreadPoolExecutor[] pools = {ThreadPools.ioExecutor, (ThreadPoolExecutor) AppExecutors.getInstance().executor};
        long end = System.currentTimeMillis() + 10000;
        for (ThreadPoolExecutor pool : pools) {
            while (!idle(pool) && System.currentTimeMillis() < end) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            assertTrue("background work still running after " + method.getName(), idle(pool));
        }
    }

    private static boolean idle(ThreadPoolExecutor pool) {
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
    }
}
