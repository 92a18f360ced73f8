/*
 * Binds a LineChartItem into the hourly card, which draws the item's points in a chart view
 * reached through the ResultCallback interface and opens a link when the chart is tapped.
 * onBindViewHolder works only while the item's visible flag is set: it stores the item on the
 * holder, calls bindWeather to fill the header and chart, applies text sizes from dimension
 * resources, then clears the flag. The weather layout's tag records whether chart data has been
 * pushed. bindWeather also keeps the first point's subtitle as the link that onClick opens.
 */
package app.weather.home.cards;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.mapweather.R;

import app.analytics.util.DataAnalyticsUtils;
import app.util.LinkOpener;
import me.drakeet.multitype.ItemViewBinder;
import news.model.LineChartItem;
import weather.media.ResultCallback;

import java.util.List;

public class HourCardAdapter extends ItemViewBinder<LineChartItem, HourCardAdapter.HourViewHolder> {

    @Override
    public HourViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        /** 创建ViewHolder */
        return new HourViewHolder(inflater.inflate(R.layout.item_main_hours, parent, false));
    }

    @Override
    public void onBindViewHolder(HourViewHolder hourViewHolder, LineChartItem hourItem) {
        // An item already bound is skipped entirely, so its chart and text sizes stay as last set.
        if (!hourItem.visible) {
            return;
        }

        hourViewHolder.item = hourItem;
        hourViewHolder.bindWeather(true, hourItem, hourItem.visible);

        HourViewHolder.refreshTextSizes(hourViewHolder);
        // Cleared only after the chart has received the data.
        hourItem.visible = false;
    }

    @Override
    public void onBindViewHolder(HourViewHolder hourViewHolder, LineChartItem hourItem, List<Object> payloads) {
        // Delegates to the binder's default payload handling; a non-empty payload list only adds a
        // debug log.
        super.onBindViewHolder(hourViewHolder, hourItem, payloads);
        if (payloads != null && payloads.size() > 0) {
            Log.d("HourAdvert", "view onBindViewHolder loadAdvert: " + hourItem.title);
        }

    }

    // 逐小时 card binder
    public class HourViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView radarDescView;
        public TextView adviceView;
        public ImageView radarIcon;
        public ImageButton switchButton;
        public View weatherLayout;
        /**
         * Receives points and count; set only when the view found in the layout implements
         * ResultCallback.
         */
        public ResultCallback chartView;
        public ViewGroup adviceLayout;
        public RelativeLayout adContainer;
        public TextView titleView;

        public LineChartItem item;

        // 点击图表时打开的链接
        public String adUrl;

        public Context context;

        public HourViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();

            titleView = itemView.findViewById(R.id.tv_title);
            radarDescView = itemView.findViewById(R.id.tv_radar_desc);
            radarIcon = itemView.findViewById(R.id.iv_radar_icon);
            switchButton = itemView.findViewById(R.id.btn_layout_switch);

            // Both start hidden; bindWeather later sets the title text but not its visibility.
            switchButton.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);

            adviceLayout = itemView.findViewById(R.id.ll_advice);
            adviceView = itemView.findViewById(R.id.advice_content);
            adContainer = itemView.findViewById(R.id.hour_rl_ad_container);

            weatherLayout = itemView.findViewById(R.id.layout_hour_weather);
            // A tag of false means the chart has not received data yet.
            weatherLayout.setTag(false);

            View weatherView = weatherLayout.findViewById(R.id.hour_weather_chat_view);
            if (weatherView instanceof ResultCallback) {
                chartView = (ResultCallback) weatherView;
            }
            // Taps on the chart go to onClick, which opens adUrl.
            weatherView.setOnClickListener(this);
        }

        public void bindWeather(final boolean isShow, LineChartItem hourItem, boolean visible) {

            // Inflates the ViewStub only when no layout reference exists and the chart should
            // show.
            if (weatherLayout == null && isShow) {
                ViewStub defaultView = ((ViewStub) itemView.findViewById(R.id.layout_hour_weather));
                weatherLayout = defaultView.inflate();
                weatherLayout.setTag(false);
            }

            if (isShow) {
                titleView.setText("降水量");
                radarIcon.setVisibility(View.GONE);
                radarDescView.setText(hourItem.unit);
            }

            if (weatherLayout != null) {
                // With isShow false the layout is hidden, which also skips the data step below.
                weatherLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }

            // Data is pushed when the layout is visible and either it has never received data or
            // the caller passes visible true; onBindViewHolder calls only with a true flag, so
            // each real bind refreshes the chart.
            if (weatherLayout != null && weatherLayout.getVisibility() == View.VISIBLE && (!(boolean) weatherLayout.getTag() || visible)) {
                TextView descView = weatherLayout.findViewById(R.id.weather_hour_desc);
                // An empty unit falls back to the hours_title string.
                if (!TextUtils.isEmpty(hourItem.unit)) {
                    descView.setText(hourItem.unit);
                } else {
                    descView.setText(itemView.getContext().getString(R.string.hours_title));
                }
                chartView.onResult(hourItem.points, hourItem.count);
                weatherLayout.setTag(true);

                // The first point's subtitle becomes the tap link; an empty or null list keeps the
                // previous adUrl.
                if (hourItem.points != null && hourItem.points.size() > 0) {
                    adUrl = hourItem.points.get(0).subtitle;
                }
            }

        }

        public static void refreshTextSizes(HourViewHolder holder) {
            holder.applyTextSizes();
        }

        /**
         * Sets the radar description, title and chart description to the normal dimension sizes in
         * pixels; the chart text is resized only when the layout exists. Exceptions, such as a
         * missing resource, are caught and printed.
         */
        public final void applyTextSizes() {
            try {
                float newRadarDescViewSizePx = itemView.getContext().getResources().getDimension(R.dimen.font_hour_title_size_normal);
                radarDescView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newRadarDescViewSizePx);
                float newTitleSizePx = itemView.getContext().getResources().getDimension(R.dimen.font_hour_switch_size_normal);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTitleSizePx);
                float newChartDescViewSizePx = itemView.getContext().getResources().getDimension(R.dimen.font_hour_title_size_normal);
                if (weatherLayout != null) {
                    TextView chartDescView = weatherLayout.findViewById(R.id.weather_hour_desc);
                    chartDescView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newChartDescViewSizePx);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View v) {
            // Opens the link stored by the last bind and logs main_click_hour.
            LinkOpener.open(context, adUrl);
            DataAnalyticsUtils.onEvent(v.getContext(),"main_click_hour");
        }
    }

}
