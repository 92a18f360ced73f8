package app.ui.switcher;

import android.graphics.Color;

public class ColorUtils {

    /**
     * Linear blend rounded to the nearest int, with no clamping. For example, 0 to 255 at 0.5
     * gives 127.5, which rounds to 128. A proportion outside 0..1 can leave the 0..255 channel
     * range.
     */
    public static int interpolate(int value1,int value2,float proportion){
        return Math.round(value1 + (value2 - value1) * proportion);
    }


    /**
     * makes color transition from startColor to stopColor
     *
     * @param colorFrom   start color
     * @param colorTo     stop color
     * @param proportion  where 0 is startColor, 1 is stopColor
     * @return the color in between startColor and stopColor
     */
    public static int blendColors(int colorFrom, int colorTo, float proportion) {

        if (colorFrom == colorTo)
            return colorTo;

        if (proportion == 0)
            return colorFrom;

        if (proportion == 1)
            return colorTo;

        // Each ARGB channel is blended on its own. At exactly 0 or 1 the early returns above give
        // the endpoint unchanged.
        int a1 = Color.alpha(colorFrom);
        int r1 = Color.red(colorFrom);
        int g1 = Color.green(colorFrom);
        int b1 = Color.blue(colorFrom);

        int a2 = Color.alpha(colorTo);
        int r2 = Color.red(colorTo);
        int g2 = Color.green(colorTo);
        int b2 = Color.blue(colorTo);

        a1 = interpolate(a1, a2, proportion);
        r1 = interpolate(r1, r2, proportion);
        g1 = interpolate(g1, g2, proportion);
        b1 = interpolate(b1, b2, proportion);

        return Color.argb(a1, r1, g1, b1);
    }

}
