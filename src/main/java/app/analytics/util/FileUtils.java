package app.analytics.util;

import android.content.Context;

import java.io.File;

/**
 * File and directory helpers. The app's own root directory is StorageUtils' default save dir.
 */
public class FileUtils {

    public static String getAppRootPath(Context context) {
        return StorageUtils.getDefaultSaveDir(context);
    }

    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }

    /**
     * Directory dir under the app's root, created if missing; the path ends with '/'.
     */
    public static String getSubDirPath(Context context, String dir) {
        return StorageUtils.getSaveDir(context, dir) + File.separator;
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean ensureDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Renames the file at srcPath to newName in the same directory.
     */
    public static boolean rename(String srcPath, String newName) {
        File src = new File(srcPath);
        return src.renameTo(new File(src.getParentFile(), newName));
    }
}
