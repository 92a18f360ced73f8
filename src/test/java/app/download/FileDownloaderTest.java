package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import localserver.TestServer;

/** A failed download leaves the URL free for the next try. */
@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    /** Runs downloadAsync and returns the error it reports, or null after a success or 30 s. */
    private static String downloadAsync(Context app, Downloader downloader, String url, String path) throws InterruptedException {
        final String[] error = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        downloader.downloadAsync(app, url, path, new DownloadProgressListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess() {
                done.countDown();
            }

            @Override
            public void onError(String message) {
                error[0] = message;
                done.countDown();
            }
        });
        done.await(30, TimeUnit.SECONDS);
        return error[0];
    }

    @Test
    public void failedUrlIsCleared() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String missing = TestServer.pointAppAt(app) + "no-such-file";
        String path = new File(app.getCacheDir(), "x.bin").getPath();
        Downloader downloader = Downloaders.createDefault();

        assertEquals(-99, downloader.download(app, missing, path));
        assertFalse(downloader.isDownloading(missing));

        assertFalse(downloadAsync(app, downloader, missing, path) == null);
        assertFalse(downloader.isDownloading(missing));
    }

    @Test
    public void aServerThatStopsSendingMidBodyFailsTheDownload() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        try (ServerSocket server = new ServerSocket(0)) {
            Thread stalling = new Thread(() -> {
                try (Socket socket = server.accept()) {
                    OutputStream out = socket.getOutputStream();
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n0123456789".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                    Thread.sleep(60000);
                } catch (Exception e) {
                }
            });
            stalling.setDaemon(true);
            stalling.start();
            String url = "http://127.0.0.1:" + server.getLocalPort() + "/stall.bin";
            Downloader downloader = Downloaders.createDefault();

            assertFalse(downloadAsync(app, downloader, url, new File(app.getCacheDir(), "s.bin").getPath()) == null);
            assertFalse(downloader.isDownloading(url));
        }
    }
}
