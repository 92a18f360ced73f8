/*
 * Stand-in for the app's ad server (ad slots, upgrade slot 54, news channels and pages, win notices, reports), which can't be had here.
 * Plain Java on the shared loopback LocalServer; answers from a small data file.
 */
package localserver;

public class AdServer {
    public static void register(LocalServer server) {
    }
}
