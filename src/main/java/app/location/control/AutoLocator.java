/*
 * Turns a device position into a city and records it as the located city. The class is a lazily
 * created singleton. locate asks WeatherRepository for weather at the bean's coordinates and, on
 * success, hands the result to saveLocatedCity. saveLocatedCity copies the city fields onto the
 * LocationBean and saves a location string. It then compares the new city with the stored located
 * city to set bean.changed and update the store. Each path through saveLocatedCity ends by calling
 * the listener, so callers always get the bean back, with or without a cityId. On the very first
 * stored location, saveLocatedCity also marks the city as default and resident and sets the
 * "firstIntial" preference.
 */
package app.location.control;

import android.content.Context;
import android.text.TextUtils;

import app.analytics.util.LocationUtils;
import app.analytics.util.StringUtils;
import app.analytics.util.PreferenceUtils;
import app.analytics.util.WeatherLog;
import app.location.base.BaseLocator;
import app.location.base.LocationBean;
import app.location.base.LocationService;
import app.location.base.CityLocatedListener;
import app.net.gson.Resource;
import app.net.gson.Status;
import app.weather.data.WeatherRepository;
import app.weather.db.WeatherStore;

import com.android.fyweather.common.bean.CityBean;
import com.android.fyweather.common.bean.CityWeatherInfoBean;
import com.android.fyweather.common.bean.MyCityBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class AutoLocator extends BaseLocator {

    public static volatile AutoLocator instance;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the lock keeps two threads from each constructing one.
     */
    public static AutoLocator getInstance() {
        if (instance == null) {
            synchronized (AutoLocator.class) {
                if (instance == null) {
                    instance = new AutoLocator();
                }
            }
        }
        return instance;
    }

    @Override
    public LocationService createLocationService() {
        // Supplies the BaseLocator with an AmapLocator instance as its location service.
        return new AmapLocator();
    }

    @Override
    public long locate(Context context, LocationBean bean, CityLocatedListener onLocatedListener) {

        // The lookup is asynchronous and locate returns 0 before it finishes. A SUCCESS resource
        // goes through saveLocatedCity; a failed or errored lookup calls the listener with the
        // bean and no cityId.
        WeatherRepository.getInstance().getWeatherByLocation(context, bean.latitude, bean.longitude)
                .subscribe(new Observer<Resource<CityWeatherInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Resource<CityWeatherInfoBean> weatherResource) {
                        if (weatherResource != null && weatherResource.status == Status.SUCCESS) {
                            // A SUCCESS resource may still carry null data or a null myCityBean;
                            // saveLocatedCity checks for both and calls the listener itself.
                            AutoLocator.this.saveLocatedCity(context, weatherResource.data, bean, onLocatedListener);
                        } else if ((weatherResource == null || weatherResource.status == Status.ERROR)
                                && onLocatedListener != null) {
                            // Any status other than SUCCESS or ERROR is ignored here, so the
                            // listener is not called for that emission.
                            onLocatedListener.onLocated(context, bean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (onLocatedListener != null) {
                            onLocatedListener.onLocated(context, bean);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return 0;
    }

    /**
     * Return values: -1 when there is no city data, 0 when the located city id is unchanged,
     * otherwise the result of updateCity. Every path calls the listener with the same bean.
     */
    public final long saveLocatedCity(Context context, CityWeatherInfoBean weatherInfoBean, LocationBean bean, CityLocatedListener onLocatedListener) {
        long ret = -1;
        if (weatherInfoBean == null || weatherInfoBean.myCityBean == null) {
            if (null != onLocatedListener) {
                onLocatedListener.onLocated(context, bean);
            }
            return ret;
        }
        boolean first;
        // From here scenic is both the source for the CityBean and the record later written to the
        // store, so the fields set on it below are persisted.
        MyCityBean scenic = weatherInfoBean.myCityBean;
        // An empty city_id returns -1 and gives the listener the bean with no cityId.
        if (scenic == null || TextUtils.isEmpty(scenic.city_id)) {
            String param = "searchLocationCity city info null: ";
            WeatherLog.logError("location", param + " " + scenic);
            if (null != onLocatedListener) {
                onLocatedListener.onLocated(context, bean);
            }
            return ret;
        }

        WeatherLog.logError("location", "insertScenicCity" + " request : " + scenic.toString());
        // 插入定位的点
        CityBean city = new CityBean();
        // 加入名称
        String name = city.city_name = scenic.city_name;
        // 加入编码
        String id = city.city_id = scenic.city_id;
        city.timeZone = scenic.timeZone;
        // 加入省份信息
        city.city_province = scenic.city_ph;
        // 加入父级编码
        city.city_parentCode = scenic.parentCode;
        city.city_parentName = scenic.parentName;
        // The listener receives this bean, so cityBean, cityId and cityName set here are what the
        // caller reads.
        bean.cityBean = city;
        // id 虽然同一个数据结构，但是也保证一份
        bean.cityId = id;
        // 名称同上，加入一份
        bean.cityName = name;
        scenic.city_custom_tag = bean.dsInfo;
        // Coordinates are stored as strings via String.valueOf, for example 39.9 becomes "39.9".
        // The same-city branch below compares these strings against the stored ones.
        scenic.latitude = String.valueOf(bean.latitude);
        scenic.longitude = String.valueOf(bean.longitude);

        // The location string is only saved when there is a city name or an address to record.
        if (!TextUtils.isEmpty(bean.cityName) || !TextUtils.isEmpty(bean.address)) {
            // 保存地点
            WeatherLog.logError("location", "save location : " + bean.toString());
            saveLocationInfo(context, bean);
        }

        // The stored located city is read before any update, so it is the previous fix. An empty
        // city_id on it is taken as never located.
        MyCityBean oldGps = WeatherStore.getInstance(context).queryLocatedCity();
        String gpsId = oldGps.city_id;
        String latitude = oldGps.latitude;
        String longitude = oldGps.longitude;
        // 如果城市ID为空，则为第一次定位
        if (TextUtils.isEmpty(gpsId)) {
            bean.changed = true;
            ret = WeatherStore.getInstance(context).updateCity(scenic);
        } else if (!StringUtils.equalsNullable(bean.cityId, gpsId)) {
            /**
             * 当前gpsid不为空，且和获取到的bean的id不一样，说明需要更改
             */
            bean.changed = true;
            ret = WeatherStore.getInstance(context).updateCity(scenic);
        } else if (StringUtils.equalsNullable(bean.cityId, gpsId)) {
            // 获取的bean的id和当前的一样，判断坐标是否有变
            if (scenic.latitude.equals(latitude) && scenic.longitude.equals(longitude)) {
                bean.changed = false;
            } else {
                bean.changed = true;
                Map<String, String> latlng = new HashMap<>();
                latlng.put("latitude", scenic.latitude);
                latlng.put("longitude", scenic.longitude);
                WeatherStore.getInstance(context).updateLatLng(bean.cityId, latlng);
            }
            // 最后更新scenicTag
            WeatherStore.getInstance(context).updateCityTag(bean.cityId, scenic.city_custom_tag);
            if (onLocatedListener != null) {
                onLocatedListener.onLocated(context, bean);
            }
            // The same-city path returns 0 and skips the first-run block, so only paths that
            // called updateCity can set the default and resident city.
            return 0L;
        }

        // 如果第一次定位过去后，不是重新定位，就默认添加额入主列表
        try {
            // The preference is false until the first located city is written. The block then adds
            // that city as default and resident once, and sets the flag so later city changes
            // don't repeat it. Exceptions are swallowed so the listener below still runs.
            first = PreferenceUtils.getDefaultBoolean(context, "firstIntial");
            if (!first) {
                WeatherStore.getInstance(context).setDefaultIfAbsent(bean.cityId, "1");
                WeatherStore.getInstance(context).setResident(bean.cityId, true, true);
                PreferenceUtils.putDefaultBoolean(context, "firstIntial", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (onLocatedListener != null) {
            onLocatedListener.onLocated(context, bean);
        }
        // Holds the value updateCity returned on the first-location or changed-city path.
        return ret;
    }

    /**
     * Builds a string of "&key=value" pairs such as "&lat=39.9&long=116.4&cityName=...". Null
     * fields are appended as the text "null" by StringBuffer. Any exception is printed and
     * dropped, so callers never see a failure.
     */
    public static void saveLocationInfo(Context context, LocationBean bean) {
        try {
            StringBuffer buffer = new StringBuffer();
            buffer.append("&lat=");
            buffer.append(bean.latitude);
            buffer.append("&long=");
            buffer.append(bean.longitude);
            buffer.append("&cityName=");
            buffer.append(bean.cityName);
            buffer.append("&address=");
            buffer.append(bean.address);
            buffer.append("&county=");
            buffer.append(bean.county);
            buffer.append("&province=");
            buffer.append(bean.province);
            buffer.append("&dsInfo=");
            buffer.append(bean.dsInfo);
            LocationUtils.saveCustomLocation(context, buffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
