/*
 * Keeps the user's id, name, previous id and VIP level in public static fields that act as a
 * process-wide cache over CommDataStore. The string getters read their key from the store only
 * while the cached field is empty. The two setters write the store first and then the field, so
 * both hold the same value. The VIP level is loaded once, tracked by vipLevelLoaded, and parsed to
 * an int on every call.
 */
package app.analytics.util;

import android.content.Context;
import android.text.TextUtils;

import data.store.CommDataStore;

public class UserSession {
    public static String userId = "";
    public static String vipLevel = "";
    public static boolean vipLevelLoaded = false;
    public static String userName = "";
    public static String preUserId = "";

    public static String getUserId(Context context) {
        // A stored empty value leaves the field empty, so the store is queried again on the next
        // call.
        if(TextUtils.isEmpty(userId)) {
            userId = CommDataStore.getInstance(context).getValue("key_userid");
        }
        return userId;
    }

    public static String getUserName(Context context) {
        if(TextUtils.isEmpty(userName)) {
            userName = CommDataStore.getInstance(context).getValue("key_user_name");
        }
        return userName;
    }

    public static String getPreUserId(Context context) {
        if(TextUtils.isEmpty(preUserId)) {
            preUserId = CommDataStore.getInstance(context).getValue("key_pre_userid");
        }
        return preUserId;
    }

    public static void setUserId(Context context, String userId) {
        CommDataStore.getInstance(context).putValue("key_userid", userId);
        UserSession.userId = userId;
    }

    public static int getVipLevel(Context context) {
        // Loaded at most once, even when the stored value is empty; after that it changes only
        // through setVipLevel or direct field writes.
        if(!vipLevelLoaded) {
            vipLevel = CommDataStore.getInstance(context).getValue("key_vip_level");
            vipLevelLoaded = true;
        }
        int level = 0;
        try {
            if(!TextUtils.isEmpty(vipLevel)) {
                // Empty or non-numeric text such as "gold" gives level 0.
                level = Integer.parseInt(vipLevel);
            }
        } catch (Exception e) {
        }
        return level;
    }

    public static void setVipLevel(Context context, String level) {
        CommDataStore.getInstance(context).putValue("key_vip_level", level);
        vipLevel = level;
    }
}
