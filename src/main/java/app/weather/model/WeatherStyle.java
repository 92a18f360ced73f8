/*
 * Mutable holder of display fields for a weather item: type and level codes, general, day and
 * night icons, title and subtitle text with a prefix and suffix, description strings and an anchor
 * point.
 */
package app.weather.model;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;

public class WeatherStyle{
    public int type    = 0;
    public Drawable icon = null;

    public String prefix = "";
    public String title   = null;
    public String suffix = "";
    public String subtitle = null;

    public int level  = 0;
    public String description  = "";
    public String detail  = "";
    public String note   = "";

    public Drawable dayIcon = null;
    public Drawable nightIcon = null;
    public PointF anchor = null;

    /**
     * A pair of int bounds, whose toString prints them under the names mLeft and mRight.
     */
    public static class Period {
        public int left = 0;
        public int right = 0;

        @Override
        public String toString() {
            return "Period{" +
                    "mLeft=" + left +
                    ", mRight=" + right +
                    '}';
        }

        public Period(int left, int right) {
            this.left = left;
            this.right = right;
        }
    }
}
