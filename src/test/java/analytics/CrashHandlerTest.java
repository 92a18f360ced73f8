package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import app.analytics.util.WeatherLog;

/** The crash handler logs an uncaught exception to the log file and ends the process. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    /** Turns System.exit into an exception that carries the status. */
    static class ExitTrap extends SecurityManager {
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    @SuppressWarnings("removal")
    public void uncaughtExceptionIsLoggedAndTheProcessEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WeatherLog.init(app, true);
        CrashHandler.install(app);
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);

        String exit = null;
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new ExitTrap());
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom-42"));
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            System.setSecurityManager(old);
        }
        assertEquals("exit 0", exit);

        File log = new File(app.getCacheDir(), "weatherlog.txt");
        for (int i = 0; i < 100 && !(log.exists()
                && new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("boom-42")); i++) {
            Thread.sleep(50);
        }
        String content = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        assertTrue(content.contains("CrashHandler: java.lang.IllegalStateException: boom-42"));
    }
}
