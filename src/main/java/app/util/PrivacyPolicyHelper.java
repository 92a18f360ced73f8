/*
 * Tracks whether the first-launch privacy notice has been recorded and resets the policy update
 * type once an update is shown, keeping both flags in PreferenceUtils, and formats the stored
 * policy and agreement times for display. Callers share INSTANCE; isPrivacyPending reads the
 * show_privacy switch that recordPolicyShown with type 0 sets to 1.
 */
package app.util;

import android.content.Context;

import app.analytics.util.DateUtils;
import app.analytics.util.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Android应用隐私政策管理类 <br>
 * 提供隐私政策和用户协议的检查与记录功能
 */
public class PrivacyPolicyHelper {

    // 日期格式化工具，格式为"yyyy年MM月dd日"
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINESE);

    // 单例实例
    public static final PrivacyPolicyHelper INSTANCE = new PrivacyPolicyHelper();

    public static PrivacyPolicyHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 检查 show_privacy 标记
     *
     * @param context 应用上下文，用于访问Android系统资源和存储
     * @return true表示尚未记录首次隐私政策的显示（标记为0），false表示已记录
     */
    public boolean isPrivacyPending(Context context) {
        int showPrivacy = PreferenceUtils.getTestSwitch(context, "show_privacy");
        return (showPrivacy == 0);
    }

    /**
     * 记录用户已看到的政策类型
     *
     * @param context 应用上下文，用于更新应用设置
     * @param type 政策类型：0-首次启动隐私政策；1-隐私政策更新；2-用户协议更新；3-隐私政策和用户协议都更新
     */
    public void recordPolicyShown(Context context, int type) {
        // Type 0 only touches show_privacy, types 1 to 3 only reset policy_show_type to -1, and
        // any other value changes nothing.
        if (type == 0) {
            // 标记用户已看到首次隐私政策
            PreferenceUtils.setTestSwitch(context, "show_privacy", 1);
        } else if (type > 0 && type <= 3) {
            // 重置政策显示类型标记
            PreferenceUtils.putDefaultInt(context, "policy_show_type", -1);
        }
    }

    /**
     * Returns one formatted date per updated document, in the order privacy policy then user
     * agreement: type 3 gives two strings, type 1 or 2 gives one, and any other type gives an
     * empty list. Both times are read even when one is not used.
     */
    public List<String> getPolicyTexts(Context context, int type) {
        long privacy_policy_time = PreferenceUtils.getDefaultLong(context, "privacy_policy_time");
        long user_agreement_time = PreferenceUtils.getDefaultLong(context, "user_agreement_time");
        List<String> result = new ArrayList<>();
        if (type == 1) {
            // 隐私政策更新
            result.add(DateUtils.formatMillisWith(privacy_policy_time, dateFormat));
        } else if (type == 2) {
            // 用户协议更新
            result.add(DateUtils.formatMillisWith(user_agreement_time, dateFormat));
        } else if (type == 3) {
            // 隐私政策和用户协议都更新
            result.add(DateUtils.formatMillisWith(privacy_policy_time, dateFormat));
            result.add(DateUtils.formatMillisWith(user_agreement_time, dateFormat));
        }
        return result;
    }
}
