/*
 * Finds and prepares storage directories and checks free space on them. getSaveDir starts from the
 * app-specific external files directory, or uses the shared Android/data path when write
 * permission is granted below Android 11. It then appends a subfolder and creates it through
 * FileUtils. The external storage root is stored in the static cache map after the first lookup.
 * Space checks run StatFs on the parent of the given path and need strictly more free bytes than
 * requested.
 */
package app.analytics.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

public class StorageUtils {
    /**
     * Shared across calls; getExternalPath stores the external root under "external_path" so later
     * calls skip the Environment lookup.
     */
    public static HashMap<String, String> cache = new HashMap<>();

    public static boolean hasFreeSpace(long size) {
        File path = Environment.getExternalStorageDirectory();
        return checkAvailableSpace(path.getPath(), size);
    }

    public static boolean hasMinimumSpace() {
        // 5 * 1024 * 1024 = 5,242,880 bytes, the same fixed minimum that hasFreeSpace(String)
        // uses.
        long minSpaceBytes = 5 * 1024 * 1024;
        return hasFreeSpace(minSpaceBytes);
    }

    public static boolean hasFreeSpace(String path) {
        long minSpaceBytes = 5 * 1024 * 1024;
        return checkAvailableSpace(path, minSpaceBytes);
    }

    /**
     * Measures the volume that holds the parent of mPath, so callers pass a file path, not the
     * directory itself; for example "/sdcard/w/a.png" checks "/sdcard/w". Any exception yields
     * false.
     */
    public static boolean checkAvailableSpace(String mPath, long size) {
        boolean result = false;
        try {
            String path = (new File(mPath)).getParent();
            FileUtils.ensureDirectory(path);
            StatFs stat = new StatFs(path);
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            long avilableSize = blockSize * availableBlocks;
            // The comparison is strict, so exactly size free bytes still reports false.
            if(avilableSize > size) {
                result = true;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getExternalPath() {
        // An unmounted volume returns "" before the cache is consulted, so a cached path is never
        // returned while unmounted.
        if (!isExternalMounted()) {
            return "";
        }
        try {
            if (cache.containsKey("external_path")) {
                return cache.get("external_path");
            } else{
                File dir = Environment.getExternalStorageDirectory();
                String path = getAbsolutePathOrEmpty(dir);
                cache.put("external_path", path);
                return path;
            }
        } catch(Exception e) {
            WeatherLog.logError("StorageUtils", e.getMessage());
            return "";
        }
    }

    public static String getAndroidDataPath() {
        String path = getExternalPath();
        // An empty root is returned unchanged, so callers can detect it instead of getting a bare
        // "/Android/data".
        if (path.trim().length() > 0) {
            return path + File.separator + "Android" + File.separator + "data";
        }
        return path;
    }

    public static String getSaveDir(Context context, String dir) {
        String path = getAbsolutePathOrEmpty(context.getExternalFilesDir(null));
        try {
            // The shared Android/data path replaces the app-specific one only when write
            // permission is granted and the device runs below Android 11 (R). A permission check
            // that throws keeps the app-specific path.
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED &&
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                path = getAndroidDataPath();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        if (!TextUtils.isEmpty(dir)) {
            // Joining this way avoids a doubled separator: "weather" and "/weather" both become
            // path + "/weather".
            if (dir.startsWith(File.separator)) {
                path += dir;
            } else {
                path += File.separator + dir;
            }
        }
        FileUtils.ensureDirectory(path);
        return path;
    }

    public static String getDefaultSaveDir(Context context) {
        return getSaveDir(context, getSaveDirName(context));
    }

    public static String getSaveDirName(Context context) {
        // The "is_savedir_pkgname" boolean resource chooses between the package name and a fixed
        // folder name.
        boolean isPkgName = ResourceLookup.getBool(context, "is_savedir_pkgname");
        if (isPkgName) {
            return context.getPackageName();
        } else {
            return "icmweather";
        }
    }

    public static boolean isExternalMounted() {
        boolean enable = false;
        try {
            enable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        } catch (Exception e) {
            e.printStackTrace();
            // If reading the storage state throws, the volume is treated as mounted.
            return true;
        }
        return enable;
    }

    public static String getAbsolutePathOrEmpty(File file) {
        if (file == null) {
            return "";
        }
        return file.getAbsolutePath();
    }
}
