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
     * 网页JS调用打开任务页
     */
    public void onOpenTask() {
        // Callbacks from here through onActivityResult must be overridden; the base versions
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
     * 网页JS调用开始奖励倒计时
     */
    public void onStartCountdown() {
        throw null;
    }

    /**
     * 页面标题的改变
     */
    public void onTitleChanged(String title) {
        throw null;
    }

    /**
     * 网页JS调用打开分享页
     *
     * @param weixinOnly 只分享到微信
     */
    public void onSharePage(boolean weixinOnly) {
        throw null;
    }

    /**
     * 登录逻辑
     *
     * @param context 上下文，用于启动登录界面
     * @param data    数据
     */
    public void onLogin(Context context, String data) {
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
     * 保存图片
     *
     * @param pic 图片Url或data URI
     */
    public void onSaveImage(String pic) {
        throw null;
    }

    /**
     * 分享图片
     *
     * @param pic 图片Url或data URI
     */
    public void onShareImage(String pic) {
        throw null;
    }

    /**
     * 分享事件
     *
     * @param shareInfo 分享数据 {title, desc, iconUrl, shareUrl, uiType}
     */
    public void onShare(JSONObject shareInfo) {
        throw null;
    }

    //设置onActivityResult，可供WebView使用
    public void onActivityResult(int resultCode, Intent data) {
        throw null;
    }

    /**
     * The four lifecycle hooks below do nothing, so subclasses override only the ones they need.
     */
    public void onResume() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

    public void onDestroy() {

    }
}
