package app.weather.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import com.android.fyweather.common.bean.CityBean;
import com.android.fyweather.common.bean.CityBgBean;
import com.android.fyweather.common.bean.MyCityBean;
import com.android.fyweather.common.bean.PmHourBean;
import com.android.fyweather.common.bean.PmHourDataBean;
import com.android.fyweather.common.bean.WidgetInfo;
import app.analytics.util.DateUtils;
import app.analytics.util.WeatherLog;
import app.analytics.util.PreferenceUtils;

import java.util.ArrayList;

public class WeatherStore implements DataCallback {

  public Context context;
  public ContentResolver resolver;

  public final String cityUri;
  public final String cityBgUri;
  public final String locationUri;
  public final String settingUri;
  public final String themeUri;
  public final String widgetUri;
  public final String pmFiveUri;
  public final String hourUri;
  public final String pmHourUri2;
  public final String healthyUri;
  public final String videoUri;
  public final String hotCityUri;


  /**
   * Returns the id of the first row with extend1 = 1, else the first row with extend3 = 1, else
   * "". This is the only synchronized method, so it does not serialize against the writers in this
   * class.
   */
  public synchronized String findDefaultCityId() {
    String cityId = "";

    Cursor cursor = null;
    try {
      String c_default = "extend1";
      String c_has_located = "extend3";
      // 此方法的处理是，
      // 首先从数据库表中查询是否有被标记为默认的城市，
      // 如果有，就以首条数据从取cityId返回
      // 如果没有，就再去查询是否有被标记为定位城市的城市，
      // 如果有，则以首条数据cityId返回
      // 如果连定位的城市都没有，则返回空字符串："", 实在没辙了
      cursor = resolver.query(Uri.parse(cityUri), new String[]{"city_id"}, c_default + " = 1 ", null,
          null);
      boolean found = false;
      if (cursor != null) {
        if (cursor.moveToFirst()) {
          cityId = cursor.getString(cursor.getColumnIndex("city_id"));
          found = true;
        }
      }

      // The first cursor is closed before the variable is reused. The finally block only sees the
      // second cursor, so without this close the first one would leak.
      if (!found) {
        if (cursor != null) {
          cursor.close();
        }
        cursor = resolver.query(Uri.parse(cityUri), new String[]{"city_id"}, c_has_located + " = 1 ", null,
            null);
        if (cursor != null) {
          if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
              cityId = cursor.getString(cursor.getColumnIndex("city_id"));
            }
          }
        }
      }
    } catch (Error e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        try {
          cursor.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    return cityId;
  }

  /**
   * Returns -1 for a null bean, an empty city id, or any exception. Otherwise it returns the sum
   * of the new row ids, not a row count. For example, rows 10, 11 and 12 give 33, and an empty
   * data list gives 0.
   */
  public long insertPmHour(PmHourBean pm) {
    if (pm == null || TextUtils.isEmpty(pm.mCityId)) return -1;
    try {
      long result = 0;
      ContentValues values;

      String cityId = pm.mCityId;
      // Old rows for the city are removed first, so each call replaces the city's data. If an
      // insert fails partway, the deleted rows are gone and only the rows inserted so far remain.
      deletePmHour(cityId);
      ArrayList<PmHourDataBean> mPmHourDataBeans = pm.mPmHourDataBeans;
      int size = mPmHourDataBeans.size();
      for (int i = 0; i < size; i++) {

        values = new ContentValues();
        values.put("city_id", cityId);
        values.put("aqi", mPmHourDataBeans.get(i).mHourAqi);
        values.put("time", mPmHourDataBeans.get(i).mTime);
        values.put("extend1", mPmHourDataBeans.get(i).extend1);
        values.put("extend2", mPmHourDataBeans.get(i).extend2);
        values.put("extend3", mPmHourDataBeans.get(i).extend3);
        Uri uri = resolver.insert(Uri.parse(pmFiveUri), values);
        if (uri != null) {
          // A non-numeric last path segment throws here. The method then returns -1 even though
          // rows were already written.
          result += Long.parseLong(uri.getLastPathSegment());
        }
      }
      return result;

    } catch (Exception e) {
      e.printStackTrace();
      return -1;
    }
  }

  public ArrayList<PmHourDataBean> queryPmHourData(String cityId) {
    ArrayList<PmHourDataBean> list = new ArrayList<>();
    if (TextUtils.isEmpty(cityId)) return list;

    Cursor cursor = null;
    try {
      // Rows are ordered by the time column as the provider compares it. Only time, aqi and
      // extend1 are read back; extend2 and extend3 are not.
      cursor = resolver.query(Uri.parse(pmFiveUri), null, "city_id = ? ", new String[]{cityId},
          "time");
      if (cursor != null) {
        // On an empty cursor, moveToFirst fails and isAfterLast is already true, so the loop does
        // not run and the list stays empty.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
          PmHourDataBean mPmHourDataBean = new PmHourDataBean();
          mPmHourDataBean.mTime = cursor.getString(cursor.getColumnIndex("time"));
          mPmHourDataBean.mHourAqi = cursor.getString(cursor.getColumnIndex("aqi"));
          mPmHourDataBean.extend1 = cursor.getString(cursor.getColumnIndex("extend1"));

          list.add(mPmHourDataBean);

          cursor.moveToNext();
        }

      }
    } catch (Error e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return list;
  }

  public int deletePmHour(String cid) {
    // This method has no catch, so provider exceptions reach the caller.
    int del = resolver.delete(Uri.parse(pmFiveUri), "city_id = ? ", new String[]{cid});
    return del;
  }

  public String getForecastLink(String city) {
    String link = "";
    if (TextUtils.isEmpty(city)) return link;

    try {
      // The key is the city prefixed with "forecast_link_", so city "101" reads
      // "forecast_link_101".
      link = PreferenceUtils.getString(context, "forecast_link_" + city);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return link;
  }

  public ArrayList<MyCityBean> queryMyCities2() {
    ArrayList<MyCityBean> cities = new ArrayList<MyCityBean>();
    Cursor cursor = null;
    String c_default = "extend1";
    String c_has_located = "extend3";
    try {
      cursor = resolver.query(
          Uri.parse(cityUri),
          new String[]{"city_id", "name", c_default, c_has_located},
          "city_id is not null and " + c_has_located + " = '1' ", null, null);
      if (cursor != null) {
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
          MyCityBean city = new MyCityBean();
          city.city_is_default = cursor.getString(cursor.getColumnIndex(c_default));
          city.city_hasLocated = cursor.getString(cursor.getColumnIndex(c_has_located));
          city.city_id = cursor.getString(cursor.getColumnIndex("city_id"));
          city.city_name = cursor.getString(cursor.getColumnIndex("name"));

          cities.add(city);
          cursor.moveToNext();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return cities;
  }

  /**
   * Never returns null. When no theme setting exists or no row matches, the caller gets an empty
   * bean.
   */
  public CityBgBean queryCityBg(String cityId, String isDay, int hasLocated) {
    CityBgBean bean = new CityBgBean();
    Cursor cursor = null;
    try {
      String usingTheme = getSetValue("using_theme");

      if (TextUtils.isEmpty(usingTheme)) return bean;
      if ("1".equals(usingTheme)) {
        if (hasLocated == 1) {
          // isDay selects extend3, and a row with extend3 = '0' matches both day and night. Rows
          // with extend2 descending come first, and only the first row is used. In theme "1",
          // located queries require extend9 = '1', while other queries require extend9 to be '0',
          // null or ''.
          cursor = resolver.query(Uri.parse(cityBgUri), null, "city_id = ? and (extend3 = ? or extend3 = '0') and extend1 = ? and extend9 = '1' and  (extend4 = '0' or extend4 is null)", new String[]{cityId, isDay, usingTheme},
              "extend2 desc");
        } else {
          cursor = resolver.query(Uri.parse(cityBgUri), null,
              "city_id = ?  and (extend3 = ? or extend3 = '0') and extend1 = ? and  (extend4 = '0' or extend4 is null) and  (extend9 = '0' or extend9 is null or extend9 is '')", new String[]{cityId, isDay, usingTheme},
              "extend2 desc");
        }
      } else {
        cursor = resolver.query(Uri.parse(cityBgUri), null,
            "city_id = ?  and (extend3 = ? or extend3 = '0') and extend1 = ? and (extend4 = '0' or extend4 is null)", new String[]{cityId, isDay, usingTheme},
            "extend2 desc");
      }

      if (cursor != null && cursor.moveToFirst()) {
        bean.city_extend1 = cursor.getString(cursor.getColumnIndex("extend1"));
        bean.city_extend2 = cursor.getString(cursor.getColumnIndex("extend2"));
        bean.city_extend3 = cursor.getString(cursor.getColumnIndex("extend3"));
        bean.city_extend6 = cursor.getString(cursor.getColumnIndex("extend6"));

        bean.city_id = cursor.getString(cursor.getColumnIndex("city_id"));
        bean.city_no = cursor.getString(cursor.getColumnIndex("city_no"));
        bean.city_pic_path = cursor.getString(cursor.getColumnIndex("pic_path"));
        bean.city_pic_url = cursor.getString(cursor.getColumnIndex("pic_url"));

        bean.isVideo = 1 == cursor.getInt(cursor.getColumnIndex("is_video"));
        bean.adId = cursor.getString(cursor.getColumnIndex("advert_id"));

        bean.city_video_url = cursor.getString(cursor.getColumnIndex("video_url"));
        bean.city_video_path = cursor.getString(cursor.getColumnIndex("video_path"));
        bean.city_video_md5 = cursor.getString(cursor.getColumnIndex("video_md5"));
        // These columns are read in their own try. If one fails, the fields already filled above
        // are kept.
        try {
          bean.city_zip_md5 = cursor.getString(cursor.getColumnIndex("zip_md5"));
          bean.city_zip_url = cursor.getString(cursor.getColumnIndex("zip_url"));
          bean.city_extend10 = cursor.getString(cursor.getColumnIndex("extend10"));
          bean.city_extend11 = cursor.getString(cursor.getColumnIndex("extend11"));
          bean.city_extend12 = cursor.getString(cursor.getColumnIndex("extend12"));
          bean.city_extend13 = cursor.getString(cursor.getColumnIndex("extend13"));
          bean.city_extend14 = cursor.getString(cursor.getColumnIndex("extend14"));
          bean.city_extend15 = cursor.getString(cursor.getColumnIndex("extend15"));
          bean.city_extend16 = cursor.getString(cursor.getColumnIndex("extend16"));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {

      if (cursor != null) {
        cursor.close();
      }
    }
    return bean;

  }

  /**
   * Returns -1 for an empty id, 0 when this city is already the located one, and 1 after saving.
   * The 1 does not depend on what saveLocationCity returns.
   */
  public long updateLocatedCity(CityBean c, String type) {
    WeatherLog.log("location", "located cityID:" + c.city_id);
    MyCityBean city;
    long result = -1;
    if (TextUtils.isEmpty(c.city_id)) return result;

    city = queryLocatedCity();
    if (!TextUtils.isEmpty(c.city_id) && !c.city_id.equals(city.city_id)) {

      city.city_id = c.city_id;
      city.city_name = c.city_name;
      city.city_hasLocated = "1";
      city.city_udpate_time = "";
      city.city_data_from = type;
      city.city_is_add = "";
      city.city_remind_ids = "";
      city.city_custom_tag = "";
      city.city_tag_id = "";
      city.city_ab = c.city_prefectural_level;

      // "1" means day and "2" means night. This matches the extend3 values that queryCityBg
      // filters on.
      String isDay = "1";
      if (DateUtils.isNight()) {
        isDay = "2";
      }
      CityBgBean bgBean = queryCityBg(c.city_id, isDay, 1);
      city.city_no = bgBean.city_no;
      city.city_pic_path = bgBean.city_pic_path;
      city.city_pic_url = bgBean.city_pic_url;
      city.aliasName = c.city_aliasName;
      city.parentCode = c.city_parentCode;
      city.parentName = c.city_parentName;
      city.latitude = c.city_latitude;
      city.longitude = c.city_longitude;
      city.countryCode = c.city_country_code;
      city.countryName = c.city_country_name;

      saveLocationCity(city);
      result = 1;
    } else {
      result = 0;
    }
    return result;
  }

  /**
   * Returns -1 for a null bean or an empty id, and 0 when lc is already the located city.
   * Otherwise it returns the result of saveLocationCity, either after overwriting the existing
   * located city or after building a new one when none exists.
   */
  public long updateCity(MyCityBean lc) {
    MyCityBean city;
    long result;
    if (lc == null || TextUtils.isEmpty(lc.city_id)) return -1;

    city = queryLocatedCity();
    if (!TextUtils.isEmpty(city.city_id) && !lc.city_id.equals(city.city_id)) {

      city.city_id = lc.city_id;
      city.city_name = lc.city_name;
      city.city_hasLocated = "1";
      city.city_udpate_time = "";
      String cityId = city.city_id;

      // city_id was just copied from lc, which passed the check above. Both flags therefore end up
      // "0".
      if (TextUtils.isEmpty(cityId)) {
        city.city_is_add = "1";
      } else {
        city.city_is_add = "0";
      }

      if (TextUtils.isEmpty(city.city_id)) {
        city.city_is_default = "1";
      } else {
        city.city_is_default = "0";
      }
      city.isFather = "0";
      city.city_tag_id = "";
      city.city_custom_tag = lc.city_custom_tag;
      city.city_remind_ids = "";
      city.city_life_update_time = "";
      city.city_local_udpate_time = "";
      city.timeZone = lc.timeZone;
      city.city_ph = lc.city_ph;
      city.aliasName = lc.aliasName;
      city.parentName = lc.parentName;
      city.parentCode = lc.parentCode;
      city.latitude = lc.latitude;
      city.longitude = lc.longitude;
      city.countryCode = lc.countryCode;
      city.countryName = lc.countryName;

      String isDay = "1";
      if (DateUtils.isNight()) {
        isDay = "2";
      }

      CityBgBean bgBean = queryCityBg(lc.city_id, isDay, 1);
      city.city_no = bgBean.city_no;
      city.city_pic_path = bgBean.city_pic_path;
      city.city_pic_url = bgBean.city_pic_url;

      result = saveLocationCity(city);

    } else if (TextUtils.isEmpty(city.city_id)) {
      city = new MyCityBean();
      city.city_id = lc.city_id;
      city.city_name = lc.city_name;
      city.city_hasLocated = "1";
      city.city_udpate_time = "";
      city.city_is_add = "1";
      city.timeZone = lc.timeZone;
      city.city_ph = lc.city_ph;
      city.aliasName = lc.aliasName;
      city.parentName = lc.parentName;
      city.parentCode = lc.parentCode;
      city.latitude = lc.latitude;
      city.longitude = lc.longitude;
      city.countryCode = lc.countryCode;
      city.countryName = lc.countryName;

      String cityId = city.city_id;
      // city_is_add was set to "1" above, but this non-empty id turns it into "0".
      if (TextUtils.isEmpty(cityId)) {
        city.city_is_add = "1";
      } else {
        city.city_is_add = "0";
      }

      if (TextUtils.isEmpty(city.city_id)) {
        city.city_is_default = "1";
      } else {
        city.city_is_default = "0";
      }

      city.isFather = "0";
      city.city_tag_id = "";
      city.city_custom_tag = lc.city_custom_tag;
      city.city_remind_ids = "";
      city.city_life_update_time = "";
      city.city_local_udpate_time = "";

      String isDay = "1";
      if (DateUtils.isNight()) {
        isDay = "2";
      }
      CityBgBean bgBean = queryCityBg(lc.city_id, isDay, 1);

      city.city_no = bgBean.city_no;
      city.city_pic_path = bgBean.city_pic_path;
      city.city_pic_url = bgBean.city_pic_url;


      result = saveLocationCity(city);
    } else {

      result = 0;
    }
    return result;
  }

  /**
   * The context argument is not used.
   */
  public MyCityBean getCity(Context context) {
    return getLocatedCity();
  }

  /**
   * Every theme with in_use = 1 is cleared first, then the given id is set to using. The result is
   * the count from the second update only. If using is "0", no theme is left in use.
   */
  public int updateThemeUsing(String id, String using) {
    if (TextUtils.isEmpty(id)) return -1;

    ContentValues values = new ContentValues();
    int result = -1;
    try {
      values.put("in_use", "0");
      result = resolver.update(Uri.parse(themeUri), values, "in_use =1", null);
      // The put replaces the "0" stored in the same values object.
      values.put("in_use", using);
      result = resolver.update(Uri.parse(themeUri), values, "id = ?", new String[]{id});

    } catch (Exception e) {
      e.printStackTrace();
    } catch (Error e) {
      try {

        WeatherLog.log("dev", "  e.getMessage() = " + e.getMessage());
      } catch (Exception ee) {

        ee.printStackTrace();
      }
    }
    return result;
  }

  /**
   * Returns null when no row matches or on any exception. Only the first matching row is read.
   */
  public WidgetInfo queryWidgetInfo(String widgetId) {
    Cursor cursor = null;

    WidgetInfo info = null;
    try {
      cursor = resolver.query(Uri.parse(widgetUri), null, "widget_id = ?",
          new String[]{widgetId}, null);
      if (cursor != null) {
        if (cursor.getCount() > 0) {
          cursor.moveToFirst();
          info = new WidgetInfo();
          info.widgetId = cursor.getString(cursor.getColumnIndex("widget_id"));
          info.cityId = cursor.getString(cursor.getColumnIndex("city_id"));
          info.located = cursor.getString(cursor.getColumnIndex("located"));
          info.style = cursor.getString(cursor.getColumnIndex("style"));
          info.theme = cursor.getString(cursor.getColumnIndex("theme"));
          info.useDefault = cursor.getString(cursor.getColumnIndex("useDefault"));
          info.alpha = cursor.getString(cursor.getColumnIndex("alpha"));
          info.extend1 = cursor.getString(cursor.getColumnIndex("extend1"));
          info.extend2 = cursor.getString(cursor.getColumnIndex("extend2"));
          info.extend3 = cursor.getString(cursor.getColumnIndex("extend3"));
          info.extend4 = cursor.getString(cursor.getColumnIndex("extend4"));
          info.extend5 = cursor.getString(cursor.getColumnIndex("extend5"));

        }

      }
    } catch (Exception e) {
      try {
        WeatherLog.log("dev", "getWidgetInfo  e.getMessage() = " + e.getMessage());
      } catch (Exception ee) {
        // logging failures are ignored
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return info;
  }

  /**
   * Returns -1 for a null or empty list or on any exception. Entries without a city id are
   * skipped. The result sums row ids across all cities, from inserts into pmHourUri2.
   */
  public long insertPmHourList(ArrayList<PmHourBean> list) {

    if (list == null || list.size() == 0) return -1;
    try {
      long result = 0;
      ContentValues values;

      for (int position = 0; position < list.size(); position++) {
        String cityId = list.get(position).mCityId;
        if (TextUtils.isEmpty(cityId)) continue;
        // Runs once per city, before that city's rows are inserted.
        deletePmHourData(cityId);
        ArrayList<PmHourDataBean> mPmHourDataBeans = list.get(position).mPmHourDataBeans;
        int size = mPmHourDataBeans.size();
        for (int i = 0; i < size; i++) {
          values = new ContentValues();
          values.put("city_id", cityId);
          values.put("aqi", mPmHourDataBeans.get(i).mHourAqi);
          values.put("time", mPmHourDataBeans.get(i).mTime);
          values.put("extend1", mPmHourDataBeans.get(i).extend1);
          values.put("extend2", mPmHourDataBeans.get(i).extend2);
          values.put("extend3", mPmHourDataBeans.get(i).extend3);
          Uri uri = resolver.insert(Uri.parse(pmHourUri2), values);
          if (uri != null) {
            result += Long.parseLong(uri.getLastPathSegment());
          }
        }
      }
      return result;
    } catch (Exception e) {
      e.printStackTrace();
      return -1;
    }
  }

}
