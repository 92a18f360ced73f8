/*
 * Sends the user to this app's details page in an app store. launchPreferredMarket tries a fixed
 * sequence: a store forced by the app id, the store matching the device brand, the store saved
 * from an earlier choice, and finally the stores found installed. A single installed store is
 * opened directly; several are offered in a bottom dialog whose rows call back into openMarket.
 * openMarket uses a dedicated intent for a few packages and a generic market URI otherwise. The
 * known package list and the installed stores, once any are found, are cached on the shared
 * instance.
 */
package app.market.chooser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.android.mapweather.R;

import app.analytics.util.DataAnalyticsUtils;
import app.analytics.util.PreferenceUtils;
import app.analytics.util.SystemUtils;
import thread.exec.AppExecutors;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 吊起市场
 */


public class MarketLauncher {

    /**
     * Holder idiom: the instance is built when this nested class is first initialized, which the
     * JVM does once and thread-safely.
     */
    public static class SingletonHolder {
        public static final MarketLauncher instance = new MarketLauncher();

        public static MarketLauncher getInstance(){
            return instance;
        }

    }

    public static MarketLauncher getInstance(){
        return SingletonHolder.getInstance();
    }

    /**
     * Package of the remembered store. It stays empty until a chooser click sets it or
     * launchPreferredMarket loads it from preferences.
     */
    public String defaultMarket = "";

    /**
     * Last chooser dialog shown, kept so that the next call can dismiss it first.
     */
    public AlertDialog dialog = null;

    public MarketLauncher(){

    }

    public static String getDefaultMarket(MarketLauncher launcher) {
        return launcher.defaultMarket;
    }

    /**
     * Returns the value it was given, so callers can use it inline.
     */
    public static String setDefaultMarket(MarketLauncher launcher, String market) {
        launcher.defaultMarket = market;
        return market;
    }

    public ArrayList<AppInfo> cachedMarkets = new ArrayList<>();
    /**
     * Built lazily on the first call and reused afterward; its order sets the scan order in
     * getInstalledMarkets.
     */
    public ArrayList<String> knownMarkets;
    public final ArrayList getKnownMarkets() {
        if (knownMarkets != null) {
            return knownMarkets;
        }

        knownMarkets = new ArrayList<String>();
        // 酷派应用商店
        knownMarkets.add("com.yulong.android.coolmart");
        // 奇虎360应用商店
        knownMarkets.add("com.qihoo.appstore");
        // 小米
        knownMarkets.add("com.xiaomi.market");
        // 中兴ivvi应用商店
        knownMarkets.add("com.ivvi.android.appstore");
        //魅族
        knownMarkets.add("com.meizu.mstore");
        //乐视应用商店
        knownMarkets.add("com.letv.app.appstore");
        // oppo应用商店
        knownMarkets.add("com.oppo.market");
        // vivo应用商店
        knownMarkets.add("com.bbk.appstore");
        // 三星
        knownMarkets.add("com.sec.android.app.samsungapps");
        // 华为
        knownMarkets.add("com.huawei.appmarket");
        // 卓易应用商店
        knownMarkets.add("com.zhuoyi.market");
        // 中兴
        knownMarkets.add("zte.com.market");
        //nubia应用商店
        knownMarkets.add("cn.nubia.neostore");
        //金立应用商店
        knownMarkets.add("com.gionee.aora.market");
        // 百度应用商店
        knownMarkets.add("com.baidu.appsearch");
        // 应用宝
        knownMarkets.add("com.tencent.android.qqdownloader");
        // 豌豆荚
        knownMarkets.add("com.wandoujia.phoenix2");
        // 360手机助手
        knownMarkets.add("com.qihoo.kustore");
        // 沃商店
        knownMarkets.add("com.aspire.mm");
        // 淘宝助手
        knownMarkets.add("com.taobao.appcenter");
        //搜狗手机助手
        knownMarkets.add("com.sogou.androidtool");
        //联想乐商店
        knownMarkets.add("com.lenovo.leos.appstore");

        return knownMarkets;
    }


