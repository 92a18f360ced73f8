/*
 * Shows a placeholder card while content loads, and switches it to an error view when there is no
 * network. onBindViewHolder ignores the PlaceholderItem itself and only calls updateState, which
 * checks connectivity through the item view's context.
 */
package app.weather.home.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.mapweather.R;

import app.analytics.util.NetworkUtils;
import me.drakeet.multitype.ItemViewBinder;
import news.model.PlaceholderItem;

public class EmptyCardAdapter extends ItemViewBinder {

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
		EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
		PlaceholderItem placeholderItem = (PlaceholderItem) item;
		updateState(emptyViewHolder);
	}

	// 允许为 ViewHolder创建布局.
	@Override
	public EmptyViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new EmptyViewHolder(inflater.inflate(R.layout.layout_recycler_view_empty, parent, false));
	}

	/**
	 * With a network nothing is changed, so both layouts keep their current visibility; without
	 * one the loading view is removed from layout and the error view shown.
	 */
	public void updateState(EmptyViewHolder viewHolder) {
		if (!NetworkUtils.isNetworkAvailable(viewHolder.itemView.getContext())) {
			EmptyViewHolder.getLoadingLayout(viewHolder).setVisibility(View.GONE);
			EmptyViewHolder.getErrorLayout(viewHolder).setVisibility(View.VISIBLE);
		}
	}

	public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout loadingLayout;
        public final LinearLayout errorLayout;

        public static LinearLayout getLoadingLayout(EmptyViewHolder holder) {
			return holder.loadingLayout;
		}

		public static LinearLayout getErrorLayout(EmptyViewHolder holder) {
			return holder.errorLayout;
		}

		public EmptyViewHolder(View itemView) {
			super(itemView);
			// Both layouts come from the same inflated view and are switched only by updateState.
			loadingLayout = itemView.findViewById(R.id.lly_loading);
			errorLayout = itemView.findViewById(R.id.lly_net_error);
		}

	}

}
