/*
 * Binds a list of CityBean search results to rows of three text views (city, province, country)
 * plus a separator, choosing the fields and visible views from the bean's country, the app
 * language and its area type. setData stores the list and search keyword that getCount, getItem
 * and getView read, and rows are recycled through a ViewHolder kept in each row view's tag. For
 * beans outside China, every visible text view is reset to the base color and the keyword is
 * recolored by highlightMatch; beans in China return before that step. Errors inside getView and
 * highlightMatch are caught and printed rather than thrown.
 */
package com.android.fyweather.weather.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.fyweather.common.bean.CityBean;
import com.android.mapweather.R;

import app.analytics.util.LanguageUtils;
import app.analytics.util.StringUtils;

import java.util.List;

public class LocalCityAdapter extends BaseAdapter {

    /**
     * Set only by setData; while it is null, getCount returns 0 and getItem returns null.
     */
    public List<CityBean> cities;
    /**
     * Search text passed to highlightMatch; a null or empty keyword turns highlighting off.
     */
    public String keyword;
    public Context context;
    /**
     * These defaults are overwritten in the constructor by resource colors: unhighlightColor is
     * the base text color of non-China rows and highlightColor colors the matched keyword.
     */
    public int unhighlightColor = Color.rgb(174, 184, 194);
    public int highlightColor = Color.rgb(255, 255, 255);
    /**
     * Holds the holder of the row currently being bound; each row keeps its own holder in its view
     * tag, so this field only means something during a getView call.
     */
    public ViewHolder holder;


    public LocalCityAdapter(Context context) {
        this.context = context;
        highlightColor = context.getResources().getColor(R.color.city_highlight);
        unhighlightColor = this.context.getResources().getColor(R.color.city_unhighlight);
    }

    /**
     * Stores references only, without copying the list and without notifying observers, so rows
     * change only when the adapter is next rebound.
     */
    public void setData(String key, List<CityBean> data) {
        this.cities = data;
        this.keyword = key;
    }

