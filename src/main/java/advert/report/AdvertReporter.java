/*
 * Builds a parameter map for one advert event and posts it as protocol request "2060" from a
 * background task, logging both the parameters and the raw response. The class holds no fields, so
 * each call is independent and all values come in as arguments.
 */
package advert.report;

import android.content.Context;
import android.text.TextUtils;

import app.request.ProtocolRequest;
import app.analytics.util.StringUtils;
import app.analytics.util.UserSession;
import app.analytics.util.WeatherLog;
import thread.exec.AppExecutors;

import java.util.HashMap;

public class AdvertReporter {

    // Sends the advert event report (request "2060") on a background thread
    public void sendAdvertReport(final Context context, final String mId, final String mType, final String  mStatus, final String slotId, final String serTime, final String clickArea, final String classid) {
        // A null context drops the report silently, since both session lookup and the request need
        // it.
        if (context == null)
            return;
        // The method returns before the report is sent, and no result or failure reaches the
        // caller.
        AppExecutors.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> parmMap = new HashMap<>();
                // As written this value is always sent as "0".
                String serupdtime = null;
                if (TextUtils.isEmpty(serupdtime)) {
                    serupdtime = "0";
                }
                String SeverTime = "";
                String ClickAread = "";
                // Null or empty server time and click area are sent as "" rather than left out.
                if (!StringUtils.isEmptyString(serTime)) {
                    SeverTime = serTime;
                }
                if (!StringUtils.isEmptyString(clickArea)) {
                    ClickAread = clickArea;
                }
                parmMap.clear();
                parmMap.put("seruptime", serupdtime);
                parmMap.put("Id", mId);
                parmMap.put("eventType", mType);
                parmMap.put("Status", mStatus);
                parmMap.put("adSpaceId", slotId);
                parmMap.put("serverDate", SeverTime);
                parmMap.put("clickArea", ClickAread);
                // The classId key is always present, so null or empty becomes "".
                if (classid != null && !TextUtils.isEmpty(classid)) {
                    parmMap.put("classId", classid);
                }else {
                    parmMap.put("classId", "");
                }
                String uid = UserSession.getUserId(context.getApplicationContext());
                // UserId is omitted entirely when no user id is stored.
                if (!TextUtils.isEmpty(uid)) {
                    parmMap.put("UserId", uid);
                }

                WeatherLog.logError("AdvertReport", "request parm:" + parmMap);

                String response = ProtocolRequest.sendCommonRequest(
                        context.getApplicationContext(), "2060", parmMap, null);
                WeatherLog.logError("AdvertReport", "adSpaceId=%s, response=%s", slotId,
                        response);
            }
        });

    }
}
