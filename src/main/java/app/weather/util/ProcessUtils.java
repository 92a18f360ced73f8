/*
 * Answers two process-level questions. Whether the calling process is the app's main process is
 * found by matching its pid against the running app processes and comparing that name to the
 * package name. Whether the app has finished initialising is read once from the stored
 * "app_intial" setting and then cached in a static field.
 */
package app.weather.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import app.weather.db.WeatherStore;

import java.util.Iterator;
import java.util.List;

public class ProcessUtils {
    /**
     * Empty until the first readInitialFlag call, then "1" or "0" for the life of the process. A
     * later change to the stored setting is not picked up.
     */
    public static String cachedInitialFlag = "";

    /**
     * 是否主进程
     */
    public static boolean isMainProcess(Context context){
        if(context == null){
            return false;
        }
        int pid = android.os.Process.myPid();//获取pid
        String processName = getProcessNameByPid(context, pid);
        // An unmatched pid or a failed lookup gives a null name, so the result is false.
        if (!TextUtils.isEmpty(processName) && processName.equalsIgnoreCase(context.getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * 判断app初始化是否完成
     */
    public static boolean isAppInitialized(Context context){
        if(context == null){
            return false;
        }

        if(readInitialFlag(context)){
            return true;
        }

        return false;
    }

    public static boolean readInitialFlag(Context context){
        if(TextUtils.isEmpty(cachedInitialFlag)){
            // 读配置表
            String flag = WeatherStore.getInstance(context).getSetValue("app_intial");
            if(!TextUtils.isEmpty(flag) && "1".equalsIgnoreCase(flag)){
                cachedInitialFlag = "1";
            }else{
                cachedInitialFlag = "0";
            }
        }

        if("1".equalsIgnoreCase(cachedInitialFlag)){
            return true;
        }

        return false;
    }

    /**
     * Linear search of the running app processes. Returns null when no entry has the pid or when
     * any step throws, for example when the process list is null.
     */
    public static String getProcessNameByPid(Context context, int pid) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            for (Iterator<ActivityManager.RunningAppProcessInfo> it = processes.iterator(); it.hasNext(); ) {
                ActivityManager.RunningAppProcessInfo info = it.next();
                try {
                    if (info.pid == pid) return info.processName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
