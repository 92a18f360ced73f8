/*
 * Fetches ad configuration and ad media for the app. requestAdvert merges device and app fields
 * from buildCommonParams with fields given by the caller. It serializes them with toJsonString,
 * gzips and Base64-encodes the JSON with encodeGzipBase64, posts the result, and unpacks the reply
 * with decodeGzipBase64. downloadResponseImages walks a parsed response and calls downloadFile for
 * each image, icon and video, writing local paths back into the response details. httpGetData is a
 * separate GET helper with its own redirect and retry handling, and isAbroad is shared static
 * state rewritten on every requestAdvert call.
 */
package advert.comm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.advert.core.AdvertLog;
import analytics.ChannelUtil;
import app.analytics.util.Base64Utils;
import app.analytics.util.ByteCodec;
import app.analytics.util.DeviceUtils;
import app.analytics.util.DisplayUtils;
import app.analytics.util.FileUtils;
import app.analytics.util.LanguageUtils;
import app.analytics.util.LocationUtils;
import app.analytics.util.Md5Utils;
import app.analytics.util.NetworkUtils;
import app.analytics.util.PreferenceUtils;
import app.analytics.util.ResourceLookup;
import app.analytics.util.StorageUtils;
import app.analytics.util.StringUtils;
import app.analytics.util.SystemUtils;
import app.analytics.util.UserSession;
import app.analytics.util.WeatherLog;
import app.download.Downloader;
import app.download.Downloaders;
import app.request.HttpHelper;

