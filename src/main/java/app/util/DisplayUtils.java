/*
 * Reads the system display metrics once for screen height, dip conversion and text height.
 */
package app.util;

import android.content.res.Resources;
import android.graphics.Paint;
import android.util.DisplayMetrics;

public class DisplayUtils {

	public static final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

	public static int getScreenHeight() {
		int height = 0;
		if (displayMetrics != null) {
			height = displayMetrics.heightPixels;
		}
		return height;
	}

	public static int dipToPx(float dip) {
		float density = 1.0f;
		int result = 0;
		if (displayMetrics != null) {
			density = displayMetrics.density;
		}
		// Adding 0.5 before truncation rounds the result, so 3 dip at density 1.5 gives 5.
		result = (int) (dip * density + 0.5f);
		return result;
	}

	public static int getTextHeight(Paint p) {
		Paint.FontMetricsInt fm = p.getFontMetricsInt();
		// The top terms cancel out, and since ~x is -x-1 this equals descent - ascent - bottom -
		// 1.
		return (~fm.top) - ((~fm.top) - ~(fm.ascent)) - (fm.bottom - fm.descent);
	}
}
