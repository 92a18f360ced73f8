/*
 * Binds a TrendItem into the multi-day forecast card: a heading and a WeatherTrendView chart fed
 * with the item's points. onBindViewHolder passes each item straight to
 * ForecastViewHolder.bindData on every bind, with no visible-flag check. Each bind also gives the
 * chart a new ForecastClickListener tied to this holder and item, so a tap on a day opens that
 * day's link.
 */
package app.weather.home.cards;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.fyweather.weather.view.WeatherTrendView;
import com.android.mapweather.R;

import me.drakeet.multitype.ItemViewBinder;
import news.model.TrendItem;

public class ForecastCardAdapter extends ItemViewBinder<TrendItem, ForecastCardAdapter.ForecastViewHolder> {

    @Override
    public ForecastViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // 创建ViewHolder
        return new ForecastViewHolder(inflater.inflate(R.layout.item_main_forecast, parent, false));
    }

    @Override
    public void onBindViewHolder(ForecastViewHolder holder, TrendItem forecastItem) {
        holder.bindData(forecastItem);
    }

    // 自定义一个  ViewHolder 类
    public class ForecastViewHolder extends RecyclerView.ViewHolder {
        public TextView descView;
        public TextView titleView;
        public View chartLayout;

        public ForecastViewHolder(View itemView) {
            super(itemView);
            LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
            descView = itemView.findViewById(R.id.tv_desc);
            titleView = itemView.findViewById(R.id.tv_title);
        }

        public void bindData(TrendItem forecastItem) {
            // A null or empty label falls back to the days_title string.
            if (!TextUtils.isEmpty(forecastItem.label)) {
                descView.setText(forecastItem.label);
            } else {
                descView.setText(itemView.getContext().getString(R.string.days_title));
            }

            // The chart container is looked up on each bind; when the layout has no such view, the
            // chart and its click listener are skipped.
            chartLayout = itemView.findViewById(R.id.layout_forecast_chat);

            if (chartLayout != null) {
                WeatherTrendView chartView = (WeatherTrendView) chartLayout.findViewById(R.id.forecast_chat_view);
                chartView.setData(forecastItem.trendPoints, forecastItem.trendCount);
                // The new listener replaces the previous one, so taps always refer to the item
                // bound last.
                chartView.setOnItemClickListener(new ForecastClickListener(this, forecastItem));
            }
        }
    }
}
