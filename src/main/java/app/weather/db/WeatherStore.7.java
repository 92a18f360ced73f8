package app.weather.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import app.analytics.util.StringUtils;
import app.analytics.util.SystemUtils;
import app.analytics.util.WeatherLog;
import com.android.fyweather.common.bean.AddressBean;
import com.android.fyweather.common.bean.CityTagBean;
import com.android.fyweather.common.bean.HealthyTips;
import com.android.fyweather.common.bean.PmHourDataBean;
import com.android.fyweather.common.bean.WeatherEvent;
import com.android.fyweather.common.bean.WeatherHealthy;
import com.android.fyweather.common.bean.WeatherTrend;
import com.android.fyweather.common.bean.WeatherVideo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

// Stores and reads weather data through a content resolver: pollution hourly data, city tags,
// weather events, addresses, coordinates, trends, videos and healthy tips.
public class WeatherStore implements DataCallback{
	public ContentResolver resolver;
	public Context context;
	public final String weatherUri;
	public final String cityUri;
	public final String pmHourUri2;
	public final String cityTagUri;
	public final String weatherEventUri;
	public final String addressUri;
	public final String trendUri;
	public final String videoUri;
	public final String healthyUri;
	public final String setUri;


	public ArrayList<PmHourDataBean> loadPmHourData(String cityCode) {
		Cursor cs = null;
		ArrayList<PmHourDataBean> mPmHourDataBeans = new ArrayList<>();
		if (TextUtils.isEmpty(cityCode)) {
			return mPmHourDataBeans;
		}
		try {
			// Rows come back ordered by the "time" column as stored. An empty city code or a
			// failed query yields an empty list, never null.
			cs = resolver.query(Uri.parse(pmHourUri2), null, "city_id = ? ", new String[]{ cityCode }, "time");
			if (cs != null) {
				cs.moveToFirst();
				while (!cs.isAfterLast()) {
					PmHourDataBean mBean = new PmHourDataBean();
					mBean.mTime = (cs.getString(cs.getColumnIndex("time")));
					mBean.mHourAqi = (cs.getString(cs.getColumnIndex("aqi")));
					mBean.extend1 = (cs.getString(cs.getColumnIndex("extend1")));
					mPmHourDataBeans.add(mBean);
					cs.moveToNext();
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if (cs != null) {
				cs.close();
			}
		}
		return mPmHourDataBeans;
	}

	public int deletePmHourData(String cityCode){
		// cityCode is passed through unchecked, and resolver exceptions propagate to the caller.
		int result =  resolver.delete(Uri.parse(pmHourUri2), "city_id = ? ", new String[]{ cityCode });
		return result;

	}



	/**
	 * Close failures are only printed, so a finally block calling this never throws.
	 */
	public final void closeCursor(final Cursor cursor) {
		if (cursor == null) {
			return;
		}

		try {
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getDisplayTemperature(String cel){
		return convertTemperature(context, cel);
	}

	/**
	 * Returns the input unchanged when it is empty, when the language check fails, when the
	 * "unit_status" setting is not "1", or when any step throws. Callers therefore always get
	 * either Celsius text or whole-number Fahrenheit text, never null for non-null input.
	 */
	public final String convertTemperature(Context context, String cel) {
		try {
			if (StringUtils.isEmptyString(cel)) {
				return cel;
			}

			if (!SystemUtils.isLanguageSupported(context)) {
				return cel;
			}

			if (!StringUtils.equalsNullable(getSetValue("unit_status"), "1")) {
				return cel;
			}

			int celInt = StringUtils.toInt(cel);
			// The cast truncates toward zero before 32 is added. For example, 21 becomes 37.8,
			// then 37, then 69, and -5 becomes -9, then 23. Fractional Celsius input depends on
			// how StringUtils.toInt parses it.
			int fahInt = (int) (celInt * 1.8) + 32;
			String fah = Integer.toString(fahInt);

			return fah;
		} catch (Exception ignore) {
			ignore.printStackTrace();
			return cel;
		}
	}

	public synchronized ArrayList<CityTagBean> loadCityTags(final String type) {
		ArrayList<CityTagBean> list = new ArrayList<CityTagBean>();
		Cursor cursor = null;
		try {
			// The ORDER BY is placed in the selection string because sortOrder is null. Tags come
			// out with the highest "sorter" first, and rows with a null tag_id are skipped.
			cursor = resolver.query(Uri.parse(cityTagUri), null, "type = ?  and tag_id is not null order by sorter desc ", new String[]{type}, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    CityTagBean ctb = new CityTagBean();
                    ctb.id = cursor.getString(cursor.getColumnIndex("tag_id"));
                    ctb.title = cursor.getString(cursor.getColumnIndex("title"));
                    ctb.isDefaultOpen = cursor.getString(cursor.getColumnIndex("is_default_open"));
                    ctb.isDefaultCityEnedit = cursor.getString(cursor.getColumnIndex("is_default_city_enedit"));
                    ctb.type = type;
                    list.add(ctb);
                    cursor.moveToNext();
                }
            }
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return list;
	}


	public synchronized int updateCityTag(final String cityId, final String tag) {
		// Only a null tag is rejected, so an empty tag is written and can clear the stored value.
		if(tag == null||TextUtils.isEmpty(cityId)) {
			return -1;
		}
		try {
			ContentValues args = new ContentValues();
			args.put("city_custom_tag",tag);
			resolver.update(Uri.parse(cityUri), args,"city_id = ? ", new String[] { cityId });
			// Returns 0 even when no row matched the city id. It returns -1 only on rejected input
			// or an exception.
			return 0;

		}  catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}



    public WeatherEvent getWeatherEvent(final String cityId) {
        Cursor cs = null;
        try {
            cs = resolver.query(Uri.parse(weatherEventUri), null, "city_id = ? ", new String[]{ cityId }, null);
            // Only the first matching row is used. The method returns null when no row matches or
            // the query fails.
            if (cs != null && cs.moveToFirst()) {
                WeatherEvent event = new WeatherEvent();
                event.cityId = cityId;
                event.id = cs.getString(cs.getColumnIndex("id"));
                event.desc = cs.getString(cs.getColumnIndex("desc"));
                event.start = cs.getLong(cs.getColumnIndex("start"));
                event.end = cs.getLong(cs.getColumnIndex("end"));
                return event;
            }
        } catch (Exception e2) {
            e2.printStackTrace();

        } finally {
            closeCursor(cs);
        }
        return null;
    }

	/**
	 * @param isAdd 1 ：已经添加 0：没有添加
	 */
	public synchronized int setCityAdded(final String city_id, String isAdd) {
		if(city_id == null ||TextUtils.isEmpty(city_id)) {
			return -1;
		}
		if(TextUtils.isEmpty(isAdd)) {
			// Empty isAdd is stored as "0" (not added). Resolver exceptions are not caught here
			// and reach the caller.
			isAdd = "0";
		}
		ContentValues args = new ContentValues();
		args.put("city_is_add", isAdd);
		return resolver.update(Uri.parse(cityUri), args,
				"city_id = ? ", new String[] { city_id });

	}

	public synchronized ArrayList<AddressBean> getAddresses(final String cityId) {
		ArrayList<AddressBean> list = new ArrayList<AddressBean>();
		if(TextUtils.isEmpty(cityId)) {
			return list;
		}
		Cursor cs = null;
		try {
			cs = resolver.query(Uri.parse(addressUri), null, "city_id = ?", new String[]{ cityId }, null);
			if (cs != null && cs.moveToFirst()) {
				do {
					AddressBean bean = new AddressBean();
					bean.addressId = cs
							.getString(cs.getColumnIndex("address_id"));
					bean.address = cs.getString(cs
							.getColumnIndex("address"));
					bean.lat = cs.getString(cs
							.getColumnIndex("lat"));
					bean.lng = cs.getString(cs
							.getColumnIndex("lng"));
					bean.cityId = cs.getString(cs
							.getColumnIndex("city_id"));
					bean.fullAddress = cs.getString(cs
							.getColumnIndex("full_address"));
					list.add(bean);
				} while (cs.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cs);
		}
		return list;

	}



	/**
	 * Returns null for an empty id or when latitude/longitude are missing or cannot be parsed.
	 * Returns an empty map when no city row matches. Only the first row, ordered by extend2, is
	 * read.
	 */
	public synchronized Map<String, Double> getLatLng(final String cityId) {
		if(TextUtils.isEmpty(cityId)) {
			return null;
		}
        Cursor cs = null;
		Map<String, Double> data = new HashMap<String, Double>();
		try {
			cs = resolver.query(Uri.parse(cityUri), null, "city_id = ? ", new String[]{ cityId }, "extend2");
            if (cs != null && cs.moveToFirst()) {
            	double lat = Double.parseDouble(cs.getString(cs.getColumnIndex("latitude")));
            	double lng = Double.parseDouble(cs.getString(cs.getColumnIndex("longitude")));
            	data.put("latitude",lat);
            	data.put("longitude",lng);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (Error e) {
			e.printStackTrace();
			return null;
		} finally {
        	if(cs != null) {
        		cs.close();
        	}
        }
		return data;
	}

	/**
	 * Both coordinates must be non-empty or nothing is written. cityId itself is not checked. The
	 * return value is the row count from the resolver, or -1.
	 */
	public synchronized int updateLatLng(final String cityId, Map<String, String> latLng) {
		if(latLng == null || latLng.isEmpty() || TextUtils.isEmpty(latLng.get("latitude")) ||
				TextUtils.isEmpty(latLng.get("longitude"))) {
			return -1;
		}
		try {
			ContentValues args = new ContentValues();
			args.put("latitude",latLng.get("latitude"));
			args.put("longitude",latLng.get("longitude"));
			return resolver.update(Uri.parse(cityUri), args,"city_id = ? ", new String[] { cityId });
			
		}  catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	public void setResident(final String cityId,boolean isLocatedCity,boolean isResident) {
		if(TextUtils.isEmpty(cityId)) {
			return;
		}
		ContentValues cv = new ContentValues();
		// Order matters here. When the city is not the located one, is_resident is first cleared
		// on every row whose extend3 is not '1', and only then is it set on this city. Under SQL
		// rules, rows where extend3 is NULL do not match "<> '1'" and keep their flag.
		if (!isLocatedCity) {
			cv.put("is_resident", "0");
			resolver.update(Uri.parse(cityUri), cv,"extend3 <> '1'", null);
		}
		// The same ContentValues is reused, so this put replaces the "0" from the bulk clear.
		cv.put("is_resident", isResident ? "1" : "0");
		resolver.update(Uri.parse(cityUri), cv,"city_id = ? ", new String[] { cityId });
	}

	/**
	 * Examples: "+8" and "-5" become "GMT+8" and "GMT-5". "GMT+8" and "Asia/Shanghai" pass through
	 * unchanged. A bare "8" becomes "GMT+8". Empty input falls back to the device default zone ID.
	 */
	public final String resolveTimeZone(final String timeZone){
		if (TextUtils.isEmpty(timeZone)) {
			return TimeZone.getDefault().getID();
		}
		else if (timeZone.startsWith("+") || timeZone.startsWith("-")) {
			return "GMT" + timeZone;
		}
		else if (timeZone.startsWith("GMT") || timeZone.contains("/")) {
			return timeZone;
		}
		else {
			return "GMT+" + timeZone;
		}
	}

	public synchronized int deleteTrend(String cityId){
		if(TextUtils.isEmpty(cityId)){
			return -1;
		}
		int result =  resolver.delete(Uri.parse(trendUri), "city =? ", new String[]{ cityId });
		return result;

	}

	public synchronized WeatherTrend getTrend(final String cityCode){
		Cursor cs = null;
		WeatherTrend trend = null;
		if (TextUtils.isEmpty(cityCode)){
			return null;
		}
		try {
			cs = resolver.query(Uri.parse(trendUri), null, "city =? ",
					new String[] { cityCode }, null);
			WeatherLog.logInfo("getTrend", "getTrend query data :"+cityCode);
			// Only the first row for the city is read. The result is null when none exists or when
			// anything, including an Error, is thrown.
			if (cs != null && cs.moveToFirst()) {
				trend = new WeatherTrend();
				trend.cityCode = cityCode;
				trend.trend = cs.getString(cs.getColumnIndex("content"));
				trend.startTime = cs.getString(cs.getColumnIndex("start"));
				trend.endTime = cs.getString(cs.getColumnIndex("end"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				WeatherLog.logError("dev", " getSetValue e.getMessage() = " + SystemUtils.stackTraceToString(e));
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		} catch (Error e) {
			e.printStackTrace();
			try {
				WeatherLog.logError("dev", " getSetValue e.getMessage() = " + SystemUtils.stackTraceToString(e));
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}finally {
			if(cs != null) {
				cs.close();
			}

		}
		return trend;
	}

	public synchronized int deleteVideos(String cityId){
		if(TextUtils.isEmpty(cityId)){
			return -1;
		}
		int result =  resolver.delete(Uri.parse(videoUri), "city =? ", new String[]{ cityId });
		return result;

	}

	public synchronized WeatherVideo getVideo(final String cityCode){
		Cursor cs = null;
		WeatherVideo video = null;
		if (TextUtils.isEmpty(cityCode)){
			return null;
		}
		try {
			cs = resolver.query(Uri.parse(videoUri), null, "city =? ",
					new String[] { cityCode }, null);
			WeatherLog.logInfo("getTrend", "getTrend query data :"+cityCode);
			// Only the first row for the city is read. The result is null when none exists or on
			// any Exception or Error.
			if (cs != null && cs.moveToFirst()) {
				video = new WeatherVideo();
				video.cityCode = cityCode;
				video.videoUrl = cs.getString(cs.getColumnIndex("url"));
				video.videoThumb = cs.getString(cs.getColumnIndex("thumb"));
				video.publishTime = cs.getLong(cs.getColumnIndex("time"));
				video.videoTitle = cs.getString(cs.getColumnIndex("extend1"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				WeatherLog.logError("dev", " getSetValue e.getMessage() = " + SystemUtils.stackTraceToString(e));
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		} catch (Error e) {
			e.printStackTrace();
			try {
				WeatherLog.logError("dev", " getSetValue e.getMessage() = " + SystemUtils.stackTraceToString(e));
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}finally {
			if(cs != null) {
				cs.close();
			}

		}
		return video;
	}

	public int deleteHealthyTips(String cityId){
		if (TextUtils.isEmpty(cityId)){
			// Empty input returns 0 here, while deleteTrend and deleteVideos return -1 for the
			// same case.
			return 0;
		}
		return resolver.delete(Uri.parse(healthyUri),"city = ? ",new String[]{cityId});
	}

	/**
	 * Returns null, not an empty list, when cityId is empty, when no rows match, or when the query
	 * throws.
	 */
	public ArrayList<WeatherHealthy> getHealthyTips(final String cityId){
		Cursor cs = null;
		ArrayList<HealthyTips> healthys = null;
		if (TextUtils.isEmpty(cityId)){
			return null;
		}
		try {
			cs = resolver.query(Uri.parse(healthyUri),null,"city = ? ",
					new String[] {cityId},"sort");
			WeatherLog.logInfo("EXP", "initial cursor 1 " + cityId);
			if (null != cs && cs.getCount() > 0){
				healthys = new ArrayList<HealthyTips>();
				HealthyTips eb;
				cs.moveToFirst();
				while (!cs.isAfterLast()){
					eb = new HealthyTips();
					eb.cityCode = cityId;
					eb.id = cs.getString(cs.getColumnIndex("id"));
					eb.name = cs.getString(cs.getColumnIndex("name"));
					eb.publishTime = cs.getLong(cs.getColumnIndex("time"));
					eb.date = cs.getString(cs.getColumnIndex("date"));
					eb.level = cs.getString(cs.getColumnIndex("level"));
					eb.levelNum = cs.getInt(cs.getColumnIndex("level_num"));
					eb.levelTotal = cs.getInt(cs.getColumnIndex("total"));
					eb.sort = cs.getInt(cs.getColumnIndex("sort"));
					eb.iconUrl = cs.getString(cs.getColumnIndex("icon"));
					eb.suggest = cs.getString(cs.getColumnIndex("suggest"));
					eb.desc = cs.getString(cs.getColumnIndex("desc"));
					healthys.add(eb);
					cs.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (null != cs) {
				try {
					cs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		ArrayList<WeatherHealthy> list = null;
		if(healthys != null && healthys.size() > 0){
			list = new ArrayList<WeatherHealthy>();
			// Rows are grouped by tip id. Each group takes its name, icon, time and sort from the
			// first row seen with that id, which is the lowest "sort" value because the query
			// orders by sort.
			HashMap<String, WeatherHealthy> map = new HashMap<String, WeatherHealthy>();
			for (int i = 0; i < healthys.size(); i++){
				HealthyTips tip  = healthys.get(i);
				if (map.containsKey(tip.id)){
					WeatherHealthy weatherHealthy = map.get(tip.id);
					ArrayList<HealthyTips> tempList = weatherHealthy.mHealthys;
					tempList.add(tip);
					// Dates are compared as strings, so the order within a group is lexicographic.
					// It is chronological only when all dates share one fixed-width format.
					Collections.sort(tempList, new Comparator<HealthyTips>() {
						@Override
						public int compare(HealthyTips s1, HealthyTips s2) {
							return s1.date.compareTo(s2.date);
						}
					});
					weatherHealthy.mHealthys = tempList;
				}else {
					WeatherHealthy weatherHealthy = new WeatherHealthy();
					weatherHealthy.cityCode = tip.cityCode;
					weatherHealthy.id = tip.id;
					weatherHealthy.name = tip.name;
					weatherHealthy.icon = tip.iconUrl;
					weatherHealthy.time = tip.publishTime;
					weatherHealthy.sort = tip.sort;
					ArrayList<HealthyTips> tempList = new ArrayList<HealthyTips>();
					tempList.add(tip);
					weatherHealthy.mHealthys = tempList;
					map.put(tip.id,weatherHealthy);
				}

			}
			list.addAll(map.values());
			// Groups come out in ascending "sort" order. HashMap iteration order is discarded
			// here.
			Collections.sort(list, new Comparator<WeatherHealthy>() {
				@Override
				public int compare(WeatherHealthy s1, WeatherHealthy s2) {
					int s11 = s1.sort;
					int s22 = s2.sort;
					if(s11 > s22){
						return 1;
					}else if (s11 < s22){
						return -1;
					}
					return 0;
				}
			});
			return list;
		}
		return list;
	}

}
