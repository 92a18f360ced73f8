package analytics;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.analytics.util.UserSession;

/** The order in which analytics.ChannelUtil picks the channel. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ChannelUtil.channelCache = null;
        ChannelUtil.fallbackChannel = null;
    }

    @Test
    public void testPreferenceWinsThenSavedChannelThenDefault() {
        // No config file, saved channel or app_channel resource: the default.
        assertEquals("01001", ChannelUtil.getChannel(app));

        ChannelUtil.channelCache = null;
        ChannelUtil.savePref(app, "channel_saved", "02003");
        assertEquals("02003", ChannelUtil.getChannel(app));

        ChannelUtil.savePref(app, "channel", "99001");
        assertEquals("99001", ChannelUtil.getChannel(app));
        assertEquals("99001", ChannelUtil.resolveChannel(app));
    }

    @Test
    public void vipLevelDoesNotChangeTheChannel() {
        UserSession.vipLevel = "3";
        UserSession.vipLevelLoaded = true;
        try {
            ChannelUtil.savePref(app, "channel_saved", "02003");
            assertEquals("02003", ChannelUtil.getChannel(app));
        } finally {
            UserSession.vipLevel = "";
            UserSession.vipLevelLoaded = false;
        }
    }
}
