package app.advert.webview;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * H5界面交互定义
 *
 */
public class WebBridge {

    /**
     * 刷新当前网页的JS
     */
    public void onReload() {
        // Callbacks from here through onActivityResult2 must be overridden; the base versions
        // throw NullPointerException when called.
        throw null;
    }

    /**
     * 网页JS调用返回事件
     */
    public void onBack() {
        throw null;
    }

    /**
     * 值JS调用页面可刷新
     */
    public void onRefresh() {
        throw null;
    }

    /**
     * 页面标题的改变
     */
    public void onTitleChanged(String title) {
        throw null;
    }

    /**
     * 加载状态改变
     */
    public void onLoadingChanged(boolean isLoading) {
        throw null;
    }

    /**
     * 分享逻辑
     *
     * @param context 上下文，用于启动分享界面
     * @param data    数据
     */
    public void onShare(Context context, String data) {
        throw null;
    }

    /**
     * 下载逻辑
     *
     * @param context 上下文，用于启动下载界面或后台下载服务
     * @param data    数据
     */
    public void onDownload(Context context, String data) {
        throw null;
    }

    /**
     * 网页加载完毕
     *
     * @param url 当前页Url
     */
    public void onPageFinished(String url) {
        throw null;
    }

    public void onUrlChanged(String url) {
        throw null;
    }

    /**
     * JS调用事件
     *
     * @param data 数据
     */
    public void onJsCall(JSONObject data) {
        throw null;
    }

    //设置onActivityResult，可供WebView使用
    public void onActivityResult2(int requestCode, Intent data) {
        throw null;
    }

    /**
     * The four lifecycle hooks below do nothing, so subclasses override only the ones they need.
     */
    public void onResume2() {

    }

    public void onPause2() {

    }

    public void onStop() {

    }

    public void onDestroy2() {

    }
}
