package app.download;

import android.content.Context;

/**
 * Downloads a URL to a file, either on the calling thread or on its own thread with a listener.
 */
public abstract class Downloader {

    /** Whether the URL is being downloaded right now. */
    public abstract boolean isDownloading(String url);

    /** Downloads on the calling thread; the result code is the implementation's. */
    public abstract int download(Context context, String url, String savePath);

    /** Downloads on another thread and reports to the listener. */
    public abstract void downloadAsync(Context context, String url, String savePath, DownloadProgressListener listener);
}
