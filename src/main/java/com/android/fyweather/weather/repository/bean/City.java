/*
 * Describes a location as Gson maps it from JSON: codes, local and English names, country,
 * province, parent city, time zone and nested area objects. Each field takes the key in its
 * annotation, so renaming a Java field is harmless, but editing an annotation string breaks the
 * binding. Every field is a String or an object reference and is null when its key is absent. The
 * getters and setters pass values through without checks.
 */
package com.android.fyweather.weather.repository.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class City {
    /**
     * A nested object that Gson parses into Administrativearea; it is null when the JSON has no
     * such key.
     */
    @SerializedName("administrativearea")
    public Administrativearea administrativearea;
    @SerializedName("ca")
    public String ca;
    @SerializedName("citycode")
    public String citycode;
    @SerializedName("co")
    public String co;
    /**
     * Unlike most keys here, this key is camelCase, and it must match the JSON exactly because
     * Gson matches keys case-sensitively.
     */
    @SerializedName("countryCode")
    public String countryCode;
    @SerializedName("countryname")
    public String countryname;
    @SerializedName("englishCityName")
    public String englishCityName;
    @SerializedName("englishCountryName")
    public String englishCountryName;
    @SerializedName("name")
    public String name;
    @SerializedName("parentcity")
    public String parentcity;
    @SerializedName("parentcityname")
    public String parentcityname;
    @SerializedName("provincename")
    public String provincename;
    /**
     * The explicit null equals the default. Gson replaces it with a new list only when the key is
     * present, so callers must handle null as well as an empty list.
     */
    @SerializedName("supplementalAdminAreas")
    public List<SupplementalAdminArea> supplementalAdminAreas = null;
    /**
     * Kept as the raw string; nothing here parses or validates it.
     */
    @SerializedName("timezone")
    public String timezone;

    public String getParentcity() {
        return parentcity;
    }

    public void setParentcity(String parentcity) {
        this.parentcity = parentcity;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getParentcityname() {
        return parentcityname;
    }

    public void setParentcityname(String parentcityname) {
        this.parentcityname = parentcityname;
    }

    public String getCountryname() {
        return countryname;
    }

    public void setCountryname(String countryname) {
        this.countryname = countryname;
    }

    public String getCo() {
        return co;
    }

    public void setCo(String co) {
        this.co = co;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it shows in this City.
     */
    public List<SupplementalAdminArea> getSupplementalAdminAreas() {
        return supplementalAdminAreas;
    }

    public void setSupplementalAdminAreas(List<SupplementalAdminArea> supplementalAdminAreas) {
        this.supplementalAdminAreas = supplementalAdminAreas;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getProvincename() {
        return provincename;
    }

    public void setProvincename(String provincename) {
        this.provincename = provincename;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnglishCityName() {
        return englishCityName;
    }

    public void setEnglishCityName(String englishCityName) {
        this.englishCityName = englishCityName;
    }

    public Administrativearea getAdministrativearea() {
        return administrativearea;
    }

    public void setAdministrativearea(Administrativearea administrativearea) {
        this.administrativearea = administrativearea;
    }

    public String getCa() {
        return ca;
    }

    public void setCa(String ca) {
        this.ca = ca;
    }

    public String getEnglishCountryName() {
        return englishCountryName;
    }

    public void setEnglishCountryName(String englishCountryName) {
        this.englishCountryName = englishCountryName;
    }

}
