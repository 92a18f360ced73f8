package app.download;

/**
 * Progress and end of an asynchronous download.
 */
public interface DownloadProgressListener {

    /** Percentage 0..100 of the file written so far. */
    void onProgress(int progress);

    void onSuccess();

    void onError(String message);
}
