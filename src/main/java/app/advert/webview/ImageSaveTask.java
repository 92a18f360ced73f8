/*
 * Turns an image URL or base64 data URI into a bitmap through the web activity and saves it as a
 * file named from the current time. Then, on the UI thread, it asks the media scanner to index the
 * file and either shares it or shows a toast. Downloading, decoding, saving and sharing are all
 * done by the activity's methods.
 */
package app.advert.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.selrelia.android.weatheradvert.activity.PureWebviewActivity;

import java.io.File;

public class ImageSaveTask implements Runnable {

    public final PureWebviewActivity activity;
    public final String url;
    public final Boolean shareAfterSave;

    public ImageSaveTask(PureWebviewActivity activity, String url, Boolean shareAfterSave) {
        this.activity = activity;
        this.url = url;
        this.shareAfterSave = shareAfterSave;
    }

    @Override
    public void run() {
        // One timestamp names both the saved text and the image file, e.g. 1234 gives 1234.jpg or
        // 1234.png.
        long curr = System.currentTimeMillis();
        Bitmap bitmap = null;
        // These are contains checks, not prefix checks. A string matching neither branch leaves
        // bitmap null and ends in the failure toast.
        if (url.contains("http://")
                || url.contains("https://")) {
            bitmap = activity.downloadBitmap(url);
        } else if (url.contains("data:image/jpg;base64")
                || url.contains("data:image/jpeg;base64")
                || url.contains("data:image/png;base64")) {
            bitmap = activity.decodeBase64Bitmap(url);
            // Only data URIs also have their raw text saved, under the same timestamp name.
            activity.saveText(url, "" + curr);
        }
        if (bitmap != null) {
            File file = null;
            String afterFix = ".jpg";
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            // Only PNG data URIs are saved as PNG. Everything else, including downloaded images,
            // is compressed as JPEG with a .jpg name.
            if (url.contains("data:image/png;base64")) {
                afterFix = ".png";
                format = Bitmap.CompressFormat.PNG;
            }
            // A null or non-file result is treated as a failure in the UI callback below.
            file = activity.saveBitmap(bitmap, "" + curr + afterFix, format);
            final File finalFile = file;
            // run() may execute off the main thread, so toasts, broadcasts and activity starts are
            // posted to the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (finalFile == null || !finalFile.isFile()) {
                        Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        // Asks the media scanner to index the new file. A failure here is only
                        // printed and does not stop the share or success toast.
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(finalFile)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // When sharing, no success toast is shown.
                    if (shareAfterSave) {
                        try {
                            // This share path uses the page's current URL, title and content. If
                            // it throws, a plain ACTION_SEND chooser carrying only the image
                            // stream is used instead.
                            activity.shareWithImagePath(
                                    activity,
                                    activity.webLayout.getWebView().getUrl(),
                                    activity.title,
                                    activity.content,
                                    finalFile.getAbsolutePath());
                        } catch (Exception e) {
                            try {
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.setType("image/*");
                                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(finalFile));
                                activity.startActivity(
                                        Intent.createChooser(sharingIntent, "分享图片"));
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    } else {
                        Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // Reached when no bitmap was produced: the download or decode failed, or the URL
            // matched none of the handled forms.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
