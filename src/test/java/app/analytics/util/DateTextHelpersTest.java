package app.analytics.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/** Rules of DateUtils, ChinaDateUtils, StringUtils and LanguageUtils that the weather screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class DateTextHelpersTest {
    private TimeZone saved;

    @Before
    public void setUp() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(saved);
    }

    private static long at(int y, int m, int d, int h, int min) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d, h, min);
        return c.getTimeInMillis();
    }

    @Test
    public void dateFormatsAndConversions() {
        long t = at(2024, 2, 10, 8, 5);
        assertEquals("2024-02-10", DateUtils.formatMillis(t, "yyyy-MM-dd"));
        assertEquals("08:05", DateUtils.formatHourMinute(t));
        assertEquals("2024-02-10 08:05:00", DateUtils.formatDateTime(t));
        assertEquals(8, DateUtils.getHourOfDay(t));
        assertEquals("", DateUtils.formatMillisWith(t, null));
        assertEquals("02/10", DateUtils.convertDateFormat("2024-02-10",
                new SimpleDateFormat("yyyy-MM-dd", Locale.US), new SimpleDateFormat("MM/dd", Locale.US)));
        assertEquals("", DateUtils.convertDateFormat("bad",
                new SimpleDateFormat("yyyy-MM-dd", Locale.US), new SimpleDateFormat("MM/dd", Locale.US)));
        assertEquals(-1, DateUtils.parseMillisByPattern("x", "yyyy"));
        // Empty or "0" shows nothing.
        assertEquals("", DateUtils.formatUpdateTime("0"));
        assertEquals("", DateUtils.formatUpdateTime(""));
    }

    @Test
    public void todayWindowAndZoneOffsets() {
        long start = DateUtils.getTodayStartMillis();
        assertTrue(DateUtils.isSpringFestival(String.valueOf(start)));
        assertTrue(DateUtils.isSpringFestival(String.valueOf(start + 86399999L)));
        assertFalse(DateUtils.isSpringFestival(String.valueOf(start + 86400000L)));
        assertFalse(DateUtils.isSpringFestival("abc"));
        assertTrue(DateUtils.isSameOffset("Asia/Shanghai", "Asia/Hong_Kong"));
        assertFalse(DateUtils.isSameOffset("Asia/Shanghai", "Asia/Tokyo"));
    }

    @Test
    public void lunarDates() {
        assertEquals("正月初一", ChinaDateUtils.getChinaDate(at(2024, 2, 10, 12, 0)));
        assertEquals("腊月三十", ChinaDateUtils.getChinaDate(at(2024, 2, 9, 12, 0)));
        assertEquals("八月十五", ChinaDateUtils.getChinaDate(at(2024, 9, 17, 12, 0)));
        assertEquals("闰四月二十", ChinaDateUtils.getChinaDate(at(2020, 6, 11, 12, 0)));
    }

    @Test
    public void textRules() {
        assertTrue(StringUtils.isEmptyString("\0"));
        assertFalse(StringUtils.equalsNullable(null, null));
        assertTrue(StringUtils.equalsNullable("24", "24"));
        assertFalse(StringUtils.equalsNullable("a", null));
        assertEquals(0, StringUtils.toInt("12a"));
        assertEquals(-7, StringUtils.toInt("-7"));
        assertEquals(25.5f, StringUtils.toFloat("25.5"), 0f);
        assertTrue(StringUtils.containsChinese("北京 Beijing"));
        assertFalse(StringUtils.containsChinese("。"));
        assertEquals("a b", StringUtils.removeLineBreaks("a\n\t b\r"));
    }

    @Test
    public void languageIsChineseWithoutTheMultiLanguageFlag() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(LanguageUtils.isMultiLanguage(app));
        assertEquals(LanguageUtils.Language.CN, LanguageUtils.getLanguage(app));
        assertEquals("CH", LanguageUtils.getLanguageCode(app));
        assertEquals("zh_CN", LanguageUtils.getLocaleString(app));
    }
}