    public ArrayList<AppInfo> getInstalledMarkets(Context context) {
        // The cache is reused only once it holds at least one store, so a device with none
        // installed is rescanned on every call.
        if (cachedMarkets.size() > 0) {
            return cachedMarkets;
        }
        // 当前已知的应用市场包名列表
        ArrayList<String> marketPkgs = getKnownMarkets();

        if (context == null) {
            return cachedMarkets;
        }

        if (marketPkgs == null || marketPkgs.size() == 0) {
            return cachedMarkets;
        }

        PackageManager pm = context.getPackageManager();

        int pkgCount = marketPkgs.size();
        for (int i = 0; i < pkgCount; i++) {
            // 查询该应用市场是否已安装
            PackageInfo packageInfo = null;
            try {
                // NameNotFoundException means the package is not installed; packageInfo then stays
                // null and the package is skipped.
                packageInfo = pm.getPackageInfo(marketPkgs.get(i), 0);
            } catch (PackageManager.NameNotFoundException e) {
            }

            if (packageInfo != null && TextUtils.isEmpty(packageInfo.packageName) == false) {
                // 检查到该应用市场应用在手机上，则将该应用市场加入列表
                AppInfo appInfo = new AppInfo();
                appInfo.setName(packageInfo.applicationInfo.loadLabel(pm).toString());//应用程序名称
                appInfo.setIcon(packageInfo.applicationInfo.loadIcon(pm));//应用程序图标
                appInfo.setPackageName(packageInfo.packageName);
                // System stores are inserted at the front, which reverses their order among
                // themselves. For example, known packages A (system), B (user) and C (system)
                // yield [C, A, B].
                if ((packageInfo.applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM)) != 0) {
                    // 系统内置的应用市场将放在前面，优先展示
                    cachedMarkets.add(0, appInfo);
                } else {
                    cachedMarkets.add(appInfo);
                }
            }
        }
        return cachedMarkets;
    }

    public void showMarketDialog(final Context context, final ArrayList<AppInfo> markets,final boolean isForce) {
        try {
            try{
                // The old dialog is dismissed only for an Activity that is not finishing. Casting
                // a non-Activity context throws, and the inner catch swallows that so a new dialog
                // is still built.
                if(dialog != null && (Activity)context != null && ((Activity)context).isFinishing() == false){
                    dialog.dismiss();
                }
            }catch(Exception e) {
                e.printStackTrace();
            }



            DisplayMetrics dm=context.getResources().getDisplayMetrics();
            int dialogWidth=dm.widthPixels;

            dialog = new AlertDialog.Builder(context).create();
            // A forced dialog cannot be cancelled by the user.
            dialog.setCancelable(!isForce);//禁止后退
            // The dialog is shown before its window content is set, so the custom layout replaces
            // the content the AlertDialog installs when it is first shown.
            dialog.show();
            LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.market_choose_dialog, null);
            final CheckBox cb=(CheckBox)view.findViewById(R.id.not_tips_check);

            // Using the screen width as the minimum width, together with bottom gravity, makes the
            // dialog a full-width panel along the bottom edge.
            view.setMinimumWidth(dialogWidth);
            dialog.getWindow().setContentView(view);
            dialog.getWindow().setGravity(Gravity.BOTTOM);

            GridView listView = (GridView) view.findViewById(R.id.market_list);

            // The adapter carries the checkbox so each row's click listener reads its state at tap
            // time, not when the dialog opens.
            final MarketAdapter adapter = new MarketAdapter(this, markets,context,cb);
            listView.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds one store's label, icon and package. The class is non-static, so each instance belongs
     * to the launcher that created it.
     */
    public class AppInfo {
        public Drawable icon;
        public String name = "";
        public String packageName = "";
        public void setIcon(Drawable icon) {
            this.icon = icon;
        }
        public void setPackageName(String name) {
            this.packageName = name;
        }
        public void setName(String title) {
            this.name = title;
        }
        public Drawable getIcon() {
            return icon;
        }
        public String getName() {
            return name;
        }
        public String getPackageName() {
            return packageName;
        }
    }

    /**
     * 在指定的应用市场中打开本应用的详情页
     * @param context
     * @param packageName 应用市场包名
     */
    public boolean openMarket(Context context, String packageName) {
        try {
            try {
                // The analytics event is sent first, and its failures are swallowed so they never
                // block opening the store.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("market_packagename", packageName);
                DataAnalyticsUtils.onEventWithParams(context,"app_grade_market",map);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // These packages get dedicated intents. Matching is by substring, so any name
            // containing one of these strings takes that branch.
            if(packageName.contains("com.sec.android.app.samsungapps")) {
                return openSamsungApps(context);
            } else if(packageName.contains("com.letv.app.appstore")) {
                return openLetvStore(context);
            } else if(packageName.contains("com.zhuoyi.market")) {
                return openZhuoyiMarket(context);
            } else if (packageName.contains("com.android.vending")) {
                return openGooglePlay(context);
            }

            // 打开应用市场
            String mPackageName=context.getPackageName();
            if (TextUtils.isEmpty(mPackageName)) {
                return false;
            }

            // Points at this app's own details page, not at the store itself.
            Uri uri = Uri.parse("market://details?id=" + mPackageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // With an empty package, the intent stays open to any app that handles market URIs;
            // otherwise only that store may receive it. An empty name also skips every branch
            // above, because no store string is contained in it.
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            // Required because the context may not be an Activity, and starting an activity from
            // such a context without a new task fails.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean launchPreferredMarket(final Context context, final boolean isForce) {

        final String channel = SystemUtils.getAppId(context);
        // Only the app id "2" selects the branch below.
        final boolean channelFlag = "2".equals(channel);


        // 如果可以，打开当前手机所属品牌的市场
        if (channelFlag) {
            // This path returns the open result directly and never tries the brand store, the
            // saved choice or the chooser.
            return openMarket(context,"com.android.vending");
        } else {
            // An empty result means the brand has no mapped store. A mapped store that is not
            // installed also falls through to the saved choice.
            String fixedMarket = getPhoneBrandMarket();
            if (!TextUtils.isEmpty(fixedMarket)) { // 如果当前手机品牌有对应的应用市场
                if (isPackageInstalled(context,fixedMarket)) { // 如果当前手机品牌的应用市场已安装
                    return openMarket(context,fixedMarket);
                }
            }
        }

        // 打开上次选择的市场
        defaultMarket = PreferenceUtils.getDefaultString(context, "defualt_market");
        if (!TextUtils.isEmpty(defaultMarket) && isPackageInstalled(context,defaultMarket)) {
            return openMarket(context,defaultMarket);
        }

        // 打开市场选择器
        try {
            // If no known store is installed, the list is empty and the method returns false.
            final ArrayList<AppInfo> markets = getInstalledMarkets(context);
            if (markets.size() > 1) { // 有多个应用市场，展现市场选择会话框
                // The dialog is built on the main thread, so it is posted there and true is
                // returned before it appears; the user's tap later opens the store.
                AppExecutors.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        showMarketDialog(context,markets,isForce);
                    }
                });
                return true;
            } else if (markets.size() == 1) { // 只有一个应用市场，直接打开该市场
                return openMarket(context,markets.get(0).getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public boolean isPackageInstalled(Context context,String packagename) {
        PackageInfo packageInfo=null;
        try{
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        }catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // NameNotFoundException leaves packageInfo null, so an absent package reports false.
        return packageInfo!=null;

    }


    public String getPhoneBrandMarket() {
        // Lowercasing makes matching case-insensitive. Checks run top to bottom and the first
        // substring match wins, so a brand containing two keys gets the earlier one. An empty
        // string means no mapped store.
        String brand = Build.BRAND.toLowerCase();
        if (brand.contains("xiaomi")) { // 小米
            return "com.xiaomi.market";
        } else if (brand.contains("huawei") || brand.contains("honor")) { // 华为
            return "com.huawei.appmarket";
        } else if (brand.contains("oppo")) { // OPPO
            return "com.oppo.market";
        } else if (brand.contains("vivo")) { // VIVO
            return "com.bbk.appstore";
        } else if (brand.contains("coolpad")) { // 酷派
            return "com.yulong.android.coolmart";
        } else if (brand.contains("samsung")) { //三星
            return "com.sec.android.app.samsungapps";
        } else if (brand.contains("leeco")) { //乐视
            return "com.letv.app.appstore";
        } else if (brand.contains("ivvi")) { // ivvi
            return "com.ivvi.android.appstore";
        } else if (brand.contains("zte")) { // 中兴
            return "zte.com.market";
        } else if (brand.contains("nubia")) { //nubia
            return "cn.nubia.neostore";
        } else if (brand.contains("meizu")){  //魅族
            return "com.meizu.mstore";
        } else if (brand.contains("gionee")){ //金立
            return "com.gionee.aora.market";
        }
        return "";
    }

    /**
     * Opens an explicit store activity with a web detail URL for this app as data. Only
     * ActivityNotFoundException is caught here; when called from openMarket, other failures reach
     * its catch and return false there.
     */
    public static boolean openSamsungApps(Context context) {
        final String SAMSUNG_APPS_DETAIL = "http://www.samsungapps.com/appquery/appDetail.as?appId=";
        Uri uri = Uri.parse(SAMSUNG_APPS_DETAIL + context.getPackageName());
        Intent goToMarket = new Intent();
        goToMarket.setClassName("com.sec.android.app.samsungapps","com.sec.android.app.samsungapps.Main");
        goToMarket.setData(uri);
        try {
            context.startActivity(goToMarket);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean openLetvStore(Context context){
        Intent intent = new Intent();
        // Targets an explicit activity with a custom action and passes this app's package in the
        // "packageName" extra. Any exception returns false.
        intent.setClassName("com.letv.app.appstore","com.letv.app.appstore.appmodule.details.DetailsActivity");
        intent.setAction("com.letv.app.appstore.appdetailactivity");
        intent.putExtra("packageName", context.getPackageName());
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean openZhuoyiMarket(Context context){
        Intent goToMarket = new Intent();
        goToMarket.setClassName("com.zhuoyi.market","com.zhuoyi.market.appdetail.AppDetailInfoActivity");
        goToMarket.setAction("com.zhuoyi.appDetailInfo");
        // This app's package goes in "packname" and -1 in "refId". Only ActivityNotFoundException
        // is caught here.
        goToMarket.putExtra("refId", -1);
        goToMarket.putExtra("packname", context.getPackageName());
        try {
            context.startActivity(goToMarket);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean openGooglePlay(Context _context) {
        try
        {
            // getLaunchIntentForPackage returns null when this store is absent. The resulting
            // exception, like any other in this block, falls through to a plain VIEW intent for
            // the web details page, which any browser can take.
            Intent playIntent = _context.getPackageManager().getLaunchIntentForPackage("com.android.vending");
            ComponentName comp = new ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity");
            playIntent.setComponent(comp);
            playIntent.setData(Uri.parse("market://details?id=" + _context.getPackageName()));
            _context.startActivity(playIntent);
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try
        {
            _context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + _context.getPackageName())));
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

}
