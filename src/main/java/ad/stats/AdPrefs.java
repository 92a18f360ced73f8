/*
 * Stores and reads the ad statistics JSON as a string under the key "ad_data" in the private
 * "ad_prefs" SharedPreferences file; AdAnalyzer is the reader and writer shown here.
 */
package ad.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * 本地缓存运营数据
 */

public class AdPrefs {
    /**
     * Returns "" when context is null, when the key is missing or when reading throws, so callers
     * can test the result with TextUtils.isEmpty alone.
     */
    public static String readPref(Context context, String type) {
        if (context == null)
            return "";
        String channel = "";
        try {
            // Both branches add MODE_PRIVATE, so flags is MODE_PRIVATE on every SDK level.
            int flags = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                flags |= Context.MODE_PRIVATE;
            } else {
                flags |= Context.MODE_PRIVATE;
            }
            SharedPreferences sp = context.getSharedPreferences("ad_prefs", flags);
            channel = sp.getString(type, "");
        }catch (Exception e){
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * Synchronized on the class so writes run one at a time; apply() updates the in-memory
     * preferences at once and writes to disk later.
     */
    public static synchronized void writePref(Context context, String type,String json) {
        if (context == null)
            return;
        try {
            int flags = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                flags |= Context.MODE_PRIVATE;
            } else {
                flags |= Context.MODE_PRIVATE;
            }
            SharedPreferences sp = context.getSharedPreferences("ad_prefs", flags);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString(type, json);
            edit.apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static String getAdData(Context context){
        return readPref(context, "ad_data");
    }
    public static void saveAdData(Context context,String json){
        writePref(context, "ad_data",json);
    }
}
