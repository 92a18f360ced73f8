/*
 * Builds a news list for one channel code that only loads more at the bottom, and keeps it in step
 * with the shared NewsRepository cache. createView sets up the view and shows a placeholder. It
 * then calls loadNews, which shows cached cards or calls fetchNews. fetchNews asks the repository
 * for the next page. Its callback rebuilds the whole card list from the cache on the task's thread
 * and posts the UI change to handler. Each callback path ends in finishLoadMore, so the footer
 * stops after new cards, no usable cards, or a failure.
 */
package news.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import advert.comm.AdvertResponse;
import app.analytics.util.WeatherLog;
import app.weather.home.cards.EmptyCardAdapter;
import app.weather.news.NewsItem;
import app.weather.news.NewsRepository;

import com.android.fyweather.weather.view.WeatherRefreshFooter;
import com.android.mapweather.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import me.drakeet.multitype.MultiTypeAdapter;

import news.model.ListItem;
import news.model.PlaceholderItem;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment {

    /**
     * Built in the constructor with Handler's no-argument form, so it binds to the Looper of the
     * thread that constructs this object, and posted runnables run there.
     */
    public final UiHandler handler;

    public Context context;

    public String cityId;
    public String channelCode;
    /**
     * The same list instance is handed to the adapter. It holds one PlaceholderItem until the
     * first cards arrive, then only NewsItem cards.
     */
    public List<ListItem> newsItems = new ArrayList<>();
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;

    public NewsFragment(Context context,String city, String channel) {
        this.context = context;
        this.cityId = city;
        this.channelCode = channel;
        handler = new UiHandler();
    }

    /**
     * Must run before loadNews or fetchNews, since both use adapter and refreshLayout, which are
     * set here; it also starts the first load.
     */
    public View createView() {
        View view = View.inflate(context, R.layout.layout_news_fragment, null);
        refreshLayout = view.findViewById(R.id.srl_news);
        recyclerView = view.findViewById(R.id.rcv_news);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MultiTypeAdapter();
        // Each item class is paired with its own binder, and the adapter has no binder for an item
        // class left out of this list.
        adapter.register(PlaceholderItem.class, new EmptyCardAdapter());
        adapter.register(NewsRepository.NewsType0Item.class, new NewsRepository.NewsListType0());
        adapter.register(NewsRepository.NewsType1Item.class, new NewsRepository.NewsListType1());
        adapter.register(NewsRepository.NewsType2Item.class, new NewsRepository.NewsListType2());
        adapter.register(NewsRepository.NewsType3Item.class, new NewsRepository.NewsListType3());
        adapter.register(NewsRepository.NewsType4Item.class, new NewsRepository.NewsListType4());
        adapter.register(NewsRepository.NewsType5Item.class, new NewsRepository.NewsListType5());
        recyclerView.setAdapter(adapter);

        // 刷新组件
        refreshLayout.setRefreshFooter(new WeatherRefreshFooter(context));
        // Pull-to-refresh is off, so new content comes only from load-more at the bottom. Each
        // load-more requests the channel's next page.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                fetchNews();
            }
        });

        // One placeholder keeps the list non-empty until news arrives, and the first updateNews
        // clears it out.
        newsItems.add(new PlaceholderItem());
        adapter.setItems(newsItems);
        adapter.notifyDataSetChanged();

        loadNews();

        return view;
    }

    /**
     * Shows cached cards at once when the repository already holds this channel, such as when a
     * view is rebuilt for a channel loaded earlier; otherwise it starts a network fetch.
     */
    public final void loadNews() {
        List<NewsItem> newsCards = null;
        newsCards = buildNewsItems(channelCode);

        if (newsCards != null && newsCards.size() > 0) {
            updateNews(newsCards);
        } else {
            fetchNews();
        }
    }

    /**
     * Replaces the list contents instead of appending, because buildNewsItems returns every cached
     * card for the channel. After pages of 10 and 10 items, the list goes from 10 cards to 20. It
     * touches the adapter and views, so fetchNews reaches it only through handler.
     */
    public final void updateNews(List<NewsItem> newsCards) {
        WeatherLog.logInfo("News","updateNews "+ newsCards.size());
        newsItems.clear();
        newsItems.addAll(newsCards);
        adapter.setItems(newsItems);
        adapter.notifyDataSetChanged();
        // Also stops any load-more footer animation, which matters when this is reached from a
        // load-more fetch.
        refreshLayout.finishLoadMore();
    }

    /**
     * Each call moves one page further, because NewsLoadTask sends the nextPage stored in the
     * channel's cached response.
     */
    public final void fetchNews() {
        NewsRepository.LoadCallback onNewsStateLinster = new NewsRepository.LoadCallback() {
            @Override
            public void onSuccess() {
                // Runs on the task's thread, so the cards are built there and only the list swap
                // is posted to handler.
                final List<NewsItem> newsCards = buildNewsItems(channelCode);
                if (newsCards != null && newsCards.size() > 0) {
                    WeatherLog.logInfo("News","loadNews "+ channelCode + " onSuccess "+ newsCards.size());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateNews(newsCards);
                        }
                    });
                } else {
                    // The load succeeded, but no cached detail had a handled style, so there is
                    // nothing to show and only the footer is stopped.
                    WeatherLog.logInfo("News","loadNews "+ channelCode + " onSuccess 0");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishLoadMore();
                        }
                    });
                }
            }

            @Override
            public void onFail() {
                // Reached on a null or empty response; the cards already shown stay as they were.
                WeatherLog.logInfo("News","loadNews  "+ channelCode + "  onFail 0");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadMore();
                    }
                });
            }
        };
        NewsRepository.getInstance().loadNews(channelCode,onNewsStateLinster);
    }


    /**
     * Returns null when the channel has no cached response or its details are empty. Otherwise it
     * returns one card per detail whose styleType the switch handles, in response order, and this
     * list may be empty. Example: three details with styles NO, IMAGE and one not listed give two
     * cards, a NewsType0Item and then a NewsType1Item.
     */
    public final List<NewsItem> buildNewsItems(String channelCode) {
        AdvertResponse advertResponse = NewsRepository.getInstance().getResponse(channelCode);
        if (advertResponse != null && advertResponse.details != null && advertResponse.details.size() > 0) {
            ArrayList<NewsItem> cards = new ArrayList<>();
            NewsItem card = null;
            // The details reference is read once here, so a later page that swaps in a new list
            // does not change this loop.
            for (AdvertResponse.AdvertDetail detail : advertResponse.details) {
                // Reset on each pass, so a detail with an unhandled style leaves card null and is
                // skipped instead of adding the previous card again.
                card = null;
                // 按样式类型选择卡片，其余类型不展示
                switch (detail.styleType) {
                    // Each detail needs a non-null styleType, because switching on a null enum
                    // throws NullPointerException.
                    case NO:
                        card = new NewsRepository.NewsType0Item(detail);
                        break;
                    case IMAGE:
                        card = new NewsRepository.NewsType1Item(detail);
                        break;
                    case BUTTON:
                        card = new NewsRepository.NewsType2Item(detail);
                        break;
                    case NEWFUNC:
                        card = new NewsRepository.NewsType3Item(detail);
                        break;
                    // LARGE_IMAGE_WITH_TITLE gives type 4 and MULTIPLE_IMAGES type 5. Each item type
                    // needs its matching NewsListType set up in createView.
                    case LARGE_IMAGE_WITH_TITLE:
                        card = new NewsRepository.NewsType4Item(detail);
                        break;
                    case MULTIPLE_IMAGES:
                        card = new NewsRepository.NewsType5Item(detail);
                        break;
                }

                if (card != null) {
                    cards.add(card);
                }
            }

            return cards;
        }


        return null;
    }


    /**
     * Adds nothing to Handler: messages get the default handling, and this class only uses post.
     */
    public class UiHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }
}
