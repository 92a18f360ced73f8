package app.download;

/**
 * Gives the app's downloader.
 */
public class Downloaders {

    public static Downloader createDefault() {
        return FileDownloader.create();
    }
}
