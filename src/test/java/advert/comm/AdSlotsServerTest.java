package advert.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.android.mapweather.R;
import com.selrelia.android.weatheradvert.activity.PureWebviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import ad.stats.AdAnalyzer;
import advert.comm.AdvertResponse.AdSlot;
import advert.comm.AdvertResponse.AdvertDetail;
import advert.comm.AdvertResponse.ClickAction;
import advert.comm.AdvertResponse.EventType;
import advert.comm.db.AdStore;
import app.analytics.util.FileUtils;
import app.main.viewmodel.MainViewModel;
import localserver.AdServer;
import localserver.TestServer;
import localserver.WeatherServer;

/** Ads from the local ad server: life-index slots, cache, clicks, win notices, statistics. */
@RunWith(RobolectricTestRunner.class)
public class AdSlotsServerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestServer.pointAppAt(app);
        AdvertStorage.adCache = null;
        AdStore.instance = null;
    }

    private static ArrayList<AdSlot> slots(AdSlot... s) {
        return new ArrayList<>(Arrays.asList(s));
    }

    private static void awaitNotice(String notice) throws InterruptedException {
        for (int i = 0; i < 100 && !AdServer.notices.contains(notice); i++) {
            Thread.sleep(50);
        }
        assertTrue(notice + " in " + AdServer.notices, AdServer.notices.contains(notice));
    }

    @Test
    public void lifeSlotsAreStoredAndAClickOpensThePageAndReports() throws Exception {
        AdvertRequest request = new AdvertRequest();
        AdvertResponse resp = request.requestSlots(app, slots(AdSlot.LIFE_ADVDRT1, AdSlot.LIFE_ADVDRT2, AdSlot.LIFE_ADVDRT3, AdSlot.LIFE_ADVDRT4));
        assertEquals(AdvertResponse.ResultCode.OK, resp.resultCode);
        assertEquals(4, resp.details.size());

        AdvertStorage.adCache = null; // read back from the ad provider
        AdvertDetail stored = AdvertStorage.getAdvertData(app, AdSlot.LIFE_ADVDRT2).details.get(0);
        assertEquals("life_2", stored.adId);
        assertEquals(ClickAction.BROWSE_OUTTER, stored.clickAction);

        AdvertDetail ad = AdvertStorage.getAdvertData(app, AdSlot.LIFE_ADVDRT1).details.get(0);
        assertTrue(request.doClickAdvertBasic(app, ad, new ClickReport(1, 2, 3, 4, 0, 0)));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PureWebviewActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("url").endsWith("page/life_1.html"));
        awaitNotice("GET life_1 2");
        boolean reported = false;
        for (int i = 0; i < 100 && !reported; i++) {
            synchronized (WeatherServer.reports) {
                for (Map<String, String> r : WeatherServer.reports) {
                    reported |= "life_1".equals(r.get("Id")) && "2".equals(r.get("eventType")) && "5001".equals(r.get("adSpaceId"));
                }
            }
            Thread.sleep(50);
        }
        assertTrue("2060 click report in " + WeatherServer.reports, reported);
    }

    @Test
    public void outerBrowserAndDirectDownloadClicks() throws Exception {
        AdvertRequest request = new AdvertRequest();
        AdvertDetail browse = request.requestSlots(app, slots(AdSlot.LIFE_ADVDRT2)).details.get(0);
        request.doClickAdvertBasic(app, browse, null);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith("page/life_2.html"));

        AdvertDetail download = request.requestSlots(app, slots(AdSlot.LIFE_ADVDRT4)).details.get(0);
        request.doClickAdvertBasic(app, download, null);
        awaitNotice("GET life_4 6");
        Intent install = null;
        for (int i = 0; i < 100 && install == null; i++) {
            Thread.sleep(50);
            install = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void homePagePublishesTheFourLifeAds() throws Exception {
        MainViewModel model = new MainViewModel(app);
        for (int i = 0; i < 4; i++) {
            model.loadAdvert(app, i);
        }
        for (int i = 0; i < 200 && model.getAdvertLiveData().getValue() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AdvertResponse[] ads = model.getAdvertLiveData().getValue();
        assertEquals("life_1", ads[0].details.get(0).adId);
        assertEquals("life_4", ads[3].details.get(0).adId);
    }

    @Test
    public void downloadAdAsksFirstThenDownloads() throws Exception {
        AdvertRequest request = new AdvertRequest();
        AdvertDetail ad = request.requestSlots(app, slots(AdSlot.LIFE_ADVDRT4)).details.get(0);
        ad.clickAction = ClickAction.DOWNLOAD;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        request.doClickAdvertBasic(activity, ad, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getWindow().getDecorView().findViewById(R.id.weather_dialog_downlod_ok).performClick();
        awaitNotice("GET life_4 4");
    }

    @Test
    public void deepLinkOpensTheAppThatTakesItElseTheBrowser() throws Exception {
        AdvertRequest request = new AdvertRequest();
        AdvertDetail ad = request.requestSlots(app, slots(AdSlot.LIFE_ADVDRT1)).details.get(0);
        ad.clickAction = ClickAction.DEEPLINK;
        ad.deepLink = "travelapp://trip/1";
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "com.example.travel";
        handler.activityInfo.name = "com.example.travel.TripActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.deepLink)), handler);
        request.doClickAdvertBasic(app, ad, null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("travelapp://trip/1", started.getDataString());
        assertTrue(started.getStringExtra("url").endsWith("page/life_1.html"));

        ad.deepLink = "noapp://trip/1";
        request.doClickAdvertBasic(app, ad, null);
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertTrue(started.getDataString().endsWith("page/life_1.html"));
    }

    @Test
    public void postWinNoticeSendsItsBody() throws Exception {
        AdvertRequest request = new AdvertRequest();
        AdvertDetail ad = request.requestSlots(app, slots(AdSlot.LIFE_ADVDRT4)).details.get(0);
        request.reportAdEventSimple(app, EventType.CLICK, ad);
        awaitNotice("POST life_4 2 {\"adId\":\"life_4\"}");
    }

    @Test
    public void expiredAdsAreDroppedFromTheCache() {
        AdvertResponse resp = new AdvertResponse();
        for (long end : new long[]{System.currentTimeMillis() - 1000, System.currentTimeMillis() + 60000}) {
            AdvertDetail d = resp.newDetail();
            d.adId = "ad_" + end;
            d.endTime = end;
            d.adSlot = AdSlot.MAIN_BOTTOM;
            d.styleType = AdvertResponse.StyleType.IMAGE;
            d.clickAction = ClickAction.MINIPROGRAM;
            d.position = AdvertResponse.Position.LEFT_TOP;
            d.contentType = AdvertResponse.ContentType.ADVERT;
            resp.addDetail(d);
        }
        AdvertStorage.storeAds(app, resp.details);
        AdvertResponse back = AdStore.getInstance(app).queryAds(AdSlot.MAIN_BOTTOM);
        assertEquals(1, back.details.size());
        assertEquals(resp.details.get(1).adId, back.details.get(0).adId);
        assertEquals(ClickAction.MINIPROGRAM, back.details.get(0).clickAction);
        assertEquals(AdvertResponse.Position.LEFT_TOP, back.details.get(0).position);

        // On a cold start (no memory cache) an answer with no ads for the slot drops the stored one.
        AdvertStorage.adCache = null;
        AdvertStorage.saveAdvertData(app, new AdvertResponse(), slots(AdSlot.MAIN_BOTTOM));
        assertNull(AdStore.getInstance(app).queryAds(AdSlot.MAIN_BOTTOM));
    }

    @Test
    public void anImageUrlWithoutAnExtensionIsSavedUnderItsMd5() throws Exception {
        String url = TestServer.pointAppAt(app) + "AdvertisServer/img/life_1";
        ShadowStatFs.registerStats(FileUtils.getAppRootPath(app), 10000, 10000, 10000);
        String path = AdvertClient.downloadFile(app, url, "0123abcd", 1);
        assertTrue(path, path.endsWith("/3rd_advert/0123abcd"));
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void statisticsCountRequestsDisplaysAndClicks() throws Exception {
        AdAnalyzer.stats = null;
        AdAnalyzer.cachedJson = "";
        AdAnalyzer analyzer = AdAnalyzer.getInstance();
        analyzer.onAdRequest(app, new ArrayList<>(Arrays.asList(17, 1)));
        for (int i = 0; i < 100 && (AdAnalyzer.stats == null || AdAnalyzer.stats.splashSlot == null); i++) {
            Thread.sleep(50);
        }
        analyzer.onAdDisplayed(app, 17);
        for (int i = 0; i < 100 && AdAnalyzer.stats.splashSlot.displayCount < 1; i++) {
            Thread.sleep(50);
        }
        analyzer.onAdClicked(app, 17);
        for (int i = 0; i < 100 && AdAnalyzer.stats.splashSlot.clickCount < 1; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, AdAnalyzer.stats.splashSlot.requestCount);
        assertEquals(1, AdAnalyzer.stats.splashSlot.displayCount);
        assertEquals(1, AdAnalyzer.stats.splashSlot.clickCount);
        assertEquals(1, AdAnalyzer.stats.bottomSlot.requestCount);
    }
}
