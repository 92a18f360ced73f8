/*
 * Downloads a URL into a file at a local path, either blocking the caller or on a new thread, and
 * uses the static downloadingUrls set so the same URL is not fetched twice at once. Both download
 * methods check and add the URL in one block locked on the set. They copy the response body to the
 * file in 10 KB chunks and then remove the URL again. download reports its outcome as a return
 * code, downloadAsync reports it through a DownloadProgressListener, and isDownloading reads the
 * same set.
 */
package app.download;

import android.content.Context;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;

public class FileDownloader  extends Downloader {

    /**
     * Shared by every FileDownloader instance in the process. HashSet is not thread-safe, so every
     * access here locks on the set itself.
     */
    public static HashSet<String> downloadingUrls = new HashSet<>();
    
    /**
     * Returns the shared set itself, as a raw type. The async path removes through it while
     * holding the set's lock.
     */
    public static HashSet getDownloadingUrls() {
        return FileDownloader.downloadingUrls;
    }

    /**
     * Each call gives a new instance, but in-progress URLs live in the static set, so all
     * instances see the same downloads.
     */
    public static Downloader create() {
        return new FileDownloader();
    }

    @Override
    public boolean isDownloading(String url) {
        boolean contains;
        // The lock is needed because worker threads from downloadAsync remove entries
        // concurrently.
        synchronized (downloadingUrls) {
            contains = downloadingUrls.contains(url);
        }
        Log.d("UrlDownload", "isDownloading : " + contains + " url : " + url);
        return contains;
    }
    
    /**
     * Returns 0 if the URL is already in the set, 1 after the whole body is written, and -99 after
     * any exception. The 0 path returns before the removal at the end, so the entry owned by the
     * running download stays in place.
     */
    @Override
    public int download(Context context, String urlStr, String savePath) {
        try {
            // Checking and adding in one locked block keeps two callers from both passing the
            // check for the same URL.
            synchronized (downloadingUrls) {
                if (downloadingUrls.contains(urlStr)) {
                    return 0;
                }
                try {
                    downloadingUrls.add(urlStr);
                } catch (Exception e) {
                }
            }
            long currentTimeMillis = System.currentTimeMillis();
            URL url = new URL(urlStr);
            HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
            urlConnection.setConnectTimeout(3000);
            urlConnection.setReadTimeout(10000);
            urlConnection.setRequestMethod("GET");
            // The status is only logged. A status of 400 or more makes getInputStream throw, which
            // ends in -99.
            int statusCode = urlConnection.getResponseCode();
            Log.d("UrlDownload", "downloadFile getStatusCode code:"+statusCode);
            InputStream inputStream = urlConnection.getInputStream();
            // The buffer is 10,240 bytes. Each chunk is flushed to the file as soon as it is
            // written.
            byte[] buffer = new byte[1024 * 10];
            int length ;
            FileOutputStream fileOutputStream = new FileOutputStream(savePath);
            try{
                while((length = inputStream.read(buffer, 0, buffer.length)) != -1){
                    fileOutputStream.write(buffer, 0, length);
                    fileOutputStream.flush();
                }
                long cost = System.currentTimeMillis() - currentTimeMillis;
                Log.d("UrlDownload", "downloadFile cost:" + cost);
                try {
                    // Removed after the body has been fully copied; a failure removes it below.
                    synchronized (downloadingUrls) {
                        downloadingUrls.remove(urlStr);
                    }
                } catch (Exception e2) {
                }
                return 1;
            }catch(Exception e){
                e.printStackTrace();
            }
            finally{
                fileOutputStream.close();
                inputStream.close();
                urlConnection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This removal covers only the failure paths, since success has already removed the URL
        // and returned.
        synchronized (downloadingUrls) {
            downloadingUrls.remove(urlStr);
        }
        return -99;
    }

    /**
     * Same duplicate guard as download. A URL already in progress is reported with
     * onError("DOWNLOADING") and not started again.
     */
    @Override
    public void downloadAsync(final Context context, final String urlString, final String savePath, final DownloadProgressListener listener) {

        try {
            Log.d("UrlDownload", "download called : " + urlString);
            synchronized (downloadingUrls) {
                if (downloadingUrls.contains(urlString)) {
                    Log.d("UrlDownload", "is downloading : " + urlString);
                    listener.onError("DOWNLOADING");
                    return;
                }
                try {
                    downloadingUrls.add(urlString);
                } catch (Exception e) {
                }
            }
            // Each call starts its own thread, so the listener callbacks run on that worker thread
            // and not on the caller's thread.
            new Thread() {

                @Override
                public void run() {
                    try {
                        long currentTimeMillis = System.currentTimeMillis();
                        URL url = new URL(urlString);
                        HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
                        urlConnection.setConnectTimeout(3000);
                        urlConnection.setReadTimeout(10000);
                        urlConnection.setRequestMethod("GET");
                        int statusCode = urlConnection.getResponseCode();
                        Log.d("UrlDownload", "downloadFile getStatusCode code:"+statusCode);
                        InputStream inputStream = urlConnection.getInputStream();
                        byte[] buffer = new byte[1024 * 10];
                        int contentLength = 0, length ;
                        
                        FileOutputStream fileOutputStream = new FileOutputStream(savePath);
                        try{
                            // The length the server announced. When it is unknown (-1), no
                            // progress is reported.
                            contentLength =  urlConnection.getContentLength();
                            int cLen = 0;
                            while((length = inputStream.read(buffer, 0, buffer.length)) != -1){
                                fileOutputStream.write(buffer, 0, length);
                                fileOutputStream.flush();
                                if (listener != null) {
                                    cLen += length;
                                    if (contentLength > 0) {
                                        // Example: with a contentLength of 50,000, after three
                                        // full chunks cLen is 30,720, and 30,720 * 100 / 50,000
                                        // reports 61. The long multiply keeps the product from
                                        // overflowing int for files over 21,474,836 bytes.
                                        listener.onProgress((int) (cLen * 100L / contentLength));
                                    }
                                }
                            }
                            // The URL is removed before onSuccess, so a listener that checks
                            // isDownloading or restarts the same URL from the callback finds it
                            // free.
                            try {
                                synchronized (downloadingUrls) {
                                    getDownloadingUrls().remove(urlString);
                                }
                            } catch (Exception e2) {
                            }
                            if (listener != null) {
                                listener.onSuccess();
                            }
                            long cost = System.currentTimeMillis() - currentTimeMillis;
                            Log.d("UrlDownload", "downloadFile cost:" + cost);
                        }catch(Exception e){
                            e.printStackTrace();
                            synchronized (downloadingUrls) {
                                getDownloadingUrls().remove(urlString);
                            }
                            if (listener != null) {
                                listener.onError(e.getMessage());
                            }
                        }
                        finally{
                            fileOutputStream.close();
                            inputStream.close();
                            urlConnection.disconnect();
                         }
                    } catch (Exception e) {
                        e.printStackTrace();
                        synchronized (downloadingUrls) {
                            getDownloadingUrls().remove(urlString);
                        }
                        if (listener != null) {
                            listener.onError(e.getMessage());
                        }
                    }
                }
            }.start();
        } catch (Exception e2) {
            e2.printStackTrace();
            if (listener != null) {
                listener.onError(e2.getMessage());
            }
        }
    }
}
