/*
 * Immutable sunrise and sunset pair in epoch millis with a daylight check; createDefault builds
 * today's 06:00 to 18:00 in the default time zone.
 */
package com.android.fyweather.common.bean;

import java.util.Calendar;

public class SunTime {
    public final long sunrise;
    public final long sunset;

    public SunTime(long sunrise, long sunset) {
        this.sunrise = sunrise;
        this.sunset = sunset;
    }

    public boolean isDayLight(long now) {
        // Strict on both ends, so the exact sunrise or sunset instant counts as not daylight.
        return now > sunrise && now < sunset;
    }

    public boolean isDayLight() {
        final long now = System.currentTimeMillis();
        return isDayLight(now);
    }

    /**
     * Seconds and milliseconds are not reset: a call at 10:15:42.123 gives 06:00:42.123 and
     * 18:00:42.123.
     */
    public static SunTime createDefault() {
        // Get from 6:00 to 18:00
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        c.set(Calendar.HOUR_OF_DAY, 6);
        c.set(Calendar.MINUTE, 0);
        long sunrise = c.getTimeInMillis();

        c.set(Calendar.HOUR_OF_DAY, 18);
        c.set(Calendar.MINUTE, 0);
        long sunset = c.getTimeInMillis();

        return new SunTime(sunrise, sunset);
    }
}
