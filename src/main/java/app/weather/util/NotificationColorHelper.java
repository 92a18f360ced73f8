/*
 * Works out the text colour the system uses in notifications, so custom notification content can
 * match it. The shared instance caches the detected colour and the content paddings.
 * getNotificationColor returns the cached colour; otherwise detectNotificationColor inflates the
 * layout of an empty notification and reads its title colour, falling back to a breadth-first
 * search for any coloured TextView. isDarkBackground treats a colour far from black as light text
 * on a dark background, and getConfiguredInstance reduces that result to pure white or black.
 * getThemeTextColor separately maps a stored theme setting to a colour string.
 */
package app.weather.util;

import android.app.Notification;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import app.analytics.util.DensityUtils;
import app.analytics.util.DeviceUtils;
import app.analytics.util.StringUtils;
import app.analytics.util.WeatherLog;
import app.weather.db.WeatherStore;

import java.util.LinkedList;

public class NotificationColorHelper {
    /**
     * Cached notification text colour. 0 means not yet known, which makes getNotificationColor run
     * detection. Detection, the tree search and getConfiguredInstance all write this field.
     */
    public int textColor = 0;
    /**
     * Horizontal content paddings in pixels. Detection sets them from the inflated layout, or from
     * 16dp defaults.
     */
    public int paddingLeft = 0;
    public int paddingRight = 0;
    public static float defaultPaddingDp = 16.0f;
    public static float defaultPaddingEndDp = 16.0f;

    public static NotificationColorHelper instance = new NotificationColorHelper();


    /**
     * This overwrites the cache with white or black, so later calls reuse it instead of inflating
     * a layout again. A failed detection returns 0, which counts as similar to black and so yields
     * black.
     */
    public static NotificationColorHelper getConfiguredInstance(Context context) {
        if (isDarkBackground(context)) {
            instance.textColor = Color.WHITE;
        } else {
            instance.textColor = Color.BLACK;
        }
        return instance;
    }

    /**
     * Maps the stored "tuopan_color_new" setting. "0" or empty gives a fixed colour when
     * DeviceUtils.isQiku() holds, and an empty string otherwise. "1" to "3" pick preset colours.
     * Any other stored value is returned unchanged.
     */
    public static String getThemeTextColor(Context context) {
        String result;
        WeatherStore store = WeatherStore.getInstance(context);
        String tupanTheme = store.getSetValue("tuopan_color_new");
        if ("0".equals(tupanTheme) || StringUtils.isEmptyString(tupanTheme)) {
            if (DeviceUtils.isQiku()) {
                result = "#8cffffff";
            } else {
                result = "";
            }
        } else if ("1".equals(tupanTheme)) {
            result = "#40d1ff";
        } else if ("2".equals(tupanTheme)) {
            result = "#669900";
        } else if ("3".equals(tupanTheme)) {
            result = "#e69351";
        } else {
            result = tupanTheme;
        }
        return result;
    }


    // 通知文字颜色与黑色不相近时视为深色背景
    public static boolean isDarkBackground(Context context) {
        int iSimilar = getNotificationColor(context);
        if (!isSimilarColor(Color.BLACK, iSimilar)) {
            return true;
        }
        return false;
    }


    public static int getNotificationColor(Context context) {
        if (instance.textColor != 0) {
            // 最优解决：使用缓存的颜色值
            return instance.textColor;
        }
        // 次优解决：从通知布局中检测颜色
        return detectNotificationColor(context);
    }

