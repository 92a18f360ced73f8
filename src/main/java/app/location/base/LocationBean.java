package app.location.base;

import com.android.fyweather.common.bean.CityBean;

/**
 * One locate result: the fix and its address parts as the location service reported them, and,
 * once resolved, the city (cityId, cityName, cityBean) and whether it differs from the stored
 * located city (changed). errorCode 0 means a fix was obtained.
 */
public class LocationBean {

    public enum LocateType {
        Amap
    }

    public double latitude;
    public double longitude;
    public String cityId;
    public String cityName;
    public String address;
    public String county;
    public String province;
    public String city;
    public String district;
    public String dsInfo;
    public String adCode;
    public String poiName;
    public String formatAddress;
    public String placeName;
    public CityBean cityBean;
    public boolean changed;
    public int errorCode;
    public LocateType locateType;

    public void setLocateType(LocateType locateType) {
        this.locateType = locateType;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "LocationBean{latitude=" + latitude + ", longitude=" + longitude + ", cityId=" + cityId
                + ", cityName=" + cityName + ", address=" + address + ", province=" + province + ", city=" + city
                + ", district=" + district + ", poiName=" + poiName + ", changed=" + changed
                + ", errorCode=" + errorCode + ", locateType=" + locateType + "}";
    }
}
