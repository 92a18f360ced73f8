/*
 * Resolves readable addresses and coordinates from the custom location string that LocationUtils
 * returns, and classifies time zone IDs. getAddress parses the lat and long parameters, looks for
 * an address stored for the city within 100 meters of that point, and otherwise falls back to
 * address text carried in the location string itself. getLatLng builds a LatLng from the
 * separately stored latitude and longitude.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.android.fyweather.common.bean.AddressBean;

import app.analytics.util.LocationUtils;
import app.analytics.util.StringUtils;
import app.weather.db.WeatherStore;

import java.util.ArrayList;

public class WeatherLocationHelper {

    //获取location 对应的文字
    public static String getAddress(Context context, String cityId, boolean isFull) {
        String address = "";
        // 如果城市ID为空，直接返回空字符串
        if (TextUtils.isEmpty(cityId)) {
            return address;
        }
        try {
            // 获取自定义位置信息
            String location = LocationUtils.getCustomLocation(context);
            // 如果位置信息为空，直接返回空字符串
            if (TextUtils.isEmpty(location)) {
                return address;
            }
            // 从位置信息中提取纬度和经度
            String customLatitude = LocationUtils.extractParam(location, "&lat=");
            String customLongitude = LocationUtils.extractParam(location, "&long=");
            // A missing or non-numeric parameter throws here; the catch leaves address empty, so
            // the caller gets an empty string.
            double customLat = Double.valueOf(customLatitude);
            double customLon = Double.valueOf(customLongitude);
            LatLng latLng = new LatLng(customLat, customLon);
            // 获取数据库管理实例
            WeatherStore dbManager = WeatherStore.getInstance(context.getApplicationContext());
            // 从数据库获取与城市ID相关的地址列表
            ArrayList<AddressBean> addresses = dbManager.getAddresses(cityId);
            // 遍历地址列表，查找距离小于100米的地址
            for (AddressBean addressBean : addresses) {
                double lat = Double.valueOf(addressBean.lat);
                double lng = Double.valueOf(addressBean.lng);
                LatLng latLngNew = new LatLng(lat, lng);
                float newdis = AMapUtils.calculateLineDistance(latLng, latLngNew);
                //小于100米内
                if (newdis < 100) {
                    // 使用完整地址或地址简称
                    if (isFull) {
                        address = addressBean.fullAddress;
                    } else {
                        address = addressBean.address;
                    }
                }
            }
            Log.d("LocationAddressUtils", address);
            // 如果没有找到合适的地址，从位置信息中提取默认地址
            if (TextUtils.isEmpty(address)) {
                // Full mode reads the address parameter and short mode reads the dsInfo parameter;
                // a literal "null" in any letter case becomes an empty string.
                if (isFull) {
                    address = LocationUtils.extractParam(location, "&address=");
                } else {
                    address = LocationUtils.extractParam(location, "&dsInfo=");
                }
                // 如果地址字符串为"null"，则替换为空字符串
                if (StringUtils.equalsIgnoreCase(address, "null")) {
                    address = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return address;
    }

    public static LatLng getLatLng(Context context) {
        try {
            String latitude = LocationUtils.getCustomLatitude(context);
            String longitude = LocationUtils.getCustomLongitude(context);
            // Returns null when either value is missing or cannot be parsed.
            if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
                return null;
            }
            double dLat = Double.valueOf(latitude);
            double dLon = Double.valueOf(longitude);
            LatLng locaLatLng = new LatLng(dLat, dLon);
            return locaLatLng;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isOverseasTimeZone(String timeZone) {
        // Only these two IDs count as not overseas; null, Asia/Taipei and every other ID return
        // true.
        if ("Asia/Shanghai".equals(timeZone)) {
            return false; // 上海时区不是境外
        } else if ("Asia/Hong_Kong".equals(timeZone)) {
            return false; // 香港时区不是境外
        } else {
            return true; // 其他时区视为境外
        }
    }
    public static boolean isTaipeiTimeZone(String timeZone) {
        // Exact, case-sensitive match; null returns false.
        if ("Asia/Taipei".equals(timeZone)) {
            return true;
        }
        return false;
    }
}
