package app.weather.news;

import advert.comm.AdvertResponse;

import app.ui.AppContextHolder;

import java.util.ArrayList;

/**
 * Fetches one page of news for a channel and merges it into the owner's cache.
 */
public class NewsLoadTask implements Runnable {
    public final NewsRepository owner;
    public final String channelCode;
    public final NewsRepository.LoadCallback listener;

    public NewsLoadTask(NewsRepository owner, String channelCode, NewsRepository.LoadCallback listener) {
        this.owner = owner;
        this.channelCode = channelCode;
        this.listener = listener;
    }

    @Override
    public void run() {
        // With a cached response, its nextPage is sent along with the request; otherwise nextPage
        // stays empty.
        String nextPage = "";
        synchronized (owner.cache) {
            if (owner.cache.containsKey(channelCode)) {
                AdvertResponse existing = owner.cache.get(channelCode);
                nextPage = existing.nextPage;
            }
        }
        AdvertResponse newsResp = NewsApi.getNewsWithRetry(AppContextHolder.appContext, channelCode, nextPage);
        if (newsResp != null && newsResp.details != null && newsResp.details.size() > 0) {
            // The first page is cached as received. Later pages append their details to that same
            // object and replace its nextPage, so details grow each success, e.g. 10 then 20 items.
            synchronized (owner.cache) {
                if (!owner.cache.containsKey(channelCode)) {
                    owner.cache.put(channelCode, newsResp);
                } else {
                    AdvertResponse existing = owner.cache.get(channelCode);
                    // A new list replaces the old one, so a reader still going through the old list
                    // (NewsFragment.buildNewsItems, outside this lock) is not disturbed.
                    ArrayList<AdvertResponse.AdvertDetail> all = new ArrayList<>(existing.details);
                    all.addAll(newsResp.details);
                    existing.details = all;
                    existing.nextPage = newsResp.nextPage;
                }
            }

            if (listener != null) {
                listener.onSuccess();
            }
        } else {
            // A null or empty page leaves the cache untouched.
            if (listener != null) {
                listener.onFail();
            }
        }
    }
}
