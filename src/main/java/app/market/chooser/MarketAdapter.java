/*
 * Feeds the market chooser grid: each row shows one installed store's label and icon. Clicking a
 * row hands that entry to a listener that may remember it and then opens the store. The launcher,
 * context and checkbox are kept on the adapter so those listeners can reach them.
 */
package app.market.chooser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.mapweather.R;

import java.util.ArrayList;

public class MarketAdapter extends BaseAdapter {
    public final MarketLauncher launcher;
    public final Context context;
    public final CheckBox checkBox;
    public final ArrayList markets;

    public MarketAdapter(MarketLauncher launcher, ArrayList markets, Context context, CheckBox cb) {
        this.launcher = launcher;
        this.markets = markets;
        this.context = context;
        this.checkBox = cb;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid rather than failing.
        if (markets == null) return 0;
        return markets.size();
    }

    @Override
    public Object getItem(int i) {
        return markets.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids; rows carry no stable key.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // Recycled rows are reused as they are, so every bind below must reset the text, icon
            // and click listener.
            convertView = View.inflate(context, R.layout.layout_market_item, null);
        }

        ImageView imageView=(ImageView) convertView.findViewById(R.id.market_icon);
        TextView textView=(TextView)convertView.findViewById(R.id.market_name);

        try {
            final MarketLauncher.AppInfo appInfo = (MarketLauncher.AppInfo) markets.get(i);
            textView.setText(appInfo.getName());
            imageView.setImageDrawable(appInfo.getIcon());
            convertView.setOnClickListener(new MarketClickListener(this,appInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }
}
