package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import localserver.TestServer;

/** A failed download leaves the URL free for the next try. */
@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    @Test
    public void failedUrlIsCleared() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String missing = TestServer.pointAppAt(app) + "no-such-file";
        String path = new File(app.getCacheDir(), "x.bin").getPath();
        Downloader downloader = Downloaders.createDefault();

        assertEquals(-99, downloader.download(app, missing, path));
        assertFalse(downloader.isDownloading(missing));

        final String[] error = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        downloader.downloadAsync(app, missing, path, new DownloadProgressListener() {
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
        done.await(10, TimeUnit.SECONDS);
        assertFalse(error[0] == null);
        assertFalse(downloader.isDownloading(missing));
    }
}
