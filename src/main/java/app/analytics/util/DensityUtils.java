/*
 * Converts dp to whole pixels by multiplying by screen density and rounding half up, except
 * density 2.25 uses factor 2.
 */
package app.analytics.util;

import android.content.Context;

/**
 * Density 密度相关工具类
 *
 */
public final class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // density为2.25时按2计算
        if (scale == 2.25f) {
            return (int) (dp * 2 + 0.5f);
        }
        return (int) (dp * scale + 0.5f);
    }
}
