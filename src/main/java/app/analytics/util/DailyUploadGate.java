package app.analytics.util;

import android.content.Context;

/**
 * Utility class which is used to maintain state for daily data upload operation. data is
 * uploaded only if the current day is different with the last day.
 */
public class DailyUploadGate
{
    public static boolean isNewDay(Context context, String slotId)
    {
        String lastDay = PreferenceUtils.getDefaultString(context, slotId);
        String today = DateUtils.formatNow("yyyyMMdd");
        boolean allowed = !lastDay.equals(today);
        // Today is stored on every call, so a second call on the same day returns false even if no
        // upload followed the first.
        PreferenceUtils.putDefaultString(context, slotId, today);
        return allowed;
    }
}
