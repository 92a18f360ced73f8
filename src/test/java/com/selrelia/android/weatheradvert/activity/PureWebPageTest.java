package com.selrelia.android.weatheradvert.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.android.mapweather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;

import app.analytics.util.FileUtils;
import localserver.TestServer;

/** The ad web page: title bar, page load, JS bridge callbacks, long-press image dialog. */
@RunWith(RobolectricTestRunner.class)
public class PureWebPageTest {

    /** The ad page for the local server's life_1.html. */
    private static Intent lifePage(Application app) throws Exception {
        return new Intent(app, PureWebviewActivity.class).putExtra("url", TestServer.pointAppAt(app) + "AdvertisServer/page/life_1.html");
    }

    @Test
    public void showsThePageWithItsTitleAndAnswersTheBridge() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = TestServer.pointAppAt(app) + "AdvertisServer/page/life_1.html";
        Intent intent = new Intent(app, PureWebviewActivity.class).putExtra("url", url).putExtra("title", "出行");
        PureWebviewActivity page = Robolectric.buildActivity(PureWebviewActivity.class, intent).setup().get();

        assertEquals("出行", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        assertTrue(shadowOf(page.webLayout.getWebView()).getLastLoadedUrl().startsWith(url));

        page.webLayout.setUseWebTitle(true);
        page.webLayout.new LayoutChromeClient().onReceivedTitle(page.webLayout.getWebView(), "网页标题");
        assertEquals("网页标题", ((TextView) page.findViewById(R.id.title_text)).getText().toString());

        // Long-press image dialog: "save" downloads the picture and stores it.
        page.showImageDialog(url.replace("page/life_1.html", "img/life_1.png"));
        ShadowDialog.getLatestDialog().findViewById(R.id.image_save).performClick();
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        page.webLayout.new JsBridge().back();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void leavingAndComingBackKeepsThePageWithoutReloadingIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<PureWebviewActivity> controller = Robolectric.buildActivity(PureWebviewActivity.class, lifePage(app)).setup();
        controller.pause().resume();
        ShadowWebView web = shadowOf(controller.get().webLayout.getWebView());
        assertEquals(0, web.getReloadInvocations());
        assertTrue(web.wasOnPauseCalled() && web.wasOnResumeCalled());
    }

    @Test
    public void shareSendsTheAdsShareTextWhenThePageSetsNone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PureWebviewActivity.TitleInfo info = new PureWebviewActivity.TitleInfo();
        info.shareTitle = "分享标题";
        info.shareDesc = "分享描述";
        info.shareIcon = "http://127.0.0.1/icon.png";
        Bundle bundle = new Bundle();
        bundle.putSerializable(PureWebviewActivity.TITLE_INFO_KEY, info);
        Intent intent = lifePage(app).putExtra(PureWebviewActivity.TITLE_BUNDLE_KEY, bundle);
        PureWebviewActivity page = Robolectric.buildActivity(PureWebviewActivity.class, intent).setup().get();
        page.findViewById(R.id.share_image).performClick();
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals("分享描述", share.getStringExtra("shareDesc"));
        assertEquals("http://127.0.0.1/icon.png", share.getStringExtra("shareIcon"));
    }

    @Test
    public void anImageSentWithoutAContentLengthIsStillDownloaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = TestServer.pointAppAt(app) + "AdvertisServer/";
        PureWebviewActivity page = Robolectric.buildActivity(PureWebviewActivity.class, lifePage(app)).setup().get();
        byte[] png;
        try (InputStream in = new URL(url + "img/life_1.png").openStream()) {
            png = in.readAllBytes();
        }
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0); // 0: chunked, no Content-Length
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        chunked.start();
        try {
            assertNotNull(page.downloadBitmap("http://127.0.0.1:" + chunked.getAddress().getPort() + "/life_1.png"));
        } finally {
            chunked.stop(0);
        }
    }

    @Test
    public void downloadFromThePageSavesTheApkOnAFreshInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String base = TestServer.pointAppAt(app) + "AdvertisServer/";
        Intent intent = new Intent(app, PureWebviewActivity.class).putExtra("url", base + "page/life_1.html");
        PureWebviewActivity page = Robolectric.buildActivity(PureWebviewActivity.class, intent).setup().get();
        String url = base + "apk/helper-1.0.apk";
        new DownloadClickListener(page, url, app).onClick(null);
        for (int i = 0; i < 100 && page.downloadingUrls.contains(url); i++) {
            Thread.sleep(50);
        }
        assertTrue(new File(FileUtils.getAppRootPath(app) + "/apps/" + url.hashCode() + ".apk").length() > 0);
    }
}
