package app.weather.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.mapweather.R;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.selrelia.android.weatheradvert.activity.PureWebviewActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import advert.comm.AdvertResponse;
import app.main.viewmodel.MainViewModel;
import localserver.TestServer;
import news.model.DetailItem;
import news.model.PlaceholderItem;
import news.ui.NewsFragment;

/** News channels, pages with load-more, the news list page and its rows, from the local ad server. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestServer.pointAppAt(app);
        NewsRepository.getInstance().cache.clear();
    }

    /** Runs the main looper, its clock in step, until the condition holds (at most 5 s). */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    @Test
    public void channelsAndPagesWithLoadMore() {
        AdvertResponse channels = NewsApi.getNewsChannels(app);
        assertEquals(2, channels.details.size());
        assertEquals("A_1100", channels.details.get(0).adId);
        assertEquals("推荐", channels.details.get(0).adTitle);

        NewsRepository repo = new NewsRepository();
        new ChannelsLoadTask(repo, null).run();
        assertEquals(2, repo.getDetails().size());
        new NewsLoadTask(repo, "A_1100", null).run();
        assertEquals(3, repo.getResponse("A_1100").details.size());
        assertEquals("1", repo.getResponse("A_1100").nextPage);
        new NewsLoadTask(repo, "A_1100", null).run();
        assertEquals(5, repo.getResponse("A_1100").details.size());
        assertNull(repo.getResponse("A_1100").nextPage);
    }

    @Test
    public void newsCardShowsOneTabPerServerChannelAndEachTabItsFirstPage() throws Exception {
        new ChannelsLoadTask(NewsRepository.getInstance(), null).run();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        FragmentActivity activity = controller.setup().get();
        DetailItem card = new DetailItem();
        card.details = NewsRepository.getInstance().getDetails();
        card.visible = true;
        app.weather.home.cards.NewsAdapter binder = new app.weather.home.cards.NewsAdapter();
        app.weather.home.cards.NewsAdapter.NewsHolder holder = binder.onCreateViewHolder(LayoutInflater.from(activity), new FrameLayout(activity));
        binder.onBindViewHolder(holder, card);
        assertEquals(2, holder.tabLayout.getTabCount());
        assertEquals("本地", holder.tabLayout.getTabAt(1).getText().toString());

        activity.setContentView(holder.itemView);
        shadowOf(Looper.getMainLooper()).idle();
        idleUntil(() -> NewsRepository.getInstance().getResponse("A_1100") != null
                && NewsRepository.getInstance().getResponse("A_1200") != null);
        shadowOf(Looper.getMainLooper()).idle();
        String[] firstTitles = {"今日晴转多云，气温回升", "本地明天有小雨"};
        for (int tab = 0; tab < 2; tab++) {
            RecyclerView list = holder.viewPager.findViewWithTag(tab).findViewById(R.id.rcv_news);
            assertEquals(firstTitles[tab], ((TextView) list.getChildAt(0).findViewById(R.id.news_row_title)).getText().toString());
        }
    }

    @Test
    public void topNewsAndChannelsReachTheHomePage() throws Exception {
        MainViewModel model = new MainViewModel(app);
        model.loadTopNews(app);
        model.refreshNews();
        idleUntil(() -> model.getTopNews() != null && model.isNewsLoaded());
        assertEquals("今日晴转多云，气温回升", model.getTopNews().adTitle);
        assertTrue(model.isNewsLoaded());
    }

    @Test
    public void listShowsTheChannelAndOpensARow() throws Exception {
        NewsFragment page = new NewsFragment(app, "", "A_1200");
        View view = page.createView();
        idleUntil(() -> page.newsItems.get(0) instanceof NewsItem);
        assertEquals(2, page.newsItems.size());

        layout(view);
        View row = page.recyclerView.getChildAt(0);
        assertEquals("本地明天有小雨", ((TextView) row.findViewById(R.id.news_row_title)).getText().toString());
        row.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PureWebviewActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("url").endsWith("page/news/A_1200/0.html"));
    }

    @Test
    public void loadMoreAppendsTheNextPage() throws Exception {
        NewsFragment page = new NewsFragment(app, "", "A_1100");
        View view = page.createView();
        layout(view);
        idleUntil(() -> page.newsItems.size() >= 3);
        page.refreshLayout.autoLoadMore();
        idleUntil(() -> page.newsItems.size() >= 5);
        assertEquals(5, page.newsItems.size());

        // After the last page a pull-up gets nothing new: the list keeps its pages and load-more ends.
        idleUntil(() -> page.refreshLayout.getState() == RefreshState.None);
        assertTrue(page.refreshLayout.autoLoadMore());
        idleUntil(() -> page.refreshLayout.getState() == RefreshState.None);
        assertEquals(RefreshState.None, page.refreshLayout.getState());
        assertEquals(5, page.newsItems.size());
    }

    @Test
    public void withoutNetworkTheEmptyListShowsTheErrorPanelAndLoadsBackOnline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        NewsFragment page = new NewsFragment(app, "", "A_1100");
        View view = page.createView();
        layout(view);
        View empty = page.recyclerView.getChildAt(0);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.lly_net_error).getVisibility());
        // The failed load leaves the empty card in place.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(page.newsItems.get(0) instanceof PlaceholderItem);

        // Back online, the footer's load-more asks again and the channel's page replaces the empty card.
        shadowOf(cm).setActiveNetworkInfo(online);
        page.refreshLayout.autoLoadMore();
        idleUntil(() -> page.newsItems.get(0) instanceof NewsItem);
        assertEquals(3, page.newsItems.size());
    }
}
