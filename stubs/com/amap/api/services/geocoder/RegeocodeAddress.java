// Stand-in for the AMap search SDK class com.amap.api.services.geocoder.RegeocodeAddress, filled
// from an Android Geocoder Address: admin area = province, locality = city, sub-locality =
// district, thoroughfare = township, first address line = formatted address, feature name = the
// one POI.
package com.amap.api.services.geocoder;

import android.location.Address;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {
    private String province;
    private String city;
    private String district;
    private String township;
    private String formatAddress;
    private final List<PoiItem> pois = new ArrayList<>();
    private final List<AoiItem> aois = new ArrayList<>();

    RegeocodeAddress(Address address) {
        if (address == null) {
            return;
        }
        province = address.getAdminArea();
        city = address.getLocality();
        district = address.getSubLocality();
        township = address.getThoroughfare();
        formatAddress = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
        if (address.getFeatureName() != null) {
            pois.add(new PoiItem(address.getFeatureName(), "", district));
        }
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

    public String getTownship() {
        return township;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public List<PoiItem> getPois() {
        return pois;
    }

    public List<AoiItem> getAois() {
        return aois;
    }
}