    public static int detectNotificationColor(Context context) {
        // 先取标题控件的颜色，取不到时遍历控件获取颜色
        ViewGroup group = null;
        WeatherLog.logInfo("notify", "getNotificationColor : " + context);
        try {
            instance.paddingLeft = DensityUtils.dpToPx(context, 16.0f);
            instance.paddingRight = DensityUtils.dpToPx(context, 16.0f);
            // The channel id only satisfies the builder. The notification is built here just to
            // get its default content layout and is not posted.
            String channelId = context.getPackageName() + ".ZM_DEFAULT";
            NotificationCompat.Builder builder = (new NotificationCompat.Builder(context, channelId));
            Notification notification = builder.build();
            // Without a content view there is no layout to inspect, so 0 is returned and the cache
            // stays empty.
            if (notification.contentView == null) {
                return 0;
            }
            int layoutId = notification.contentView.getLayoutId();
            group = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);
            // Layout padding replaces the 16dp defaults only when the left padding is positive. A
            // missing right padding then mirrors the left.
            if (group.getPaddingLeft() > 0) {
                instance.paddingLeft = group.getPaddingLeft();
                if (group.getPaddingRight() > 0) {
                    instance.paddingRight = group.getPaddingRight();
                } else {
                    instance.paddingRight = instance.paddingLeft;
                }
            }
            WeatherLog.logInfo("getNotificationColor", "android_code:" + Build.VERSION.SDK_INT + "Build.MODEL:" + Build.MODEL + "Build.BRAND" + Build.BRAND + instance.textColor + ":" + instance.paddingLeft);

            // The title view's current colour is preferred. It is cached and returned first.
            if (group.findViewById(android.R.id.title) != null) {
                int textColor = ((TextView) group.findViewById(android.R.id.title)).getCurrentTextColor();
                instance.textColor = textColor;

                WeatherLog.logInfo("notify", "getNotificationColor : " + textColor + " white : " + Color.WHITE + " black : " + Color.BLACK);

                return instance.textColor;
            }else {
                WeatherLog.logError("getNotificationColor", "android_code:" + Build.VERSION.SDK_INT + "Build.MODEL:" + Build.MODEL + "Build.BRAND" + Build.BRAND + instance.textColor + ":" + instance.paddingLeft);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the layout has no title view or an exception happened after inflation. The
        // tree search then takes the first non-transparent TextView colour.
        if (group != null) {
            return findTextColorInViews(group);
        }
        return 0;
    }


    /**
     * 计算两个颜色的相似度
     *
     * @param color  baseColor
     * @param target 图标色
     * @return bool
     */
    public static boolean isSimilarColor(int color, int target) {
        WeatherLog.logInfo("notify", "isSimilarColor color : " + color + " target: " + target);
        double distance = 0.0;
        // Forcing full alpha makes the comparison ignore transparency, so an undetected colour 0
        // is treated as opaque black.
        color |= 0xff000000;
        target |= 0xff000000;

        try {
            distance = Math.sqrt(Math.pow((Color.red(color) - Color.red(target)), 2.0D)
                    + Math.pow((Color.green(color) - Color.green(target)), 2.0D)
                    + Math.pow((Color.blue(color) - Color.blue(target)), 2.0D));


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Colours closer than 180 in Euclidean RGB distance count as similar. Black against
            // white is about 441.7, so not similar. Black against (100,100,100) is about 173.2, so
            // similar. Black against (128,128,128) is about 221.7, so not similar.
            if (distance < 180) {
                return true;
            }
        }

        return false;
    }


    /**
     * 遍历内层控件，return找到的的
     *
     * @param viewGroup 最外层viewGroup
     * @return 文字颜色
     */
    public static int findTextColorInViews(ViewGroup viewGroup) {
        int findColor = Color.TRANSPARENT;
        try {
            // This list is the queue for a breadth-first walk. Child groups are appended and
            // visited after the current level, and TextViews are checked in child order.
            LinkedList<ViewGroup> list = new LinkedList<ViewGroup>();
            list.add(viewGroup);
            while (list.size() > 0) {
                ViewGroup group = list.getFirst();
                for (int i = 0; i < group.getChildCount(); i++) {
                    // A child that is a ViewGroup is only queued, never read as text.
                    if (group.getChildAt(i) instanceof ViewGroup) {
                        list.add((ViewGroup) group.getChildAt(i));
                    } else if (group.getChildAt(i) instanceof TextView) {
                        if (((TextView) group.getChildAt(i)).getCurrentTextColor() != Color.TRANSPARENT) {
                            findColor = ((TextView) group.getChildAt(i)).getCurrentTextColor();
                            instance.textColor = findColor;
                            WeatherLog.logInfo("notify", "findColor : " + findColor + " textSize : " + ((TextView) group.getChildAt(i)).getTextSize() + " text : " + ((TextView) group.getChildAt(i)).getText());
                            return instance.textColor;
                        }
                    }
                }
                list.remove(group);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }


        // If no coloured TextView is found, this returns Color.TRANSPARENT (0) and leaves the
        // cache unchanged.
        return findColor;
    }
}