import com.selrelia.android.utils.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertClient {

    /**
     * Reset from the is_abroad resource on every requestAdvert call. It only selects the default
     * endpoint, and a use_addr_type preference of 1, 2 or 3 overrides it.
     */
    public static boolean isAbroad = false;

    /**
     *  描述：get gzip 编码请求参数
     */
    public static String encodeGzipBase64(Context context, String bodyStr, boolean isUrlEncode) {
        // Returns "" when compression or encoding throws, including for a null bodyStr. The
        // context argument is not read.
        String result = "";
        try {
            // getBytes() uses the platform default charset, while the Base64 bytes are read back
            // as UTF-8. Base64 output is plain ASCII, so that second step leaves it as is.
            byte[] dataGzip = ByteCodec.gzip(bodyStr.getBytes());
            byte[] dataBase64 = Base64Utils.encode(dataGzip);
            result = new String(dataBase64, "utf-8");
            if (isUrlEncode) {
                // The one-argument URLEncoder.encode uses the platform default charset and turns
                // the Base64 characters '+', '/' and '=' into %2B, %2F and %3D. For example,
                // "ab+/=" becomes "ab%2B%2F%3D".
                result = URLEncoder.encode(result);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return result;
    }

    /**
     *  描述：响应返回解析
     */
    public static String decodeGzipBase64(byte[] data) {
        // Null input returns null, while a Base64 or gzip failure returns "", so a missing body
        // and an unreadable one give different results.
        if (data == null) {
            return null;
        }
        String result = "";
        try {
            // Reverses encodeGzipBase64: Base64 decode first, then gunzip, then read the bytes as
            // UTF-8.
            byte[] decodeBase64 = Base64Utils.decode(data);
            byte[] dataunGzip = ByteCodec.ungzip(decodeBase64);
            result = new String(dataunGzip, "utf-8");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * Sends a GET request, follows 302 redirects and retries an http URL once if an exception
     * happens; an https URL is not retried over http
     */
   public static byte[] httpGetData(Context context, String url) {
        // A null or empty URL returns null before any connection is opened.
        if (TextUtils.isEmpty(url)) {
            AdLog.log("Communite", "httpPostData param error");
            return null;
        }
        String result = null;
        int code = 0;
        // urlHash tags every log line of one call, so the first request, its redirects and its
        // retries can be matched. While redirects are followed it switches to the hash of the
        // redirect URL.
        int urlHash = 0;

        try {
            urlHash = url.hashCode();
            AdvertLog.log("ad_event","Communicate httpGetData No:" + urlHash + " url: " + url);
            // 新建一个URL对象
            URL mUrl = new URL(url);
            // 打开一个HttpURLConnection连接
            HttpURLConnection mConnection = (HttpURLConnection) mUrl.openConnection();
            // The User-Agent header is sent only when the lookup returns a non-empty string.
            String versionRelease = SystemUtils.getUserAgent(context);
            if (!StringUtils.isEmptyString(versionRelease)) {
                mConnection.setRequestProperty("User-Agent", versionRelease);
            }
            // 设置连接超时时间
            mConnection.setConnectTimeout(5000);
            // 设置请求方式为get
            mConnection.setRequestMethod("GET");
            // 获得服务端的返回结果
            code = mConnection.getResponseCode();
            AdvertLog.log("ad_event","Communicate httpGetData No:" + urlHash + " do request :" + code + " url: " + url);
            AdLog.log("Communite", "httpGetData getStatusCode code:" + code);
            // count tracks redirect requests: it is set to 1 at the first 302, and the loop runs
            // while it is below 3, so at most two further requests follow. For example, 302 then
            // 302 then 200 succeeds, but a third 302 is not followed and the call returns null.
            int count = 0;
            // getResponseCode caches the status, so calling it again here does not resend the
            // request.
            if (mConnection.getResponseCode() == 200) {
                // 获得服务端的返回结果
                InputStreamReader isr = new InputStreamReader(mConnection.getInputStream());
                BufferedReader br = new BufferedReader(isr);
                String inputLine;
                result = "";
                // readLine drops line terminators, so a body "a\nb" comes back as "ab".
                while ((inputLine = br.readLine()) != null) {
                    result += inputLine;
                }
                isr.close();
            }else if (mConnection.getResponseCode() == 302) {
                count = 1;
                String mRedirectUrl = mConnection.getHeaderField("Location");
                AdvertLog.log("advert", "redirect location: " + count + " url" + mRedirectUrl);
                // Each pass opens a fresh connection to the latest Location. On a code other than
                // 200 or 302, the same URL is requested again on the next pass. An exception
                // inside a pass is logged and the loop goes on.
                while (count < 3) {
                    count++;
                    try {
                        urlHash = mRedirectUrl.hashCode();
                        AdvertLog.log("ad_event","Communicate httpGetData No:" + urlHash + " url: " + mRedirectUrl);
                        URL redirectUrl = new URL(mRedirectUrl);
                        HttpURLConnection redirectConnection = (HttpURLConnection) redirectUrl.openConnection();
                        String userAgent = SystemUtils.getUserAgent(context);
                        if (!StringUtils.isEmptyString(versionRelease)) {
                            redirectConnection.setRequestProperty("User-Agent", userAgent);
                        }
                        // 设置连接超时时间
                        redirectConnection.setConnectTimeout(5000);
                        // 设置请求方式为get
                        redirectConnection.setRequestMethod("GET");
                        code = redirectConnection.getResponseCode();
                        AdvertLog.log("ad_event","Communicate httpGetData No:" + urlHash + " do request :" + code + " url: " + mRedirectUrl);
                        AdLog.log("Communite", "httpGetData getStatusCode code:" + code);
                        AdvertLog.log("advert", "redirect http code: " + code + " count: " + count + " url" + mRedirectUrl);

                        if (code == 200) {
                            // 获得服务端的返回结果
                            InputStreamReader isr = new InputStreamReader(redirectConnection.getInputStream());
                            BufferedReader br = new BufferedReader(isr);
                            String inputLine = "";
                            result = "";
                            while ((inputLine = br.readLine()) != null) {
                                result += inputLine;
                            }
                            isr.close();
                            redirectConnection.disconnect();
                            return result.getBytes();
                        }else if (302 == code) {
                            // Only a 302 moves on to the next Location header.
                            mRedirectUrl = redirectConnection.getHeaderField("Location");
                        }
                        redirectConnection.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Any status other than 200 or 302 gets one immediate retry of the same URL, and
                // the body is read without checking the new code. For an error status
                // getInputStream throws, which leaves result null and makes the call return null.
                try {
                    AdvertLog.log("ad_event","Communicate httpGetData No:" + urlHash + " retry if code error :" + code + " url: " + url);

                    // 新建一个URL对象
                    URL retryUrl = new URL(url);
                    // 打开一个HttpURLConnection连接
                    HttpURLConnection retryConnection = (HttpURLConnection) retryUrl.openConnection();
                    if (!StringUtils.isEmptyString(versionRelease)) {
                        retryConnection.setRequestProperty("User-Agent", versionRelease);
                    }
                    // 设置连接超时时间
                    retryConnection.setConnectTimeout(5000);
                    // 设置请求方式为get
                    retryConnection.setRequestMethod("GET");
                    // 获得服务端的返回结果
                    code = retryConnection.getResponseCode();
                    AdvertLog.log("ad_event","Communicate httpGetData No:" + urlHash + " retry resultCode :" + code + " url: " + url);
                    AdLog.log("Communite", "httpGetData getStatusCode code:" + code);
                    // 获得服务端的返回结果
                    InputStreamReader isr = new InputStreamReader(retryConnection.getInputStream());
                    BufferedReader br = new BufferedReader(isr);
                    String inputLine;
                    result = "";
                    while ((inputLine = br.readLine()) != null) {
                        result += inputLine;
                    }
                    isr.close();
                    retryConnection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mConnection.disconnect();
            // null means no body was read on any path above, while an empty 200 body returns an
            // empty array.
            if (result != null) {
                return result.getBytes();
            } else {
                return null;
            }
        } catch (Exception e) {
            // Reached when the first request or its setup throws, for example on a malformed URL
            // or when the 5000 ms connect timeout passes.
            e.printStackTrace();
            if (url.startsWith("https://")) {
                // https requests are not retried over cleartext http
                return null;
            }
            // This is one retry using the http form of the URL, reading the body without checking
            // the status. Any failure here returns null.
            try {
                String versionRelease = SystemUtils.getUserAgent(context);
                url = url.replace("https://", "http://");
                Log.d("Communite", "httpGetData retry:" + url);
                AdvertLog.log("ad_event","Communicate httpGetData No:" + urlHash + " retry if exception happened : url: " + url);
                // 新建一个URL对象
                URL mUrl = new URL(url);
                // 打开一个HttpURLConnection连接
                HttpURLConnection mConnection = (HttpURLConnection) mUrl.openConnection();
                if (!StringUtils.isEmptyString(versionRelease)) {
                    mConnection.setRequestProperty("User-Agent", versionRelease);
                }
                // 设置连接超时时间
                mConnection.setConnectTimeout(5000);
                // 设置请求方式为get
                mConnection.setRequestMethod("GET");
                // 获得服务端的返回结果
                code = mConnection.getResponseCode();
                AdvertLog.log("ad_event","Communicate httpGetData No:" + urlHash + " retry exception resultCode :" + code + " url: " + url);
                AdLog.log("Communite", "httpGetData getStatusCode code:" + code);
                // 获得服务端的返回结果
                InputStreamReader isr = new InputStreamReader(mConnection.getInputStream());
                BufferedReader br = new BufferedReader(isr);
                String inputLine;
                result = "";
                while ((inputLine = br.readLine()) != null) {
                    result += inputLine;
                }
                isr.close();
                mConnection.disconnect();
                if (result != null) {
                    return result.getBytes();
                } else {
                    return null;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return null;
        }

    }

    /**
     * download the images and videos of every advert detail to local files
     */
   public static String downloadResponseImages(Context ctx, AdvertResponse resp) {
        // Every path returns "", and the useful output is the local paths written into each
        // detail. Nothing is downloaded when storage is below the minimum.
        if (!StorageUtils.hasMinimumSpace()){
            return "";
        }
        try{
            // Missing or empty details, or a first detail without an imageUrl, stop here. An
            // exception in these checks is only logged, and the loop below still runs.
            if(resp == null || resp.details == null|| resp.details.size()== 0){
                return "";
            }
            if( resp.details.get(0).imageUrl == null){
                return "";
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            // An exception for one detail ends the whole loop, so later details get no downloads.
            for(AdvertResponse.AdvertDetail detailBean : resp.details){
                // download image
                String url = detailBean.imageUrl;
                if(!StringUtils.isEmptyString(url)){
                    // Image, icon and cancel icon each pass their own MD5 and the detail's
                    // adOrigin. In downloadFile, adOrigin decides whether the file is named by MD5
                    // or by a timestamp.
                    String filePath = downloadFile(ctx, url, detailBean.imageMd5, detailBean.adOrigin);
                    detailBean.imageLocalPath = filePath;
                    AdLog.log("Communite","download over imageNativePath:"+ filePath);
                }

                //download icon
                url = detailBean.iconUrl;
                if(!StringUtils.isEmptyString(url)){
                    String filePath = downloadFile(ctx, url,detailBean.iconMd5, detailBean.adOrigin);
                    detailBean.iconLocalPath = filePath;
                    AdLog.log("Communite","download over iconNativePath:"+ filePath);
                }
                //download cancel
                url = detailBean.cancelIconUrl;
                if(!StringUtils.isEmptyString(url)){
                    String filePath = downloadFile(ctx, url, detailBean.cancelIconMd5, detailBean.adOrigin);
                    detailBean.cancelIconLocalPath = filePath;
                    AdLog.log("Communite","download over cancelNativePath:"+ filePath);
                }

                url = detailBean.videoUrl;
                //download video for bg
                if(!StringUtils.isEmptyString(url) && detailBean.adSlot == AdvertResponse.AdSlot.BG_CONTENT_ADS){
                    String videoMD5 = detailBean.extras.optString("video_md5","");
                    if(StringUtils.isEmptyString(videoMD5)){
                        videoMD5 = Md5Utils.getStringMd5(url);
                    }
                    String filePath = downloadFile(ctx, url, videoMD5, 1);
                    AdLog.log("Communite","download over videoPath:"+ filePath);
                }
                //download video for opennning
                if(detailBean.adSlot == AdvertResponse.AdSlot.OPENNING && !TextUtils.isEmpty(detailBean.videoUrl)){
                    String tFileMd5 = "";
                    if(StringUtils.isEmptyString(tFileMd5)){
                        tFileMd5 = Md5Utils.getStringMd5(detailBean.videoUrl);
                    }
                    String filePath = downloadFile(ctx, detailBean.videoUrl, tFileMd5, 1);
                    AdLog.log("Communite","download over videoPath:"+ filePath);
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return "";
    }

    /**
     * download file from url save to file
     * @return path of saved file
     */
    public static String downloadFile(Context ctx, String url, String fileMd5, int adOrigin) {
        // Every file lands in the 3rd_advert folder under the app root path, and the containment
        // check below compares against this one directory.
        String fileDir = FileUtils.getAppRootPath(ctx)+"/3rd_advert/";
        Log.d("advert_download","download dir : "+fileDir + "fileMd5: " +fileMd5 +" url: " + url);

        try{
            File cacheDir = new File(fileDir);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // Returns "" when the folder lacks free space or the URL is empty. An exception in
            // these checks is only logged, and the method carries on.
            if(!StorageUtils.hasFreeSpace(fileDir)){
                Log.d("advert_download","download file error becasuse of space not available");
                try {
                    AdLog.log("Communite", "data disk is full:" + fileDir);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return "";
            }
            if(TextUtils.isEmpty(url)){
                Log.d("advert_download","download file error becasuse of empty url");
                AdLog.log("Communite","imgUrl is null");
                return "";
            }
        }catch (Exception e1){
            e1.printStackTrace();
        }

        try {
            // When both fileMd5 and the last URL segment are non-empty, the name becomes fileMd5
            // plus the original extension. For example, with md5 "ab12", ".../pic.jpg" gives
            // "ab12.jpg", ".../pic" gives "ab12", and ".../bg.9.png" gives "ab12.9.png", where the
            // plain last-dot rule would keep only ".png".
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            AdLog.log("Communite","downloadFile md5:"+ fileMd5);

            if (!StringUtils.isEmptyString(fileMd5) && !StringUtils.isEmptyString(fileName)) {
                if(fileName.contains(".9.png")){
                    fileName = fileMd5 + ".9.png";
                }else{
                    String filePostfix = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
                    fileName = fileMd5 + filePostfix;
                    AdLog.log("Communite","downloadFile fileName :"+ fileName + " filePostfix:"+filePostfix);
                }
            }
            // Any adOrigin other than 1 replaces that name with the current time in milliseconds
            // plus ".png". The existing-file check below then finds no earlier copy, and the file
            // is fetched anew.
            if(adOrigin != 1){
                fileName = System.currentTimeMillis()+".png";
            }
            String filePath = fileDir + fileName;
            Log.d("advert_download","download file path: "+filePath);
            AdLog.log("Communite","downloadFile filePath:"+filePath);

            File file = new File(filePath);
            // Rejects names that resolve outside fileDir. For example, a URL ending in "/.." with
            // an empty fileMd5 and adOrigin 1 gives a path whose canonical form is the parent
            // folder, so the call returns "".
            if (!isInsideDir(new File(fileDir), file)) {
                Log.d("advert_download","download file error because path is outside download dir");
                return "";
            }
            //if file exsit use the file that exsit
            if(file.isFile()){
                // A file already at filePath is reused when its MD5 matches fileMd5. On a
                // mismatch, the old file is renamed to a timestamped name and deleted, and a fresh
                // download follows.
                if(!StringUtils.isEmptyString(fileMd5)){
                    String fileRealMd5 = Md5Utils.getFileMd5(file);
                    Log.d("advert_download","download file check md5: : "+fileRealMd5+ "targetMd5: "+ fileMd5);
                    if(StringUtils.equalsNullable(fileRealMd5,fileMd5)){
                        Log.d("advert_download","return  file success if file md5 check success ");
                        return filePath;
                    }else {
                        try{
                            File old = new File(file.getAbsolutePath()+System.currentTimeMillis());
                            file.renameTo(old);
                            boolean unexpectFileDeleted = old.delete();
                            Log.d("advert_download","download file delete beacuse md5 check failed "+unexpectFileDeleted);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }else{
                    // With no MD5 to compare, size is the only check: a file of 1000 bytes or less
                    // is treated as incomplete and replaced.
                    if (file.length() > 1000){
                        Log.d("advert_download","return file success if file md5 empty and size bigger than 1000 ");
                        return filePath;
                    }else{
                        try{
                            File old = new File(file.getAbsolutePath()+System.currentTimeMillis());
                            file.renameTo(old);
                            boolean unexpectFileDeleted = old.delete();
                            Log.d("advert_download","download file delete beacuse size check failed "+unexpectFileDeleted);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }

            String mUrl = url;
            // Only URLs that contain Chinese characters are re-encoded, and any '+' in the encoded
            // result is written as %20.
            if(StringUtils.containsChinese(mUrl)){
                mUrl = StringUtils.encodeUrlFileName(url);
                mUrl = mUrl.replace("+","%20");
            }
            AdLog.log("Communite","downloadFile mUrl :"+ mUrl+" imgUrl:"+url +" filePath:"+ filePath);

            Log.d("advert_download","download file indeed ");
            Downloader request = Downloaders.createDefault();
            // The download result code is only logged. filePath is returned whatever that code is,
            // and "" is returned only when an exception is thrown.
            int result = request.download(ctx,mUrl,filePath);
            Log.d("advert_download","download file indeed result :  "+result);

            return filePath;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Appending the separator makes the prefix test exact: with dir "/data/3rd_advert", the file
     * "/data/3rd_advert_old/x" is rejected because it does not start with "/data/3rd_advert/". An
     * IOException from canonicalization reaches the catch in downloadFile, which returns "".
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Returns null when there is no network or procCode is empty, and also when the post throws or
     * returns no bytes. Otherwise it returns the decoded reply, which is "" if decoding fails.
     */
    public static String requestAdvert(Context ctx, String strProcCode, HashMap adReqMap) {
        if (!NetworkUtils.isNetworkAvailable(ctx)) {
            AdLog.log("ZMWeatherCommRequest", "reqDataByPost no network return");
            return null;
        }
        if(StringUtils.isEmptyString(strProcCode)){
            AdLog.log("ZMWeatherCommRequest ", "reqDataByPost procCode is null");
            return null;
        }

        // Caller entries are copied over the common fields, so a duplicate key takes the caller's
        // value. For example, passing "ProcCode" replaces strProcCode.
        HashMap params = buildCommonParams(ctx, strProcCode);
        if(adReqMap != null){
            Iterator it = adReqMap.entrySet().iterator();
            while(it.hasNext()){
                Map.Entry e = (Map.Entry)it.next();
                params.put(e.getKey(), e.getValue());
            }
        }
        String str = toJsonString(params);
        WeatherLog.logError("reqDataByPost str", str);

        String encodeReqContent = null;
        try {
            encodeReqContent = encodeGzipBase64(ctx, str,false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (encodeReqContent == null) {
            AdLog.log("reqData ", " encodeReqContent is nil");
            return null;
        }


        // The endpoint starts as the default and switches to the overseas one when the is_abroad
        // resource is true. A use_addr_type preference of 1 or 2 then selects a fixed test server,
        // and 3 selects a custom base from the use_custom_test_addr preference. Any other value
        // keeps the earlier choice.
        String addr = "https://ad.adhost.example/AdvertisServer/adserverfilter/";
        isAbroad = ResourceLookup.getBool(ctx, "is_abroad");
        if(isAbroad){
            addr = "https://o.adhost.example/AdvertisServer/adserverfilter/";
        }
        int addrType = PreferenceUtils.getDefaultInt(ctx, "use_addr_type");
        if (addrType == 1) {
            addr = "https://t.adhost.example/AdvertisServer/adserverfilter/";
        } else if (addrType == 2) {
            addr = "http://192.168.2.102:8080/AdvertisServer/adserverfilter/";
        } else if (addrType == 3) {
            addr = PreferenceUtils.getDefaultString(ctx, "use_custom_test_addr") + "/AdvertisServer/adserverfilter/";
        }


        // The hash of the encoded body numbers this request's log lines. adspaceId is read from
        // the caller map only for logging.
        int hashAdvert = encodeReqContent.hashCode();
        Object adSpaceId = adReqMap != null ? adReqMap.get("adspaceId") : null;
        AdvertLog.log("ad_event","Communicate request No: " + hashAdvert
                + " slot " + adSpaceId + " params " + str);

        AdvertLog.log("ad_event","Communicate request No: " + hashAdvert
                + " slot " + adSpaceId + " encode: " + encodeReqContent);
        AdLog.log("reqData addr", addr);
        AdLog.log("reqData postData encodeReqContent", encodeReqContent);

        WeatherLog.logError("reqData addr:", addr);
        WeatherLog.logError("reqData params encodeReqContent", encodeReqContent);
        AdvertLog.log("ad_event","Communicate getAdvertByPost No: " + hashAdvert);
        String decodeResp = null;
        try {
            // The body is sent as a String rebuilt from its own default-charset bytes. Because it
            // is ASCII Base64 text, it comes through unchanged.
            byte[] resp = HttpHelper.postBytes(addr, new String(encodeReqContent.getBytes()));
            decodeResp = decodeGzipBase64(resp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AdvertLog.log("ad_event","Communicate request slot " + adSpaceId + " resp: " + decodeResp);
        return decodeResp;

    }

    /**
     *  描述：拼接公共参数map
     */
    public static HashMap buildCommonParams(Context ctx, String procCode) {
        // Builds a fresh map on each call. Uid and DevNo both hold DeviceUtils.getUniqueId, and
        // OSType and DevType are the fixed string "2".
        HashMap commReqMap = new HashMap();
        String uid = UserSession.getUserId(ctx);
        //程序标志
        commReqMap.put("ClientVer","mobile");
        // NetType is the ordinal of the network-type enum, so reordering that enum changes the
        // value sent. Reso is "width,height", for example "1080,2340".
        commReqMap.put("Uid", DeviceUtils.getUniqueId(ctx));
        //设备号：暂时用Uid
        commReqMap.put("DevNo", DeviceUtils.getUniqueId(ctx));
        //设备商
        commReqMap.put("Brand", DeviceUtils.getBrand());
        //设备型号名称
        commReqMap.put("DevName", DeviceUtils.getModel());
        //系统标志：2：android
        commReqMap.put("OSType", "2");
        //系统版本
        commReqMap.put("OSVer", DeviceUtils.getOsVersion());
        //当前应用版本号
        commReqMap.put("SoftVer",AppUtils.getAppVersionName());
        //网络类型
        commReqMap.put("NetType", ""+NetworkUtils.getNetworkType(ctx).ordinal());
        //运营商
        commReqMap.put("Operation", NetworkUtils.getOperator(ctx));
        //语言
        commReqMap.put("Lan",LanguageUtils.getLanguageCode(ctx));
        //渠道
        commReqMap.put("Chl", ChannelUtil.getChannel(ctx));
        //渠道包
        commReqMap.put("chlPreload", ChannelUtil.resolveChannel(ctx));
        //分辨率：宽,高
        commReqMap.put("Reso", DisplayUtils.getScreenWidth(ctx)+","+DisplayUtils.getScreenHeight(ctx));
        //城市code
        commReqMap.put("LocationCity", LocationUtils.getCityCode(ctx));
        commReqMap.put("ProcCode", procCode);
        //设备类型
        commReqMap.put("DevType", "2");
        // 用户唯一id
        commReqMap.put("userId",uid);

        commReqMap.put("ua", SystemUtils.getUserAgent(ctx));
        commReqMap.put("zmid",DeviceUtils.getDeviceId(ctx));

        // The identifier lookups share one try, so a throw skips the rest. If getImeiOrMeid fails,
        // imei, imsi and oaid are all left out; if getImsi fails, only imei is present.
        try {
            String imei = DeviceUtils.getImeiOrMeid(ctx);
            // An empty IMEI, or a value of "0" in any letter case, is sent as "".
            imei = TextUtils.isEmpty(imei) || "0".equalsIgnoreCase(imei) ? "" : imei;
            commReqMap.put("imei", imei);
            commReqMap.put("imsi",DeviceUtils.getImsi(ctx));
            // oaid
            commReqMap.put("oaid", DeviceUtils.getExtraId(ctx));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return commReqMap;
    }

    /**
     * map 拼接成 {"key1":"value1","key2":"value2"}
     */
    public static String toJsonString(HashMap params) {
        // A null map returns null, and an empty map returns "{}".
        if (params != null) {
            JSONObject extraJson = new JSONObject();
            Iterator it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry e = (Map.Entry) it.next();
                try {
                    // Keys must be Strings, since only JSONException is caught. org.json's put
                    // removes a key whose value is null, so such fields are left out of the JSON
                    // rather than sent as null.
                    extraJson.put((String) e.getKey(), e.getValue());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            return extraJson.toString();
        }
        return null;
    }

}
