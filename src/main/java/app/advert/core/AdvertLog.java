/*
 * Sends each message, with its tag, to the log trees at both debug and verbose level.
 */
package app.advert.core;

/**
 * Advert log class
 *
 */
public class AdvertLog {

    public static boolean enabled = true;

    public static void log(String tag, String message, Object... objs) {
        AdvertLogTree.tag(tag).logDebug(message, objs);
        AdvertLogTree.tag(tag).logVerbose(message, objs);
    }
}
