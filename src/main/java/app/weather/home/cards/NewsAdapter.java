/*
 * Binds a DetailItem whose details list is the set of news channels. onBindViewHolder passes the
 * list to NewsHolder.setData only while the item's visible flag is set, then clears the flag.
 * setData rebuilds the tabs and channelList, and the pager adapter creates page views from
 * channelList on demand. Tabs are added in channelList order and tab selection drives the pager,
 * so tab i and page i belong to the same channel.
 */
package app.weather.home.cards;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import advert.comm.AdvertResponse;
import com.android.mapweather.R;
import com.google.android.material.tabs.TabLayout;

import me.drakeet.multitype.ItemViewBinder;
import news.model.DetailItem;
import news.ui.NewsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Card with one tab and one ViewPager page per news channel. Each page is a NewsFragment view
 * built from the channel's adId.
 */
public class NewsAdapter extends ItemViewBinder<DetailItem, NewsAdapter.NewsHolder> {

    @Override
    public NewsHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.base_item_layout_news,viewGroup,false);
        return new NewsHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsHolder viewHolder, DetailItem newsItem) {
        Log.d("News", "onBindViewHolder: cityId=" + newsItem.title + " isDataChanged=" + newsItem.visible
                + " newsChannels=" + newsItem.details);
        if (newsItem.visible) {
            List<AdvertResponse.AdvertDetail> channelsList = newsItem.details;
            // With a null or empty channel list, the flag stays true, so a later bind tries again.
            if (channelsList != null && channelsList.size() > 0) {
                viewHolder.setData(channelsList, newsItem.title);
                newsItem.visible = false;
            }
        }
    }

    public class NewsHolder extends RecyclerView.ViewHolder {

        public static TabLayout getTabLayout(NewsHolder holder){ return holder.tabLayout;}

        public final TabLayout tabLayout;
        public final ViewPager viewPager;
        public final List<String> channelTitles = new ArrayList<>();
        public List<AdvertResponse.AdvertDetail> channelList = new ArrayList<>();
        public PagerAdapter pagerAdapter;

        public NewsHolder(View itemView) {
            super(itemView);
            tabLayout = itemView.findViewById(R.id.tl_news);
            viewPager = itemView.findViewById(R.id.vp_news);
            // Scrollable mode lets many channel tabs overflow sideways. Text and indicator turn
            // blue on the selected tab.
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.setTabTextColors(Color.parseColor("#1A1A1A"), Color.parseColor("#007DFF"));
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#007DFF"));
            tabLayout.setTabIndicatorFullWidth(false);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setMinimumWidth(30);
            // autoRefresh is false, so pager data changes do not repopulate the tabs; setData adds
            // them by hand.
            tabLayout.setupWithViewPager(viewPager, false);
            // Keeps one page on each side of the current page built.
            viewPager.setOffscreenPageLimit(1);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    Log.d("News", "onPageSelected: position=" + position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The adapter is kept in pagerAdapter so that setData can notify it.
            viewPager.setAdapter(pagerAdapter = new PagerAdapter() {
                @Override
                public int getCount() {
                    return channelList.size();
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // Every instantiation builds a fresh view. destroyItem removes it, and isViewFromObject matches by
                    // identity because instantiateItem returns the view itself as the page key.
                    NewsFragment newsListViewHolder = new NewsFragment(getTabLayout(NewsHolder.this).getContext(), "", channelList.get(position).adId);
                    View view = newsListViewHolder.createView();
                    // Tags the page view with its index.
                    view.setTag(position);
                    container.addView(view);
                    return view;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    // Removes the page view that instantiateItem returned as the key.
                    container.removeView((View)object);
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public int getItemPosition(Object object) {
                    // POSITION_NONE makes every existing page be destroyed and rebuilt on
                    // notifyDataSetChanged, so new channels replace old pages even at the same
                    // index.
                    return POSITION_NONE;
                }
            });
        }

        /**
         * cityId is used only in the log line. A non-empty list replaces the channels and tabs; an
         * empty list changes nothing.
         */
        public void setData(List<AdvertResponse.AdvertDetail> channelsList,String cityId) {
            Log.d("News", "setData: cityCode=" + cityId + " channelsList=" + channelsList.size());
            if (channelsList.size() > 0) {
                channelList.clear();
                tabLayout.removeAllTabs();
                for (AdvertResponse.AdvertDetail channel : channelsList) {
                    TabLayout.Tab tab = tabLayout.newTab();
                    tab.setText(channel.adTitle);
                    // Each tab carries its channel's adId as a tag, and its text is the adTitle.
                    tab.setTag(channel.adId);
                    tabLayout.addTab(tab);
                    channelTitles.add(channel.adTitle);
                    channelList.add(channel);
                }
                // Runs after channelList is refilled, so getCount returns the new size when the
                // pages are rebuilt.
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }
}
