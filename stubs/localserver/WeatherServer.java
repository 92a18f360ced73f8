/*
 * Stand-in for the app's weather server (weather, radar frames, city search, hot cities, proc-code reports), which can't be had here.
 * Plain Java on the shared loopback LocalServer; answers from a small data file.
 */
package localserver;

public class WeatherServer {
    public static void register(LocalServer server) {
    }
}
