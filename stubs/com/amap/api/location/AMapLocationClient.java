// Stand-in for the AMap location SDK class com.amap.api.location.AMapLocationClient. AMap's
// positioning needs its servers and native code, so this client takes the newest last-known
// position of Android's LocationManager and its address from Android's Geocoder, and reports it
// once, off the caller's thread. Without the location permission it reports AMap's error 12,
// without a position error 13.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Process;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationListener listener;
    private volatile boolean stopped;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        stopped = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                AMapLocation location = locateOnce();
                AMapLocationListener l = listener;
                if (!stopped && l != null) {
                    l.onLocationChanged(location);
                }
            }
        }, "AMapLocationClient").start();
    }

    public void stopLocation() {
        stopped = true;
    }

    public void onDestroy() {
        stopped = true;
        listener = null;
    }

    private AMapLocation locateOnce() {
        AMapLocation result = new AMapLocation();
        if (context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid())
                != PackageManager.PERMISSION_GRANTED
                && context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Process.myPid(), Process.myUid())
                != PackageManager.PERMISSION_GRANTED) {
            result.errorCode = 12;
            result.errorInfo = "缺少定位权限";
            return result;
        }
        Location best = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            result.errorCode = 12;
            result.errorInfo = "缺少定位权限";
            return result;
        }
        if (best == null) {
            result.errorCode = 13;
            result.errorInfo = "网络定位失败，请检查设备是否插入sim卡，是否开启移动网络或开启了wifi模块";
            return result;
        }
        result.latitude = best.getLatitude();
        result.longitude = best.getLongitude();
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(result.latitude, result.longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address a = addresses.get(0);
                result.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
                result.country = a.getCountryName();
                result.province = a.getAdminArea();
                result.city = a.getLocality();
                result.district = a.getSubLocality();
                result.road = a.getThoroughfare();
                result.poiName = a.getFeatureName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
