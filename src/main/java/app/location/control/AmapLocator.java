/*
 * Gets one location fix through the AMap SDK and reports it to a LocationListener as a
 * LocationBean. locate() refuses to start while a fix is in progress, arms a 20-second timeout
 * Timer, then builds a helper AmapLocator whose client asks for a single high-accuracy fix. The
 * fix reaches LocationChangeListener, which posts a LocationDispatchTask to AppExecutors that
 * calls notifyLocated on the owning instance. timeoutTimer is the token both paths share under the
 * instance lock: whichever of the timeout task or notifyLocated clears it first reports, and the
 * other returns without reporting. notifyLocated accepts a city, then a district, then in-range
 * coordinates, tries the platform Geocoder next, and otherwise reports an error code.
 */
package app.location.control;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;

import app.analytics.util.DataAnalyticsUtils;
import app.analytics.util.StringUtils;
import app.analytics.util.WeatherLog;
import thread.exec.AppExecutors;

import app.location.base.BaseLocator;
import app.location.base.LocationBean;
import app.location.base.LocationService;
import app.location.base.LocationListener;
import app.location.base.CityLocatedListener;
import app.location.base.LocationLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class AmapLocator implements LocationService {
    public static String TAG = "amapLocation";
    /**
     * Only the two-argument constructor sets this client and its option; an instance built by
     * locate() leaves both null and reaches its running client through retryLocator.
     */
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption clientOption = null;
    public AMapLocationListener listener;
    /**
     * Helper instance that owns the running client for the current locate; stopLocating destroys
     * its client and drops it.
     */
    public AmapLocator retryLocator;
    /**
     * Reset to 0 by each locate and incremented only when notifyLocated reaches its closing count
     * block.
     */
    public int failCount;
    /**
     * Set by locate and cleared by stopLocating; while it is true, further locate calls only log.
     */
    public boolean locating = false;
    /**
     * The timeout for the current locate; its identity and its null state decide which of the
     * timeout task and notifyLocated may report.
     */
    public Timer timeoutTimer;

    /**
     * Adapts the SDK callback to notifyLocated and carries the context and both listeners that
     * locate received.
     */
    public static class LocationChangeListener implements AMapLocationListener {
        private final Context context;
        private final LocationListener listener;
        private final CityLocatedListener mOnLocatedListener;
        private final AmapLocator locator;

        public static class LocationDispatchTask implements Runnable {
            private final AMapLocation aMapLocation;
            private final LocationChangeListener owner;

            public LocationDispatchTask(LocationChangeListener owner, AMapLocation location) {
                this.owner = owner;
                aMapLocation = location;
            }

            @Override
            public void run() {
                LocationChangeListener changeListener = owner;
                changeListener.locator.notifyLocated(changeListener.context, aMapLocation, changeListener.listener, changeListener.mOnLocatedListener);
            }
        }

        public LocationChangeListener(AmapLocator locator, Context context, LocationListener listener, CityLocatedListener mOnLocatedListener) {
            this.locator = locator;
            this.context = context;
            this.listener = listener;
            this.mOnLocatedListener = mOnLocatedListener;
        }

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Hands the fix to AppExecutors, so notifyLocated and its blocking reverse-geocode
            // calls run as a task rather than inside this SDK callback.
            AppExecutors.execute(new LocationDispatchTask(this, aMapLocation));
        }
    }

    /**
     * Builds an idle coordinator with no client of its own; each locate call creates the
     * client-owning helper.
     */
    public AmapLocator() {
        locationClient = null;
        clientOption = null;
        locating = false;
    }

    public AmapLocator(Context context, AMapLocationListener listener) {
        context.getApplicationContext();
        // The client is built on the application context and is started before the constructor
        // returns, so building this object starts a fix.
        locationClient = new AMapLocationClient(context.getApplicationContext());
        clientOption = new AMapLocationClientOption();
        // 使用高精度定位模式
        try {
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Single-fix mode, so each client should deliver one callback for one locate.
        clientOption.setOnceLocation(true);
        // 设置定位监听
        locationClient.setLocationListener(listener);
        // 定位时间间隔为每分钟
        clientOption.setInterval(60000);
        locationClient.setLocationOption(clientOption);
        // 开启定位
        locationClient.startLocation();
        // Kept so destroyClient can pass this listener to the client before stopping and
        // destroying it.
        this.listener = listener;
    }

    /**
     * Synchronized so the check and set of locating cannot interleave with stopLocating or with
     * the locked sections of the timeout task and notifyLocated.
     */
    public synchronized void locate(Context context, LocationListener listener, CityLocatedListener mOnLocatedListener) {
        LocationLogger.logInfo("start AmapLocation isAmapLocating = " + locating);
        if (locating) {
            WeatherLog.logInfo("amapLocation", "Amap is locating");
        } else {
            locating = true;
            // Starts the count again so the closing block of notifyLocated sees a fresh count for
            // each locate.
            failCount = 0;
            // 定位超时器
            final Timer timer = new Timer();
            timeoutTimer = timer;
            TimerTask mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        // The task runs on the Timer's own thread, so it takes the same lock that
                        // notifyLocated uses before it tests and clears the token.
                        synchronized (AmapLocator.this) {
                        // A timer that has been replaced, or whose token notifyLocated has already
                        // cleared, returns here and does not report a second result.
                        if (timeoutTimer != timer) {
                            return;
                        }
                        stopLocating();
                        LocationLogger.logInfo(" Amalocation: mTimerTask start overtime");
                        if (timeoutTimer != null) {
                            timeoutTimer.cancel();
                            timeoutTimer.purge();
                            timeoutTimer = null;
                        }
                        }
                        // The failure report is made outside the lock, and it carries error code
                        // -1 when no fix has arrived within the timeout.
                        LocationBean locationBean = new LocationBean();
                        locationBean.setLocateType(LocationBean.LocateType.Amap);
                        locationBean.setErrorCode(-1);
                        listener.onLocated(context, locationBean, mOnLocatedListener);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // 20000 ms is a 20-second deadline for the fix.
            timeoutTimer.schedule(mTimerTask, 20000);
            // Each locate gets a fresh client whose listener routes the fix back to this
            // instance's notifyLocated. It starts after the timeout is scheduled, so a fix that
            // arrives at once finds the timer ready to cancel.
            retryLocator = new AmapLocator(context, new LocationChangeListener(this, context, listener, mOnLocatedListener));
        }
    }

    /**
     * Several paths call this one after another; a repeat call finds retryLocator null and only
     * clears the flag again.
     */
    public synchronized void stopLocating() {
        try {
            locating = false;
            if (retryLocator != null) {
                retryLocator.destroyClient();
                retryLocator = null;
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    // 若信息不全，则使用Geocoder对经纬度地址进行解析
    public final void notifyLocated(Context context, AMapLocation amapLoc, LocationListener listener, CityLocatedListener mOnLocatedListener) {
        // Stops at the first outcome it reports: a null fix, a nonzero SDK error code, a fix that
        // passes the field checks, or the first Geocoder address that has a locality. If none of
        // these applies, or an exception is thrown, it falls through to the count block at the
        // end.
        LocationBean locationBean;
        try {
            synchronized (this) {
            // A null token means the timeout has already reported for this locate, so this late
            // fix is dropped.
            if (timeoutTimer == null) {
                return;
            }
            // Clears locating and destroys the helper client before any reporting, so every later
            // branch runs with the locate already finished.
            stopLocating();
            if (timeoutTimer != null) {
                WeatherLog.logInfo("amapLocation", "onLocationChanged: mTimerTask Amap cancel");
                timeoutTimer.cancel();
                timeoutTimer.purge();
                timeoutTimer = null;
            }
            }
            try {
                // Overseas only, this sends an analytics event with the raw fix fields joined by
                // underscores, or the text "null" when there is no fix. Any exception is caught
                // here so reporting continues.
                if (BaseLocator.isOversea(context)) {
                    HashMap<String, String> map = new HashMap<>();
                    if (amapLoc == null) {
                        map.put("AmapLocation_result", "null");
                    } else {
                        map.put("AmapLocation result", amapLoc.getErrorCode()+"_" +amapLoc.getLatitude()+"_"+
                                (amapLoc.getLongitude())+"_"+(amapLoc.getAddress())+"_"+(amapLoc.getCountry())+"_"+(amapLoc.getProvince())+"_"+
                                (amapLoc.getDistrict())+"_"+(amapLoc.getCity())+"_"+amapLoc.getRoad()+"_"+(amapLoc.getPoiName())+"_"+(amapLoc.getAoiName())+"_"+amapLoc.getAdCode());
                    }
                    DataAnalyticsUtils.onEventWithParams(context, "oversea_location", map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (amapLoc == null) {
                LocationLogger.logInfo("onLocationChanged: AmapLocation location is null");
                stopLocating();
                locationBean = new LocationBean();
                locationBean.setLocateType(LocationBean.LocateType.Amap);
                locationBean.setErrorCode(-1);
                listener.onLocated(context, locationBean, mOnLocatedListener);
                return;
            } else if (amapLoc.getErrorCode() == 0) {// 定位成功回调信息，设置相关消息
                LocationLogger.logInfo("onLocationChanged:  AmapLocation result: " + amapLoc.getLatitude() + "//" + amapLoc.getLongitude() + "//" +
                        amapLoc.getAddress() + "//" + amapLoc.getCountry() + "//" + amapLoc.getProvince() + "//" + amapLoc.getDistrict()+ "//" +
                        amapLoc.getCity() + "//" + amapLoc.getRoad() + "//" + amapLoc.getPoiName() + "//" + amapLoc.getAoiName()+ "//" + amapLoc.getAdCode() + "// " + amapLoc.getLocationDetail());
                WeatherLog.logError("location","get location result: " + amapLoc.getLatitude() + "//" + amapLoc.getLongitude() + "//" +
                        amapLoc.getAddress() + "//" + amapLoc.getCountry() + "//" + amapLoc.getProvince() + "//" + amapLoc.getDistrict()+ "//" +
                        amapLoc.getCity() + "//" + amapLoc.getRoad() + "//" + amapLoc.getPoiName() + "//" + amapLoc.getAoiName()+ "//" + amapLoc.getAdCode() + "// " + amapLoc.getLocationDetail());
                try {
                    // Reverse-geocodes the point within a 1000 radius in AMap coordinates. The POI
                    // result is only logged, and an exception here is caught so the fix still goes
                    // on to the checks below.
                    GeocodeSearch geocoderSearch = new GeocodeSearch(context);
                    LatLonPoint latLonPoint = new LatLonPoint(amapLoc.getLatitude(), amapLoc.getLongitude());
                    // 逆地理编码查询条件：逆地理编码查询的地理坐标点、查询范围、地理坐标类型。
                    RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 1000f, GeocodeSearch.AMAP);
                    RegeocodeAddress result = geocoderSearch.getFromLocation(query);
                    if (result != null) {
                        List<PoiItem> list = result.getPois();
                        // get result
                        WeatherLog.logError("location","get poi list: " + list);
                        if (list != null && list.size() > 0) {
                            PoiItem item = list.get(0);
                            WeatherLog.logError("location","get poi first: " + item + " type:"+item.getTypeDes());
                            String typeDes = item.getTypeDes();
                            if(!TextUtils.isEmpty(typeDes) && typeDes.contains("风景名胜")){
                                String districtName = amapLoc.getPoiName();
                                StringBuilder logInfo = new StringBuilder();
                                logInfo.append("get it: ");
                                logInfo.append(districtName);
                                logInfo.append(" desc : ");
                                logInfo.append(item.getTypeDes());
                                WeatherLog.logInfo("amap",logInfo.toString());
                            }
                            WeatherLog.logInfo("amap","regeo desc : " + item.getTypeDes() + "name: " + item.getAdName());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                /*
                 * 判定定位是否成功:
                 *         1,city字段优先: city不为空且不是乱码则成功;
                 *         2,city为空时看district字段: district不为空且不是乱码则成功;
                 *         3,city和district都为空时，经纬度合理则成功;
                 */
                boolean isSuccess = false;
                // These checks form one else-if chain, so a city that is present but garbled stops
                // the chain with no success. Example: the city is garbled and the district is
                // readable, so isSuccess stays false and the Geocoder branch is tried.
                if (TextUtils.isEmpty(amapLoc.getCity()) == false) {
                    boolean isMessy = LocationLogger.isMessyCode(amapLoc.getCity());
                    if (!isMessy) {
                        LocationLogger.logInfo("AmapLocation success : " + StringUtils.escapeUnicode(amapLoc.getCity())
                                + "not messy : " + amapLoc.getCity());
                        isSuccess = true;
                    }
                } else if (TextUtils.isEmpty(amapLoc.getDistrict()) == false) {
                    boolean isMessy = LocationLogger.isMessyCode(amapLoc.getDistrict());
                    if (!isMessy) {
                        LocationLogger.logInfo("AmapLocation success : " + StringUtils.escapeUnicode(amapLoc.getDistrict())
                                + "not messy : " + amapLoc.getDistrict());
                        isSuccess = true;
                    }
                } else if ((-90 <= amapLoc.getLatitude() && amapLoc.getLatitude() <= 90)
                        && (-180 <= amapLoc.getLongitude()
                        && amapLoc.getLongitude() <= 180)) {
                    // 经纬度合理，即使信息不全，也认为定位成功
                    isSuccess = true;
                }
                // The success bean copies the AMap fields directly, and poiName takes the AOI name
                // when there is one, else the POI name.
                if (isSuccess) {
                    LocationBean mLocationBean = new LocationBean();
                    mLocationBean.address = amapLoc.getAddress();
                    amapLoc.getCountry();
                    mLocationBean.city = amapLoc.getCity();
                    mLocationBean.district = amapLoc.getDistrict();
                    mLocationBean.province = amapLoc.getProvince();
                    mLocationBean.latitude = amapLoc.getLatitude();
                    mLocationBean.longitude = amapLoc.getLongitude();
                    mLocationBean.adCode = amapLoc.getAdCode();
                    if(!TextUtils.isEmpty(amapLoc.getAoiName())){
                        mLocationBean.poiName = amapLoc.getAoiName();
                    }else{
                        mLocationBean.poiName = amapLoc.getPoiName();
                    }
                    mLocationBean.setLocateType(LocationBean.LocateType.Amap);
                    mLocationBean.setErrorCode(amapLoc.getErrorCode());
                    listener.onLocated(context, mLocationBean, mOnLocatedListener);
                    stopLocating();
                    return;
                } else if (LocationLogger.needsGeocoder(amapLoc.getLatitude(), amapLoc.getLongitude())) {
                    double latitude = amapLoc.getLatitude();
                    double longitude = amapLoc.getLongitude();
                    // Asks the platform Geocoder, in the default locale, for up to 10 addresses
                    // and takes the first one with a non-empty locality. Example: if the first
                    // address has no locality and the second has one, the second is used. An
                    // IOException from this call goes to the outer catch and then to the count
                    // block.
                    Geocoder gc = new Geocoder(context, Locale.getDefault());
                    // 逆地址解析
                    List<Address> lstAddress = gc.getFromLocation(latitude, longitude, 10);
                    // 非空判断
                    if (lstAddress != null && lstAddress.size() > 0) {
                        // 获取所在城市

                        for (int i = 0; i < lstAddress.size(); i++) {
                            Address location = lstAddress.get(i);
                            if (location != null) {
                                String city = location.getLocality();
                                if (!TextUtils.isEmpty(city)) {
                                    LocationLogger.logInfo("AmapLocation getAddress success : " +
                                            StringUtils.escapeUnicode(location.getLocality() + "/" + location.toString()));
                                    LocationBean bean = new LocationBean();
                                    // City, district and province come from the Geocoder address,
                                    // while the coordinates and POI name still come from the AMap
                                    // fix.
                                    bean.address = location.getAddressLine(0);
                                    bean.city = location.getLocality();
                                    bean.district = location.getSubLocality();
                                    bean.province =  location.getAdminArea();
                                    bean.latitude = amapLoc.getLatitude();
                                    bean.longitude = amapLoc.getLongitude();
                                    if(!TextUtils.isEmpty(amapLoc.getAoiName())){
                                        bean.poiName = amapLoc.getAoiName();
                                    }else{
                                        bean.poiName = amapLoc.getPoiName();
                                    }
                                    bean.setLocateType(LocationBean.LocateType.Amap);
                                    bean.setErrorCode(amapLoc.getErrorCode());
                                    listener.onLocated(context, bean, mOnLocatedListener);
                                    stopLocating();
                                    return;
                                }
                            }

                        }

                    }
                }
            } else {
                // 定位失败
                LocationBean bean = new LocationBean();
                // The failure bean carries the SDK's own nonzero error code and no place data.
                bean.setLocateType(LocationBean.LocateType.Amap);
                bean.setErrorCode(amapLoc.getErrorCode());
                listener.onLocated(context, bean, mOnLocatedListener);
                LocationLogger.logError("AmapLocation failed " + amapLoc.getErrorCode() + " : " + amapLoc.getErrorInfo());
                return;
            }
        } catch (Exception e) {
            // Swallows any exception from the branches above, so control still reaches the count
            // block and a result is still reported.
            e.printStackTrace();
        }
        // 未能得到结果时计数，达到次数后停止定位并回调失败
        try {
            // Reached when the checks and the Geocoder give no result or an exception was thrown.
            // With a threshold of 1, the first pass already reports failure.
            failCount++;
            if (failCount >= 1) {
                LocationLogger.logError("amap Location failed :" + failCount + " times");
                WeatherLog.logInfo("amapLocation","amap stop for 3 tries locate");
                stopLocating();
                LocationBean errorBean = new LocationBean();
                errorBean.setLocateType(LocationBean.LocateType.Amap);
                // Passes on a nonzero SDK code, else -1. Example: a fix with code 0 whose city is
                // garbled and that gets no Geocoder match reports -1.
                errorBean.setErrorCode(amapLoc.getErrorCode() != 0 ? amapLoc.getErrorCode() : -1);
                listener.onLocated(context, errorBean, mOnLocatedListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing on an instance with no client, such as one built by the no-argument
     * constructor. Otherwise it stops the client and then destroys it.
     */
    public void destroyClient() {
        if (locationClient != null) {
            locationClient.setLocationListener(listener);
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
    }
}
