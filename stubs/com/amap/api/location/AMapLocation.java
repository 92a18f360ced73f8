// Stand-in for the AMap location SDK class com.amap.api.location.AMapLocation: one fix with its
// address parts, or an AMap error code (0 = success, 12 = no location permission, 13 = no fix).
package com.amap.api.location;

public class AMapLocation {
    int errorCode;
    String errorInfo = "success";
    double latitude;
    double longitude;
    String address;
    String country;
    String province;
    String city;
    String district;
    String road;
    String poiName;
    String aoiName;
    String adCode;
    String locationDetail;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getRoad() {
        return road;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getAoiName() {
        return aoiName;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getLocationDetail() {
        return locationDetail;
    }
}
