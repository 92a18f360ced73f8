/*
 * Binds a TextItem into a video card: the item's title, its url played by a BottomVideoView, and
 * its subtitle loaded with Glide as the thumbnail. onBindViewHolder binds only while the item's
 * visible flag is set and clears it afterwards. bindData sizes the player to 16:9 of the available
 * width before setting it up. It then registers a Jzvd user-action listener that logs a
 * main_click_video event.
 */
package app.weather.home.cards;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZUserAction;
import cn.jzvd.Jzvd;

import com.android.fyweather.weather.view.BottomVideoView;
import com.android.mapweather.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.analytics.util.DataAnalyticsUtils;
import me.drakeet.multitype.ItemViewBinder;
import news.model.TextItem;

public class VideoCardAdapter extends ItemViewBinder<TextItem, VideoCardAdapter.VideoViewHolder> {

    @Override
    public VideoViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        /** 创建ViewHolder */
        return new VideoViewHolder(inflater.inflate(R.layout.item_weather_video, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoViewHolder viewHolder, TextItem videoItem) {

        // Already bound items are skipped, so the player is not set up again for the same item.
        if (!videoItem.visible) {
            return;
        }

        viewHolder.bindData(videoItem);
        videoItem.visible = false;

    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        public BottomVideoView playerView;
        public TextView titleView;

        /**
         * Used by the Glide callback to reach the player through the enclosing holder.
         */
        public static BottomVideoView getPlayerView(VideoViewHolder viewHolder){
            return viewHolder.playerView;
        }

        private static JZUserAction createUserAction(final Context appContext) {
            return new JZUserAction() {
                @Override
                public void onEvent(int type, Object url, int screen, Object... objects) {
                    // Other event types pass through without logging.
                    if (type == 0) { // 点击开始播放
                        DataAnalyticsUtils.onEvent(appContext, "main_click_video");
                    }
                }
            };
        }

        public VideoViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.video_title);
            playerView = itemView.findViewById(R.id.video_player);
            // 设置视频缩放类型
             Jzvd.setVideoImageDisplayType(1);
        }

        public void bindData(final TextItem videoItem) {

            // The whole bind sits in one try, so a failure at any step, such as layout params that
            // are not ConstraintLayout ones, stops the remaining steps and is only printed.
            try {
                // 按16:9设置视频高度，避免视频宽高失衡拉伸
                // Before layout, getWidth() returns 0, so the screen width stands in for it.
                int playerViewWidth = itemView.getWidth() > 0 ? itemView.getWidth()
                        : itemView.getResources().getDisplayMetrics().widthPixels;
                // Example: a width of 1080 px gives 1080 * 9 / 16 = 607 px, using integer
                // division.
                int playerViewHeight = playerViewWidth * 9 / 16;
                ConstraintLayout.LayoutParams linearParams =(ConstraintLayout.LayoutParams)playerView.getLayoutParams();
                linearParams.height = playerViewHeight;
                playerView.setLayoutParams(linearParams);

                titleView.setText(videoItem.title);

                    playerView.setupVideo(videoItem.title, videoItem.url, 1);

                    // The thumbnail is requested only when a subtitle URL exists; the player is
                    // set up first either way.
                    if(!TextUtils.isEmpty(videoItem.subtitle) &&itemView.getContext()!=null){
                        Glide.with(itemView.getContext()).load(videoItem.subtitle).into(new SimpleTarget() {
                                @Override
                                public void onResourceReady(Object resource, Transition glideAnimation) {
                                    // Glide delivers the loaded resource here, cast to Drawable.
                                    setDrawable((Drawable) resource);
                                }
                                public void setDrawable(Drawable resource) {
                                    int IntrinsicWidth = resource.getIntrinsicWidth();
                                    int IntrinsicHeight = resource.getIntrinsicHeight();
                                if (IntrinsicWidth > 0 && IntrinsicHeight > 0) {
                                     String.format("%d:%d", IntrinsicWidth, IntrinsicHeight);
                                    }
                                    // The drawable goes into the player's thumbnail view whatever
                                    // its size.
                                    getPlayerView(VideoViewHolder.this).thumbImageView.setImageDrawable(resource);
                                }
                            });
                    }

                   // The user-action listener is static in Jzvd. Each bind replaces it for all
                   // players, so it holds only the application context for the event.
                   Jzvd.setJzUserAction(createUserAction(itemView.getContext().getApplicationContext()));

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
