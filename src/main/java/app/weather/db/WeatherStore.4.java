package app.weather.db;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import app.analytics.util.WeatherLog;
import app.weather.util.ProcessUtils;

import com.android.fyweather.common.bean.ActualBean;
import com.android.fyweather.common.bean.ExpBean;
import com.android.fyweather.common.bean.ForecastBean;
import com.android.fyweather.common.bean.MyCityBean;
import com.android.fyweather.common.bean.PmBean;
import com.android.fyweather.common.bean.SetBean;
import com.android.fyweather.common.bean.WarningBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes weather data through the ContentResolver, parsing the target URI string on each call.
 * Every method except saveForecast is synchronized on this instance, so their query-then-write
 * steps never interleave with each other.
 */
public class WeatherStore implements DataCallback {
	public ContentResolver resolver;

	public final String authority;
	public final String actualUri;
	public final String expUri;
	public final String forecastUri;
	public final String pmUri;
	public final String warningUri;
	public final String cityUri;
	public final String settingUri;
	public final String hourUri;
	public final String themeUri;
	public final String cityTagUri;
	public final String weatherEventUri;
	public final String hotCityUri;

	/**
	 * A null or empty city_id returns -1 before anything is written. An empty ifLocation is
	 * treated as "0".
	 */
	public synchronized int updateDefaultCity(String ifDefault, String city_id,String ifLocation) {
		int updateNumber;
		if (city_id == null) {
			return -1;
		} else {
			if(TextUtils.isEmpty(city_id)){
				return -1;
			}
		}
		if (TextUtils.isEmpty(ifLocation)){
			ifLocation="0";
		}
		String city_is_default = "extend1";
        String city_hasLocated = "extend3";

		ContentValues cityValues = new ContentValues();
		cityValues.put(city_is_default, "0");


		ContentValues cityValues2 = new ContentValues();
		cityValues2.put(city_is_default, ifDefault);
		// Clearing extend1 on every city first, then setting only the matching row, leaves at most
		// one row holding the new value. If the second update matches nothing (unknown city_id or
		// an extend3 mismatch), every city is left at "0" and the method returns 0.
		resolver.update(Uri.parse(cityUri), cityValues, "city_id is not null ", null);
		updateNumber = resolver.update(Uri.parse(cityUri), cityValues2, "city_id = ?  and "
                + city_hasLocated + " = ? ", new String[]{city_id,ifLocation});

        return updateNumber;
    }

	/**
	 * Replaces the whole city table: every row with a city_id is deleted before reinserting. The
	 * sum starts at -1, so an empty list returns -1 with the table already emptied.
	 */
	public synchronized int saveCities(List<MyCityBean> myCityBeans) {
		int result = -1;
		resolver.delete(Uri.parse(cityUri), "city_id is not null", null);
		for (MyCityBean ct : myCityBeans) {
			result += insertMyCity(ct);
		}
		return result;
	}

