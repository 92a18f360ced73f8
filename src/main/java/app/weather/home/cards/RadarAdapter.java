/*
 * Binds a RadarItem to a rain radar card with a description line, a radar chart, a time progress
 * bar, a play/pause button and a reset-location button. The text and chart come from the item at
 * bind time. After that, LiveEventBus traffic drives the progress bar and play button: RadarEvent
 * frames update labels and percent, and a radar_play_status Boolean sets the play state. The
 * adapter-wide playing flag is shared by every holder and every bus observer. The play button
 * flips it and posts the new value on radar_play_toogle, and the reset button posts true on
 * radar_reset_loc.
 */
package app.weather.home.cards;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.android.fyweather.weather.view.HorizontalProgressBar;
import com.android.fyweather.weather.view.RainMapRadarAnimView;
import com.android.mapweather.R;
import com.jeremyliao.liveeventbus.LiveEventBus;

import me.drakeet.multitype.ItemViewBinder;
import news.model.RadarItem;

public class RadarAdapter extends ItemViewBinder<RadarItem, RadarAdapter.RadarHolder> {

    /**
     * Play state for the adapter as a whole, not per holder. It is written by the play click, the
     * status observer and the first RadarEvent past 0.1 progress.
     */
    public boolean playing = false;

    @Override
    public RadarHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.base_item_layout_radar,viewGroup,false);
        return new RadarHolder(view);
    }

    @Override
    public void onBindViewHolder(RadarHolder viewHolder, RadarItem item) {
        // Nothing here clears item.visible, so every bind of a visible item redoes the whole
        // setup.
        if (!item.visible) return;
        // 降雨描述信息
        if (item.radar != null) {
            RadarHolder.getRadarDesc(viewHolder).setText(item.radar.mSummary);
            "RAIN".equals(item.radar.mWeather);

            // The chart is shown and refreshed only once loaded is set. Before that it is GONE
            // even when radar data exists.
            if (item.loaded) {
                // 更新雷达图
                RadarHolder.getRadarChart(viewHolder).setVisibility(View.VISIBLE);
                RadarHolder.getRadarChart(viewHolder).updateRadar(item.radar);
            } else {
                RadarHolder.getRadarChart(viewHolder).setVisibility(View.GONE);
            }
        } else {
            // 隐藏雨滴动画
            if (item.actual != null && !TextUtils.isEmpty(item.actual.actual_desc)) {
                // Without radar data, the actual description is shown, or "--" when that
                // description is null or empty.
                RadarHolder.getRadarDesc(viewHolder).setText(item.actual.actual_desc);
            } else {
                RadarHolder.getRadarDesc(viewHolder).setText("--");
            }
            RadarHolder.getRadarChart(viewHolder).setVisibility(View.GONE);
        }

        // 更新进度条进度
        try {
            // Any exception in this block, including a null extra.cityCodes, is caught and printed, so the
            // click listeners below are still attached.
            if (item.extra != null) {
                // extra.state is passed as the current label index and cityCodes as the label
                // array.
                RadarHolder.getProgressBar(viewHolder).setLabels(item.extra.state, item.extra.cityCodes.toArray(new String[0]));
                RadarHolder.getProgressBar(viewHolder).setVisibility(View.VISIBLE);
                RadarHolder.getPlayControl(viewHolder).setVisibility(View.VISIBLE);
            }

            // Only this context decides whether the bus observers are registered.
            Context context = RadarHolder.getProgressBar(viewHolder).getContext();
            // Observers are registered only when the progress bar's context is a LifecycleOwner.
            // They follow that owner's lifecycle, and each holder registers its pair only once.
            if (context instanceof LifecycleOwner && !viewHolder.observersRegistered) {
                LifecycleOwner lifecycleOwner = (LifecycleOwner) context;
                viewHolder.observersRegistered = true;
                // Each frame forces the three controls visible, even when selectable hid them at
                // bind time.
                LiveEventBus.get(RadarEvent.class).observe(lifecycleOwner, new Observer<RadarEvent>() {
                    @Override
                    public void onChanged(RadarEvent radarEvent) {
                        if (RadarHolder.getPlayControl(viewHolder).getVisibility() != View.VISIBLE) {
                            RadarHolder.getPlayControl(viewHolder).setVisibility(View.VISIBLE);
                        }
                        if (RadarHolder.getProgressBar(viewHolder).getVisibility() != View.VISIBLE) {
                            RadarHolder.getProgressBar(viewHolder).setVisibility(View.VISIBLE);
                        }
                        if (RadarHolder.getResetLocButton(viewHolder).getVisibility() != View.VISIBLE) {
                            RadarHolder.getResetLocButton(viewHolder).setVisibility(View.VISIBLE);
                        }
                        // 更新时间和进度条
                        RadarHolder.getProgressBar(viewHolder).setLabels(radarEvent.currentIndex, radarEvent.timeList);
                        RadarHolder.getProgressBar(viewHolder).setPercent(radarEvent.progressValue);
                        // 动画播放开始
                        if (!playing && radarEvent.progressValue > 0.1) {
                            RadarHolder.getPlayControl(viewHolder).setImageResource(R.drawable.btn_minute_stop);
                            playing = true;
                        }
                    }
                });
                LiveEventBus.get("radar_play_status").observe(lifecycleOwner, new Observer<Object>() {
                    @Override
                    public void onChanged(Object event) {
                        // Payloads that are not Boolean are ignored.
                        if (event instanceof Boolean) {
                            playing = (Boolean) event;
                            if (playing) {
                                RadarHolder.getPlayControl(viewHolder).setImageResource(R.drawable.btn_minute_stop);
                            } else {
                                RadarHolder.getPlayControl(viewHolder).setImageResource(R.drawable.btn_minute_play);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The icon follows the new state after the toggle: true shows the stop icon and false the
        // play icon. The listener is set on every bind, replacing the previous one.
        RadarHolder.getPlayControl(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playing = !playing;
                LiveEventBus.get("radar_play_toogle").post(playing);
                if (playing) {
                    RadarHolder.getPlayControl(viewHolder).setImageResource(R.drawable.btn_minute_stop);

                } else {
                    RadarHolder.getPlayControl(viewHolder).setImageResource(R.drawable.btn_minute_play);
                }
            }
        });

        RadarHolder.getResetLocButton(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts true on radar_reset_loc; this class does not observe that channel.
                LiveEventBus.get("radar_reset_loc").post(true);
            }
        });

        // Applied last so it overrides the visibility set above. INVISIBLE keeps the controls'
        // space in the layout.
        if(item.selectable){
            RadarHolder.getPlayControl(viewHolder).setVisibility(View.INVISIBLE);
            RadarHolder.getProgressBar(viewHolder).setVisibility(View.INVISIBLE);
            RadarHolder.getResetLocButton(viewHolder).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Static nested holder that caches the card's views.
     */
    public static class RadarHolder extends RecyclerView.ViewHolder {

        public static TextView getRadarDesc(RadarHolder holder) {
            return holder.radarDesc;
        }

        public static RainMapRadarAnimView getRadarChart(RadarHolder holder) {
            return holder.radarChart;
        }

        public static HorizontalProgressBar getProgressBar(RadarHolder holder) {
            return holder.progressBar;
        }

        public static ImageView getPlayControl(RadarHolder holder) {
            return holder.playControl;
        }

        public static ImageView getResetLocButton(RadarHolder holder) {
            return holder.resetLocButton;
        }

        public final ImageView playControl;

        public final HorizontalProgressBar progressBar;

        public final ImageView resetLocButton;

        public final LinearLayout rainTextLayout;

        public final TextView radarDesc;

        public final RainMapRadarAnimView radarChart;

        /**
         * Per-holder flag, set before the observers are added, so a rebound holder never registers
         * a second pair.
         */
        private boolean observersRegistered;

        public RadarHolder(View itemView) {
            super(itemView);
            playControl = itemView.findViewById(R.id.rain_map_control_iv);
            progressBar = itemView.findViewById(R.id.rain_map_progress);
            resetLocButton = itemView.findViewById(R.id.iv_reset_loc);

            rainTextLayout = itemView.findViewById(R.id.llt_rain_text);
            radarDesc = itemView.findViewById(R.id.tv_radar_desc);

            radarChart = itemView.findViewById(R.id.radar_rain_chart_layout);
        }
    }
}
