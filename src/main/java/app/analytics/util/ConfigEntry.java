/*
 * Serializable record of app key, channel, secret and name strings.
 */
package app.analytics.util;

import java.io.Serializable;

public class ConfigEntry implements Serializable {
    public String appKey = "";
    public String channel = "";
    public String secret = "";
    public String name;
}
