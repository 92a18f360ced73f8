/*
 * Binds an ExpItem to a card of four life-index tiles with a horizontal strip of advert entries
 * below them. onBindViewHolder fills tile i from item.exps entry i and sets its click. When
 * item.responses at the same index has advert details, the click copies them into the holder's
 * advertList and shows the marker icon under that tile; otherwise it opens the entry's link and
 * logs a click event. IndexHolder owns the tile views and the strip, whose adapter reads
 * advertList directly, so the shown code changes the strip through updateAdverts. Each bind clears
 * item.visible, so an item fills the card once until visible is set again.
 */
package app.weather.home.cards;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import advert.comm.AdvertResponse;
import app.analytics.util.DataAnalyticsUtils;
import app.util.LinkOpener;
import com.android.fyweather.common.bean.ExpBean;
import com.android.mapweather.R;
import com.bumptech.glide.Glide;

import me.drakeet.multitype.ItemViewBinder;
import news.model.ExpItem;

import java.util.ArrayList;
import java.util.List;

public class IndexAdapter extends ItemViewBinder<ExpItem, IndexAdapter.IndexHolder>  {

    @Override
    public IndexHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot is false because the RecyclerView attaches the item view itself;
        // item_main_indexs must contain every id that IndexHolder looks up.
        View view = layoutInflater.inflate(R.layout.item_main_indexs,viewGroup,false);
        return new IndexHolder(view);
    }

    @Override
    public void onBindViewHolder(IndexHolder holder, ExpItem item) {
        // A null item, or one whose visible flag is already cleared, returns before any view is
        // touched, so the holder keeps whatever it showed before.
        if (item == null || !item.visible) return;

        // Tiles are filled by position: a list of two entries fills tiles 1 and 2 and leaves tiles
        // 3 and 4, and their click listeners, as they were. Entries past the fourth are ignored.
        List<ExpBean> expBeanList = item.exps;
        if(expBeanList != null && expBeanList.size() > 0) {
            if (expBeanList.size() > 0) {
                // 生活指数1
                ExpBean expBean = expBeanList.get(0);
                // An exp_no without a mapped icon gets resource 0 from getIconResource.
                holder.iconIndex1.setImageResource(getIconResource(expBean.exp_no));
                holder.titleIndex1.setText(expBean.exp_name);
                // The description falls back to exp_level whenever exp_extend7 is null or empty.
                // For example, exp_extend7 null shows exp_level, and exp_extend7 set shows
                // exp_extend7 instead.
                holder.descIndex1.setText(TextUtils.isEmpty(expBean.exp_extend7) ?expBean.exp_level : expBean.exp_extend7);
                // The listener captures item and this expBean, so a click reads item.responses
                // when it happens, not at bind time. responses[0] is read directly, so responses
                // must have at least one slot.
                IndexHolder.getLayoutIndex1(holder).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.responses[0] != null && item.responses[0].details != null && item.responses[0].details.size()> 0) {
                            // Replaces the strip's contents with tile 1's adverts. After this,
                            // only the marker under tile 1 is VISIBLE.
                            holder.updateAdverts(item.responses[0].details);
                            IndexHolder.getRectIcon1(holder).setVisibility(View.VISIBLE);
                            IndexHolder.getRectIcon2(holder).setVisibility(View.INVISIBLE);
                            IndexHolder.getRectIcon3(holder).setVisibility(View.INVISIBLE);
                            IndexHolder.getRectIcon4(holder).setVisibility(View.INVISIBLE);
                        } else {
                            // With no adverts for this tile, the click opens the entry's
                            // exp_linkUrl through LinkOpener and records main_click_exp. All four
                            // tiles log the same event name.
                            LinkOpener.open(view.getContext(),expBean.exp_linkUrl);
                            DataAnalyticsUtils.onEvent(view.getContext(),"main_click_exp");
                        }
                    }
                });
            }
            if (expBeanList.size() > 1) {
                // 生活指数2
                ExpBean expBean = expBeanList.get(1);
                holder.iconIndex2.setImageResource(getIconResource(expBean.exp_no));
                holder.titleIndex2.setText(expBean.exp_name);
                holder.descIndex2.setText(TextUtils.isEmpty(expBean.exp_extend7) ?expBean.exp_level : expBean.exp_extend7);
                IndexHolder.getLayoutIndex2(holder).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same rule as tile 1, using responses[1], so responses needs at least two
                        // slots when this tile is clicked.
                        if (item.responses[1] != null && item.responses[1].details != null && item.responses[1].details.size()> 0) {
                            // The strip is made visible first, because the bind-time default hides
                            // it with GONE when responses[0] has no adverts.
                            IndexHolder.getLifeIndexList(holder).setVisibility(View.VISIBLE);
                            holder.updateAdverts(item.responses[1].details);
                            IndexHolder.getRectIcon1(holder).setVisibility(View.INVISIBLE);
                            IndexHolder.getRectIcon2(holder).setVisibility(View.VISIBLE);
                            IndexHolder.getRectIcon3(holder).setVisibility(View.INVISIBLE);
                            IndexHolder.getRectIcon4(holder).setVisibility(View.INVISIBLE);
                        } else {
                            LinkOpener.open(view.getContext(),expBean.exp_linkUrl);
                            DataAnalyticsUtils.onEvent(view.getContext(),"main_click_exp");
                        }
                    }
                });
            }
            if (expBeanList.size() > 2) {
                // 生活指数3
                ExpBean expBean = expBeanList.get(2);
                holder.iconIndex3.setImageResource(getIconResource(expBean.exp_no));
                holder.titleIndex3.setText(expBean.exp_name);
                holder.descIndex3.setText(TextUtils.isEmpty(expBean.exp_extend7)?expBean.exp_level : expBean.exp_extend7);
                IndexHolder.getLayoutIndex3(holder).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same rule using responses[2]. The strip is shown, filled with this
                        // tile's adverts, and the marker moves to tile 3.
                        if (item.responses[2] != null && item.responses[2].details != null && item.responses[2].details.size()> 0) {
                            IndexHolder.getLifeIndexList(holder).setVisibility(View.VISIBLE);
                            holder.updateAdverts(item.responses[2].details);
                            IndexHolder.getRectIcon1(holder).setVisibility(View.INVISIBLE);
                            IndexHolder.getRectIcon2(holder).setVisibility(View.INVISIBLE);
                            IndexHolder.getRectIcon3(holder).setVisibility(View.VISIBLE);
                            IndexHolder.getRectIcon4(holder).setVisibility(View.INVISIBLE);
                        } else {
                            LinkOpener.open(view.getContext(),expBean.exp_linkUrl);
                            DataAnalyticsUtils.onEvent(view.getContext(),"main_click_exp");
                        }
                    }
                });
            }
            if (expBeanList.size() > 3) {
                // 生活指数4
                ExpBean expBean = expBeanList.get(3);
                holder.iconIndex4.setImageResource(getIconResource(expBean.exp_no));
                holder.titleIndex4.setText(expBean.exp_name);
                holder.descIndex4.setText(TextUtils.isEmpty(expBean.exp_extend7)?expBean.exp_level :expBean.exp_extend7);
                IndexHolder.getLayoutIndex4(holder).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same rule using responses[3]. The marker moves to tile 4.
                        if (item.responses[3] != null && item.responses[3].details != null && item.responses[3].details.size()> 0) {
                            IndexHolder.getLifeIndexList(holder).setVisibility(View.VISIBLE);
                            holder.updateAdverts(item.responses[3].details);
                            IndexHolder.getRectIcon1(holder).setVisibility(View.INVISIBLE);
                            IndexHolder.getRectIcon2(holder).setVisibility(View.INVISIBLE);
                            IndexHolder.getRectIcon3(holder).setVisibility(View.INVISIBLE);
                            IndexHolder.getRectIcon4(holder).setVisibility(View.VISIBLE);
                        } else {
                            LinkOpener.open(view.getContext(),expBean.exp_linkUrl);
                            DataAnalyticsUtils.onEvent(view.getContext(),"main_click_exp");
                        }
                    }
                });
            }
        }

        // Sets the state shown after each bind. The strip shows responses[0]'s adverts with the
        // marker on tile 1, or is removed from layout with GONE when there are none. This runs
        // even when exps is null or empty, so responses itself must be non-null.
        if (item.responses[0] != null && item.responses[0].details != null && item.responses[0].details.size()> 0) {
            IndexHolder.getLifeIndexList(holder).setVisibility(View.VISIBLE);
            holder.updateAdverts(item.responses[0].details);
            IndexHolder.getRectIcon1(holder).setVisibility(View.VISIBLE);
            IndexHolder.getRectIcon2(holder).setVisibility(View.INVISIBLE);
            IndexHolder.getRectIcon3(holder).setVisibility(View.INVISIBLE);
            IndexHolder.getRectIcon4(holder).setVisibility(View.INVISIBLE);
        } else {
            IndexHolder.getLifeIndexList(holder).setVisibility(View.GONE);
        }
        // Marks the item as consumed. The next bind of the same item returns at the top until
        // visible is set true again.
        item.visible = false;
    }

    /**
     * Maps an exp_no to a tile icon, and only ids 1, 3, 4 and 7 have one. Any other value,
     * including null, returns 0; for example, "2" gives 0. equals is called on the literal, so a
     * null indexId does not throw.
     */
    public final int getIconResource(String indexId) {
        int iconRes = 0;
        if ("1".equals(indexId)) {
            // 穿衣指数
            iconRes = R.drawable.img_dressing;
        } else if ("3".equals(indexId)) {
            // 感冒指数
            iconRes = R.drawable.img_cold;
        } else if ("4".equals(indexId)) {
            // 洗车指数
            iconRes = R.drawable.img_carwashing;
        } else if ("7".equals(indexId)) {
            // 防晒指数
            iconRes = R.drawable.img_sunproof;
        }
        return iconRes;
    }

    /**
     * Holds the four tiles' views, their marker icons and the advert strip. The static accessors
     * just return fields, and onBindViewHolder and the click listeners use them for layouts,
     * markers and the strip.
     */
    public class IndexHolder extends RecyclerView.ViewHolder {
        public static ImageView getRectIcon1(IndexHolder holder) {
            return holder.rectIcon1;
        }

        public static ImageView getRectIcon2(IndexHolder holder) {
            return holder.rectIcon2;
        }

        public static ImageView getRectIcon3(IndexHolder holder) {
            return holder.rectIcon3;
        }

        public static ImageView getRectIcon4(IndexHolder holder) {
            return holder.rectIcon4;
        }

        public static LinearLayout getLayoutIndex1(IndexHolder holder) {
            return holder.layoutIndex1;
        }

        public static LinearLayout getLayoutIndex2(IndexHolder holder) {
            return holder.layoutIndex2;
        }

        public static LinearLayout getLayoutIndex3(IndexHolder holder) {
            return holder.layoutIndex3;
        }

        public static LinearLayout getLayoutIndex4(IndexHolder holder) {
            return holder.layoutIndex4;
        }

        public static RecyclerView getLifeIndexList(IndexHolder holder) {
            return holder.lifeIndexList;
        }

        public View rootView;
        public final LinearLayout layoutIndex1;
        public final LinearLayout layoutIndex2;
        public final LinearLayout layoutIndex3;
        public final LinearLayout layoutIndex4;

        public ImageView iconIndex1;
        public ImageView iconIndex2;
        public ImageView iconIndex3;
        public ImageView iconIndex4;

        public TextView titleIndex1;
        public TextView titleIndex2;
        public TextView titleIndex3;
        public TextView titleIndex4;

        public TextView descIndex1;
        public TextView descIndex2;
        public TextView descIndex3;
        public TextView descIndex4;

        /**
         * These are the marker icons under tiles 1 to 4. Bind and click code keeps one VISIBLE and
         * the rest INVISIBLE, so the row keeps its space in the layout.
         */
        public final ImageView rectIcon1;
        public final ImageView rectIcon2;
        public final ImageView rectIcon3;
        public final ImageView rectIcon4;

        /**
         * Horizontal strip of adverts, filled only through advertList and updateAdverts.
         */
        public final RecyclerView lifeIndexList;
        /**
         * The strip adapter reads this field on every count and bind call, so its contents are
         * what the strip shows after notifyDataSetChanged.
         */
        public ArrayList<AdvertResponse.AdvertDetail> advertList = new ArrayList<>();

        /**
         * Copies the elements of adverts into advertList, which the strip's adapter reads
         * directly, and then calls notifyDataSetChanged() on that adapter. adverts must be non-null, since addAll
         * would throw on null. The list object passed in is not kept.
         */
        public void updateAdverts(ArrayList<AdvertResponse.AdvertDetail> adverts) {
            // Clearing before addAll makes each call a replacement: passing two adverts after five
            // leaves exactly two.
            if (advertList.size() > 0) {
                advertList.clear();
            }
            advertList.addAll(adverts);
            // getAdapter() is non-null here because the constructor installs the strip adapter.
            // The whole strip rebinds.
            lifeIndexList.getAdapter().notifyDataSetChanged();
        }

        /**
         * Each view is looked up once here. An id missing from the inflated layout leaves its
         * field null, and that fails later when the field is used.
         */
        public IndexHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            layoutIndex1 = itemView.findViewById(R.id.lly_index_1);
            layoutIndex2 = itemView.findViewById(R.id.lly_index_2);
            layoutIndex3 = itemView.findViewById(R.id.lly_index_3);
            layoutIndex4 = itemView.findViewById(R.id.lly_index_4);

            iconIndex1 = itemView.findViewById(R.id.iv_index_icon_1);
            iconIndex2 = itemView.findViewById(R.id.iv_index_icon_2);
            iconIndex3 = itemView.findViewById(R.id.iv_index_icon_3);
            iconIndex4 = itemView.findViewById(R.id.iv_index_icon_4);

            titleIndex1 = itemView.findViewById(R.id.tv_index_text_1);
            titleIndex2 = itemView.findViewById(R.id.tv_index_text_2);
            titleIndex3 = itemView.findViewById(R.id.tv_index_text_3);
            titleIndex4 = itemView.findViewById(R.id.tv_index_text_4);

            descIndex1 = itemView.findViewById(R.id.tv_index_desc_1);
            descIndex2 = itemView.findViewById(R.id.tv_index_desc_2);
            descIndex3 = itemView.findViewById(R.id.tv_index_desc_3);
            descIndex4 = itemView.findViewById(R.id.tv_index_desc_4);

            rectIcon1 = itemView.findViewById(R.id.iv_rect_1);
            rectIcon2 = itemView.findViewById(R.id.iv_rect_2);
            rectIcon3 = itemView.findViewById(R.id.iv_rect_3);
            rectIcon4 = itemView.findViewById(R.id.iv_rect_4);

            lifeIndexList = itemView.findViewById(R.id.rv_life_index);
            // A horizontal LinearLayoutManager lays the adverts out as one scrolling row.
            LinearLayoutManager lm = new LinearLayoutManager(itemView.getContext());
            lm.setOrientation(RecyclerView.HORIZONTAL);
            lifeIndexList.setLayoutManager(lm);
            // This anonymous adapter keeps no list of its own. It reads the holder's advertList,
            // so it sees whatever updateAdverts last copied in.
            lifeIndexList.setAdapter(new RecyclerView.Adapter() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    // Each advert row is inflated from item_life_advert without attaching it to
                    // the parent; the strip attaches it.
                    View advertView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_life_advert, parent,false);
                    return new AdvertHolder(advertView);
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    AdvertHolder advertHolder = (AdvertHolder) holder;
                    // position indexes straight into advertList, whose size getItemCount() reports, so
                    // advertList must not shrink between getItemCount() and onBindViewHolder().
                    AdvertResponse.AdvertDetail advertDetail = advertList.get(position);
                    // The row's title is the advert's adTitle.
                    advertHolder.title.setText(advertDetail.adTitle);
                    // Glide loads iconUrl into the icon asynchronously, with the request tied to
                    // the card's context.
                    Glide.with(itemView.getContext()).load(advertDetail.iconUrl).into(advertHolder.icon);
                    // The listener is replaced on every bind, so a recycled advert row opens the
                    // clickUrl of the advert it currently shows.
                    advertHolder.icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only the icon is clickable. It opens clickUrl, not iconUrl.
                            String clickUrl = advertDetail.clickUrl;
                            LinkOpener.open(view.getContext(),clickUrl);
                        }
                    });
                }

                @Override
                public int getItemCount() {
                    // An empty advertList gives a count of 0, so the strip shows no rows.
                    return advertList.size();
                }

                // Row holder for item_life_advert that caches its icon and title views.
                public class AdvertHolder extends RecyclerView.ViewHolder {
                    public ImageView icon;
                    public TextView title;
                    public AdvertHolder(View v) {
                        super(v);
                        icon = v.findViewById(R.id.iv_icon);
                        title = v.findViewById(R.id.tv_title);
                    }
                }

            });
        }
    }
}
