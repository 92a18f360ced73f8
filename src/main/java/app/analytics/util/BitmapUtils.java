/*
 * Compresses a Bitmap into a file at a given path, deleting any earlier file and creating the
 * parent directory before writing.
 */
package app.analytics.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    public BitmapUtils() {
    }

    private static SparseArray<Bitmap.CompressFormat> map = new SparseArray<>();

    /**
     * Returns false without touching the disk when the bitmap is null or the path is empty;
     * otherwise the result is whatever Bitmap.compress reports.
     */
    public static boolean saveBitmap(Bitmap bitmap, Bitmap.CompressFormat iCompress, int quality, String filePath) throws IOException {
        if (null == bitmap || TextUtils.isEmpty(filePath)) {
            return false;
        }

        File file = new File(filePath);
        boolean isSaved = false;
        if ( file!=null && file.exists()) {
            file.delete();
        }
        // The parent directory is the text before the last '/', so "/sdcard/w/a.png" yields
        // "/sdcard/w".
        FileUtils.ensureDirectory(filePath.substring(0, filePath.lastIndexOf("/")));

        // When createNewFile returns false nothing is written and false is returned.
        if (file.createNewFile()) {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                isSaved = bitmap.compress(iCompress, quality, fos);
            } catch (Exception e) {
                e.getMessage();
            } finally {
                // Flush and close run in finally, so the stream is released even when compress
                // throws.
                fos.flush();
                fos.close();
            }
        }
        return isSaved;
    }
}
