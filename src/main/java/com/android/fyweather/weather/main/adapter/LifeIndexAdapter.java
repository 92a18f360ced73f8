/*
 * Binds a list of ExpBean life-index entries to rows, reusing inflated rows through a ViewHolder
 * kept in each view's tag. Each row shows a title and a description and hides either one when it
 * is empty. The description falls back to the entry's level text. The entry type decides whether
 * the icon layout is shown and filled, and row clicks are forwarded to onItemClickListener with a
 * null parent view.
 */
package com.android.fyweather.weather.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.fyweather.common.bean.ExpBean;
import com.android.mapweather.R;

import app.util.WeatherDisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class LifeIndexAdapter extends BaseAdapter {
    /**
     * Filled by the caller and read directly by getCount and getItem; nothing here notifies the
     * view of changes.
     */
    public List<ExpBean> items = new ArrayList<>();
    public Context context;
    public LayoutInflater inflater;

    /**
     * Optional; while it is null, row clicks do nothing.
     */
    public AdapterView.OnItemClickListener onItemClickListener;
    public static class ViewHolder{
        public ImageView precIcon;
        public TextView precipitationTitle;
        public TextView precipitationContent;
        public View lifeInfoLayout;
    }
    public LifeIndexAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }



    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, and that 0 is also the id passed to onItemClick.
        return 0;
    }



    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if(view == null) {

            // With a null parent, the layout_ attributes on the item's root are not applied.
            view = inflater.inflate(R.layout.inner_life_index_item, null);
            viewHolder = new ViewHolder();
            viewHolder.precIcon = (ImageView) view.findViewById(R.id.prec_icon);
            viewHolder.precipitationTitle = (TextView)view.findViewById(R.id.precipitation_title);
            viewHolder.precipitationContent = (TextView)view.findViewById(R.id.precipitation_content);
            viewHolder.lifeInfoLayout = view.findViewById(R.id.life_info_layout);
            view.setTag(viewHolder);
        } else{
            viewHolder = (ViewHolder) view.getTag();
        }
        // A position outside the list throws IndexOutOfBoundsException from the list.
        final ExpBean exp = (ExpBean) getItem(position);
        // A new listener is set on every bind and captures this bind's position, so a recycled row
        // reports the item it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if(onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, v, position, getItemId(position));
                }
            }
        });
        String exp_pic_url = exp.exp_pic_url;
        String title = exp.exp_name;
        String desc = exp.exp_note;

        // A null or empty note is replaced by the level text, which may itself be empty.
        if(TextUtils.isEmpty(desc)) {
            desc = exp.exp_level;
        }
        // Only types 0 and 99 set the layout's visibility, and only type 0 sets the icon. For
        // other types, a recycled row keeps whatever the previous item left.
        if (exp.type == 0) {
            viewHolder.lifeInfoLayout.setVisibility(View.VISIBLE);
            viewHolder.precIcon.setImageResource(WeatherDisplayHelper.getLifeIndexIcon(exp.exp_no));
        } else if(exp.type == 1){

        } else if (exp.type == 99) {
            viewHolder.lifeInfoLayout.setVisibility(View.GONE);
        }

        // An empty description, after the fallback, hides the content view instead of showing
        // blank text.
        if(TextUtils.isEmpty(desc)) {

            viewHolder.precipitationContent.setVisibility(View.GONE);
        }else{
            viewHolder.precipitationContent.setVisibility(View.VISIBLE);
            viewHolder.precipitationContent.setText(desc);
        }
        if(TextUtils.isEmpty(title)) {
            viewHolder.precipitationTitle.setVisibility(View.GONE);

        }else{
            viewHolder.precipitationTitle.setVisibility(View.VISIBLE);
            viewHolder.precipitationTitle.setText(title);
        }
        return view;
    }
}