    @Override
    public int getCount() {
        if (cities != null)
            return cities.size();

        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (cities != null)
            return cities.get(position);

        return null;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Skips null and swallows the exception BaseAdapter raises for an observer that is not
        // registered, so a repeated unregister does not crash.
        if (observer != null) {
            try {
                super.unregisterDataSetObserver(observer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when setData replaces the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Holds either the recycled view or a newly inflated one; this is what the method returns,
        // even when binding fails.
        View newconvertView = convertView;
        try {
            // A recycled row already carries the ViewHolder stored in its tag when it was first
            // inflated.
            if (newconvertView != null) {
                holder = (ViewHolder) newconvertView.getTag();
            } else {
                newconvertView = View.inflate(context, R.layout.city_list_tx, null);
                holder = new ViewHolder();

                holder.setCityView((TextView) newconvertView.findViewById(R.id.citylst_ct));
                holder.setProvinceView((TextView) newconvertView.findViewById(R.id.citylst_pv));
                holder.setCountryView((TextView) newconvertView.findViewById(R.id.citylst_country));

                holder.setSeparatorView((TextView) newconvertView.findViewById(R.id.citylst_separator));
                // Storing the holder in the tag lets later reuses of this row skip the
                // findViewById lookups.
                newconvertView.setTag(holder);
            }

            // Throws when cities is null or the position is out of range; the catch below prints
            // it and the row is returned unbound.
            CityBean cityBean = cities.get(position);
            // A recycled row may have hidden these views for an earlier bean, so they are shown
            // again before the rules below hide what this bean does not need; the city view is
            // never hidden.
            holder.getSeparatorView().setVisibility(View.VISIBLE);
            holder.getCountryView().setVisibility(View.VISIBLE);
            holder.getProvinceView().setVisibility(View.VISIBLE);

            String TopName = cityBean.city_ab;
            String englishName = cityBean.city_ph;
            String chineseName = cityBean.city_name;

            if (StringUtils.isEmptyString(TopName)) {
            }

            if (StringUtils.isEmptyString(englishName)) {
            }

            if (StringUtils.isEmptyString(chineseName)) {
            }

            // China rows are chosen by city_country_ph matching "china" in any case; all other
            // beans go to the area-type branch.
            if (StringUtils.equalsIgnoreCase("china", cityBean.city_country_ph)) {
                // With no prefectural level the province and separator stay hidden unless the
                // three-province case below shows them again, leaving city and country.
                if (StringUtils.isEmptyString(cityBean.city_prefectural_level)) {
                    holder.getProvinceView().setVisibility(View.GONE);
                    holder.getSeparatorView().setVisibility(View.GONE);
                }
                // The language selects the field set: EN uses the _ph fields, TW uses city_extend1
                // to city_extend3 and city_prefectural_level_tw, and any other value uses the
                // plain name fields.
                LanguageUtils.Language language = LanguageUtils.getLanguage(context);
                if (language == LanguageUtils.Language.EN) {
                    holder.getCityView().setText(cityBean.city_ph);
                    // For the three listed province names all three views are shown again, with
                    // the province and "China" filled in, whatever the prefectural-level check
                    // above decided.
                    if (StringUtils.equalsIgnoreCase("香港", cityBean.city_province) || StringUtils.equalsIgnoreCase("台湾", cityBean.city_province)
                            || StringUtils.equalsIgnoreCase("澳门", cityBean.city_province)) {
                        holder.getSeparatorView().setVisibility(View.VISIBLE);
                        holder.getCountryView().setVisibility(View.VISIBLE);
                        holder.getProvinceView().setVisibility(View.VISIBLE);
                        holder.getProvinceView().setText(cityBean.city_province_ph);
                        holder.getCountryView().setText("China");
                    } else {
                        // If the prefectural level is non-empty and equals the city name or the
                        // province, only the province is shown beside the city. Otherwise the
                        // province view gets the prefectural level and the country view the
                        // province, giving city, prefectural level, province.
                        if ((StringUtils.equalsNullable(cityBean.city_prefectural_level, cityBean.city_name) || StringUtils.equalsNullable(cityBean.city_prefectural_level, cityBean.city_province)) && !StringUtils.isEmptyString(cityBean.city_prefectural_level)) {
                            holder.getProvinceView().setText(cityBean.city_province_ph);
                            holder.getSeparatorView().setVisibility(View.GONE);
                            holder.getCountryView().setVisibility(View.GONE);
                        } else {
                            holder.getProvinceView().setText(cityBean.city_prefectural_level_ph);
                            holder.getCountryView().setText(cityBean.city_province_ph);
                        }

                        // With a picture url and an oldCity, the label becomes the new name
                        // followed by the old city's name in parentheses, for example "A(B)"; the
                        // one listed city name is excluded.
                        if (!TextUtils.isEmpty(cityBean.city_pic_url) && null != cityBean.oldCity && !"杨凌".equalsIgnoreCase(cityBean.city_name)) {
                            holder.getCityView().setText(cityBean.city_ph + "(" + cityBean.oldCity.city_ph + ")");
                        }
                    }
                } else if (language == LanguageUtils.Language.TW) {
                    // Same layout rules as the EN branch: city_extend1 is the city, city_extend2
                    // the province and city_extend3 the country of the three listed provinces.
                    holder.getCityView().setText(cityBean.city_extend1);
                    if (StringUtils.equalsIgnoreCase("香港", cityBean.city_province) || StringUtils.equalsIgnoreCase("台湾", cityBean.city_province)
                            || StringUtils.equalsIgnoreCase("澳门", cityBean.city_province)) {
                        holder.getSeparatorView().setVisibility(View.VISIBLE);
                        holder.getCountryView().setVisibility(View.VISIBLE);
                        holder.getProvinceView().setVisibility(View.VISIBLE);
                        holder.getProvinceView().setText(cityBean.city_extend2);
                        holder.getCountryView().setText(cityBean.city_extend3);
                    } else {
                        if ((StringUtils.equalsNullable(cityBean.city_prefectural_level, cityBean.city_name) || StringUtils.equalsNullable(cityBean.city_prefectural_level, cityBean.city_province)) && !StringUtils.isEmptyString(cityBean.city_prefectural_level)) {
                            holder.getProvinceView().setText(cityBean.city_extend2);
                            holder.getSeparatorView().setVisibility(View.GONE);
                            holder.getCountryView().setVisibility(View.GONE);
                        } else {
                            holder.getProvinceView().setText(cityBean.city_prefectural_level_tw);
                            holder.getCountryView().setText(cityBean.city_extend2);
                        }

                        if (!TextUtils.isEmpty(cityBean.city_pic_url) && null != cityBean.oldCity && !"杨凌".equalsIgnoreCase(cityBean.city_name)) {
                            holder.getCityView().setText(cityBean.city_extend1 + "(" + cityBean.oldCity.city_extend1 + ")");
                        }
                    }
                } else {    //Chinese
                    // Same layout rules again, using city_name, city_province, city_country and
                    // city_prefectural_level directly.
                    holder.getCityView().setText(cityBean.city_name);
                    if (StringUtils.equalsIgnoreCase("香港", cityBean.city_province) || StringUtils.equalsIgnoreCase("台湾", cityBean.city_province)
                            || StringUtils.equalsIgnoreCase("澳门", cityBean.city_province)) {
                        holder.getSeparatorView().setVisibility(View.VISIBLE);
                        holder.getCountryView().setVisibility(View.VISIBLE);
                        holder.getProvinceView().setVisibility(View.VISIBLE);
                        holder.getProvinceView().setText(cityBean.city_province);
                        holder.getCountryView().setText(cityBean.city_country);
                    } else {
                        if ((StringUtils.equalsNullable(cityBean.city_prefectural_level, cityBean.city_name) || StringUtils.equalsNullable(cityBean.city_prefectural_level, cityBean.city_province)) && !StringUtils.isEmptyString(cityBean.city_prefectural_level)) {
                            holder.getProvinceView().setText(cityBean.city_province);
                            holder.getSeparatorView().setVisibility(View.GONE);
                            holder.getCountryView().setVisibility(View.GONE);
                        } else {
                            holder.getProvinceView().setText(cityBean.city_prefectural_level);
                            holder.getCountryView().setText(cityBean.city_province);
                        }

                        if (!TextUtils.isEmpty(cityBean.city_pic_url) && null != cityBean.oldCity && !"杨凌".equalsIgnoreCase(cityBean.city_name)) {
                            holder.getCityView().setText(cityBean.city_name + "(" + cityBean.oldCity.city_name + ")");
                        }
                    }
                }
                // Chinese cities are shown without keyword highlighting
                return newconvertView;
            } else {
                // areaType is a string code; "0", "1" and "2" get their own layouts and any other
                // value, null included, falls to the last branch.
                String areaType = cityBean.areaType;

                holder.getCityView().setTextColor(unhighlightColor);
                holder.getProvinceView().setTextColor(unhighlightColor);
                holder.getCountryView().setTextColor(unhighlightColor);

                // Code "0" shows only the name and the country, hiding the province and separator.
                if ("0".equalsIgnoreCase(areaType)) {    //国家
                    holder.getSeparatorView().setVisibility(View.GONE);
                    holder.getProvinceView().setVisibility(View.GONE);
                    holder.getCityView().setText(cityBean.city_name);
                    holder.getCountryView().setText(cityBean.city_country);
                } else if ("1".equalsIgnoreCase(areaType))  //省份
                {
                    // Code "1" shows only the name and the province, hiding the country and
                    // separator.
                    holder.getSeparatorView().setVisibility(View.GONE);
                    holder.getCountryView().setVisibility(View.GONE);

                    holder.getCityView().setText(cityBean.city_name);
                    holder.getProvinceView().setText(cityBean.city_province);
                } else if ("2".equalsIgnoreCase(areaType))  //区县
                {
                    holder.getCityView().setText(cityBean.city_name);
                    holder.getProvinceView().setText(cityBean.city_prefectural_level);
                    // For code "2" the third view shows the country when parentCityType is "0" and
                    // the province for any other value, so a district reads name, prefectural
                    // level, then country or province.
                    if (!TextUtils.isEmpty(cityBean.parentCityType) && "0".equalsIgnoreCase(cityBean.parentCityType))
                        holder.getCountryView().setText(cityBean.city_country);
                    else
                        holder.getCountryView().setText(cityBean.city_province);
                }
                //市
                else {
                    // The province view is shown only when city_province is non-empty; otherwise
                    // it and the separator are hidden and the country follows the name directly.
                    holder.getCityView().setText(cityBean.city_name);
                    if (!TextUtils.isEmpty(cityBean.city_province)) {
                        holder.getProvinceView().setText(cityBean.city_province);
                    } else {
                        holder.getSeparatorView().setVisibility(View.GONE);
                        holder.getProvinceView().setVisibility(View.GONE);
                    }
                    holder.getCountryView().setText(cityBean.city_country);
                }

                // Same parenthesized old-name label as in the China branches, with the same
                // exclusion.
                if (!TextUtils.isEmpty(cityBean.city_pic_url) && null != cityBean.oldCity && !"杨凌".equalsIgnoreCase(cityBean.city_name)) {
                    holder.getCityView().setText(cityBean.city_name + "(" + cityBean.oldCity.city_name + ")");
                }
            }

            // Gives all three views the base color, so highlightMatch only needs to recolor the
            // matched range.
            holder.getCityView().setTextColor(unhighlightColor);
            holder.getProvinceView().setTextColor(unhighlightColor);
            holder.getCountryView().setTextColor(unhighlightColor);

            // Hidden views are skipped, so text the user cannot see is left alone.
            if (holder.getCityView().getVisibility() == View.VISIBLE)
                highlightMatch(holder.getCityView(), keyword);

            if (holder.getProvinceView().getVisibility() == View.VISIBLE)
                highlightMatch(holder.getProvinceView(), keyword);

            if (holder.getCountryView().getVisibility() == View.VISIBLE)
                highlightMatch(holder.getCountryView(), keyword);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newconvertView;
    }

    /**
     * Colors the first occurrence of keyword in the view's text with highlightColor by wrapping
     * the text in a SpannableStringBuilder; nothing changes for a null view, an empty keyword,
     * null text or text without a match.
     */
    public final void highlightMatch(TextView textView, String keyword) {
        try {
            if (textView == null || TextUtils.isEmpty(keyword))
                return;


            if (textView.getText() == null)
                return;

            // Only text containing the keyword is rewrapped; other text keeps the plain string and
            // base color set in getView.
            if (StringUtils.containsIgnoreCase(textView.getText().toString(), keyword)) {
                String str = textView.getText().toString();
                SpannableStringBuilder style = new SpannableStringBuilder(str);

                ForegroundColorSpan graySpan = new ForegroundColorSpan(unhighlightColor);

                ForegroundColorSpan highlightSpan = new ForegroundColorSpan(highlightColor);
                // Example: text "New York" and keyword "York" give indexOf 4, so the span covers
                // indices 4 to 8; SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text
                // inserted at either edge.
                style.setSpan(highlightSpan, str.indexOf(keyword), str.indexOf(keyword) + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(style);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the four row views found once at inflate time, so rebinding a recycled row only sets
     * text, color and visibility.
     */
    public class ViewHolder {
        public TextView cityView;
        public TextView provinceView;
        public TextView countryView;
        public TextView separatorView;

        public TextView getCityView() {
            return cityView;
        }

        public void setCityView(TextView cityView) {
            this.cityView = cityView;
        }

        public TextView getProvinceView() {
            return provinceView;
        }

        public void setProvinceView(TextView provinceView) {
            this.provinceView = provinceView;
        }

        public TextView getCountryView() {
            return countryView;
        }

        public void setCountryView(TextView countryView) {
            this.countryView = countryView;
        }

        public TextView getSeparatorView() {
            return separatorView;
        }

        public void setSeparatorView(TextView separatorView) {
            this.separatorView = separatorView;
        }
    }
}
