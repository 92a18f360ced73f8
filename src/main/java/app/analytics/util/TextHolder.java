/*
 * Shares one mutable static string across the process, initially empty.
 */
package app.analytics.util;

public class TextHolder {

    public static String value = "";

}
