package advert.comm;

import com.android.mapweather.R;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.selrelia.android.utils.AppUtils;
import com.selrelia.android.weatheradvert.activity.PureWebviewActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import advert.comm.AdvertResponse.AdSlot;
import advert.comm.AdvertResponse.AdvertDetail;
import advert.comm.AdvertResponse.ClickAction;
import advert.comm.AdvertResponse.ContentType;
import advert.comm.AdvertResponse.EventType;
import advert.comm.AdvertResponse.HttpMethod;
import advert.comm.AdvertResponse.Position;
import advert.comm.AdvertResponse.ResultCode;
import advert.comm.AdvertResponse.StyleType;
import advert.comm.AdvertResponse.WinNotice;
import app.advert.core.AdvertExecutors;
import app.advert.core.AdvertHelper;
import app.advert.core.AdvertLog;
import app.advert.core.AdvertSwitch;
import app.advert.lifecycle.LifecycleManager;
import app.advert.monitor.provider.MonitorProvider;
import advert.callback.Callback;
import advert.report.AdvertReporter;
import ad.stats.AdAnalyzer;
import analytics.ChannelUtil;
import app.analytics.util.AdPackageUtils;
import app.analytics.util.DataAnalyticsUtils;
import app.analytics.util.DeviceIdUtils;
import app.analytics.util.DeviceUtils;
import app.analytics.util.DisplayUtils;
import app.analytics.util.FileUtils;
import app.analytics.util.LocationUtils;
import app.analytics.util.NetworkUtils;
import app.analytics.util.StringUtils;
import app.analytics.util.SystemUtils;
import app.analytics.util.UserSession;
import app.analytics.util.WeatherLog;
import app.download.DownloadProgressListener;
import app.download.Downloaders;
import app.request.HttpHelper;
import thread.exec.AppExecutors;
import e.e.a.param.ParamUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertRequest {

    public int timeoutMillis = 15 * 1000;

    public static List<String> pendingPackages;
    public static Map<String, Long> clickTimeMap = new HashMap<>();
    public static HashMap<String, AdvertDetail> pendingInstallAds = new HashMap<>(); //广告安装动作key为包名

    public static void addPendingPackage(String pendingPackage) {
        if (AdvertRequest.pendingPackages == null) {
            AdvertRequest.pendingPackages = new ArrayList<>();
        }
        if (StringUtils.isEmptyString(pendingPackage)) {
            return;
        }
        try {
            if (!AdvertRequest.pendingPackages.contains(pendingPackage)) { //防止重复记录一个包名
                AdvertRequest.pendingPackages.add(pendingPackage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removePendingPackage(String pendingPackage) {
        if (AdvertRequest.pendingPackages == null) {
            return;
        }
        if (StringUtils.isEmptyString(pendingPackage)) {
            return;
        }
        try {
            AdvertRequest.pendingPackages.remove(pendingPackage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AdvertResponse requestSingleSlot(Context context, AdSlot slotId) {
        AdvertResponse respBean = null;
        try {
            if (slotId.getValue() >= AdSlot.END.getValue() || slotId.getValue() <= AdSlot.BEGIN.getValue()) {
                AdLog.log("ZMWAdvertRequest reqAdvert ", " param error");
                respBean = new AdvertResponse();
                respBean.resultCode = ResultCode.PARAM_ERROR;
                return respBean;
            }
            ArrayList<AdSlot> slotIdList = new ArrayList<>();
            slotIdList.add(slotId);
            respBean = requestSlots(context, slotIdList);
        } catch (Exception e) {
            e.printStackTrace();
            respBean = new AdvertResponse();
            respBean.resultCode = ResultCode.INNER_ERROR;
            return respBean;
        }
        return respBean;
    }

    public AdvertResponse requestSlots(Context context, ArrayList<AdSlot> slotIdList)   {
        AdvertResponse respBean = requestSlotsWithExtra(context, slotIdList, null);
        return respBean;
    }

    public AdvertResponse requestSlotsWithExtra(Context context, ArrayList<AdSlot> slotIdList,
                                                HashMap<String, String> extra) {
        AdvertResponse respBean = requestAdvertList(context, "1003", slotIdList, extra);
        return respBean;
    }

    public AdvertResponse requestAdvertList(Context context, String type, ArrayList<AdSlot> slotIdList,
                                            HashMap<String, String> extra) {
        AdvertLog.log("ad_event", "ZmwAdvertRequest reqMutiAdvert slot : " + slotIdList.toString() + "Thread: " + Thread.currentThread().getId() + " - " + Thread.currentThread().getName());

        String channel = ChannelUtil.getChannel(context);
        //三星渠道后台配置停止刷新时 ，后台会通过开关方式让前端无需去请求,不用展示广告
        String default_display = "";
        if ("04051".equals(channel)) {
            default_display = "false";
        }
        String samsung_advert_display = ParamUtil.getParam(context, "advert_display", default_display);

        Log.d("samsung", "advert reqMutiAdvert: " + samsung_advert_display);
        if (!TextUtils.isEmpty(samsung_advert_display) && samsung_advert_display.equalsIgnoreCase("false")) {
            AdvertResponse respBean = new AdvertResponse();
            respBean.resultCode = ResultCode.NO_ADVERT;
            WeatherLog.logError("advert", "no ad need in samsung channel");
            return respBean;
        }
        // 黑名单中的设备不请求广告
        if (AdvertSwitch.isBlackSwitchOn(context)) {
            AdvertResponse respBean = new AdvertResponse();
            AdLog.log("ZMWAdvertRequest reqMutiAdvert ", " AdvertValid isBlockInvalidAdvert in request");
            respBean.resultCode = ResultCode.MOBILE_BLACK;
            try {
                DataAnalyticsUtils.onEvent(context, "advert_request_black");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return respBean;
        }

        try {
            AdvertHelper.stop(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (slotIdList.size() > 0) {
                ArrayList<Integer> slotList = new ArrayList<Integer>();
                for (AdSlot slot : slotIdList) {
                    slotList.add(slot.getValue());
                }
                AdAnalyzer.getInstance().onAdRequest(context, slotList);
            }
        } catch (Exception e) {
        }

        try {
            if (slotIdList.size() > 0) {
                ArrayList<AdvertResponse.AdSlot> slotList = new ArrayList<AdvertResponse.AdSlot>();
                MonitorProvider.getInstance().getProvider();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (slotIdList.size() == 1 && slotIdList.get(0) == AdSlot.OPENNING) {
                //统计开屏广告
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("request", "begin");
                DataAnalyticsUtils.onEventWithParams(context, "splash_advert_analysis", data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdvertResponse respBean = new AdvertResponse();

        try {
            // 判断是否有网络
            WeatherLog.logError("ZMWAdvertRequest reqMutiAdvert ", "slotList:" + slotIdList.toString());
            if (!NetworkUtils.isNetworkAvailable(context)) {
                AdLog.log("ZMWAdvertRequest reqMutiAdvert ", " no network return");
                respBean.resultCode = ResultCode.NO_NETWPRK;
                try {
                    if (slotIdList.size() == 1 && slotIdList.get(0) == AdSlot.OPENNING) {
                        //统计开屏广告
                        HashMap<String, String> data = new HashMap<String, String>();
                        data.put("request", "no_net");
                        DataAnalyticsUtils.onEventWithParams(context, "splash_advert_analysis", data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return respBean;
            }

            // 创建请求对象
            long b_b_c_t = System.currentTimeMillis();
            HashMap adReqMap = createAdReqParams(context, slotIdList, extra);
            if (adReqMap == null) {
                AdLog.log("ZMWAdvertRequest reqMutiAdvert ", " createAdReqDictionary error");
                respBean.resultCode = ResultCode.INNER_ERROR;
                return respBean;
            }
            try {
                String adspaceId = (String) adReqMap.get("adspaceId");
                if (!TextUtils.isEmpty(adspaceId) && adspaceId.contains("17")){
                    Log.d("splash_cost", "request params cost: " + (System.currentTimeMillis() - b_b_c_t) + " ms");
                }
            } catch (Exception e) {
            }
            WeatherLog.logError("ZMWAdvertRequest ", "slot: " + slotIdList + "adReqMap: " + adReqMap);
            long b_req_t = System.currentTimeMillis();
            String resp = AdvertClient.requestAdvert(context, type, adReqMap);
            WeatherLog.logError("ZMWAdvertRequest ", "slot: " + slotIdList  + "resp: " +resp);
            AdvertLog.log("ad_event", "ZmwAdvertRequest reqMutiAdvert " + Thread.currentThread().getStackTrace()[2].getLineNumber() + " slot : " + slotIdList.toString() + " resp: " + resp);

            try {
                if (slotIdList.size() == 1 && slotIdList.get(0) == AdSlot.OPENNING) {
                    if (!TextUtils.isEmpty(resp)) {
                        //统计开屏广告
                        HashMap<String, String> data = new HashMap<String, String>();
                        data.put("request", "request_ok");
                        DataAnalyticsUtils.onEventWithParams(context, "splash_advert_analysis", data);
                    } else {
                        //统计开屏广告
                        HashMap<String, String> data = new HashMap<String, String>();
                        data.put("request", "request_null");
                        DataAnalyticsUtils.onEventWithParams(context, "splash_advert_analysis", data);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String adspaceId = (String) adReqMap.get("adspaceId");
                if (!TextUtils.isEmpty(adspaceId) && adspaceId.contains("17")){
                    Log.d("splash_cost", "getAdvertByPost cost: " + (System.currentTimeMillis() - b_req_t) + " ms");
                }
            } catch (Exception e) {
            }
            if (StringUtils.isEmptyString(resp)) {
                WeatherLog.logError("ZMWAdvertRequest reqMutiAdvert ", "request no data:" + slotIdList.toString());
                respBean.resultCode = ResultCode.NO_ADVERT;
                return respBean;
            }
            WeatherLog.logError("ZMWAdvertRequest reqMutiAdvert ", "req advert slot: " + slotIdList + " getAdvertByPost resp:" + resp);
            long b_parse_t = System.currentTimeMillis();
            boolean isSuc = parseResponse(resp, respBean);
            try {
                if (slotIdList.size() == 1 && slotIdList.get(0) == AdSlot.OPENNING) {
                    if (isSuc) {
                        //统计开屏广告
                        HashMap<String, String> data = new HashMap<String, String>();
                        data.put("request", "parse_ok");
                        DataAnalyticsUtils.onEventWithParams(context, "splash_advert_analysis", data);
                    } else {
                        //统计开屏广告
                        HashMap<String, String> data = new HashMap<String, String>();
                        data.put("request", "parse_error");
                        DataAnalyticsUtils.onEventWithParams(context, "splash_advert_analysis", data);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String adspaceId = (String) adReqMap.get("adspaceId");
                if (!TextUtils.isEmpty(adspaceId) && adspaceId.contains("17")){
                    Log.d("splash_cost", "parse data cost: " + (System.currentTimeMillis() - b_parse_t) + " ms");
                }
            } catch (Exception e) {
            }
            if (!isSuc) {
                WeatherLog.logError("ZMWAdvertRequest reqMutiAdvert ", " parse failed");
                AdvertStorage.saveAdvertData(context, respBean, slotIdList); //保存广告数据
                respBean.resultCode = ResultCode.INNER_ERROR;
                try {
                    HashMap<String, String> data = new HashMap<String, String>();
                    data.put("splash_error", "parse error");
                    DataAnalyticsUtils.onEventWithParams(context, "splash_advert_analysis", data);
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                return respBean;
            } else {
                try {
                    if (!TextUtils.isEmpty(type) && "1005".equalsIgnoreCase(type)) {
                        return respBean;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 开屏广告统计后直接返回
                try {
                    if (slotIdList.size() == 1 && slotIdList.get(0) == AdSlot.OPENNING) {
                        try {
                            if (respBean.details != null && respBean.details.size() > 0) {
                                //统计开屏广告
                                HashMap<String, String> data = new HashMap<String, String>();
                                data.put("request", "return_ad");
                                DataAnalyticsUtils.onEventWithParams(context, "splash_advert_analysis", data);
                            } else {
                                //统计开屏广告
                                HashMap<String, String> data = new HashMap<String, String>();
                                data.put("request", "return_empty");
                                DataAnalyticsUtils.onEventWithParams(context, "splash_advert_analysis", data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return respBean;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //download image
                AdvertClient.downloadResponseImages(context, respBean);

                //显示tips和下载apk
                boolean newFunc = false;
                boolean mainFunc = false;
                if (respBean.details != null && respBean.details.size() > 0) {
                    for (AdvertDetail advert : respBean.details) {
                        if (advert.adSlot == AdSlot.BIGEVENT || advert.adSlot == AdSlot.DOWNNAD_INSTALL_APP || advert.adSlot == AdSlot.NOTIFY_PUSH) {
                            AdvertResponse bigEventDetails = AdvertStorage.getAdvertData(context, advert.adSlot);
                            boolean isShowBigEvent = true;
                            if (bigEventDetails == null || bigEventDetails.details == null || bigEventDetails.details.size() == 0) {
                                isShowBigEvent = true;
                            } else {
                                if (bigEventDetails.details.size() > 0) {
                                    for (AdvertDetail data : bigEventDetails.details) {
                                        if (StringUtils.equalsNullable(data.adId, advert.adId)) {   //包含相同广告事件
                                            isShowBigEvent = false;
                                            AdLog.log("ZMWAdvertRequest reqMutiAdvert ", " event has exist");
                                        }
                                    }
                                }
                            }
                            if (isShowBigEvent && (advert.adSlot == AdSlot.BIGEVENT || advert.adSlot == AdSlot.NOTIFY_PUSH)) {
                                LifecycleManager.getInstance().notifyStart(advert);
                            }
                            if (advert.adSlot == AdSlot.DOWNNAD_INSTALL_APP) {
                                installOrLaunchApp(context, advert, false, null);
                            }
                        }
                        if (advert.adSlot == AdSlot.NEWFUNC) {
                            newFunc = true;
                        }
                        if (advert.adSlot == AdSlot.MAIN_CENTRE
                                || advert.adSlot == AdSlot.MAIN_CENTER2
                                || advert.adSlot == AdSlot.HOME_NOVEL_ENTRY
                                || advert.adSlot == AdSlot.MAIN_BOTTOM
                                || advert.adSlot == AdSlot.INDEX) {
                            mainFunc = true;
                        }
                        //首页svga记录城市标识和天气标识
                        if (advert.adSlot == AdSlot.HOME_SVGA_RIGHT_BOTTOM || advert.adSlot == AdSlot.HOME_SVGA_BACKGROUND) {
                            String targetCityId = extra.get("targetCity");
                            String weatherCode = extra.get("weatherCode");
                            if (!TextUtils.isEmpty(targetCityId) && !TextUtils.isEmpty(weatherCode)) {
                                advert.cityWeatherTag = targetCityId + "_" + weatherCode;
                                Log.d("svga_anim", "save svga advert tag : " + advert.cityWeatherTag);
                            }
                        }
                    }
                }
                logAdSlotSort(respBean);
                if (respBean.details != null)
                    Collections.sort(respBean.details, new AdvertSortComparator());//对广告集合对象进行排序
                AdLog.log("zmwAdvert", "begin sort");
                logAdSlotSort(respBean);
                AdLog.log("zmwAdvert", "end sort");
                //将更新后的数据保存
                AdvertStorage.saveAdvertData(context, respBean, slotIdList); //保存广告数据
                AdLog.log("zmwAdvert", "reqMutiAdvert success : " + mainFunc + "--" + newFunc);
                return respBean;
            }
        } catch (Exception e) {
            e.printStackTrace();
            respBean.resultCode = ResultCode.INNER_ERROR;
            try {
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("splash_error", "request error");
                DataAnalyticsUtils.onEventWithParams(context, "splash_advert_analysis", data);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        try {
            if (slotIdList.size() == 1 && slotIdList.get(0) == AdSlot.OPENNING) {
                //统计开屏广告
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("request", "common_excep");
                DataAnalyticsUtils.onEventWithParams(context, "splash_advert_analysis", data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return respBean;
    }

    public final ArrayList<WinNotice> replaceClickKey(ArrayList<WinNotice> notices, String clickKey, String clickId) {
        try {
            if (notices != null && notices.size() > 0 && !TextUtils.isEmpty(clickKey) && !StringUtils.isEmptyString(clickId)) {
                for (WinNotice notice : notices) {
                    for (int i = 0; i < notice.winNoticeUrls.size(); i++) {
                        String url = notice.winNoticeUrls.get(i);
                        if (url.contains(clickKey)) {
                            String dealUrl = url.replaceAll(clickKey, clickId);
                            notice.winNoticeUrls.set(i, dealUrl);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notices;
    }

    public void reDownloadAdvert(final Context context, final AdvertDetail advert) {
        try {
            if (advert.clickAction == ClickAction.RE_DOWNLOAD) {
                DownloadDialogHelper.getInstance().showDownloadDialog(context, new DownloadDialogHelper.OnDownloadDialogListener() {
                    @Override
                    public void onOK() {
                        try {
                            downloadAndInstall(context, advert, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /****
     * 点击广告，根据广告类型，打开不同页面、状态栏通知、下载文件等
     ***/
    public boolean doClickAdvertBasic(final Context context, final AdvertDetail advert, final ClickReport dot) {
        return doClickAdvertWithListener(context, advert, dot, "", null);
    }

    public boolean doClickAdvert(final Context context, final AdvertDetail advert, final ClickReport dot, String shareInfo, String cityCode, final Callback callback) {

        if (advert != null) {
            AdvertLog.log("ad_event", "ZmwAdvertRequest doClickAdvert advert : " + advert.adSlot + "advert: " + advert);
        } else {
            AdvertLog.log("ad_event", "ZmwAdvertRequest doClickAdvert advert : ");
        }

        if (advert == null) {
            AdLog.log("ZMWAdvertRequest doClickAdvert ", " param error");
            return false;
        }
        ClickAction actionType = advert.clickAction;
        if (actionType == null || actionType == ClickAction.NO || actionType == ClickAction.UNKNOWN) {
            return false;
        }

        // 处理应用宝渠道定制的广告
        String channel = ChannelUtil.getChannel(context);
        if ("04031".equals(channel) && advert.clickAction == ClickAction.DOWNLOAD_DIRECT) {
            advert.clickAction = ClickAction.DOWNLOAD;
        }
        actionType = advert.clickAction;

        if (NetworkUtils.isNetworkAvailable(context)) {
            if (actionType != ClickAction.DOWNLOAD && actionType != ClickAction.APP_DOWNLOAD
                    || (isAppLaunchable(context, advert.appPackage, advert.launchAction, advert.launchClassName))) {
                reportAdEvent(context, advert.adSlot, EventType.CLICK, advert.winNotices, advert.adOrigin, advert.adId, dot, advert.serverDate, advert.classId);
            }
        }

        try {
            if (advert.clickAction == ClickAction.RE_DOWNLOAD) {
                reDownloadAdvert(context, advert);
                return true;
            }
            if (StringUtils.isEmptyString(advert.clickUrl)) {
                return true;
            }

            if (actionType == ClickAction.BROWSE_INNER
                    || actionType == ClickAction.WBE_DEVICEID
                    || actionType == ClickAction.BROWSE_OUTTER
                    || actionType == ClickAction.BROWSE_DEVICEID
                    || actionType == ClickAction.DEEPLINK) {
                String targetUrl = advert.clickUrl;
                try {
                    if (!TextUtils.isEmpty(targetUrl) && targetUrl.contains("ZMW_CITY_CODE")) {
                        //根据cityCode来填充
                        if (TextUtils.isEmpty(cityCode)) {
                            cityCode = "01010101";
                        }
                        targetUrl = targetUrl.replaceAll("ZMW_CITY_CODE", cityCode);
                        Log.d("zmwadvert", "replace city: " + cityCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                openAdLink(context, advert.deepLink, targetUrl, advert.adTitle, advert.adDescription, actionType, dot, advert.serverDate, advert.adSlot, shareInfo, advert);
                return true;
            }

            if (actionType == ClickAction.DOWNLOAD || actionType == ClickAction.APP_DOWNLOAD) {
                if (launchApp(context, advert.appPackage, advert.launchAction, advert.launchClassName)) {
                    //如果应用已经安装，直接启动应用
                    reportAdEvent(context, advert.adSlot, EventType.APPEXIST_LAUNCHER_APP, advert.winNotices, advert.adOrigin, advert.adId, dot, advert.serverDate, advert.classId);
                    return true;
                }
                openWebAdvert(context, advert, dot, callback);
            } else if (actionType == ClickAction.APP) {
                launchApp(context, advert.appPackage, advert.launchAction, advert.launchClassName);
            } else if (actionType == ClickAction.DOWNLOAD_DIRECT) {
                //下载后直接安装
                installOrLaunchApp(context, advert, true, null);
            } else if (actionType == ClickAction.DOWNLOAD_DIRECT_NOLAUCHAPP) {
                //下载后直接安装,不启动应用
                installOrLaunchApp(context, advert, false, null);
            } else if (actionType == ClickAction.DUIBA) {
                // 跳转到兑吧
                if (!StringUtils.isEmptyString(advert.clickUrl)) {
                    Class<?> forName = null;
                    try {
                        forName = Class.forName("com.selrelia.android.weather.utils.DuibaUtils");
                        Method m = forName.getMethod("launchDuiBa", Context.class, String.class);
                        m.invoke(forName, context, advert.clickUrl);
                    } catch (ClassNotFoundException e1) {
                        e1.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            } else if (actionType == ClickAction.OPEN_ZM_APP_LIST) {
                //跳转到应用墙
                try {
                    Class<?> forName = Class.forName("com.selrelia.android.weather.activity.WeatherZmAppActivity");
                    Method m = forName.getMethod("launchMe", Context.class, String.class);
                    m.invoke(forName, context, advert.adTitle);
                } catch (ClassNotFoundException e1) {
                    e1.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else {
                if (actionType == ClickAction.MINIPROGRAM) {
                    launchMiniProgram(context, advert);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean doClickAdvertWithListener(final Context context, final AdvertDetail advert, final ClickReport dot, String shareInfo, final Callback callback) {
        return doClickAdvert(context, advert, dot, shareInfo, "", callback);
    }

    public final void launchMiniProgram(Context context, AdvertDetail ad){
        try {
            String appId = ad.extras.optString("xcx_appid");
            IWXAPI msgApi = WXAPIFactory.createWXAPI(context, appId);
            if (msgApi.isWXAppInstalled()) {
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = ad.extras.optString("xcx_uid");// 填小程序原始id
                req.path = ad.clickUrl;// 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 打开正式版
                msgApi.sendReq(req);
            } else {
                Toast.makeText(context, R.string.wx_unstalled_program, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean reportAdEventWithDot(Context context, EventType event, AdvertDetail advert, ClickReport dot) {
        reportAdEvent(context, advert.adSlot, event, advert.winNotices, advert.adOrigin, advert.adId, dot, advert.serverDate, advert.classId);
        return true;
    }

    public boolean reportAdEventSimple(Context context, EventType event, AdvertDetail advert) {
        reportAdEvent(context, advert.adSlot, event, advert.winNotices, advert.adOrigin, advert.adId, null, advert.serverDate, advert.classId);
        return true;
    }

    public void reportAdToServer(Context appcontext, AdSlot slotId, EventType eventId, String adId, int origin, String serTime, String clickArea, String classId) {
        AdvertLog.log("ad_event", "ZmwAdvertRequest reportAdToServer slot : " + slotId + " type: " + eventId + " adid: " + adId + "Thread: " + Thread.currentThread().getId() + " - " + Thread.currentThread().getName());

        try {
            AdvertLog.log("ad_event", "ZmwAdvertRequest reportAdToServer: " + slotId + " type: " + eventId + " adid: " + adId + " Line: " + Thread.currentThread().getStackTrace()[2].getLineNumber());
            AdvertReporter reporter = new AdvertReporter();
            reporter.sendAdvertReport(appcontext, adId, Integer.toString(eventId.ordinal()), Integer.toString(origin), Integer.toString(slotId.getValue()), serTime, clickArea, classId);
            AdLog.log("reportAdToServer", "adId--" + adId + "origin" + origin + "slot:" + slotId + " slot:" + slotId.getValue());

            String name = null;
            String extra = null;
            if (slotId == AdSlot.MAIN_RIGHTBOTTOM) {
                name = (eventId == EventType.SHOW) ? "show_main_rightbottom_advert" : "click_main_rightbottom_advert";
                extra = "Ori:" + origin;
            } else {
                name = (eventId == EventType.SHOW) ? "show_comm_advert_new" : "click_comm_advert_new";
                extra = "Ori:" + origin + " slotId:" + slotId.toString();
            }

            HashMap<String, String> data = new HashMap<String, String>();
            data.put("adInfo", extra);
            if (!TextUtils.isEmpty(classId)) {
                data.put("classid", classId);
            }
            DataAnalyticsUtils.onEventWithParams(appcontext, name, data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean reportAdEvent(final Context appcontext, final AdSlot slot,
                                  final EventType eventType, final ArrayList<WinNotice> events,
                                  final int origin, final String adId, final ClickReport dot, final String serverDate, final String classId) {
        Log.d("ZMWAdvertRequest", "ZMWAdvertRequest reportData  slotList eventType:" + eventType + "- slot: " + slot + " origin: " + origin + " events: " + events);
        if (eventType == EventType.CLICK) {
            AdvertLog.log("ad_event", "ZmwAdvertRequest reportData: " + slot + " type: " + eventType + " adid: " + adId + " dot: " + dot + " Line: " + Thread.currentThread().getStackTrace()[2].getLineNumber());
        } else {
            AdvertLog.log("ad_event", "ZmwAdvertRequest reportData: " + slot + " type: " + eventType + " adid: " + adId + " Line: " + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        Runnable doAdReport = new Runnable() {
            @Override
            public void run() {
                if (AdvertSwitch.isBlackSwitchOn(appcontext)) {
                    AdLog.log("ZMWAdvertRequest reportData ", "advert report isBlockInvalidAdvert slotList " + String.valueOf(eventType) + "-" + String.valueOf(slot));
                    try {
                        HashMap<String, String> data = new HashMap<String, String>();
                        data.put("adSlot", eventType.ordinal() + "-" + String.valueOf(slot));
                        DataAnalyticsUtils.onEventWithParams(appcontext, "advert_report_black", data);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    return;
                }

                AdvertLog.log("ad_event", "ZmwAdvertRequest reportData slot : " + String.valueOf(slot) + " type: " + String.valueOf(eventType) + " adid: " + adId + "Thread: " + Thread.currentThread().getId() + " - " + Thread.currentThread().getName());

                try {
                    if (slot != null && eventType == EventType.CLICK) {
                        AdvertHelper.reportClick(appcontext, slot.getValue(), dot, System.currentTimeMillis());
                    } else if (slot != null && eventType == EventType.SHOW) {
                        AdvertHelper.schedule(appcontext, slot.getValue(), System.currentTimeMillis());
                    }
                } catch (Exception e) {
                }

                if (slot != null && eventType == EventType.SHOW) {
                    if (!DeviceUtils.isScreenOn(appcontext)) {
                        AdvertSwitch.isEnabled();
                        // 记录异常曝光
                        try {
                            HashMap<String, String> data = new HashMap<String, String>();
                            data.put("slot_black", "ad_" + String.valueOf(slot));
                            DataAnalyticsUtils.onEventWithParams(appcontext.getApplicationContext(), "advert_valid_report", data);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } else {    // 记录正常曝光
                        try {
                            HashMap<String, String> data = new HashMap<String, String>();
                            data.put("slot_valid", "ad_" + String.valueOf(slot));
                            DataAnalyticsUtils.onEventWithParams(appcontext.getApplicationContext(), "advert_valid_report", data);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }

                try {
                    if (slot != null && eventType == EventType.CLICK) {
                        AdAnalyzer.getInstance().onAdClicked(appcontext, slot.getValue());
                    } else if (slot != null && eventType == EventType.SHOW) {
                        AdAnalyzer.getInstance().onAdDisplayed(appcontext, slot.getValue());
                    }
                } catch (Exception e) {
                }

                try {
                    String dealAdId = adId;
                    if (StringUtils.isEmptyString(dealAdId)) {
                        dealAdId = "0";
                    }
                    reportAdToServer(appcontext, slot, eventType, dealAdId, origin, serverDate, buildClickArea(dot), classId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // 输入数据校验
                    if (slot.getValue() >= AdSlot.END.getValue() || slot.getValue() <= AdSlot.BEGIN.getValue() || eventType.ordinal() >= EventType.END.ordinal() || eventType.ordinal() <= EventType.BEGIN.ordinal()) {
                        AdLog.log("ZMWAdvertRequest reportData ", " param error");
                    }
                    if (!NetworkUtils.isNetworkAvailable(appcontext)) {
                        AdLog.log("ZMWAdvertRequest reportData ", " no network return");
                    }
                    AdLog.log("ZMWAdvertRequest reportData eventType", String.valueOf(eventType) + " slot:" + String.valueOf(slot));
                    boolean result = true;
                    try {
                        if (slot != null && eventType == EventType.CLICK) {
                            WeatherLog.logError("reportData", "do click report check  origin--" + origin + " adId--" + adId + " slot:" + slot.getValue());
                            if (origin == 1) {
                                WeatherLog.logError("reportData", "do report for origin 1");
                            } else {
                                String param_online_seconds = ParamUtil.getParam(appcontext, "ad_click_report_frequency_new", "0");
                                if (!TextUtils.isEmpty(param_online_seconds)) {
                                    try {
                                        if (!TextUtils.isEmpty(adId)) {
                                            int online_period = Integer.parseInt(param_online_seconds);
                                            WeatherLog.logError("reportData", "do report online period: " + online_period);
                                            if (online_period > 0) {
                                                if (clickTimeMap.containsKey(adId)) {
                                                    long lastClickTime = clickTimeMap.get(adId);
                                                    WeatherLog.logError("reportData", "do report time : origin: " + origin + " lastClick: " + lastClickTime + " cost: " + (System.currentTimeMillis() - lastClickTime) + " ms");
                                                    if (lastClickTime > 0 && System.currentTimeMillis() >= lastClickTime && (System.currentTimeMillis() - lastClickTime) <= (online_period * 1000)) {
                                                        WeatherLog.logError("reportData", "avoid report  adId--" + adId + "origin" + origin + "slot:" + String.valueOf(slot) + " slot:" + slot.getValue());
                                                        result = false;
                                                    } else {
                                                        clickTimeMap.put(adId, System.currentTimeMillis());
                                                    }
                                                } else {
                                                    clickTimeMap.put(adId, System.currentTimeMillis());
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (eventType == EventType.CLICK && result == false) {
                        WeatherLog.logError("reportData", "get rid of reporting to our friends ");
                        try {
                            HashMap<String, String> data = new HashMap<String, String>();
                            String name = "click_advert_frequently_report";
                            String extra = "Ori:" + origin + " slotId:" + slot.toString();
                            data.put("adInfo", extra);
                            DataAnalyticsUtils.onEventWithParams(appcontext, name, data);
                        } catch (Exception e) {
                        }

                        try {
                            HashMap<String, String> data = new HashMap<String, String>();
                            String name = "click_advert_frequently_report";
                            data.put("mobile", Build.MODEL);
                            data.put("brand", Build.BRAND);
                            DataAnalyticsUtils.onEventWithParams(appcontext, name, data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (eventType == EventType.CLICK) {
                            WeatherLog.logError("reportData", "report urls to our friends");
                        }
                        if (events != null && events.size() > 0) {
                            AdvertLog.log("ad_event", "ZmwAdvertRequest report third: " + String.valueOf(slot) + " adid: " + adId + "events: " + String.valueOf(events) + " Line: " + Thread.currentThread().getStackTrace()[2].getLineNumber());
                            for (WinNotice winNotice : events) {
                                if (winNotice.eventType == eventType) {
                                    for (String winNoticeUrl : winNotice.winNoticeUrls) {
                                        // 拼接参数
                                        if (winNotice.winNoticeMethod != HttpMethod.POST && !StringUtils.isEmptyString(winNotice.winNoticeUrlParam)) {
                                            winNoticeUrl += winNotice.winNoticeUrlParam;
                                        }
                                        // 如果是点击事件
                                        if (winNotice.eventType == EventType.CLICK && dot != null) {
                                            // 替换点击坐标和时间的宏
                                            AdLog.log("ZMWAdvertRequest reportData ", " dot.mDownX" + dot.downX + "dot.mDownY" + dot.downY + "dot.mUpX" + dot.upX + "dot.mUpY" + dot.upY
                                                    + "dot.mDownTime" + dot.downTime + "dot.mUpTime" + dot.upTime);
                                            winNoticeUrl = replaceDotMacros(winNoticeUrl, dot);
                                        }

                                        // 进行时间戳替换宏
                                        winNoticeUrl = replaceTimestampMacro(winNoticeUrl);
                                        AdLog.log("ZMWAdvertRequest reportData winNoticeUrl", winNoticeUrl + " eventType:" + String.valueOf(eventType));
                                        if (winNotice.winNoticeMethod == HttpMethod.GET) {
                                            // 发送请求
                                            if (!TextUtils.isEmpty(winNoticeUrl)) {
                                                AdvertLog.log("ad_event", "ZmwAdvertRequest report third GET " + " No: " + winNoticeUrl.hashCode() + " url: " + winNoticeUrl);
                                            }
                                            byte[] result2 = AdvertClient.httpGetData(appcontext, winNoticeUrl);
                                            // 输出结果
                                            try {
                                                Log.d("ZMWAdvertRequest", "report url result : " + (result2 != null ? new String(result2) : "null") + "url : " + winNoticeUrl);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (winNotice.winNoticeMethod == HttpMethod.POST) {
                                            if (!TextUtils.isEmpty(winNoticeUrl)) {
                                                AdvertLog.log("ad_event", "ZmwAdvertRequest report third POST " + "No: " + winNoticeUrl.hashCode() + " url: " + winNoticeUrl);
                                            }
                                            // 发送请求
                                            byte[] result2 = HttpHelper.postBytesWithTimeout(winNoticeUrl, winNotice.winNoticeUrlParam == null ? "" : winNotice.winNoticeUrlParam, timeoutMillis);
                                            // 输出结果
                                            try {
                                                Log.d("ZMWAdvertRequest", "report url result : " + new String(result2) + "url : " + winNoticeUrl);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (eventType == EventType.CLICK && (origin != 0 && origin != 1)) {
                            try {
                                String dealAdId = adId;
                                if (StringUtils.isEmptyString(dealAdId)) {
                                    dealAdId = "0";
                                }
                                reportAdToServer(appcontext, slot, EventType.API_CLICK, dealAdId, origin, serverDate, buildClickArea(dot), classId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        if (eventType == EventType.BEGIN_DOWNLOAD || eventType == EventType.DOWNLOAD_SUCCESS
                || eventType == EventType.BEGIN_INSTALL || eventType == EventType.INSTALL_SUCCESS
                || eventType == EventType.INSTALL_SUCCESS_LAUNCHER_APP) {
            if (eventType == EventType.BEGIN_DOWNLOAD || eventType == EventType.BEGIN_INSTALL) {
                AdvertExecutors.executeSingle(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(200);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            AdvertExecutors.executeSingle(doAdReport);
        } else {
            AdvertExecutors.executeCached(doAdReport);
        }
        return true;
    }

    public final String buildClickArea(ClickReport dot) {
        if (dot != null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("[");
            buffer.append(dot.downX);
            buffer.append(",");
            buffer.append(dot.downY);
            buffer.append(",");
            buffer.append(dot.upX);
            buffer.append(",");
            buffer.append(dot.upY);
            buffer.append("]");
            return buffer.toString();
        }
        return "";
    }

    public void reportAdEventDefault(final Context appcontext, final AdSlot slot, final EventType eventType, final String adid, int origin) {
        try {
            reportAdEventWithTime(appcontext, slot, eventType, adid, origin, "", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportAdEventWithTime(final Context appcontext, final AdSlot slot, final EventType eventType, final String adid, int origin, String serTime, String clickarea) {
        try {
            reportAdToServer(appcontext, slot, eventType, adid, origin, serTime, clickarea, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final HashMap createAdReqParams(Context context, ArrayList slotList, HashMap<String, String> extra) {
        try {
            // 判断输入参数
            if (slotList == null || slotList.size() == 0) {
                return null;
            }
            HashMap<String, String> adReqDetailDict = new HashMap<String, String>();

            String appId = SystemUtils.getAppId(context);
            if (StringUtils.isEmptyString(appId)) {
                appId = "0";
            }
            // appId
            adReqDetailDict.put("appId", appId);
            adReqDetailDict.put("screenDensity", Double.toString(DisplayUtils.getDensity(context)));
            // 屏幕方向
            adReqDetailDict.put("screenOrientation", "1"); // 1:纵向

            // IMEI 可能为null
            adReqDetailDict.put("deviceId", DeviceUtils.getImei(context));

            // MAC 可能为null
            adReqDetailDict.put("mac", DeviceUtils.getMacAddress(context));

            adReqDetailDict.put("apName", ""); // 待定

            String currApMac = "";
            int rssi = 0;
            int loc = -1;
            int cellid = -1;
            int nettype = 0;
            try {
                if (NetworkUtils.isWifiConnected(context)) {
                    WifiInfo info = NetworkUtils.getWifiInfo(context);
                    if (info != null) {
                        rssi = info.getRssi();
                        currApMac = info.getMacAddress();
                    }
                } else {
                    NetworkUtils.isNetworkAvailable(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error error) {
                error.printStackTrace();
            }
            adReqDetailDict.put("apMac", currApMac);
            adReqDetailDict.put("rssi", String.valueOf(rssi));
            adReqDetailDict.put("cellularId", String.valueOf(cellid));
            adReqDetailDict.put("cellularLac", String.valueOf(loc));
            adReqDetailDict.put("cellularType", String.valueOf(nettype));
            adReqDetailDict.put("isConnected", ""); // 待定

            // 坐标类型3gps坐标
            adReqDetailDict.put("coordinateType", "3");
            // android系统下对应androidId
            adReqDetailDict.put("androidId", DeviceUtils.getAndroidId(context));
            // 电池电量
            adReqDetailDict.put("batteryLevel", DeviceUtils.getBatteryLevel(context));
            // 经度
            adReqDetailDict.put("longitude", LocationUtils.getCustomLongitude(context));
            // 纬度
            adReqDetailDict.put("latitude", LocationUtils.getCustomLatitude(context));

            try {
                int dpi = DisplayUtils.getDensityDpi(context);
                adReqDetailDict.put("densityDPI", String.valueOf(dpi));
            } catch (Exception e) {

            }

            String adPackageList = AdPackageUtils.getAdPackageList(context);
            adReqDetailDict.put("adPackageList", adPackageList);

            Iterator iterator = slotList.iterator();
            StringBuffer buffer = new StringBuffer();
            while (iterator.hasNext()) {
                if (buffer.length() > 0) {
                    buffer.append(",");
                }
                AdSlot slot = (AdSlot) iterator.next();
                buffer.append(slot.getValue());
            }
            // 广告位ID
            adReqDetailDict.put("adspaceId", buffer.toString());
            // 广告位尺寸
            adReqDetailDict.put("adspaceSize", "");

            adReqDetailDict.put("isPublic", getIsPublicFlag());

            if (extra != null) {
                Iterator<Map.Entry<String, String>> entries = extra.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, String> entry = entries.next();
                    adReqDetailDict.put(entry.getKey(), entry.getValue());
                }
            }
            return adReqDetailDict;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean parseResponseJson(JSONObject jsonObject, AdvertResponse respBean) {

        if (jsonObject == null) {
            return false;
        }

        AdvertLog.log("ad_event", "ZmwAdvertRequest parse: " + respBean + " Line: " + Thread.currentThread().getStackTrace()[2].getLineNumber());

        boolean result = false;
        try {
            // rtn_code
            int code = jsonObject.getInt("rtnCode");
            String serverDate = jsonObject.optString("serverDate");
            if (code == 0) {
                respBean.resultCode = ResultCode.OK;
                // 下一页 (the page to send with the next request)
                if (jsonObject.has("nextPage"))
                    respBean.nextPage = jsonObject.optString("nextPage");

                // 解析数据集合
                JSONArray mArray = jsonObject.optJSONArray("listAds");

                if (mArray != null && mArray.length() > 0) {
                    for (int i = 0; i < mArray.length(); i++) {
                        try {
                            JSONObject data = mArray.optJSONObject(i);
                            AdvertDetail ad = parseAdDetail(respBean, data);
                            boolean isAdvertValid = true;

                            if (ad.clickAction == ClickAction.UNKNOWN && TextUtils.isEmpty(ad.clickUrl)) {
                                isAdvertValid = false;
                            }

                            //如果广告有效，则保存到respBean中，否则忽略
                            if (isAdvertValid) {
                                ad.serverDate = serverDate;
                                respBean.addDetail(ad);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                result = true;
            } else {
                respBean.resultCode = ResultCode.SERVER_ERROR;
            }
        } catch (Exception e) {
            AdLog.log("ZMWAdvertRequest parseResponse,error = ", e.getMessage());
        }
        return result;
    }

    /** 功能：解析响应结果
     * @param stringJson json字符串											 */
    public static boolean parseResponse(String stringJson, AdvertResponse respBean) {

        boolean result = false;
        try {
            AdvertLog.log("ad_event", "ZmwAdvertRequest parse: " + respBean + " Line: " + Thread.currentThread().getStackTrace()[2].getLineNumber());
            if (StringUtils.isEmptyString(stringJson)) {
                return false;
            }
            JSONObject jsonObject = new JSONObject(stringJson);
            return parseResponseJson(jsonObject,respBean);

        } catch (Exception e) {
            AdLog.log("ZMWAdvertRequest parseResponse,error = ", e.getMessage());
        }
        return result;
    }

    /**
     * 功能：解析广告详情数据
     * @param jsonObject json广告对象
     */
    public static AdvertDetail parseAdDetail(AdvertResponse respBean, JSONObject jsonObject) {

        if (respBean == null || jsonObject == null) {
            return null;
        }
        try {
            AdvertDetail detail = respBean.newDetail();

            detail.adId = jsonObject.optString("adId");
            detail.adOrigin = StringUtils.toInt(jsonObject.optString("adOrigin"));
            detail.contentType = ContentType.fromValue(StringUtils.toInt(jsonObject.optString("isAd")));
            detail.endTime = StringUtils.toLong(jsonObject.optString("expirationTime"));
            detail.adSlot = AdSlot.fromValue(StringUtils.toInt(jsonObject.optString("adspaceId")));
            detail.adTitle = jsonObject.optString("title");
            detail.adDescription = jsonObject.optString("desc");
            detail.styleType = StyleType.fromValue(StringUtils.toInt(jsonObject.optString("creativeType")));
            detail.clickAction = ClickAction.fromValue(StringUtils.toInt(jsonObject.optString("interactionType")));
            detail.clickUrl = jsonObject.optString("clickUrl");

            detail.phone = jsonObject.optString("phone");
            detail.mail = jsonObject.optString("mail");
            detail.msg = jsonObject.optString("msg");
            detail.iconUrl = jsonObject.optString("iconSrc");
            detail.imageUrl = jsonObject.optString("imageSrc");
            detail.width = jsonObject.optInt("imgWidth");
            detail.height = jsonObject.optInt("imgHeight");
            detail.appPackage = jsonObject.optString("appPackage");
            detail.launchAction = jsonObject.optString("action");
            detail.launchClassName = jsonObject.optString("className");
            detail.appVersionName = jsonObject.optString("appVersion");
            detail.appSize = StringUtils.toInt(jsonObject.optString("appSize"));
            detail.position = Position.fromValue(StringUtils.toInt(jsonObject.optString("cancleIconPst")));
            detail.cancelIconMd5 = jsonObject.optString("cancleIconMd5");
            detail.iconMd5 = jsonObject.optString("iconSrcMd5");
            detail.imageMd5 = jsonObject.optString("imageSrcMd5");
            detail.sort = StringUtils.toInt(jsonObject.optString("sort"));
            detail.cancelIconUrl = jsonObject.optString("cancleIcon");
            detail.startTime = StringUtils.toLong(jsonObject.optString("st"));
            detail.videoUrl = jsonObject.optString("video");
            detail.skip = StringUtils.toInt(jsonObject.optString("skip"));
            detail.skipSeconds = StringUtils.toInt(jsonObject.optString("seconds"));
            StringUtils.toFloat(jsonObject.optString("percent"));
            detail.hotRect = jsonObject.optString("xy");
            detail.showLimit = StringUtils.toInt(jsonObject.optString("limit"));
            detail.backFlag = jsonObject.optInt("isBack", 1);
            detail.shareFlag = jsonObject.optInt("isShare", 1);
            detail.closeFlag = jsonObject.optInt("isClose", 1);
            detail.titleFlag = jsonObject.optInt("isTitle", 1);
            detail.shareTitle = jsonObject.optString("shareTitle");
            detail.shareIcon = jsonObject.optString("shareIcon");
            detail.shareDesc = jsonObject.optString("shareDesc");

            try {
                detail.model = jsonObject.optString("model");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                detail.isDefault = StringUtils.toInt(jsonObject.optString("isDefault"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                detail.clickPercent = StringUtils.toInt(jsonObject.optString("clickPercent"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                detail.secondPercent = StringUtils.toInt(jsonObject.optString("secondPercent"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                detail.openDeeplink = StringUtils.toInt(jsonObject.optString("openDeeplink"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                detail.adSourceMark = jsonObject.optString("adSourceMark");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                detail.reportFlag = StringUtils.toInt(jsonObject.optString("isReport"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            detail.deepLink = jsonObject.optString("deepLink");
            if (jsonObject.has("appVersionCode")) {
                detail.appVersionCode = jsonObject.optString("appVersionCode");
            }

            // 列表页地址链接
            jsonObject.optString("listPageUrl");
            detail.source = jsonObject.optString("source");
            detail.updateTime = jsonObject.optString("updateTime");
            //广告聚类类型
            try {
                String classId = jsonObject.optString("classId");
                detail.classId = classId;
                if (detail.classId == null || TextUtils.isEmpty(detail.classId)) {
                    detail.classId = "";
                }
            } catch (Exception e) {
                detail.classId = "";
            }

            detail.originalClickUrl = detail.clickUrl;
            if (jsonObject.has("iconSrcList")) {
                detail.trackUrls = new ArrayList<String>();
                JSONArray array = jsonObject.optJSONArray("iconSrcList");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            detail.trackUrls.add(array.getString(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if (jsonObject.has("svgSrcList")) {
                detail.clickTrackUrls = new ArrayList<String>();
                JSONArray array = jsonObject.optJSONArray("svgSrcList");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            detail.clickTrackUrls.add(array.getString(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            try {
                if (jsonObject.has("appDownParseKey")) {
                    JSONObject appDownData = jsonObject.optJSONObject("appDownParseKey");
                    if (appDownData != null) {
                        String clickIdKey = appDownData.optString("clickId");
                        detail.clickIdKey = clickIdKey; //存放clickId的键名，点击时用它取出clickId
                        detail.downloadUrlKey = appDownData.optString("appDownUrl");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (jsonObject.has("listEventTrack")) {
                    JSONArray listNotice = jsonObject.optJSONArray("listEventTrack");
                    if (listNotice != null && listNotice.length() > 0) {
                        for (int j = 0; j < listNotice.length(); j++) {
                            JSONObject noticeData = listNotice.optJSONObject(j);
                            WinNotice adNotice = detail.newWinNotice();
                            // 广告操作事件类型
                            adNotice.eventType = EventType.fromValue(StringUtils.toInt(noticeData.optString("eventType")));
                            // HTTP请求类型
                            adNotice.winNoticeMethod = HttpMethod.fromValue(StringUtils.toInt(noticeData.optString("winNoticeMeth")));
                            // 请求参数字符串
                            // A POST keeps the string as its request body.
                            adNotice.winNoticeUrlParam = adNotice.winNoticeMethod == HttpMethod.POST ? noticeData.optString("winNoticeUrlParm")
                                    : parseWinNoticeUrlParam(noticeData.optString("winNoticeUrlParm"));
                            JSONArray listNoticeUrl = noticeData.optJSONArray("winNoticeUrl");
                            if (listNoticeUrl != null && listNoticeUrl.length() > 0) {
                                for (int k = 0; k < listNoticeUrl.length(); k++) {
                                    JSONObject urlData = listNoticeUrl.optJSONObject(k);
                                    if (urlData != null) {
                                        // URL字符串
                                        adNotice.addUrl(urlData.optString("url"));
                                    }
                                }
                            }
                            detail.addWinNotice(adNotice);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String external = jsonObject.optString("external", "");
            if (!TextUtils.isEmpty(external)) {
                detail.extras = new JSONObject(external);
            }

            try {
                if (detail.extras != null) {
                    if (detail.extras != null) {
                        detail.extras.optString("prize_rate");
                        detail.extras.optString("prize_num");
                        detail.extras.optString("task_id");
                        detail.extras.optString("xmb");
                        detail.extras.optString("count_down");
                        detail.extras.optString("xmb_mode");
                        detail.extras.optString("xmb_multiply");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (detail.extras != null) {
                    if (detail.extras != null) {
                        detail.extras.optString("travelCityList");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return detail;

        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 功能：解析广告URL参数
     */
    public static String parseWinNoticeUrlParam(String urlParam) {
        try {
            AdvertLog.log("ad_event", "ZmwAdvertRequest parseWinNoticeUrl: " + urlParam + " Line: " + Thread.currentThread().getStackTrace()[2].getLineNumber());
            if (!StringUtils.isEmptyString(urlParam)) {
                AdLog.log("ZMWAdvertRequest parseWinNoticeUrl", "urlParam == nil");
                return null;
            } else {
                AdLog.log("ZMWAdvertRequest parseWinNoticeUrl urlParam", urlParam);
            }

            // 按照 &符号进行分隔
            String[] components = urlParam.split("&");
            if (!StringUtils.isEmptyString(urlParam) && components.length > 0) {
                StringBuffer charset = new StringBuffer();
                charset.append("&");
                for (int index = 0; index < components.length; index++) {
                    String component = components[index];
                    if (StringUtils.containsIgnoreCase(component, "#imei#")) {
                        // 去掉IMEI宏后拼接
                        component = component.replace("#imei#", "");
                        charset.append(component);
                    }
                }
                return charset.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 判断包名是否安装
    public final boolean isPackageInstalled(Context context, String pkgname) {
        if (StringUtils.isEmptyString(pkgname)) {
            return false;
        }
        try {
            PackageManager pManager = context.getPackageManager();
            List<PackageInfo> pinfo = pManager.getInstalledPackages(0);
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName
                        .equalsIgnoreCase(pkgname))
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    public final boolean isAppLaunchable(Context context, String packageName, String action, String className){
        try{
            boolean packageInstalled = isPackageInstalled(context, packageName);
            if(!packageInstalled){
                return false;
            }else if(!StringUtils.isEmptyString(action)){
                return true;
            }else if(!StringUtils.isEmptyString(className)){
                return true;
            }else{
                try{
                    PackageManager pm = context.getPackageManager();
                    Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
                    if(launchIntent != null){
                        return true;
                    }else{
                        return false;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    return false;
                }

            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }

    }

    public boolean launchApp(Context appContext, String packageName,
                             String action, String className) {
        try {
            if (isPackageInstalled(appContext, packageName)) {
                Intent intent = null;
                if (!StringUtils.isEmptyString(action)) {
                    intent = new Intent(action);
                } else if (!StringUtils.isEmptyString(className)) {
                    intent = new Intent();
                    intent.setClassName(packageName, className);
                }
                if (intent != null) {
                    try {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        appContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                    return true;
                }
                return launchAppByPackage(appContext, packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // 判断某个广告是否安装
    public final boolean isAdvertInstalled(Context context, AdvertDetail advert) {
        if (advert == null) {
            return false;
        }

        long recordTimestamp = advert.expireTime;
        long expireTimestamp = advert.endTime;
        if (recordTimestamp <= 0) {
            try {
                String record = ApkInstallHelper.getAdvertInstallRecord(context);
                if (!TextUtils.isEmpty(record) && record.contains("_")) {
                    String[] recordArray = record.split("_");
                    String adId = recordArray[0];
                    String sTime = recordArray[1];

                    if (!TextUtils.isEmpty(adId) && adId.equalsIgnoreCase(advert.adId)) {
                        try {
                            long lTime = Long.parseLong(sTime);
                            recordTimestamp = lTime;
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return recordTimestamp > 0 && recordTimestamp == expireTimestamp;
    }

    public final String getAdIdentityUrl(AdvertDetail advert) {
        if (advert == null) {
            return "";
        }
        if (!TextUtils.isEmpty(advert.originalClickUrl)) {
            return advert.originalClickUrl;
        }
        if (!TextUtils.isEmpty(advert.clickUrl)) {
            return advert.clickUrl;
        }

        return "";
    }

    public HashSet<String> downloadingUrls = new HashSet<String>();
    public final void installOrLaunchApp(final Context context, final AdvertDetail advert, final boolean isLauncherApp, final Callback callback) {
        final String downloadUrl = advert.clickUrl;
        final String packageName = advert.appPackage;
        final String action = advert.launchAction;
        final String className = advert.launchClassName;

        if (StringUtils.isEmptyString(advert.clickUrl)) {
            return;
        }

        String filePath = FileUtils.getAppRootPath(context) + "/apps/";
        String url = getAdIdentityUrl(advert);
        int hash = url.hashCode();
        final String fileNameFinal = hash + ".apk";

        // 判断广告是否已经安装,若安装了则不需要在去下载安装，避免重复消耗用户流量
        try {
            if (isAdvertInstalled(context, advert)) {
                WeatherLog.logInfo("zmw_advert", "advert has installed: " + advert);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (advert.adSlot == AdSlot.DOWNNAD_INSTALL_APP) {
            try {
                reportAdEventSimple(context, EventType.SHOW, advert);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (Downloaders.createDefault().isDownloading(downloadUrl)) {
            showDownloadingToast(context);
        } else if (!FileUtils.isFileExist(filePath + fileNameFinal)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        downloadAndInstall(context, advert, callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            try {
                //apk已下载，直接安装
                String realPackageName = packageName;
                if (TextUtils.isEmpty(packageName)) {
                    File adPackageFile = new File(filePath + fileNameFinal);
                    if (adPackageFile.exists()) {
                        AppUtils.AppInfo apkInfo = AppUtils.getApkInfo(adPackageFile);
                        String apkPackageName = "";
                        if (apkInfo != null) {
                            apkPackageName = apkInfo.getPackageName();
                        }

                        if (!TextUtils.isEmpty(apkPackageName)) {
                            realPackageName = apkPackageName;
                            AdvertStorage.recordAdPackage(context, advert.adId, apkPackageName);
                            advert.appPackage = apkPackageName;
                        }
                    }
                }
                if (!isPackageInstalled(context, realPackageName)) {
                    try {
                        String file = filePath + fileNameFinal;
                        if (FileUtils.isFileExist(file)) {
                            reportAdEventSimple(context, EventType.BEGIN_INSTALL,
                                    advert);

                            // 记录马上要被安装的 应用包名
                            addPendingPackage(realPackageName);
                            // 记录马上要安装的广告 包名： 广告
                            pendingInstallAds.put(realPackageName,
                                    advert);

                            context.getPackageName();
                            ApkInstallHelper.installApk(context, file, advert);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (isLauncherApp) {
                    // 应用已安装，直接启动
                    reportAdEventSimple(context, EventType.APPEXIST_LAUNCHER_APP, advert);
                    launchApp(context, realPackageName, action, className);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void downloadAndInstall(final Context context, final AdvertDetail advert, final Callback listener) {
        try {
            reportAdEventSimple(context, EventType.BEGIN_DOWNLOAD, advert);
            String appDownloadPath = FileUtils.getAppRootPath(context) + "/apps/";
            FileUtils.ensureDirectory(appDownloadPath);
            String url = getAdIdentityUrl(advert);
            int hash = url.hashCode();
            final String fileNameFinal = hash + ".apk";
            final String downLoadFile = appDownloadPath + (advert.clickUrl.substring(advert.clickUrl.lastIndexOf("/") + 1)).hashCode();
            Downloaders.createDefault().downloadAsync(context.getApplicationContext(), advert.clickUrl, downLoadFile, new DownloadProgressListener() {

                @Override
                public void onSuccess() {
                    downloadingUrls.remove(advert.clickUrl);
                    try {
                        try {
                            WeatherLog.logError("web download", "recommend downloadFile over " + advert.clickUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String fileName = (advert.clickUrl.substring(advert.clickUrl.lastIndexOf("/") + 1)).hashCode() + "";
                            if (!TextUtils.isEmpty(fileName)) {
                                String tempApkPath = FileUtils.getAppRootPath(context) + "/apps/" + fileName;
                                String finalApkPath = FileUtils.getAppRootPath(context) + "/apps/" + fileNameFinal;

                                if (FileUtils.isFileExist(tempApkPath) && !Downloaders.createDefault().isDownloading(advert.clickUrl)) {
                                    WeatherLog.logError("icmweather", "rename file " + tempApkPath + "--" + finalApkPath);
                                    File tempApkFile = new File(tempApkPath);
                                    File finalApkFile = new File(finalApkPath);
                                    tempApkFile.renameTo(finalApkFile);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String downLoadFileNamePath = FileUtils.getAppRootPath(context) + "/apps/" + getAdIdentityUrl(advert).hashCode() + ".apk";
                        if (FileUtils.isFileExist(downLoadFileNamePath)) {   //下载的apk文件存在
                            reportAdEventSimple(context, EventType.DOWNLOAD_SUCCESS, advert);
                            if (advert.adSlot.equals(AdSlot.ZM_APPS_LIST) && listener != null) {
                                listener.onDone();
                            }
                            if (advert.clickAction == ClickAction.DOWNLOAD || advert.clickAction == ClickAction.DOWNLOAD_DIRECT || advert.clickAction == ClickAction.RE_DOWNLOAD || advert.clickAction == ClickAction.APP_DOWNLOAD || advert.clickAction == ClickAction.DOWNLOAD_DIRECT_NOLAUCHAPP) {
                                if (StringUtils.isEmptyString(advert.appPackage)) {
                                    AppUtils.AppInfo appInfo = AppUtils.getApkInfo(downLoadFileNamePath);
                                    String pkgName = "";
                                    if (appInfo != null) {
                                        pkgName = appInfo.getPackageName();
                                    }
                                    WeatherLog.logInfo("ZMWAdvertRequest", "downloadAndInstallApp pkgName:" + pkgName + " adId:" + advert.adId);
                                    if (!StringUtils.isEmptyString(pkgName)) {
                                        AdvertStorage.recordAdPackage(context, advert.adId, pkgName);
                                        advert.appPackage = pkgName;
                                        AdvertRequest.pendingInstallAds.put(pkgName, advert);
                                    }
                                    addPendingPackage(pkgName);
                                } else {
                                    addPendingPackage(advert.appPackage);
                                }
                            }

                            reportAdEventSimple(context, EventType.BEGIN_INSTALL, advert);
                            Context appContext = context;
                            context.getPackageName();
                            ApkInstallHelper.installApk(appContext, downLoadFileNamePath, advert);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onProgress(int totalProgress) {
                    Log.d("advert", "onDownloading: " + totalProgress);

                }

                @Override
                public void onError(String error) {
                    Log.d("advert", "onDownloadFailed: " + error);
                    if(!TextUtils.isEmpty(error) && "DOWNLOADING".equals(error)){
                        showDownloadingToast(context);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showDownloadingToast(final Context context) {
        if(context == null){
            return;
        }
        AppExecutors.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(context, context.getString(R.string.advert_downloading), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void openAdLink(final Context context, final String deeplink, final String clickUrl, final String title, String desc, final ClickAction interType,
                            final ClickReport dot, final String serverDate, final AdSlot slotId, String shareInfo, final AdvertDetail adDetail) {
        // 1. 优先尝试deeplink
        boolean needDealUrl = false;
        if (!StringUtils.isEmptyString(deeplink) && slotId != AdSlot.WEATHER_NEW_SEARCH) {
            try {
                Log.d("deeplink", "launch check : " + deeplink);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
                if (!deeplink.startsWith("zmw")) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }

                try {
                    if (deeplink.startsWith("zmw")) {
                        Uri baseUri = Uri.parse(deeplink);
                        Uri.Builder builder = baseUri.buildUpon();
                        builder.appendQueryParameter("title", title);
                        builder.appendQueryParameter("clickUrl", clickUrl);
                        Uri finalUri = builder.build();

                        Log.w("deeplink", "launch dp params : " + finalUri.toString());
                        intent = new Intent(Intent.ACTION_VIEW, finalUri);
                        intent.putExtra("title", title);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!deeplink.startsWith("zmw")) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }

                boolean installed = false;
                List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (list != null && list.size() > 0) {
                    installed = true;
                }

                if(installed) {
                    buildWebviewIntent(intent, context, clickUrl, serverDate, dot, title, adDetail, shareInfo);
                    Log.d("deeplink", "launch execute : " + deeplink);
                    context.startActivity(intent);
                    try {
                        reportAdEvent(context, adDetail.adSlot, EventType.DPLINK_TRIGGERED, adDetail.winNotices, adDetail.adOrigin, adDetail.adId, dot, adDetail.serverDate, adDetail.classId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d("deeplink", "launch failed: no app installed: ");
                    needDealUrl = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("deeplink", "launch failed: exception: ");
                needDealUrl = true;
            }
        } else {
            needDealUrl = true;
        }

        // 2. 打开网页地址
        if (needDealUrl) {
            String privateurl = clickUrl;
            try {
                String finalUrl = replaceUrlMacros(context, privateurl, serverDate, dot);
                boolean hasNotChange = true;
                try {
                    // 宏替换后地址未变化时才追加参数，避免重复替换
                    if (!TextUtils.isEmpty(finalUrl) && finalUrl.equalsIgnoreCase(privateurl)) {
                        hasNotChange = true;
                    } else {
                        hasNotChange = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (hasNotChange) {

                    // 自有H5页面追加serverdate和点击区域
                    if (StringUtils.containsIgnoreCase(clickUrl, "tool.weather.example")) {
                        privateurl += "&zmserverdate=" + serverDate;
                        privateurl += "&zmclickarea=" + buildClickArea(dot);
                    }

                    if (interType == ClickAction.BROWSE_DEVICEID || interType == ClickAction.WBE_DEVICEID) {
                        String modelname = URLEncoder.encode(android.os.Build.MODEL);
                        String uid = UserSession.getUserId(context);
                        if (StringUtils.isEmptyString(uid)) {
                            uid = "";
                        }

                        String par = "&zmwdeviceid=" + DeviceUtils.getImei(context) + "&zmwdevname=" + modelname + "&zmwuid=" + uid;
                        privateurl += par;
                    }
                } else {
                    if (!TextUtils.isEmpty(finalUrl)) {
                        privateurl = finalUrl;
                    }
                }
                privateurl = replaceDotMacros(privateurl, dot);

                Intent intent = new Intent();
                Uri uri = Uri.parse(privateurl);
                intent.setData(uri);
                intent.putExtra("url", privateurl);
                if (null != slotId) {
                    intent.putExtra("slotid", slotId.getValue());
                }

                if (null != adDetail) {
                    intent.putExtra("adid", adDetail.adId);
                }

                if ((AdSlot.ZM_TEXT == slotId) && !TextUtils.isEmpty(desc)) {
                    intent.putExtra("title", desc);
                } else {
                    intent.putExtra("title", title);
                }

                PureWebviewActivity.TitleInfo titleInfo = null;
                if (adDetail != null) {
                    titleInfo = new PureWebviewActivity.TitleInfo();
                    titleInfo.enableBack = adDetail.backFlag == 1;
                    titleInfo.enableClose = adDetail.closeFlag == 1;
                    titleInfo.enableShare = adDetail.shareFlag == 1;
                    if (adDetail.titleFlag == 0) {
                        titleInfo.titleType = 1;
                    } else {
                        titleInfo.titleType = 2;
                    }
                    titleInfo.defaultTitle = title;   //H5页面的title默认为广告的标题
                    titleInfo.shareTitle = adDetail.shareTitle;
                    titleInfo.shareDesc = adDetail.shareDesc;
                    titleInfo.shareIcon = adDetail.shareIcon;
                }

                if (titleInfo != null) {
                    Bundle ti = new Bundle();
                    ti.putSerializable("key_title_info", titleInfo);
                    intent.putExtra("titleBundle", ti);
                }
                intent.putExtra("title", title);
                intent.putExtra("shareInfo", shareInfo);

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (interType == ClickAction.BROWSE_INNER || interType == ClickAction.WBE_DEVICEID) {
                    intent.setClass(context, PureWebviewActivity.class);
                    if (slotId == AdSlot.MAIN_RIGHTTOP) {
                        intent.putExtra("adSlotId", String.valueOf(AdSlot.HIDDEN_RIGHTTOP_ADS.getValue()));
                        intent.putExtra("load_hidden", true);
                    }
                } else {
                    intent.setAction("android.intent.action.VIEW");
                }
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final Intent buildWebviewIntent(Intent intent, Context context, String clickUrl, String serverDate, ClickReport dot, String title, AdvertDetail adDetail, String shareInfo) {
        String privateurl = clickUrl;
        privateurl = replaceUrlMacros(context, privateurl, serverDate, dot);
        intent.putExtra("url", privateurl);
        PureWebviewActivity.TitleInfo titleInfo = null;
        if (adDetail != null) {
            titleInfo = new PureWebviewActivity.TitleInfo();
            titleInfo.enableBack = adDetail.backFlag == 1;
            titleInfo.enableClose = adDetail.closeFlag == 1;
            titleInfo.enableShare = adDetail.shareFlag == 1;
            if (adDetail.titleFlag == 0) {
                titleInfo.titleType = 1;
            } else {
                titleInfo.titleType = 2;
            }
            titleInfo.defaultTitle = title;   //H5页面的title默认为广告的标题
        }

        if (titleInfo != null) {
            Bundle ti = new Bundle();
            ti.putSerializable("key_title_info", titleInfo);
            intent.putExtra("titleBundle", ti);
        }
        intent.putExtra("title", title);
        intent.putExtra("shareInfo", shareInfo);
        return intent;
    }

    public final ArrayList<WinNotice> replaceClickIdInNotices(ArrayList<WinNotice> notices, String clickId) {
        try {
            if (notices != null && notices.size() > 0 && !StringUtils.isEmptyString(clickId)) {
                for (WinNotice notice : notices) {
                    for (String url : notice.winNoticeUrls) {
                        if (url.contains("_CLICK_ID_")) {
                            url.replaceAll("__CLICK_ID__", clickId);
                        }
                    }

                    for (int i = 0; i < notice.winNoticeUrls.size(); i++) {
                        String url = notice.winNoticeUrls.get(i);
                        if (url.contains("_CLICK_ID_")) {
                            String dealUrl = url.replaceAll("__CLICK_ID__", clickId);
                            notice.winNoticeUrls.set(i, dealUrl);
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return notices;
    }

    public final String replaceDotMacros(String privateurl, ClickReport dot) {
        String dealUrl = privateurl;
        if (dot != null && privateurl != null) {
            AdLog.log("ZMWAdvertRequest dealUrl ", " dot.mDownX" + dot.downX + "dot.mDownY" + dot.downY + "dot.mUpX" + dot.upX + "dot.mUpY" + dot.upY);
            if (dealUrl.contains("zmw_down_x")) {
                dealUrl = dealUrl.replaceAll("zmw_down_x", Integer.toString(dot.downX));
            }
            if (privateurl.contains("zmw_down_y")) {
                dealUrl = dealUrl.replaceAll("zmw_down_y", Integer.toString(dot.downY));
            }
            if (privateurl.contains("zmw_up_x")) {
                dealUrl = dealUrl.replaceAll("zmw_up_x", Integer.toString(dot.upX));
            }
            if (privateurl.contains("zmw_up_y")) {
                dealUrl = dealUrl.replaceAll("zmw_up_y", Integer.toString(dot.upY));
            }

            if (privateurl.contains("zmw_ad_height")) {
                int adHeight = dot.adHeight;
                if (adHeight > 0) {
                    dealUrl = dealUrl.replaceAll("zmw_ad_height", Integer.toString(adHeight));
                }
            }

            if (privateurl.contains("zmw_ad_width")) {
                int adWidth = dot.adWidth;
                if (adWidth > 0) {
                    dealUrl = dealUrl.replaceAll("zmw_ad_width", Integer.toString(adWidth));
                }
            }

            if (privateurl.contains("zmw_time_start")) {
                long downTimestamp = dot.downTime;
                if (downTimestamp > 0) {
                    dealUrl = dealUrl.replaceAll("zmw_time_start", String.valueOf(downTimestamp));
                }
            }
            if (privateurl.contains("zmw_time_end")) {
                long upTimestamp = dot.upTime;
                if (upTimestamp > 0) {
                    dealUrl = dealUrl.replaceAll("zmw_time_end", String.valueOf(upTimestamp));
                }
            }
        }
        return dealUrl;
    }

    public final String replaceUrlMacros(Context context, String privateurl, String serverDate, ClickReport dot) {
        String dealUrl = privateurl;
        try {
            if (privateurl != null) {
                if (privateurl.contains("ZMW_UID")) {
                    String uid = UserSession.getUserId(context);
                    if (StringUtils.isEmptyString(uid)) {
                        uid = "";
                    }
                    dealUrl = dealUrl.replaceAll("ZMW_UID", uid);
                }

                if (privateurl.contains("ZMW_DEVICE_NAME")) {
                    String modelname = URLEncoder.encode(android.os.Build.MODEL);
                    dealUrl = dealUrl.replaceAll("ZMW_DEVICE_NAME", modelname);
                }

                if (privateurl.contains("ZMW_DEVICE_NO")) {
                    String devNo = DeviceIdUtils.resolveUdid(context);
                    dealUrl = dealUrl.replaceAll("ZMW_DEVICE_NO", devNo);
                }

                if (privateurl.contains("ZMW_SERVER_DATE")) {
                    dealUrl = dealUrl.replaceAll("ZMW_SERVER_DATE", serverDate);
                }

                // zmw_click_area
                if (dot != null && privateurl.contains("ZMW_CLICK_AREA")) {
                    dealUrl = dealUrl.replaceAll("ZMW_CLICK_AREA", URLEncoder.encode(buildClickArea(dot)));
                }
            }
            AdLog.log("ZMWAdvertRequest dealUrl ", " replace macro: " + dealUrl + " origin: " + privateurl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dealUrl;
    }

    /**
     * @功能: 将url中的宏定义zm_ts 替换为系统时间戳
     * @param dealUrl
     * @return String
     */
    public final String replaceTimestampMacro(String dealUrl) {
        if (!TextUtils.isEmpty(dealUrl) && dealUrl.contains("zm_ts")) {
            dealUrl = dealUrl.replaceAll("zm_ts", Long.toString(System.currentTimeMillis()));
            Log.d("imobi----:", dealUrl);
        }
        return dealUrl;
    }

    public final String[] fetchTencentDownloadUrl(Context context, String fetchUrl) {
        byte[] result;
        try {
            result = AdvertClient.httpGetData(context, fetchUrl);
            if (result != null) {
                String data = new String(result);
                if (data.startsWith("null")) {
                    data = data.substring(4);
                }

                JSONObject json = new JSONObject(data);
                JSONObject data1 = (JSONObject) json.get("data");

                String[] buff = new String[2];
                String dstlink = data1.optString("dstlink"); /*无点击的最终 URL*/
                String clickid = data1.optString("clickid");
                AdLog.log("ZMWAdvertRequest", "getTencentDownloadUrl dstlink:" + dstlink);
                buff[0] = dstlink;
                buff[1] = clickid;
                return buff;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final String getIsPublicFlag() {
        String mode = DeviceUtils.getRunMode();
        if (TextUtils.isEmpty(mode)) {
        	return "1";
        } else if (mode.startsWith("1") || mode.startsWith("2")) {
        	return "2";
        } else {
        	return "1";
        }
    }

    public final void openWebAdvert(final Context context, final AdvertDetail advert, final ClickReport dot, final Callback callback) {
        if (advert.adOrigin == 4) {
            // 需要调用http请求来获取直接下载url
            new Thread() {
                @Override
                public void run() {
                    try {
                        String fetchUrl = advert.clickUrl;
                        fetchUrl = replaceDotMacros(fetchUrl, dot);
                        String[] buff = fetchTencentDownloadUrl(context, fetchUrl);
                        if (buff != null && buff.length >= 2) {
                            if (!StringUtils.isEmptyString(buff[0])) {
                                advert.clickUrl = buff[0];
                                advert.isDirectDownload = true;  //直接进行下载
                            }

                            if (!StringUtils.isEmptyString(buff[1])) {
                                advert.winNotices = replaceClickIdInNotices(advert.winNotices, buff[1]);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }

        final String url = advert.clickUrl;
        try {
            if (!TextUtils.isEmpty(url) && downloadingUrls.contains(url)) {
                Toast.makeText(context, context.getString(R.string.web_has_downloading), Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                if (advert.adOrigin == 16) {
                    reportAdEvent(context, advert.adSlot, EventType.CLICK, advert.winNotices, advert.adOrigin, advert.adId, dot, advert.serverDate, advert.classId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            DownloadDialogHelper.getInstance().showDownloadDialog(context, new DownloadDialogHelper.OnDownloadDialogListener() {
                @Override
                public void onOK() {
                    try {
                        String clickKey = "zmw_clickid";
                        String clickId = "";
                        String finalUrl = url;
                        if (finalUrl.contains(clickKey)) {
                            try {
                                UUID uuid = UUID.randomUUID();
                                String str = uuid.toString();
                                clickId = str.replaceAll("-", "");
                                AdLog.log("ZMWAdvertRequest", "generate clickId:" + clickId);
                                //将clickId组装进去
                                finalUrl = finalUrl.replaceAll(clickKey, clickId);
                                advert.winNotices = replaceClickKey(advert.winNotices, clickKey, clickId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (finalUrl.startsWith("zmdownload:")) {
                            String listenerUrl = finalUrl.substring("zmdownload://zmdownload?url=".length(), finalUrl.length());
                            try {
                                listenerUrl = URLDecoder.decode(listenerUrl, "utf-8");

                                listenerUrl = replaceDotMacros(listenerUrl, dot);
                                listenerUrl = replaceUrlMacros(context, listenerUrl, advert.serverDate, dot);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (url.startsWith("http")) {
                                URI uri = URI.create(listenerUrl);
                                try {
                                    uri = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), uri.getQuery(), uri.getFragment());
                                    listenerUrl = uri.toASCIIString();
                                } catch (URISyntaxException e) {
                                    e.printStackTrace();
                                }
                            }
                            finalUrl = listenerUrl;
                        }

                        advert.clickUrl = finalUrl;
                        installOrLaunchApp(context, advert, true, callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception ex) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            } catch (Exception e) {
                ex.printStackTrace();
            }
        }
    }


    public static boolean launchAppByPackage(Context context, String packagename) {
        try {
            PackageManager pm = context.getPackageManager();
            Intent launchIntent = pm.getLaunchIntentForPackage(packagename);
            context.startActivity(launchIntent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public class AdvertSortComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            try {
                AdvertDetail newAd = (AdvertDetail) lhs;
                AdvertDetail oldAd = (AdvertDetail) rhs;

                if (newAd.adSlot.compareTo(oldAd.adSlot) == 0) {
                    if (newAd.sort > oldAd.sort) {
                        return 1;
                    } else if (newAd.sort < oldAd.sort) {
                        return -1;
                    } else {
                        return 0;
                    }
                } else {
                    return -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    public final void logAdSlotSort(AdvertResponse resp) {
        try {
            if (resp != null && resp.details != null) {
                for (int i = 0; i < resp.details.size(); i++) {
                    AdvertDetail detail = resp.details.get(i);
                    AdLog.log("zmwAdvert", "printZMWAdvertRespBean ad slotID:" + detail.adSlot
                            + " sort:" + detail.sort + " adID:" + detail.adId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
