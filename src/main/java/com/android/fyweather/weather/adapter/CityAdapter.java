/*
 * Feeds a ListView with city search results and colours the typed keyword inside each row. setData
 * swaps in the keyword and list; getItemViewType then sorts each entry into a scenic row (areaType
 * "3") or an ordinary city row, and getView inflates or recycles the matching layout. A row is
 * filled by area type, all its labels are reset to the unhighlighted colour, and highlightKeyword
 * then paints the first case-insensitive match of the keyword. The two inner holder classes carry
 * a row's TextViews and are stored as the row's tag, so their type tells getView whether a
 * recycled row fits.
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

import app.analytics.util.StringUtils;

import java.util.List;

public class CityAdapter extends BaseAdapter {
  public Context context;
  public List<CityBean> cities;
  public String keyword;
  
  /**
   * Both defaults are replaced by resource colours in the only constructor, so rows are drawn with
   * those resource values.
   */
  public int unhighlightColor = Color.rgb(174, 184, 194);
  public int highlightColor = Color.rgb(255, 255, 255);
  
  public CityAdapter(Context context) {
    this.context = context;
    this.highlightColor = context.getResources()
        .getColor(R.color.city_highlight);
    this.unhighlightColor = this.context.getResources()
        .getColor(R.color.city_unhighlight);
  }
  
  /**
   * Keeps the caller's list reference and keyword as given; nothing is notified here, so the list
   * refreshes only when the adapter's observers are told separately.
   */
  public void setData(String keyword, List<CityBean> cities) {
    this.cities = cities;
    this.keyword = keyword;
  }
  
  /**
   * A null list counts as zero rows, which lets the adapter exist before setData is called.
   */
  @Override
  public int getCount() {
    int count = 0;
    if (this.cities != null) {
      count = this.cities.size();
    }
    return count;
  }
  
  @Override
  public Object getItem(int position) {
    if (this.cities != null) {
      return this.cities.get(position);
    } else {
      return null;
    }
  }

  /**
   * A null observer is ignored. Exceptions from the base class, such as for an observer that was
   * never registered, are printed instead of thrown.
   */
  @Override
  public void unregisterDataSetObserver(DataSetObserver observer) {
    if (observer != null) {
      try {
        super.unregisterDataSetObserver(observer);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
  
  /**
   * The id is just the position, so ids do not stay with a city when the list changes.
   */
  @Override
  public long getItemId(int position) {
    return position;
  }
  
  /**
   * Returns 1 only when areaType equals "3", ignoring case. Every other value, including null, a
   * null list or a bad position caught by the try, gives 0. Both results must stay below
   * getViewTypeCount.
   */
  @Override
  public int getItemViewType(int position) { // areaType "3" is shown as a scenic item
    try {
      CityBean bean = cities.get(position);
      if (bean != null && !TextUtils.isEmpty(bean.areaType) && "3".equalsIgnoreCase(bean.areaType)) {
        return 1;
      }
    } catch (Exception e) {
    }
    return 0;
  }

  /**
   * Two types, matching the 0 and 1 that getItemViewType can return.
   */
  @Override
  public int getViewTypeCount() {
    return 2;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    CityHolder cityHolder = null;
    int type = getItemViewType(position);
    View[]  view = null;
    view = new View[1];
    CityBean cityBean = null;
    // Read outside any try block, so a null list or an out-of-range position throws from here.
    cityBean = cities.get(position);
    switch (type) {
      case 0: { // 普通城市
        try {
          // A recycled row is reused only when its tag is a CityHolder; a scenic row handed back
          // here is ignored and a fresh city layout is inflated.
          if (convertView != null && convertView.getTag() instanceof CityHolder) {
            view[0] = convertView;
            cityHolder = (CityHolder) view[0].getTag();
          } else {
            view[0] = View.inflate(context, R.layout.city_list_tx, null);

            cityHolder = new CityHolder();
            CityHolder.setNameView(cityHolder, (TextView) view[0].findViewById(R.id.citylst_ct));
            CityHolder.setProvinceView(cityHolder, (TextView) view[0].findViewById(R.id.citylst_pv));
            CityHolder.setCountryView(cityHolder, (TextView) view[0].findViewById(R.id.citylst_country));
            CityHolder.setSeparatorView(cityHolder, (TextView) view[0].findViewById(R.id.citylst_separator));

            view[0].setTag(cityHolder);
          }
          CityBean cb = cities.get(position);
          // Visibility is reset because a recycled row may still have views hidden by the branch
          // chosen for its previous city.
          CityHolder.getSeparatorView(cityHolder).setVisibility(View.VISIBLE);
          CityHolder.getCountryView(cityHolder).setVisibility(View.VISIBLE);
          CityHolder.getProvinceView(cityHolder).setVisibility(View.VISIBLE);

          String areaType = cityBean.areaType;
          String city_ab = cb.city_ab;
          String city_ph = cb.city_ph;
          String city_name = cb.city_name;
          if (StringUtils.isEmptyString(city_ab)) {
            city_ab = "";
          }
          if (StringUtils.isEmptyString(city_ph)) {
            city_ph = "";
          }
          if (StringUtils.isEmptyString(city_name)) {
            city_name = "";
          }
          CityHolder.getNameView(cityHolder).setTextColor(unhighlightColor);
          CityHolder.getProvinceView(cityHolder).setTextColor(unhighlightColor);
          CityHolder.getCountryView(cityHolder).setTextColor(unhighlightColor);

          // Chooses which slots show: "0" shows name and country, "1" shows name and province, and
          // "2" puts the prefectural level in the province slot. Example: areaType "2" with
          // parentCityType "1" shows the prefecture next to the name and the province in the
          // country slot. Any other type shows the province only when it is non-empty.
          if ("0".equalsIgnoreCase(areaType)) { // 国家
            CityHolder.getSeparatorView(cityHolder).setVisibility(View.GONE);
            CityHolder.getProvinceView(cityHolder).setVisibility(View.GONE);
            CityHolder.getNameView(cityHolder).setText(cb.city_name);
            CityHolder.getCountryView(cityHolder).setText(cb.city_country);
          } else if ("1".equalsIgnoreCase(areaType)) { // 省份
            CityHolder.getSeparatorView(cityHolder).setVisibility(View.GONE);
            CityHolder.getCountryView(cityHolder).setVisibility(View.GONE);

            CityHolder.getNameView(cityHolder).setText(cb.city_name);
            CityHolder.getProvinceView(cityHolder).setText(cb.city_province);

          } else if ("2".equalsIgnoreCase(areaType)) { // 城市
            CityHolder.getNameView(cityHolder).setText(cb.city_name);
            CityHolder.getProvinceView(cityHolder).setText(cb.city_prefectural_level);

            if (!TextUtils.isEmpty(cityBean.parentCityType) && "0".equalsIgnoreCase(cityBean.parentCityType)) { // 外国
              CityHolder.getCountryView(cityHolder).setText(cityBean.city_country);
            } else { // 中国
              CityHolder.getCountryView(cityHolder).setText(cityBean.city_province);
            }

          } else {
            CityHolder.getNameView(cityHolder).setText(cb.city_name);
            if (!TextUtils.isEmpty(cb.city_province)) {
              CityHolder.getProvinceView(cityHolder).setText(cb.city_province);
            } else {
              CityHolder.getSeparatorView(cityHolder).setVisibility(View.GONE);
              CityHolder.getProvinceView(cityHolder).setVisibility(View.GONE);
            }
            CityHolder.getCountryView(cityHolder).setText(cb.city_country);
          }

          // Overwrites the name set above, e.g. name "A" with oldCity "B" becomes "A(B)". It needs
          // a picture URL and an oldCity, and one hard-coded name is excluded.
          if (!TextUtils.isEmpty(cb.city_pic_url) && cb.oldCity != null && !"杨凌".equalsIgnoreCase(cb.city_name)) {
            CityHolder.getNameView(cityHolder).setText(cb.city_name+"("+cb.oldCity.city_name+")");
          }

          // 全部先显示为非高亮色
          CityHolder.getNameView(cityHolder).setTextColor(unhighlightColor);
          CityHolder.getProvinceView(cityHolder).setTextColor(unhighlightColor);
          CityHolder.getCountryView(cityHolder).setTextColor(unhighlightColor);

          // 只对文本类，而且是可见的才呈现高亮处理
          if (CityHolder.getNameView(cityHolder).getVisibility() == View.VISIBLE) {
            highlightKeyword(CityHolder.getNameView(cityHolder), keyword);
          }
          if (CityHolder.getProvinceView(cityHolder).getVisibility() == View.VISIBLE) {
            highlightKeyword(CityHolder.getProvinceView(cityHolder), keyword);
          }
          if (CityHolder.getCountryView(cityHolder).getVisibility() == View.VISIBLE) {
            highlightKeyword(CityHolder.getCountryView(cityHolder), keyword);
          }

        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      }
      case 1: { // 景点
        ScenicHolder scenicHolder = null;
        try {
          // Same recycling rule as for city rows, keyed on the ScenicHolder tag.
          if (convertView != null && convertView.getTag() instanceof ScenicHolder) {
            view[0] = convertView;
            scenicHolder = (ScenicHolder) view[0].getTag();
          } else {
            view[0] = View.inflate(context, R.layout.city_list_scenic_tx, null);

            scenicHolder = new ScenicHolder();
            ScenicHolder.setNameView(scenicHolder, (TextView) view[0].findViewById(R.id.scenic_name));
            ScenicHolder.setProvinceView(scenicHolder, (TextView) view[0].findViewById(R.id.scenic_province));
            ScenicHolder.setLevelView(scenicHolder, (TextView) view[0].findViewById(R.id.scenic_level));
            ScenicHolder.setSeparatorView(scenicHolder, (TextView) view[0].findViewById(R.id.scenic_seperator));
            ScenicHolder.setCityView(scenicHolder, (TextView) view[0].findViewById(R.id.scenic_city));

            view[0].setTag(scenicHolder);
          }
        } catch (Exception e) {
        }

        String city_name = cityBean.city_name;
        String city_prefectural_level = cityBean.city_prefectural_level;
        String city_province = cityBean.city_province;
        // Four cases on which of prefecture and province are empty. Both empty hides city,
        // province and separator; one empty shows only the other, without a separator. Example:
        // prefecture "X" with province "" shows the city view with "X". The separator appears only
        // when both are present.
        if (TextUtils.isEmpty(cityBean.city_prefectural_level) && TextUtils.isEmpty(cityBean.city_province)) {
          ScenicHolder.getCityView(scenicHolder).setVisibility(View.GONE);
          ScenicHolder.getProvinceView(scenicHolder).setVisibility(View.GONE);
          ScenicHolder.getSeparatorView(scenicHolder).setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(cityBean.city_prefectural_level)) {
          ScenicHolder.getCityView(scenicHolder).setVisibility(View.GONE);
          ScenicHolder.getProvinceView(scenicHolder).setVisibility(View.VISIBLE);
          ScenicHolder.getSeparatorView(scenicHolder).setVisibility(View.GONE);
          ScenicHolder.getProvinceView(scenicHolder).setText(cityBean.city_province);
        } else if (TextUtils.isEmpty(cityBean.city_province)) {
          ScenicHolder.getCityView(scenicHolder).setVisibility(View.VISIBLE);
          ScenicHolder.getProvinceView(scenicHolder).setVisibility(View.GONE);
          ScenicHolder.getSeparatorView(scenicHolder).setVisibility(View.GONE);
          ScenicHolder.getCityView(scenicHolder).setText(cityBean.city_prefectural_level);
        } else {
          ScenicHolder.getCityView(scenicHolder).setVisibility(View.VISIBLE);
          ScenicHolder.getProvinceView(scenicHolder).setVisibility(View.VISIBLE);
          ScenicHolder.getSeparatorView(scenicHolder).setVisibility(View.VISIBLE);
          ScenicHolder.getCityView(scenicHolder).setText(cityBean.city_prefectural_level);
          ScenicHolder.getProvinceView(scenicHolder).setText(cityBean.city_province);
        }
        ScenicHolder.getNameView(scenicHolder).setText(city_name);
        // The level goes through the scenic_level format string. An empty level clears the text so
        // that a recycled row does not keep the previous spot's level.
        if (!TextUtils.isEmpty(cityBean.jqLevel)) {
          String level = String.format(context.getString(R.string.scenic_level), cityBean.jqLevel);
          ScenicHolder.getLevelView(scenicHolder).setText(level);
        } else {
          ScenicHolder.getLevelView(scenicHolder).setText("");
        }
        // Text is set again after the visibility branch. When parentCityType is "0", the province
        // view gets the country, but its visibility was already decided from city_province above.
        ScenicHolder.getCityView(scenicHolder).setText(cityBean.city_prefectural_level);
        if (!TextUtils.isEmpty(cityBean.parentCityType) && "0".equalsIgnoreCase(cityBean.parentCityType)) { // 外国
          ScenicHolder.getProvinceView(scenicHolder).setText(cityBean.city_country);
        } else { // 中国
          ScenicHolder.getProvinceView(scenicHolder).setText(cityBean.city_province);
        }

        // 全部先显示为非高亮色
        ScenicHolder.getNameView(scenicHolder).setTextColor(unhighlightColor);
        ScenicHolder.getCityView(scenicHolder).setTextColor(unhighlightColor);
        ScenicHolder.getProvinceView(scenicHolder).setTextColor(unhighlightColor);

        // Unlike the city branch, all three views are passed regardless of visibility; hidden ones
        // only gain an invisible span.
        highlightKeyword(ScenicHolder.getNameView(scenicHolder), keyword);
        highlightKeyword(ScenicHolder.getCityView(scenicHolder), keyword);
        highlightKeyword(ScenicHolder.getProvinceView(scenicHolder), keyword);
        break;
      }
    }

    return view[0];
  }
  
  /**
   * Leaves the text untouched for a null view, an empty keyword, null text or no case-insensitive
   * match. Otherwise it spans only the first occurrence. Example: text "Beijing" and keyword
   * "JING" give index 3, so [3, 7) is painted highlightColor. The text is rebuilt from a plain
   * string, so earlier spans are dropped.
   */
  public final void highlightKeyword(TextView nameView, String keyword) {
    try {
      if (nameView == null) return;
      if (TextUtils.isEmpty(keyword)) return;
      if (nameView.getText() == null) return;
      if (!StringUtils.containsIgnoreCase(nameView.getText().toString(), keyword)) return;
      
      String source = nameView.getText().toString().toLowerCase();
      int index = source.indexOf(keyword.toLowerCase());
      if (index >= 0) {
        SpannableStringBuilder sb = new SpannableStringBuilder(nameView.getText().toString());
        ForegroundColorSpan color = new ForegroundColorSpan(unhighlightColor);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(highlightColor);
        sb.setSpan(colorSpan, index, index + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        nameView.setText(sb);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // 普通的城市
  public class CityHolder {
    /**
     * View references for one ordinary city row; the instanceof check in getView uses this type to
     * recognise a reusable row.
     */
    public TextView nameView;
    public TextView provinceView;
    public TextView countryView;
    public TextView separatorView;

    public static TextView getNameView(CityHolder holder) {
      return holder.nameView;
    }

    public static TextView setNameView(CityHolder holder, TextView nameView) {
      holder.nameView = nameView;
      return nameView;
    }

    public static TextView getProvinceView(CityHolder holder) {
      return holder.provinceView;
    }

    public static TextView setProvinceView(CityHolder holder, TextView provinceView) {
      holder.provinceView = provinceView;
      return provinceView;
    }

    public static TextView getCountryView(CityHolder holder) {
      return holder.countryView;
    }

    public static TextView setCountryView(CityHolder holder, TextView countryView) {
      holder.countryView = countryView;
      return countryView;
    }

    public static TextView getSeparatorView(CityHolder holder) {
      return holder.separatorView;
    }

    public static TextView setSeparatorView(CityHolder holder, TextView separatorView) {
      holder.separatorView = separatorView;
      return separatorView;
    }
  }

  // 景点
  public class ScenicHolder {
    /**
     * View references for one scenic row, stored as its tag; unlike city rows it also holds a
     * level view and a city view.
     */
    public TextView nameView;
    public TextView cityView;
    public TextView provinceView;
    public TextView levelView;
    public TextView separatorView;

    public static TextView getNameView(ScenicHolder scenicHolder) {
      return scenicHolder.nameView;
    }

    public static TextView setNameView(ScenicHolder scenicHolder, TextView name) {
      scenicHolder.nameView = name;
      return name;
    }

    public static TextView getProvinceView(ScenicHolder scenicHolder) {
      return scenicHolder.provinceView;
    }

    public static TextView setProvinceView(ScenicHolder scenicHolder, TextView pv) {
      scenicHolder.provinceView = pv;
      return pv;
    }

    public static TextView getLevelView(ScenicHolder scenicHolder) {
      return scenicHolder.levelView;
    }

    public static TextView setLevelView(ScenicHolder scenicHolder, TextView levelView) {
      scenicHolder.levelView = levelView;
      return levelView;
    }

    public static TextView getSeparatorView(ScenicHolder scenicHolder) {
      return scenicHolder.separatorView;
    }

    public static TextView setSeparatorView(ScenicHolder scenicHolder, TextView seperator) {
      scenicHolder.separatorView = seperator;
      return seperator;
    }

    public static TextView getCityView(ScenicHolder scenicHolder) {
      return scenicHolder.cityView;
    }

    public static TextView setCityView(ScenicHolder scenicHolder, TextView cv) {
      scenicHolder.cityView = cv;
      return cv;
    }
  }
}
