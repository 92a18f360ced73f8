/*
 * Holds the process-wide news state, reached through one shared instance: the channel list and a
 * per-channel cache of loaded pages. loadChannels and loadNews only queue a ChannelsLoadTask or
 * NewsLoadTask on the IO pool. Those tasks fill details or cache and then call the given
 * LoadCallback from the task. Reads and writes of cache synchronize on the map itself, and
 * getResponse and NewsLoadTask use that same lock. The nested adapter and item classes pair up by
 * type number, each NewsTypeNItem with NewsListTypeN.
 */
package app.weather.news;

import advert.comm.AdvertResponse;

import app.ui.AppContextHolder;
import app.util.ThreadPools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsRepository implements AppContextHolder {

    /**
     * List binder for type 0; each NewsListTypeN passes its number to NewsAdapter, matching the
     * NewsTypeNItem with the same number.
     */
    public static class NewsListType0 extends NewsAdapter {
        public NewsListType0() {
            super(0);
        }
    }

    public static class NewsListType1 extends NewsAdapter {
        public NewsListType1() {
            super(1);
        }
    };

    public static class NewsListType2 extends NewsAdapter {
        public NewsListType2() {
            super(2);
        }
    };

    public static class NewsListType3 extends NewsAdapter {
        public NewsListType3() {
            super(3);
        }
    };

    public static class NewsListType4 extends NewsAdapter {
        public NewsListType4() {
            super(4);
        }
    };

    public static class NewsListType5 extends NewsAdapter {
        public NewsListType5() {
            super(5);
        }
    };


    /**
     * Holder idiom: instance is created once, by JVM class initialisation, when getInstance first
     * touches this class.
     */
    public static final class RepositoryHolder {
        public static final NewsRepository instance = new NewsRepository();

        public static NewsRepository getInstance() {
            return instance;
        }
    }

    /**
     * Channel list that ChannelsLoadTask replaces as a whole on success; it starts empty, so
     * hasDetails is false until then.
     */
    public List<AdvertResponse.AdvertDetail> details = new ArrayList<>();
    /**
     * Keyed by channel code. Each value is the first page's response, and later pages grow its
     * details and replace its nextPage. Lock on this map for every read or write.
     */
    public HashMap<String, AdvertResponse> cache = new HashMap<>();

    public static NewsRepository getInstance() {
        return RepositoryHolder.getInstance();
    }

    public List<AdvertResponse.AdvertDetail> getDetails() {
        return details;
    }

    /**
     * Returns the cached object itself, so its details and nextPage can still change after return
     * as more pages load. Returns null if the channel never loaded successfully.
     */
    public AdvertResponse getResponse(String channel) {
        synchronized (cache) {
            if (cache.containsKey(channel)) {
                return cache.get(channel);
            }
            return null;
        }
    }

    public boolean hasDetails() {
        return details != null && details.size() > 0;
    }

    /**
     * Returns without waiting; the callback is called from the queued task once it runs, on
     * whatever thread ThreadPools uses.
     */
    public void loadChannels(LoadCallback onNewsStateLinster) {
        ThreadPools.executeIoTask(new ChannelsLoadTask(this, onNewsStateLinster));
    }

    public void loadNews(String channelCode, LoadCallback onNewsStateLinster) {
        ThreadPools.executeIoTask(new NewsLoadTask(this, channelCode, onNewsStateLinster));
    }

    /**
     * Wraps one detail with type 0; NewsFragment picks this class for the NO style.
     */
    public static class NewsType0Item extends NewsItem {
        public NewsType0Item(AdvertResponse.AdvertDetail detail) {
            super(0);
            this.detail = detail;
        }
    }

    public static class NewsType1Item extends NewsItem {
        public NewsType1Item(AdvertResponse.AdvertDetail detail) {
            super(1);
            this.detail = detail;
        }
    };

    public static class NewsType2Item extends NewsItem {
        public NewsType2Item(AdvertResponse.AdvertDetail detail) {
            super(2);
            this.detail = detail;
        }
    };

    public static class NewsType3Item extends NewsItem {
        public NewsType3Item(AdvertResponse.AdvertDetail detail) {
            super(3);
            this.detail = detail;
        }
    };

    public static class NewsType4Item extends NewsItem {
        public NewsType4Item(AdvertResponse.AdvertDetail detail) {
            super(4);
            this.detail = detail;
        }
    };

    public static class NewsType5Item extends NewsItem {
        public NewsType5Item(AdvertResponse.AdvertDetail detail) {
            super(5);
            this.detail = detail;
        }
    };

    /**
     * Each shown task calls exactly one of these per run, and only when the listener is non-null.
     */
    public interface LoadCallback {
        void onSuccess();

        void onFail();
    }

}
