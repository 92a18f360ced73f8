package advert.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import localserver.TestServer;
import localserver.WeatherServer;

/** The ad/upgrade event report (proc code 2060) reaches the local weather server as an encoded GET. */
@RunWith(RobolectricTestRunner.class)
public class AdvertReportNetTest {

    @Test
    public void reportReachesTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.pointAppAt(app);
        new AdvertReporter().sendAdvertReport(app, "ad-77", "2", "1", "54", "", "", null);
        Map<String, String> report = null;
        for (long end = System.currentTimeMillis() + 10000; report == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            for (Map<String, String> r : WeatherServer.reports.toArray(new Map[0])) {
                if ("ad-77".equals(r.get("Id"))) {
                    report = r;
                }
            }
        }
        assertTrue(report != null);
        assertEquals("2060", report.get("ProcCode"));
        assertEquals("54", report.get("adSpaceId"));
        assertEquals("2", report.get("eventType"));
    }
}
