package data.store;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.analytics.util.StringUtils;

import java.util.HashMap;

/**
 * 公参存储工具类
 */

public class CommDataStore {

    public static CommDataStore instance = null; // 自定义的的类的单例引用
    public static String authority = "";         // 对应于Manifest文件中<provider>的authority属性
    /**
     * Static, so every instance shares it. It holds only values that were found or written, so a
     * key missing from the provider is queried again on every read.
     */
    public static HashMap<String, String> cache = new HashMap<String, String>();

    public ContentResolver resolver  = null;
    public String          uri       = "";

    public CommDataStore(Context context) {
        context.getApplicationContext();
        this.resolver = context.getContentResolver();
        // Assigns the static field through this, so each construction overwrites the authority for
        // the whole class.
        this.authority = getAuthority(context);
        this.uri = "content://" + this.authority + "/comm_data";
    }

    public final String getAuthority(Context context) {
        return context.getPackageName() + ".utils.provider";
    }

    public static CommDataStore getInstance(Context context) {
        // The instance is built from the application context, so it does not keep an activity
        // alive.
        if (CommDataStore.instance == null) {
            CommDataStore.instance = new CommDataStore(context.getApplicationContext());
            context.getApplicationContext();
        }
        return CommDataStore.instance;
    }

    /**
     * Returns "" for an empty key, for a key the provider does not have, and when the query
     * throws. The caller cannot tell these cases from a stored empty value.
     */
    public String getValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            if (!TextUtils.isEmpty(key)) {
                if (CommDataStore.cache.containsKey(key)) return CommDataStore.cache.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Cursor cursor = null;
        try {
            cursor = this.resolver.query(Uri.parse(this.uri), new String[] { "comm_value", }, "comm_key is not null and comm_key=?", new String[] { key }, null);
            if (cursor != null && cursor.moveToFirst()) {
                String value = cursor.getString(cursor.getColumnIndex("comm_value"));
                // Only a value found in the provider is cached; a miss leaves the map unchanged.
                CommDataStore.cache.put(key, value);
                return value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    /**
     * A null key or value is ignored without any change.
     */
    public void putValue(String key, String values) {
        if (key == null || values == null) {
            return;
        }
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("comm_key", key);
            contentValues.put("comm_value", values);
            try {
                // Insert or update is chosen from getValue, which checks the cache first. A key
                // whose stored value is empty looks absent here, so it is inserted again rather
                // than updated.
                if (StringUtils.isEmptyString(this.getValue(key))) {
                    this.insert(contentValues);
                }
                else {
                    final String whereClause = "comm_key = ? ";
                    this.resolver.update(Uri.parse(this.uri), contentValues, whereClause, new String[] { key });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The cache is updated even when the provider write above failed. Later reads in
                // this process then see the new value while the provider may still hold the old
                // one.
                CommDataStore.cache.put(key, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void insert(ContentValues contentValues) {
        try {
            this.resolver.insert(Uri.parse(this.uri), contentValues);
        } catch (Exception e) {
          try {
              e.printStackTrace();
          }catch (Exception ex){
              ex.printStackTrace();
          }
        }
    }

}
