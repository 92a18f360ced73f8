package app.analytics.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

/** WeatherLog: logcat for the usual levels, the rotating file for trace and exceptions. */
@RunWith(RobolectricTestRunner.class)
public class WeatherLogTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowLog.clear();
    }

    /** Waits for the logger's writer thread to put text into the file. */
    static String waitForText(File file, String text) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (file.exists()) {
                String content = new String(Files.readAllBytes(file.toPath()), "UTF-8");
                if (content.contains(text)) {
                    return content;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("not written: " + text);
    }

    @Test
    public void debugLoggerWritesLogcatAndTheLogFile() throws Exception {
        WeatherLog.init(app, true);
        WeatherLog.logInfo("WLT", "city %s", "101010100");
        WeatherLog.logTrace("WLT", "trace %d", 7);
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("WLT").get(0);
        assertEquals(Log.INFO, item.type);
        assertEquals("city 101010100", item.msg);
        String content = waitForText(new File(app.getCacheDir(), "weatherlog.txt"), "WLT: trace 7");
        assertTrue(content.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d:\\d{3} WLT: trace 7\\s*"));
    }

    @Test
    public void withDebugOffOnlyErrorsAndFileEntriesAreKept() throws Exception {
        WeatherLog.init(app, false);
        WeatherLog.logDebug("WLT", "hidden");
        WeatherLog.logError("WLT", "shown");
        assertEquals(1, ShadowLog.getLogsForTag("WLT").size());
        assertEquals("shown", ShadowLog.getLogsForTag("WLT").get(0).msg);
    }

    @Test
    public void fullLogFileIsMovedToTheBackup() throws Exception {
        File log = new File(app.getCacheDir(), "weatherlog.txt");
        try (RandomAccessFile f = new RandomAccessFile(log, "rw")) {
            f.setLength(1024 * 1024);
        }
        WeatherLog.init(app, true);
        WeatherLog.logTrace("WLT", "after rotation");
        String content = waitForText(log, "after rotation");
        assertTrue(content.length() < 100);
        assertEquals(1024 * 1024, new File(app.getCacheDir(), "weather_bak.log").length());
    }
}
