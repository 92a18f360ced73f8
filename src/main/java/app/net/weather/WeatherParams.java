/*
 * Carries a weather query's city code, last update time and coordinates as public fields with
 * getters, plus two reserve getters that always return null.
 */
package app.net.weather;

public class WeatherParams {
    /** 城市编号 */
    public String cityCode;
    /** 最后更新时间 */
    public String lastUpdateTime = "0";
    /** 经度 */
    public String longitude;
    /** 纬度 */
    public String latitude;

    /**
     * Arguments come latitude before longitude, while the fields and toString list longitude
     * first; lastUpdateTime is stored as passed, so a null argument replaces the "0" default.
     */
    public WeatherParams(String cityCode, String lastUpdateTime, String latitude, String longitude) {
        this.cityCode = cityCode;
        this.lastUpdateTime = lastUpdateTime;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public String getReserveA() {
        return null;
    }

    public String getReserveB() {
        return null;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    @Override
    public String toString() {
        return "Params{" +
                "cityCode='" + cityCode + '\'' +
                ", lastUpdateTime='" + lastUpdateTime + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                '}';
    }
}
