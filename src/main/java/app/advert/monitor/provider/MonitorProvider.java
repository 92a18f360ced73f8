/*
 * Shared holder whose getProvider always returns null, so callers get no provider from it.
 */
package app.advert.monitor.provider;

/**
 * 用于在第三方上报有问题的时间进行上报
 *
 */
public class MonitorProvider {

    public static MonitorProvider INSTANCE = new MonitorProvider();

    public static MonitorProvider getInstance() {
        return INSTANCE;
    }

    public ProviderMarker getProvider() {
        return null;
    }
}
