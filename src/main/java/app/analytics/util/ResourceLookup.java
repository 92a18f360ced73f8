/*
 * Resolves resources of this app's package by name at runtime through getIdentifier and reads bool
 * or string values; bool results, misses included as false, are cached in a static map for the
 * life of the process.
 */
package app.analytics.util;

import android.content.Context;

import java.util.HashMap;

/**
 * 按名称动态获取本程序包中的资源
 */
public final class ResourceLookup {

    /** Boolean 类型资源的缓存 */
    public static HashMap<String, Boolean> boolCache;

    static {
        boolCache = new HashMap<String, Boolean>();
    }

    public static boolean getBool(Context context, String resName) {
        // A cached entry, including false stored after a miss or a null context, is returned
        // without a new lookup.
        if (boolCache.containsKey(resName)) {
            return boolCache.get(resName);
        }
        boolean result = false;
        int id = getResourceId(context, resName, "bool");
        if (id != 0) {
            // id is non-zero only when context was non-null, so this dereference has a usable
            // context.
            result = context.getResources().getBoolean(id);
        }
        // 缓存查找结果，找不到时缓存false
        boolCache.put(resName, result);
        return result;
    }

    /** String 类型资源 */
    public static String getResString(Context context, String resName) {
        String result = "";
        int id = getResourceId(context, resName, "string");
        if (id != 0) {
            result = context.getResources().getString(id);
        }
        return result;
    }

    /**
     * @param context
     * @param name
     * @param resType
     *            资源类型，如 'bool'/'string'
     * @return 资源ID，找不到时为0
     */
    public static int getResourceId(Context context, String name,
                                    String resType) {
        if (context == null || context.getResources() == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, resType,
                context.getPackageName());
    }

}
