package app.weather.home.cards;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import advert.comm.AdvertResponse;
import com.android.mapweather.R;
import com.google.android.material.tabs.TabLayout;
import com.selrelia.android.weatheradvert.ZMWAdvertRespBean;

import news.model.DetailItem;
import news.ui.NewsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Card with one tab and one ViewPager page per news channel. Each page is a NewsFragment view
 * built from the channel's slotId.
 */
public class NewsAdapter extends i.a.a.c_2<DetailItem, NewsAdapter.NewsHolder> {

    @Override
    public NewsHolder d(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.base_item_layout_news,viewGroup,false);
        return new NewsHolder(view);
    }

    @Override
    public void b(NewsHolder viewHolder, DetailItem newsItem) {
        Log.d("News", "onBindViewHolder: cityId=" + newsItem.title + " isDataChanged=" + newsItem.visible
                + " newsChannels=" + newsItem.details);
        if (newsItem.visible) {
            // The cast through a raw List converts nothing. details must really hold
            // AdvertResponse.AdvertDetail objects, or the loop in setData throws
            // ClassCastException.
            List<ZMWAdvertRespBean.ZMWAdvertDetail> channelsList = (List<ZMWAdvertRespBean.ZMWAdvertDetail>) (List) newsItem.details;
            if (channelsList != null && channelsList.size() > 0) {
                viewHolder.setData((List)channelsList, newsItem.title);
                newsItem.visible = false;
            }
        }
    }

    public class NewsHolder extends RecyclerView.d0 {

        public static TabLayout getTabLayout(NewsHolder holder){ return holder.tabLayout;}

        public final TabLayout tabLayout;
        public final ViewPager viewPager;
        public final List<String> channelTitles = new ArrayList<>();
        public List<AdvertResponse.AdvertDetail> channelList = new ArrayList<>();
        public c.y.a.a pagerAdapter;

        public NewsHolder(View itemView) {
            super(itemView);
            tabLayout = itemView.findViewById(R.id.tl_news);
            viewPager = itemView.findViewById(R.id.vp_news);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.H(Color.parseColor("#1A1A1A"), Color.parseColor("#007DFF"));
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#007DFF"));
            tabLayout.setTabIndicatorFullWidth(false);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setMinimumWidth(30);
            tabLayout.I(viewPager, false);
            viewPager.setOffscreenPageLimit(1);
            viewPager.c(new ViewPager.j_2() {
                @Override
                public void a(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void c(int position) {
                    Log.d("News", "onPageSelected: position=" + position);
                }

                @Override
                public void b(int state) {

                }
            });
            viewPager.setAdapter(pagerAdapter = new c.y.a.a() {
                @Override
                public int e() {
                    return channelList.size();
                }

                @Override
                public Object j(ViewGroup container, int position) {
                    // Every instantiation builds a fresh view. b removes it, and k matches by
                    // identity because j returns the view itself as the page key.
                    NewsFragment newsListViewHolder = new NewsFragment(getTabLayout(NewsHolder.this).getContext(), "", channelList.get(position).slotId);
                    View view = newsListViewHolder.createView();
                    view.setTag(position);
                    container.addView(view);
                    return view;
                }

                @Override
                public void b(ViewGroup container, int position, Object object) {
                    container.removeView((View)object);
                }

                @Override
                public boolean k(View view, Object object) {
                    return view == object;
                }
            });
        }

        /**
         * channelsList must be non-null. An empty list leaves the existing tabs and pages
         * unchanged, while a non-empty one rebuilds channelList, and the tabs with it, from
         * scratch.
         */
        public void setData(List<AdvertResponse.AdvertDetail> channelsList,String cityId) {
            Log.d("News", "setData: cityCode=" + cityId + " channelsList=" + channelsList.size());
            if (channelsList.size() > 0) {
                channelList.clear();
                tabLayout.z();
                for (AdvertResponse.AdvertDetail channel : channelsList) {
                    TabLayout.g_2 tab = tabLayout.w();
                    tab.r(channel.adTitle);
                    tab.q(channel.slotId);
                    tabLayout.c(tab);
                    channelTitles.add(channel.adTitle);
                    channelList.add(channel);
                }
                pagerAdapter.l();
            }
        }
    }
}
