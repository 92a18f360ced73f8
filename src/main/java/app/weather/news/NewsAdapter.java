package app.weather.news;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.mapweather.R;
import com.bumptech.glide.Glide;
import com.selrelia.android.weatheradvert.activity.PureWebviewActivity;

import advert.comm.AdvertResponse;
import me.drakeet.multitype.ItemViewBinder;

/**
 * Binds one news row of the given type (see NewsRepository.NewsListType0..5): 0 text only, 1 to 3
 * text with a small image, 4 and 5 a large image. A tap opens the row's link in the app's web page.
 */
public class NewsAdapter extends ItemViewBinder<NewsItem, NewsAdapter.NewsHolder> {

    public final int type;

    public NewsAdapter(int type) {
        this.type = type;
    }

    public int layoutFor(int type) {
        if (type == 0) {
            return R.layout.item_news_text;
        }
        if (type == 4 || type == 5) {
            return R.layout.item_news_large;
        }
        return R.layout.item_news_image;
    }

    @Override
    public NewsHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new NewsHolder(inflater.inflate(layoutFor(type), parent, false));
    }

    @Override
    public void onBindViewHolder(NewsHolder holder, NewsItem item) {
        final AdvertResponse.AdvertDetail detail = item.getDetail();
        holder.title.setText(detail.adTitle);
        holder.source.setText(detail.source);
        if (holder.image != null && !TextUtils.isEmpty(detail.imageUrl)) {
            Glide.with(holder.itemView.getContext()).load(detail.imageUrl).into(holder.image);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNews(v.getContext(), detail);
            }
        });
    }

    public static void openNews(Context context, AdvertResponse.AdvertDetail detail) {
        if (TextUtils.isEmpty(detail.clickUrl)) {
            return;
        }
        Intent intent = new Intent(context, PureWebviewActivity.class);
        intent.putExtra("url", detail.clickUrl);
        intent.putExtra("title", detail.adTitle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static class NewsHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView source;
        public final ImageView image;

        public NewsHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.news_row_title);
            source = itemView.findViewById(R.id.news_row_source);
            image = itemView.findViewById(R.id.news_row_image);
        }
    }
}
