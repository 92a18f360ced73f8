/*
 * AsyncTask that resolves the real download URL for an AdDownloadClickListener. In the background
 * it fills the click URL macros from the listener's report and asks the owner for a two-part
 * answer. On the UI thread, success starts the install or launch and records the listener's
 * downloadUrl.
 */
package advert.comm;

import android.os.AsyncTask;

import app.analytics.util.StringUtils;

public class UrlResolveTask extends AsyncTask<Void, Integer, Boolean> {
    public final AdDownloadClickListener listener;
    public UrlResolveTask(AdDownloadClickListener click) {
        this.listener = click;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return resolveDownloadUrl();
    }

    public Boolean resolveDownloadUrl() {
        try {
            String replaceUrl = listener.owner.replaceDotMacros(listener.ad.clickUrl, listener.report);
            String[] buff = listener.owner.fetchTencentDownloadUrl(listener.context, replaceUrl);

            // buff[0] is taken as the resolved download URL and buff[1] as the click id; a null or
            // shorter array yields false.
            if(buff != null && buff.length >= 2) {
                boolean result = false;
                if(!StringUtils.isEmptyString(buff[0])){
                    result = true;
                    listener.ad.clickUrl = buff[0];
                }

                if(!StringUtils.isEmptyString(buff[1])){
                    listener.ad.winNotices = listener.owner.replaceClickIdInNotices(listener.ad.winNotices, buff[1]);
                }
                // Success rests on buff[0] alone: a click id by itself still rewrites the notices
                // but returns false, so no install starts.
                return result;
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if(aBoolean) {
            listener.owner.installOrLaunchApp(listener.context, listener.ad, true, null);
            listener.owner.downloadingUrls.add(listener.downloadUrl);
        }
    }
}
