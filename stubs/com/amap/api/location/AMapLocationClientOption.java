// Stand-in for the AMap location SDK class com.amap.api.location.AMapLocationClientOption (nothing
// is kept: the stand-in client always makes one fix).
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        return this;
    }

    public AMapLocationClientOption setInterval(long millis) {
        return this;
    }
}
