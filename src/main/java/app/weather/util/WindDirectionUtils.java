/*
 * Converts a compass abbreviation into a numeric direction code string, running clockwise from "1"
 * for NE to "8" for N. Input is trimmed and compared case-insensitively, so " sw " gives "5".
 * Empty, null or unrecognised input, including full names like "North", gives "0".
 */
package app.weather.util;

import android.text.TextUtils;

public class WindDirectionUtils {
    public static String getWindDirectionCode(String windDirection) {
        String dirCode = "0";

        if (TextUtils.isEmpty(windDirection)) {
            return dirCode;
        }

        windDirection = windDirection.trim();

        if ("NE".equalsIgnoreCase(windDirection)) {
            dirCode = "1";
        } else if ("E".equalsIgnoreCase(windDirection)) {
            dirCode = "2";
        } else if ("SE".equalsIgnoreCase(windDirection)) {
            dirCode = "3";
        } else if ("S".equalsIgnoreCase(windDirection)) {
            dirCode = "4";
        } else if ("SW".equalsIgnoreCase(windDirection)) {
            dirCode = "5";
        } else if ("W".equalsIgnoreCase(windDirection)) {
            dirCode = "6";
        } else if ("NW".equalsIgnoreCase(windDirection)) {
            dirCode = "7";
        } else if ("N".equalsIgnoreCase(windDirection)) {
            dirCode = "8";
        }

        return dirCode;
    }
}
