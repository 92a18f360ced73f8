package app.analytics.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.droi.sdk.analytics.DroiAnalytics;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The privacy gate of DataAnalyticsUtils and the calls that reach the Umeng and Droi agents. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsGateTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MobclickAgent.calls.clear();
        DroiAnalytics.calls.clear();
    }

    @Test
    public void nothingIsTrackedBeforePrivacyIsAccepted() {
        DataAnalyticsUtils.onEvent(app, "before");
        DataAnalyticsUtils.onEventWithParams(app, "before", Collections.singletonMap("k", "v"));
        DataAnalyticsUtils.onResume(app);
        DataAnalyticsUtils.onPause(app);
        assertTrue(MobclickAgent.calls.isEmpty());
        assertTrue(DroiAnalytics.calls.isEmpty());
    }

    @Test
    public void afterAcceptanceEventsAndPagesReachBothAgents() {
        PreferenceUtils.setTestSwitch(app, "show_privacy", 1);
        DataAnalyticsUtils.onEvent(app, "city_add");
        DataAnalyticsUtils.onEventWithParams(app, "share", Collections.singletonMap("to", "wx"));
        DataAnalyticsUtils.onResumeIfAllowed(app);
        DataAnalyticsUtils.onPauseIfAllowed(app);
        assertEquals("[onEvent:city_add, onEvent:share:{to=wx}, onResume, onPause]",
                MobclickAgent.calls.toString());
        // DroiAgent forwards only the event name.
        assertEquals("[onEvent:city_add, onEvent:share, onResume, onPause]", DroiAnalytics.calls.toString());
    }
}
