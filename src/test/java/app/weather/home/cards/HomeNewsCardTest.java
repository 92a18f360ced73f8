package app.weather.home.cards;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.android.mapweather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import advert.comm.AdvertResponse;
import news.model.DetailItem;

/** The home news card: one tab and one page per channel. */
@RunWith(RobolectricTestRunner.class)
public class HomeNewsCardTest {

    @Test
    public void newsCardShowsOneTabPerChannel() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        FragmentActivity activity = controller.setup().get();
        AdvertResponse channels = new AdvertResponse();
        DetailItem item = new DetailItem();
        item.details = new ArrayList<>();
        for (String[] c : new String[][] {{"推荐", "A_1100"}, {"天气", "A_1101"}}) {
            AdvertResponse.AdvertDetail channel = channels.new AdvertDetail();
            channel.adTitle = c[0];
            channel.slotId = c[1];
            item.details.add(channel);
        }
        NewsAdapter binder = new NewsAdapter();
        NewsAdapter.NewsHolder holder = binder.onCreateViewHolder(LayoutInflater.from(activity), new FrameLayout(activity));
        binder.onBindViewHolder(holder, item);

        assertEquals(2, holder.tabLayout.getTabCount());
        assertEquals("天气", holder.tabLayout.getTabAt(1).getText().toString());
        assertEquals("A_1101", holder.tabLayout.getTabAt(1).getTag());
        assertEquals(2, holder.viewPager.getAdapter().getCount());
    }
}
