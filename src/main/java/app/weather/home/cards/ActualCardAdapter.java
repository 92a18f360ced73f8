/*
 * Binds a WeatherSummaryItem into the current-conditions card: temperature, weather description,
 * feels-like temperature, wind, humidity, sunrise and sunset, and an AQI badge. The binder creates
 * ActualViewHolder, which looks up its views once, and onBindViewHolder hands the item to bindData
 * only while the item's visible flag is set. bindData fills the views from actualBean,
 * forecastBean and pmBean, and shows placeholder text for missing values. It also wires taps on
 * the card and on the AQI badge to open links from the item and log analytics events.
 * formatSunTime turns stored sunrise and sunset values into display text.
 */
package app.weather.home.cards;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.fyweather.common.bean.ForecastBean;
import com.android.mapweather.R;

import app.analytics.util.DataAnalyticsUtils;
import app.analytics.util.StringUtils;
import app.ui.AppContextHolder;
import app.util.LinkOpener;
import app.util.WeatherDisplayHelper;
import me.drakeet.multitype.ItemViewBinder;
import news.model.WeatherSummaryItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ActualCardAdapter extends ItemViewBinder<WeatherSummaryItem, ActualCardAdapter.ActualViewHolder> {

    @Override
    public ActualViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        /** 创建ViewHolder */
        return new ActualViewHolder(inflater.inflate(R.layout.base_item_layout_actual, parent, false));
    }

    @Override
    public void onBindViewHolder(final ActualViewHolder actualViewHolder, final WeatherSummaryItem actualItem) {
        // The visible flag works as a one-shot request to bind: a null item, or one already bound,
        // leaves the holder showing what it showed before.
        if (actualItem == null || !actualItem.visible) {
            return;
        }

        // Cleared before binding, so a later rebind of the same item skips the work until the flag
        // is set to true again.
        actualItem.visible = false;
        actualViewHolder.bindData(actualItem);
    }

    //实况 card binder
    public static class ActualViewHolder extends RecyclerView.ViewHolder {
        public final CardView cardView;
        public final TextView tempView;
        public final TextView weatherView;
        public final TextView feelsView;
        public final TextView windView;
        public final TextView humidityView;
        public final TextView sunriseView;
        public final TextView sunsetView;
        public final RelativeLayout pmLayout;
        public final ImageView aqiIcon;
        public final TextView aqiView;

        public Context context;

        public ActualViewHolder(View itemView) {
            super(itemView);
            // Kept for resource lookups and link opening in bindData and its click listeners.
            context = itemView.getContext();

            cardView = itemView.findViewById(R.id.cv_actual);
            tempView = itemView.findViewById(R.id.tv_temp);
            weatherView = itemView.findViewById(R.id.tv_weather);
            feelsView = itemView.findViewById(R.id.tv_actual_feels);
            windView = itemView.findViewById(R.id.tv_actual_wind);
            humidityView = itemView.findViewById(R.id.tv_actual_humdity);

            //日出日落
            sunriseView = itemView.findViewById(R.id.item_actual_tv_sunrise);
            sunsetView = itemView.findViewById(R.id.item_actual_tv_sunset);

            // AQI
            pmLayout = itemView.findViewById(R.id.pm_layout);
            aqiIcon = itemView.findViewById(R.id.item_actual_iv_aqi);
            aqiView = itemView.findViewById(R.id.item_actual_tv_aqi);

        }

        /** Epoch milliseconds as HH:mm in the format's zone; a stored "HH:mm" as is; else "--". */
        public static String formatSunTime(SimpleDateFormat format, String time) {
            // Checks run in order: null or empty gives "--", any value with a colon is taken as an
            // already formatted time, and anything else must parse as a long. Example: "0" with an
            // Asia/Shanghai format gives "08:00", "06:12" comes back unchanged, and "abc" gives
            // "--".
            if (TextUtils.isEmpty(time)) {
                return "--";
            }
            if (time.contains(":")) {
                return time;
            }
            try {
                return format.format(new Date(Long.parseLong(time)));
            } catch (NumberFormatException e) {
                return "--";
            }
        }

        public void bindData(final WeatherSummaryItem actualItem) {
            // Unit suffix appended after the feels-like value.
            final String duStr = context.getResources().getString(R.string.weather_str_smart_temperure_unit_simple);

            // Everything inside needs cityBean, which supplies the time zone for sun times;
            // without it only the temperature and description further down are set.
            if (actualItem != null && actualItem.cityBean != null) {
                if (actualItem.actualBean != null) {
                    // 体感温度
                    String feelsStr = context.getString(R.string.weather_feels_temp);
                    // Label, raw value and unit are joined with no spaces between them.
                    feelsView.setText(feelsStr + actualItem.actualBean.actual_fell_temp + duStr);

                    // 风向风力
                    if (!TextUtils.isEmpty(actualItem.actualBean.actual_wind_power)) {

                        // Wind text is shown only when a power value exists; the direction comes
                        // from the degree and is placed directly before the power text.
                        String windPower = WeatherDisplayHelper.getWindPowerText(context, actualItem.actualBean.actual_wind_power);
                        String windDirection = WeatherDisplayHelper.getWindVaneText(context,   actualItem.actualBean.actual_wind_degree);
                        windView.setText(windDirection + windPower);

                    } else {
                        windView.setText("风力风向 --");
                    }

                    // 湿度
                    String format = context.getString(R.string.home_actual_humdity);
                    String humdity = actualItem.actualBean.actual_humidity;
                    // The humidity value is inserted into the localized format resource; missing
                    // humidity gets a fixed placeholder.
                    if (humdity != null && !TextUtils.isEmpty(humdity)) {
                        String humdityString = String.format(format, humdity);
                        humidityView.setText(humdityString);
                    } else {
                        humidityView.setText("湿度 --");
                    }
                }

                // 日出日落
                if (actualItem.forecastBean != null) {
                    // Times are shown as 24-hour HH:mm in the city's own time zone, not the
                    // device's; a city without one gets the parser's default, Asia/Shanghai.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                    String timeZone = actualItem.cityBean.timeZone;
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone(TextUtils.isEmpty(timeZone) ? "Asia/Shanghai" : timeZone));
                    // forecast_sunrise and forecast_sunset are epoch milliseconds, or "HH:mm" in
                    // older stored rows; formatSunTime shows "--" for anything else.
                    String sunrise = formatSunTime(simpleDateFormat, actualItem.forecastBean.forecast_sunrise);
                    if (!TextUtils.isEmpty(sunrise)) {
                        sunriseView.setText(context.getString(R.string.home_actual_sunrise) + " " + sunrise);
                    }
                    String sunset = formatSunTime(simpleDateFormat, actualItem.forecastBean.forecast_sunset);
                    if (!TextUtils.isEmpty(sunrise)) {
                        sunsetView.setText(context.getString(R.string.home_actual_sunset) + " " + sunset);
                    }
                } else {
                    // Without forecast data both sun times show their label followed by a dash
                    // placeholder.
                    sunriseView.setText(context.getString(R.string.home_actual_sunrise) + " --");
                    sunsetView.setText(context.getString(R.string.home_actual_sunset) + " --");
                }

                // AQI
                if (actualItem.pmBean != null && !StringUtils.isEmptyString(actualItem.pmBean.pm_aqi)) {
                    // The AQI text is the number followed by the trend label for pm_lv; the same
                    // level also picks the badge background and the text color, which
                    // Color.parseColor reads from a hex string.
                    String pmDesc = actualItem.pmBean.pm_aqi + " " + WeatherDisplayHelper.getPmTrendLabel(context, actualItem.pmBean.pm_lv);
                    pmLayout.setVisibility(View.VISIBLE);
                    pmLayout.setBackgroundResource(WeatherDisplayHelper.getAqiMainIcon(actualItem.pmBean.pm_lv));
                    aqiView.setText(pmDesc);
                    aqiView.setTextColor(Color.parseColor(WeatherDisplayHelper.getPmColorHex(actualItem.pmBean.pm_lv)));
                } else {
                    // INVISIBLE rather than GONE keeps the badge's space in the layout.
                    pmLayout.setVisibility(View.INVISIBLE);
                }

                //实况点击事件
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actualItem != null && actualItem.actualBean != null
                                && !StringUtils.isEmptyString(actualItem.actualBean.actual_extend6)) {
                            LinkOpener.open(context, actualItem.actualBean.actual_extend6);
                            DataAnalyticsUtils.onEvent(AppContextHolder.appContext, "main_click_actual");
                        }
                    }
                });

                // AQI点击事件
                pmLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actualItem != null && actualItem.pmBean != null
                                && !StringUtils.isEmptyString(actualItem.pmBean.pm_extend5)) {
                            LinkOpener.open(context, actualItem.pmBean.pm_extend5);
                            DataAnalyticsUtils.onEvent(AppContextHolder.appContext, "main_click_pm");
                        }
                    }
                });

            }

            // Runs outside the cityBean check, so the current temperature and description are set
            // whenever actualBean exists.
            if (actualItem.actualBean != null) {
                //实况温度
                if (TextUtils.isEmpty(actualItem.actualBean.actual_temp_curr)) {
                    // An empty temperature shows the none_temp string instead.
                    tempView.setText(context.getString(R.string.none_temp));
                } else {
                    tempView.setText(actualItem.actualBean.actual_temp_curr);
                }

                //实况天气描述
                if (TextUtils.isEmpty(actualItem.actualBean.actual_weather_type)) {
                    weatherView.setText(context.getString(R.string.weather_none));
                } else {
                    weatherView.setText(WeatherDisplayHelper.getWeatherDescription(context, actualItem.actualBean.actual_weather_type));

                    ForecastBean forecast = actualItem.forecastBean;
                    // With a sunrise value the icon lookup also gets the current time and both sun
                    // times; otherwise only the weather type is passed.
                    if (forecast != null && !StringUtils.isEmptyString(forecast.forecast_sunrise)) {
                        WeatherDisplayHelper.getIconResBetweenSunTimes(context, actualItem.actualBean.actual_weather_type, System.currentTimeMillis(),forecast.forecast_sunrise, forecast.forecast_sunset, false);
                    } else {
                        WeatherDisplayHelper.getCurrentIconRes(context, actualItem.actualBean.actual_weather_type);
                    }
                }
            }
        }
    }

}