	public synchronized int setDefaultIfAbsent(String city_id ,String ifLocation) {
        String city_is_default = "extend1";
        String city_hasLocated = "extend3";
		if (city_id == null) {
			return -1;
		} else {
			if (TextUtils.isEmpty(city_id)) {
				return -1;
			}
		}
        if (TextUtils.isEmpty(ifLocation)) {
            ifLocation = "0";
        }
        if("1".equals(ifLocation)) {//定位城市只能有一个
            resolver.delete(Uri.parse(cityUri), city_hasLocated + " = 1 and city_id <> ?",
                new String[]{city_id});
		}
		Cursor cs = null;
		boolean hasDefault = false;
		try {
			// If this query throws, hasDefault stays false and the city is made default anyway.
			cs = resolver.query(Uri.parse(cityUri), null, city_is_default + " = 1 ", null, null);
			if (cs != null && cs.getCount() > 0) {
				hasDefault = true;
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			if (cs != null)
				cs.close();
		}

		// An existing default is never overridden here, and -1 then means nothing changed.
		// Otherwise the method returns the number of rows updated.
		if (hasDefault) {
			return -1;
		} else {
			ContentValues cityValues = new ContentValues();
			cityValues.put(city_is_default, "1");//将选择的城市设置默认城市
			return resolver.update(Uri.parse(cityUri), cityValues, "city_id = ? ", new String[]{city_id});
		}
	}

	/**
	 * Upsert keyed on city_id, extend4 (exp_no) and time. An update returns -1, the same as a
	 * failure; only an insert returns the new row id.
	 */
	public synchronized long saveExp(ExpBean eb) {
		Cursor cs=null;
		ContentValues expValues = new ContentValues();
		expValues.put("city_id", eb.city_id);
		expValues.put("extend1", eb.exp_type);
		expValues.put("extend2", eb.exp_linkUrl);
		expValues.put("extend3", eb.exp_linkType);
		expValues.put("extend4", eb.exp_no);
		expValues.put("extend5", eb.exp_bigIcon);
		expValues.put("extend6", eb.exp_extend6);
		expValues.put("extend7", eb.exp_extend7);
		expValues.put("extend8", eb.exp_extend8);
		expValues.put("extend9", eb.exp_extend9);
		expValues.put("color", eb.exp_color);
		expValues.put("level", eb.exp_level);
		expValues.put("name", eb.exp_name);
		expValues.put("note", eb.exp_note);
		expValues.put("pic_url", eb.exp_pic_url);
		expValues.put("support", eb.exp_support);
		expValues.put("time", eb.exp_time);
		try {
			String where = "city_id = ?  and " + "extend4" + " = ?  and time = ? ";
			String[] selectionArgs = new String[]{eb.city_id, eb.exp_no, eb.exp_time};
			cs = resolver.query(Uri.parse(expUri), null, where, selectionArgs,
					"time ASC");
			if (cs != null && cs.getCount() > 0) {
				resolver.update(Uri.parse(expUri), expValues, where, selectionArgs);
				return -1;
			}
			// 没有查询结果时插入新记录
			Uri uri = resolver.insert(Uri.parse(expUri), expValues);
			return uri != null ? Long.parseLong(uri.getLastPathSegment()) : -1;
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (cs!=null) {
				try {
					cs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return -1;
	}

	/**
	 * Keeps one row per city: the old row is deleted before the insert. Empty optional texts are
	 * left out of the values, so the inserted row takes whatever column defaults the provider has.
	 */
	public synchronized long saveActual(ActualBean eb) {
		ContentValues actualValues = new ContentValues();
		actualValues.put("city_id", eb.actual_city_id);
		actualValues.put("extend1", eb.actual_lowTemp);
		actualValues.put("extend2", eb.actual_highTemp);
		actualValues.put("extend3", eb.actual_pressure);
		actualValues.put("extend4", eb.actual_radarSwitch);
		actualValues.put("extend5", eb.actual_extend5);
		actualValues.put("extend6", eb.actual_extend6);
		actualValues.put("date", eb.actual_date);
		if (!TextUtils.isEmpty(eb.actual_display)) {
			actualValues.put("display", eb.actual_display);
		}
		actualValues.put("fell_temp", eb.actual_fell_temp);
		actualValues.put("humidity", eb.actual_humidity);
		actualValues.put("lunar_calendar", eb.actual_lunar_calendar);
		actualValues.put("temp_curr", eb.actual_temp_curr);
		actualValues.put("wind_visible", eb.actual_vis);
		actualValues.put("weather_type", eb.actual_weather_type);
		actualValues.put("week", eb.actual_week);
		actualValues.put("wind_degree", eb.actual_wind_degree);
		actualValues.put("wind_power", eb.actual_wind_power);
		actualValues.put("wind_vane", eb.actual_wind_vane);
		actualValues.put("fell_desc", eb.actual_fell_desc);
		actualValues.put("fell_level", eb.actual_fell_level);
		actualValues.put("uv_index", eb.actual_uv_index);
		try {
			if (!TextUtils.isEmpty(eb.forecastDesc)) {
				actualValues.put("desc_forecast", eb.forecastDesc);
			}
			if (!TextUtils.isEmpty(eb.hourDesc)) {
				actualValues.put("desc_hour", eb.hourDesc);
			}
			if (!TextUtils.isEmpty(eb.actual_desc)) {
				actualValues.put("desc_wea", eb.actual_desc);
			}
			if (!TextUtils.isEmpty(eb.actual_radar_desc)) {
				actualValues.put("desc_radar", eb.actual_radar_desc);
			}
			// top_desc is written only together with a non-empty poetryDesc.
			if (!TextUtils.isEmpty(eb.poetryDesc)) {
				actualValues.put("top_desc", eb.topDesc);
				actualValues.put("poetry_desc", eb.poetryDesc);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		resolver.delete(Uri.parse(actualUri), "city_id = ?", new String[]{eb.actual_city_id});
		Uri uri = resolver.insert(Uri.parse(actualUri), actualValues);
		return uri != null ? Long.parseLong(uri.getLastPathSegment()) : -1;
	}

	/**
	 * Upsert keyed on city_id alone. Returns the number of updated rows or the id of the inserted
	 * row, and -1 if that id is not numeric.
	 */
	public synchronized long savePm(PmBean pb) {
        String pm_desc = "extend1";
        String pm_suggest = "extend2";
        String pm_linkUrl = "extend3";
		Cursor cs=null;
		ContentValues pmValues = new ContentValues();
		pmValues.put("pm10", pb.pm_10);
		pmValues.put("pm2", pb.pm_2);
		pmValues.put("quality", pb.pm_aqi);
		pmValues.put("city_id", pb.pm_city_id);
		if (!TextUtils.isEmpty(pb.pm_co)) {
			pmValues.put("co", pb.pm_co);
		}
        if (!TextUtils.isEmpty(pb.pm_desc)) {
            pmValues.put(pm_desc, pb.pm_desc);
        }
        if (!TextUtils.isEmpty(pb.pm_suggest)) {
            pmValues.put(pm_suggest, pb.pm_suggest);
        }
        pmValues.put(pm_linkUrl, pb.pm_linkUrl);
        pmValues.put("extend5", pb.pm_extend5);
        pmValues.put("guard", pb.pm_guard);
        pmValues.put("lever", pb.pm_lv);
		if (!TextUtils.isEmpty(pb.pm_no2)) {
			pmValues.put("no2", pb.pm_no2);
		}
		if (!TextUtils.isEmpty(pb.pm_note)) {
			pmValues.put("note", pb.pm_note);

		}
		if (!TextUtils.isEmpty(pb.pm_o3)) {
			pmValues.put("o3", pb.pm_o3);

		}
		if (!TextUtils.isEmpty(pb.pm_so2)) {
			pmValues.put("so2", pb.pm_so2);
		}
		pmValues.put("time", pb.pm_time);
		pmValues.put("aqi_desc", pb.aqiDesc);
		long result = 0;
		try {//检查该城市是否已有数据
			cs = resolver.query(Uri.parse(pmUri), null, "city_id = ?",
					new String[]{pb.pm_city_id}, null);
			// Set inside the try so that a NumberFormatException while parsing the id leaves -1,
			// not 0.
			result = -1;
			if (cs != null && cs.getCount() > 0) {
				result = resolver.update(Uri.parse(pmUri), pmValues, "city_id = ?", new String[]{pb.pm_city_id});
			} else {
				Uri uri = resolver.insert(Uri.parse(pmUri), pmValues);
				result = Long.parseLong(uri.getLastPathSegment());
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}finally {
			if (cs!=null)
				try {
					cs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		return result;
	}

	/**
	 * The delete and all inserts go to the provider in one applyBatch call. The delete uses the
	 * first bean's city_id for the whole list. An empty id skips the delete, so the new rows are
	 * added on top of the old ones.
	 */
	@Override
	public long saveForecast(List<ForecastBean> forecast) {
		if (forecast == null || forecast.isEmpty()) {
			return -1;
		}

		try {
			Uri uri = Uri.parse(forecastUri);
			String city_id = forecast.get(0).forecast_city_id;
			ArrayList<ContentProviderOperation> operationList
					= new ArrayList<ContentProviderOperation>();
			if (!TextUtils.isEmpty(city_id)) {
				operationList.add(ContentProviderOperation.newDelete(uri)
						.withSelection("city_id = ?", new String[]{city_id})
						.build());
			}

			for (ForecastBean fb : forecast) {
				ContentValues forValues = new ContentValues();
				forValues.put("city_id", fb.forecast_city_id);
				forValues.put("extend1", fb.forecast_festival);
				forValues.put("extend2", fb.forecast_sunrise);
				forValues.put("extend3", fb.forecast_sunset);
				forValues.put("extend4", fb.forecast_extend4);
				forValues.put("extend5", fb.forecast_extend5);
				forValues.put("fell_temp", fb.forecast_fell_temp);
				forValues.put("humidity", fb.forecast_humidity);
				forValues.put("lunar_calendar", fb.forecast_lunar_calendar);
				forValues.put("temp_high", fb.forecast_temp_high);
				forValues.put("temp_low", fb.forecast_temp_low);
				forValues.put("time", fb.forecast_time);
				forValues.put("wind_visible", fb.forecast_vis);
				forValues.put("week", fb.forecast_week);
				forValues.put("wind_degree", fb.forecast_wind_degree);
				forValues.put("wind_power", fb.forecast_wind_power);
				forValues.put("wind_vane", fb.forecast_wind_vane);
				forValues.put("moon_name", fb.forecast_moon_name);
				forValues.put("moonrise", fb.forecast_moonrise);
				forValues.put("moonset", fb.forecast_moonset);
				forValues.put("new_moon_time", fb.forecast_new_moon);
				forValues.put("rain_probability", fb.forecast_rain);
				forValues.put("new_moon_time", fb.forecast_new_moon);
				// video_url is stored only when there is an image URL.
				if (!TextUtils.isEmpty(fb.forecast_img_url)) {
					forValues.put("pic_url",fb.forecast_img_url);
					forValues.put("video_url",fb.forecast_video_url);
				}
				operationList.add(ContentProviderOperation.newInsert(uri)
						.withValues(forValues)
						.build());

			}

			ContentProviderResult[] operationResults
					= resolver.applyBatch(authority, operationList);
			// The delete result carries no uri, so only successful inserts are counted: seven
			// beans give 7. Any exception returns -1 instead.
			long result = 0;
			for (ContentProviderResult cpr : operationResults) {
				if (cpr.uri != null) {
					result++;
				}
			}

			return result;
		} catch (RemoteException e) {
			WeatherLog.logError("db", e.getMessage());
		} catch (OperationApplicationException e) {
			WeatherLog.logError("db", e.getMessage());
		} catch (Throwable t) {
			WeatherLog.logError("db", t.getMessage());
		}

		return -1;
	}

	/**
	 * Rows with the same warning id (extend1) are removed in every city before the insert, so each
	 * id is stored once. An empty id skips the delete.
	 */
	public synchronized long saveWarning(WarningBean eb) {
        String warning_id = "extend1";
        String warning_servertime = "extend2";

		ContentValues values = new ContentValues();
		values.put("city_id", eb.warning_city_id);
		values.put(warning_id, eb.warning_id);//保存气象预警编号
		values.put(warning_servertime, eb.warning_servertime);//保存服务器时间
		values.put("extend3", eb.warning_extend3);
		values.put("depart", eb.warning_depart);
		values.put("detail", eb.warning_detail);
		values.put("guide", eb.warning_guide);
		values.put("level", eb.warning_level);
		values.put("read", eb.warning_read);
		values.put("stand", eb.warning_stand);
		values.put("time", eb.warning_time);
		values.put("title", eb.warning_title);
		values.put("type", eb.warning_type);
		if (!TextUtils.isEmpty(eb.warning_id)){
			resolver.delete(Uri.parse(warningUri), "city_id is not null and " + warning_id + " = ?", new String[]{eb.warning_id});
        }
		// 注意 必须update or insert 因为 气象预警编号 可能已经被保存。
		Uri uri = resolver.insert(Uri.parse(warningUri), values);
		return uri != null ? Long.parseLong(uri.getLastPathSegment()) : -1;
	}

	/**
	 * Returns the number of warning rows removed for that city.
	 */
	public synchronized int deleteWarnings(String cityId) {
		return resolver.delete(Uri.parse(warningUri), "city_id = ? ", new String[]{cityId});
	}



	/**
	 * 描述：存储一些设置
	 * @param eb 设置Bean
	 */
	public synchronized long saveSetting(SetBean eb) {
		try {
			// The runtime flag is set before the write, so it stays "1" even if storing fails.
			if ("app_intial".equals(eb.type)&&"1".equals(eb.value)){
				ProcessUtils.cachedInitialFlag="1";//runtime cache
			}
			ContentValues values = new ContentValues();
			values.put("extend1", eb.extend1);
			values.put("extend2", eb.extend2);
			values.put("extend3", eb.extend3);
			values.put("extend4", eb.extend4);
			values.put("extend5", eb.extend5);
			values.put("set_note", eb.note);
			values.put("set_type", eb.type);
			values.put("set_value", eb.value);
			//删除表中原有同类型(type)的数据，再存储一遍(保证同类型数据唯一存储)
			resolver.delete(Uri.parse(settingUri),  "set_type = ?", new String[]{eb.type});
			Uri uri = resolver.insert(Uri.parse(settingUri), values);
			return uri != null ? Long.parseLong(uri.getLastPathSegment()) : -1;
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			try {
				WeatherLog.logError("settings", "  e.getMessage() = " +
					e.getMessage());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return -1;
	}

}
