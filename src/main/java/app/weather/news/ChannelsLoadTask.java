/*
 * Fetches the news channel list in the background and stores it on the repository. A non-empty
 * response replaces owner.details and calls onSuccess. A null response, null details or an empty
 * list leave details unchanged and call onFail.
 */
package app.weather.news;

import advert.comm.AdvertResponse;

import app.ui.AppContextHolder;

public class ChannelsLoadTask implements Runnable {

    public final NewsRepository owner;
    public final NewsRepository.LoadCallback listener;

    public ChannelsLoadTask(NewsRepository owner, NewsRepository.LoadCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        AdvertResponse channelsResp = NewsApi.getNewsChannels(AppContextHolder.appContext);
        if (channelsResp != null && channelsResp.details != null && channelsResp.details.size() > 0) {
            owner.details = channelsResp.details;
            if (listener != null) {
                listener.onSuccess();
            }
        } else {
            if (listener != null) {
                listener.onFail();
            }
        }
    }
}
