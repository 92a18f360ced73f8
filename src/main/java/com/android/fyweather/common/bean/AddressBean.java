/*
 * Plain address record with city id, coordinates as strings and text forms, all defaulting to
 * empty strings.
 */
package com.android.fyweather.common.bean;

public class AddressBean {
    public String addressId = "";
    public String cityId = "";
    public String address = "";
    public String lat = "";
    public String lng = "";
    public String fullAddress = "";

}
