package com.android.fyweather.common.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import app.weather.util.WeatherCodeUtils;

/**
 * 天气数据Content provider
 **/
public class DbProvider extends ContentProvider {
	public static final String CITY_CODEBOOK = "CITY";// 城市基础信息表

	public static final String ACTUAL = "ACTUAL";// 实况信息表

	public static final String PM = "PM";// PM信息表

	public static final String FORECAST = "FORECAST";// 预报信息表

	public static final String EXP = "EXP";// 生活信息表

	public static final String WARNING = "WARNING";// 预警信息表

	public static final String SETTING = "SETTING";// 设置信息表

	public static final String USER_SCOPES = "USER_SCOPES"; // 市民用户积分

	public static final String TREND = "TREND"; // 中期预报

	public static final String NEWS = "NEWS"; //天气资讯

	public static final String HOT_CITY = "HOT_CITY"; //热门城市

	public static final String MYCITY = "MYCITY";// 我的城市

	public static final String CITYBG = "CITYBG";// 城市图片

	public static final String THEME = "THEME";// 主题

	public static final String PM_SITE = "PM_SITE";// 站点

	/**
	 * The table name is PM_HOUR, not the constant's name.
	 */
	public static final String PM_TODAY_LIST = "PM_HOUR";

	public static final String PM_FIVE = "PM_FIVE";

	public static final String PM_RANK = "PM_RANK";// 排名

	public static final String HOUR_WEATHER = "HOUR_WEATHER";

	public static final String XIAOBING = "XIAOBING";

	public static final String WEATHER_ACTIVITY = "WEATHER_ACTIVITY"; // 天气活动

	public static final String VIDEO = "VIDEO"; // 视频

	public static final String STATIC_URL = "STATIC_URL"; // 静态url

	public static final String EVENT = "EVENT"; // 天气事件表

	public static final String ALARM = "ALARM"; // 天气预警相关表

	public static final String BAIKE = "BAIKE"; // 看点百科表

	public static final String WIDGET_INFO = "WIDGET_INFO"; // 桌面插件表

	public static final String WIDGET_SKIN = "WIDGET_SKIN"; // 桌面插件表

	public static final String WIDGET_OPERATION_BG = "WIDGET_OPERATION_BG";

	public static final String WALLET_INFO = "WALLET_INFO";// 钱包表

	public static final String CITY_TAGS = "CITY_TAGS";// 城市分类

	public static final String EXP_LIST = "EXP_LIST";// 所有生活指数列表

	public static final String ADVERT = "ADVERT";// 广告展示数据

	public static final String RADAR = "RADAR";// 天气雷达

	public static final String MORE_FORECAST = "MORE_FORECAST"; // 十五天数据

	public static final String FIRSTPAGE = "FIRSTPAGE";// 当前城市

	public static final String TTS = "TTS";

	public static final String TTS_RES = "TTS_RES";

	public static final String LOCATION_ADDRESS = "LOCATION_ADDRESS";

	public static final String WEATHER_EVENT = "WEATHER_EVENT";

	public static final String ALMANAC_DATA = "ALMANAC_DATA";

	public static final String HEALTHY = "HEALTHY"; //健康

	public boolean debugEnabled = false;

	/**
	 * Each code must be unique, because all three switches branch on the value uriMatcher returns.
	 * The numbers need not be in order.
	 */
	private static final int ACTUAL_QUERY = 1;

	private static final int FORECAST_QUERY = 3;

	private static final int WARNING_QUERY = 5;

	private static final int SETTING_QUERY = 7;

	/**
	 * Not the same as MY_CITY_QUERY: this code returns a reshaped MatrixCursor built from MYCITY,
	 * while MY_CITY_QUERY reads the table as it is.
	 */
	private static final int MYCITY_INFO_QUERY = 8;

	private static final int EXP_QUERY = 2;

	private static final int CITY_QUERY = 9;

	private static final int PM_QUERY = 4;

	private static final int PM_SITE_QUERY = 25;

	private static final int PM_RANK_QUERY = 20;

	private static final int PM_TODAY_LIST_QUERY = 30;

	private static final int PM_FIVE_QUERY = 31;

	private static final int HOUR_WEATHER_QUERY = 16;

	private static final int XIAOBING_QUERY = 22;

	private static final int FIRSTPAGE_QUERY = 12;

	private static final int CITYBG_QUERY = 10;

	private static final int THEME_QUERY = 13;

	private static final int VIDEO_QUERY = 40;

	private static final int WEATHER_ACTIVITY_QUERY = 21;

	private static final int STATIC_URL_QUERY = 43;

	private static final int EVENT_QUERY = 18;

	private static final int ALARM_QUERY = 24;

	private static final int BAIKE_QUERY = 19;

	private static final int WIDGET_INFO_QUERY = 14;

	private static final int WIDGET_SKIN_QUERY = 17;
	private static final int WIDGET_OPERATION_BG_QUERY = 23;

	private static final int WALLET_INFO_QUERY = 38;

	private static final int CITY_TAGS_QUERY = 32;

	private static final int EXP_LIST_QUERY = 33;

	private static final int ADVERT_QUERY = 27;

	private static final int RADAR_QUERY = 28;

	private static final int TREND_QUERY = 39;

	private static final int NEWS_QUERY = 42;

	private static final int HOT_CITY_QUERY = 46;

	private static final int MY_CITY_QUERY = 6;

	private static final int USER_SCOPES_INFO_QUERY = 36;

	private static final int MORE_FORECAST_QUERY = 44;

	private static final int TTS_QUERY = 26;

	private static final int TTS_RES_QUERY = 29;

	private static final int LOCATION_ADDRESS_QUERY = 37;

	private static final int WEATHER_EVENT_QUERY = 34;

    private static final int HEALTHY_QUERY = 41;

	private static final int ALMANAC_DATA_QUERY = 35;

	/**
	 * Shared by all instances and created lazily in getHelper.
	 */
	public static WeatherDbHelper dbHelper;

	public Context context;

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
						String[] selectionArgs, String sortOrder) {
		// Maps the URI to a table. MYCITY_INFO_QUERY and CITY_QUERY build their own cursors; every
		// other matched URI is a plain table query.
		log("query url = " + uri);
		String table = CITY_CODEBOOK;
		getContext();
		SQLiteDatabase db = getDatabase();
		switch (uriMatcher.match(uri)) {
			case ACTUAL_QUERY:
				table = ACTUAL;
				break;

			case EXP_QUERY:
				table = EXP;
				break;

			case FORECAST_QUERY:
				table = FORECAST;
				break;

			case PM_QUERY:
				table = PM;
				break;

			case WARNING_QUERY:
				table = WARNING;
				break;

			case SETTING_QUERY:
				table = SETTING;
				break;

			case MY_CITY_QUERY:
				table = MYCITY;
				break;

			case USER_SCOPES_INFO_QUERY:
				table = USER_SCOPES;
				break;

			case CITYBG_QUERY:
				table = CITYBG;
				break;
			case FIRSTPAGE_QUERY:
				table = FIRSTPAGE;
				break;
			case PM_SITE_QUERY:
				table = PM_SITE;
				break;

			case PM_TODAY_LIST_QUERY:
				table = PM_TODAY_LIST;
				break;

			case PM_FIVE_QUERY:
				table = PM_FIVE;
				break;

			case PM_RANK_QUERY:
				table = PM_RANK;
				break;
			case HOUR_WEATHER_QUERY:
				table = HOUR_WEATHER;
				break;
			case XIAOBING_QUERY:
				table = XIAOBING;
				break;
			case THEME_QUERY:
				table = THEME;
				break;
			case WEATHER_ACTIVITY_QUERY:
				table = WEATHER_ACTIVITY;
				break;
			case VIDEO_QUERY:
				table = VIDEO;
				break;
			case STATIC_URL_QUERY:
				table = STATIC_URL;
				break;

			case ALARM_QUERY:
				table = ALARM;
				break;
			case BAIKE_QUERY:
				table = BAIKE;
				break;

			case EVENT_QUERY:
				table = EVENT;
				break;
			case WEATHER_EVENT_QUERY:
				table = WEATHER_EVENT;

				break;
			case WIDGET_INFO_QUERY:
				table = WIDGET_INFO;
				break;
			case WIDGET_SKIN_QUERY:
				table = WIDGET_SKIN;
				break;
			case WIDGET_OPERATION_BG_QUERY:
				table = WIDGET_OPERATION_BG;
				break;
			case WALLET_INFO_QUERY:
				table = WALLET_INFO;
				break;
			case CITY_TAGS_QUERY:
				table = CITY_TAGS;
				break;
			case EXP_LIST_QUERY:
				table = EXP_LIST;
				break;
			case ADVERT_QUERY:
				table = ADVERT;
				break;

			case RADAR_QUERY:
				table = RADAR;
				break;
			case TREND_QUERY:
				table = TREND;
				break;
			case NEWS_QUERY:
				table = NEWS;
				break;

			case TTS_QUERY:
				table = TTS;
				break;

			case TTS_RES_QUERY:
				table = TTS_RES;
				break;

			case LOCATION_ADDRESS_QUERY:
				table = LOCATION_ADDRESS;
				break;

			case ALMANAC_DATA_QUERY:
				table = ALMANAC_DATA;
				break;
			case HEALTHY_QUERY:
				table = HEALTHY;
				break;
			case HOT_CITY_QUERY:
				table = HOT_CITY;
				break;
			case MYCITY_INFO_QUERY:
				// extend6 fills col_country_ph, col_city_ph and col_city_name_tw alike. The column
				// aliases must match columnNames below, because values are fetched by these names.
				String myCitySql = "select b.city_old_id as col_city_id , b.extend6 as col_country_ph, b.city_ab as col_city_ab, b.extend6 as col_city_ph,  b.name as col_city_name, b.extend6 as col_city_name_tw , b.extend1 as col_city_order,  b.extend3 as col_extend_1 from  MYCITY b  order by b.extend1 desc, b.ROWID asc ";

				Cursor myCityCursor = null;
				try {
					// The caller's selection and sortOrder are ignored here, and this SQL has no
					// placeholders, so selectionArgs should be null or empty. The row order is
					// fixed: extend1 descending, then insertion order.
					myCityCursor = db.rawQuery(myCitySql, selectionArgs);
					String[] columnNames = {"col_city_id", "col_country_ph", "col_city_ab", "col_city_ph", "col_city_name", "col_city_name_tw", "col_city_order", "col_extend_1"};
					String col_city_id = "";
					String col_country_ph = "";
					String col_city_ab = "";
					String col_city_ph = "";
					String col_city_name = "";
					String col_city_name_tw = "";
					int col_city_order = 0;
					String col_extend_1 = "";
					MatrixCursor myCityMatrixCursor = new MatrixCursor(
							columnNames);
					// 读取出错时停止读取，返回已读取的行
					try {
						if (myCityCursor != null) {
							while (myCityCursor.moveToNext()) {
								col_city_id = "";
								col_country_ph = "";
								col_city_ab = "";
								col_city_ph = "";
								col_city_name = "";
								col_city_name_tw = "";
								col_city_order = 0;
								col_extend_1 = "";
								// This read, and the city order and extend1 reads, have no try of
								// their own. If one of them fails, the loop stops and the rows
								// read so far are returned.
								col_city_id = myCityCursor
										.getString(myCityCursor
												.getColumnIndex("col_city_id"));
								try {
									col_country_ph = myCityCursor
											.getString(myCityCursor
													.getColumnIndex("col_country_ph"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									col_city_ab = myCityCursor
											.getString(myCityCursor
													.getColumnIndex("col_city_ab"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									col_city_ph = myCityCursor
											.getString(myCityCursor
													.getColumnIndex("col_city_ph"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									col_city_name = myCityCursor
											.getString(myCityCursor
													.getColumnIndex("col_city_name"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									col_city_name_tw = myCityCursor
											.getString(myCityCursor
													.getColumnIndex("col_city_name_tw"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								col_city_order = myCityCursor
										.getInt(myCityCursor
												.getColumnIndex("col_city_order"));
								// City order is reduced to two values: 0 when extend1 is 1,
								// otherwise -1. Example: stored 1 becomes 0, and stored 2 or 0
								// becomes -1.
								if (1 == col_city_order) {
									col_city_order = 0;
								} else {
									col_city_order = -1;
								}
								col_extend_1 = myCityCursor
										.getString(myCityCursor
												.getColumnIndex("col_extend_1"));
								if ("1".equals(col_extend_1)) {
									col_extend_1 = "1";
								}
								// Values must follow the order of columnNames. MatrixCursor
								// matches them by position, not by name.
								myCityMatrixCursor.addRow(new Object[]{
										col_city_id, col_country_ph,
										col_city_ab, col_city_ph, col_city_name,
										col_city_name_tw, col_city_order,
										col_extend_1});
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return myCityMatrixCursor;
				} finally {
					// The raw cursor is closed on every path. The rows already copied into the
					// MatrixCursor stay readable after that.
					if (myCityCursor != null) {
						myCityCursor.close();
					}
				}
			case CITY_QUERY:
				// With no selection there is no city id to parse. The generic query below then
				// runs against the CITY table.
				if (selection == null) {
					break;
				}
				// The city id is cut out of the selection text between the first " = " and the
				// first " and ", so the selection must contain both in that order. If either is
				// missing, substring throws, and this happens outside the try below, so the caller
				// gets the exception. Example: "col_city_id = 'a''b' and 1=1" gives "'a''b'",
				// which unquoteLiteral turns into a'b.
				String mCityId = unquoteLiteral(selection.substring(selection.indexOf(" = ") + 3, selection.indexOf(" and ")));
				String[] cityIdArgs = new String[]{mCityId};
				String cityFjBgSql = "select b.city_old_id as col_city_id , a.time as col_datadate, a.wind_visible as col_weather_type, a.fell_temp as col_temperature_curr" +
						", a.temp_low as col_temperature_low , a.temp_high as col_temperature_high , a.humidity as col_humidity, a.wind_degree as col_wind_vane" +
						", a.wind_power as col_wind_power , a.lunar_calendar as col_lunar_calendar, a.week as col_week, "+
						" a.extend1 as col_weather_desc "+
						" from MYCITY b left join forecast a where a.city_id = b.city_id  and b.city_old_id = ?"
						+ " order by name ,time asc";
				Cursor cityFjBgCursor = null;
				String weatherTypeSql2 = "select weather_type,extend1,extend2,temp_curr from actual a where city_id = (select city_id from MYCITY where city_old_id = ?"
						+ ")";

				try {
					cityFjBgCursor = db.rawQuery(cityFjBgSql, cityIdArgs);
					String[] columnNames = { "col_city_id", "col_datadate",
							"col_weather_type", "col_temperature_curr",
							"col_temperature_low", "col_temperature_high",
							"col_humidity", "col_wind_vane", "col_wind_power",
							"col_lunar_calendar", "col_week", "col_weather_desc"};
					String col_city_id = "";
					String col_datadate = "";
					String col_temperature_low = "";
					String col_temperature_high = "";
					String col_temperature_curr = "";
					int col_weather_type = 0;
					String col_humidity = "";
					String col_wind_vane = "";
					String col_wind_power = "";
					String col_lunar_calendar = "";
					String col_week = "";
					String col_weather_desc = "";
					MatrixCursor cityBgFjMatrixCursor = new MatrixCursor(
							columnNames);
					if (cityFjBgCursor != null) {
						// The first forecast row is read here and never added, so the loop below
						// starts at position 1 and the output has one row fewer than the join
						// returns.
						cityFjBgCursor.moveToNext();
					}
					while (cityFjBgCursor != null
							&& cityFjBgCursor.moveToNext()) {
						try {
							col_city_id = "";
							col_datadate = "";
							col_temperature_low = "";
							col_temperature_high = "";
							col_temperature_curr = "";
							col_weather_type = 0;
							col_humidity = "";
							col_wind_vane = "";
							col_wind_power = "";
							col_lunar_calendar = "";
							col_week = "";
							col_weather_desc = "";
							col_city_id = cityFjBgCursor
									.getString(cityFjBgCursor
											.getColumnIndex("col_city_id"));
							col_datadate = cityFjBgCursor
									.getString(cityFjBgCursor
											.getColumnIndex("col_datadate"));
							col_temperature_low = cityFjBgCursor
									.getString(cityFjBgCursor
											.getColumnIndex("col_temperature_low"));
							col_temperature_high = cityFjBgCursor
									.getString(cityFjBgCursor
											.getColumnIndex("col_temperature_high"));
							col_temperature_curr = cityFjBgCursor
									.getString(cityFjBgCursor
											.getColumnIndex("col_temperature_curr"));

							// This value is not copied out directly. It is only used to look up
							// the description text added at the end of the row.
							String weatherType = cityFjBgCursor
									.getString(cityFjBgCursor
											.getColumnIndex("col_weather_type"));

							//今天的等级以实况为准
							if(cityFjBgCursor.getPosition() == 1){
								// Only the first row that is added (cursor position 1) takes its
								// weather type and its current, low and high temperatures from the
								// ACTUAL row of the same city. If that lookup finds nothing or
								// throws, the forecast values read above stay in place.
								Cursor weatherTypeCursor = null;
								try {

									weatherTypeCursor = db.rawQuery(weatherTypeSql2, cityIdArgs);
									if (weatherTypeCursor != null) {
										if (weatherTypeCursor.moveToFirst()) {
											weatherType = weatherTypeCursor
													.getString(weatherTypeCursor
															.getColumnIndex("weather_type"));

											col_temperature_low = weatherTypeCursor
													.getString(weatherTypeCursor
															.getColumnIndex("extend1"));

											col_temperature_high = weatherTypeCursor
													.getString(weatherTypeCursor
															.getColumnIndex("extend2"));

											col_temperature_curr = weatherTypeCursor
													.getString(weatherTypeCursor
															.getColumnIndex("temp_curr"));
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									if(weatherTypeCursor !=null) {
										weatherTypeCursor.close();
										weatherTypeCursor = null;
									}
								}
							}


							// The weather type column is always 0 in the result. The type read
							// above only feeds col_weather_desc.
							col_weather_type = 0;
							col_humidity = cityFjBgCursor
									.getString(cityFjBgCursor
											.getColumnIndex("col_humidity"));
							col_wind_vane = cityFjBgCursor
									.getString(cityFjBgCursor
											.getColumnIndex("col_wind_vane"));
							col_wind_power = cityFjBgCursor
									.getString(cityFjBgCursor
											.getColumnIndex("col_wind_power"));
							col_lunar_calendar = cityFjBgCursor
									.getString(cityFjBgCursor
											.getColumnIndex("col_lunar_calendar"));
							col_week = cityFjBgCursor
									.getString(cityFjBgCursor
											.getColumnIndex("col_week"));
							//查询天气现象描述
							col_weather_desc = WeatherCodeUtils.getWeatherDescription(getContext(), weatherType);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// 读取出错时仍添加已读取的值
						cityBgFjMatrixCursor.addRow(new Object[]{
								col_city_id, col_datadate,
								col_weather_type, col_temperature_curr,
								col_temperature_low,
								col_temperature_high,
								col_humidity,
								col_wind_vane,
								col_wind_power, col_lunar_calendar,
								col_week, col_weather_desc});
					}
					return cityBgFjMatrixCursor;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cityFjBgCursor != null) {
						cityFjBgCursor.close();
					}
				}
				// 出错时改查桌面插件表
				table = WIDGET_INFO;
				// Reached only when the join query or cursor setup throws, because errors inside
				// the loop are caught per row. The caller's selection and selectionArgs are then
				// run unchanged against WIDGET_INFO.
				break;

			case MORE_FORECAST_QUERY:
				table = MORE_FORECAST;
				break;

			default:
				// An unmatched URI fails the query, unlike update and delete, which fall back to
				// the CITY table.
				throw new IllegalStateException("Unrecognized URI:" + uri);
		}

		// Every plain table case ends here with the caller's projection, selection, args and
		// sortOrder passed straight to SQLite.
		Cursor ret = db.query(table, projection, selection, selectionArgs,
				null, null, sortOrder);
		return ret;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
					  String[] whereArgs) {
		// Uses the same URI-to-table mapping as query, except for the unmatched case at the end.
		log("update url = " + uri);
		getContext();
		SQLiteDatabase database = getDatabase();
		String tableId = CITY_CODEBOOK;
		switch (uriMatcher.match(uri)) {
			case ACTUAL_QUERY:
				tableId = ACTUAL;
				break;

			case EXP_QUERY:
				tableId = EXP;
				break;

			case FORECAST_QUERY:
				tableId = FORECAST;
				break;

			case PM_QUERY:
				tableId = PM;
				break;

			case WARNING_QUERY:
				tableId = WARNING;
				break;

			case SETTING_QUERY:
				tableId = SETTING;
				break;

			case MY_CITY_QUERY:
				tableId = MYCITY;
				break;

			case USER_SCOPES_INFO_QUERY:
				tableId = USER_SCOPES;
				break;
			case CITYBG_QUERY:
				tableId = CITYBG;
				break;
			case FIRSTPAGE_QUERY:
				tableId = FIRSTPAGE;
				break;
			case PM_SITE_QUERY:
				tableId = PM_SITE;
				break;
			case PM_TODAY_LIST_QUERY:
				tableId = PM_TODAY_LIST;
				break;
			case PM_FIVE_QUERY:
				tableId = PM_FIVE;
				break;
			case PM_RANK_QUERY:
				tableId = PM_RANK;
				break;
			case HOUR_WEATHER_QUERY:
				tableId = HOUR_WEATHER;
				break;
			case XIAOBING_QUERY:
				tableId = XIAOBING;
				break;
			case THEME_QUERY:
				tableId = THEME;
				break;
			case WEATHER_ACTIVITY_QUERY:
				tableId = WEATHER_ACTIVITY;
				break;
			case VIDEO_QUERY:
				tableId = VIDEO;
				break;
			case STATIC_URL_QUERY:
				tableId = STATIC_URL;
				break;

			case ALARM_QUERY:
				tableId = ALARM;
				break;
			case BAIKE_QUERY:
				tableId = BAIKE;
				break;

			case EVENT_QUERY:
				tableId = EVENT;
				break;
			case WEATHER_EVENT_QUERY:
				tableId = WEATHER_EVENT;
				break;
			case WIDGET_INFO_QUERY:
				tableId = WIDGET_INFO;
				break;
			case WIDGET_SKIN_QUERY:
				tableId = WIDGET_SKIN;
				break;
			case WIDGET_OPERATION_BG_QUERY:
				tableId = WIDGET_OPERATION_BG;
				break;
			case WALLET_INFO_QUERY:
				tableId = WALLET_INFO;
				break;
			case CITY_TAGS_QUERY:
				tableId = CITY_TAGS;
				break;
			case EXP_LIST_QUERY:
				tableId = EXP_LIST;
				break;
			case ADVERT_QUERY:
				tableId = ADVERT;
				break;

			case RADAR_QUERY:
				tableId = RADAR;
				break;
			case TTS_QUERY:

				tableId = TTS;

				break;
			case TTS_RES_QUERY:

				tableId = TTS_RES;

				break;

			case TREND_QUERY:
				tableId = TREND;
				break;
			case NEWS_QUERY:
				tableId = NEWS;
				break;
			case LOCATION_ADDRESS_QUERY:
				tableId = LOCATION_ADDRESS;
				break;

			case ALMANAC_DATA_QUERY:
				tableId = ALMANAC_DATA;
				break;
			case HEALTHY_QUERY:
				tableId = HEALTHY;
				break;
			case HOT_CITY_QUERY:
				tableId = HOT_CITY;
				break;
			case MORE_FORECAST_QUERY:
				tableId = MORE_FORECAST;
				break;
			// An unmatched URI does not fail here. It updates the CITY table with the given where
			// clause.
			default:
				break;
		}

		// With a null where clause, every row of the chosen table is updated.
		int rows = database.update(tableId, values, where, whereArgs);
		return rows;
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		log("delete url = " + uri);
		getContext();
		SQLiteDatabase database = getDatabase();

		String tableId = CITY_CODEBOOK;
		switch (uriMatcher.match(uri)) {
			case ACTUAL_QUERY:
				tableId = ACTUAL;
				break;

			case EXP_QUERY:
				tableId = EXP;
				break;

			case FORECAST_QUERY:
				tableId = FORECAST;
				break;

			case PM_QUERY:
				tableId = PM;
				break;

			case WARNING_QUERY:
				tableId = WARNING;
				break;

			case SETTING_QUERY:
				tableId = SETTING;
				break;

			case MY_CITY_QUERY:
				tableId = MYCITY;
				break;

			case USER_SCOPES_INFO_QUERY:
				tableId = USER_SCOPES;
				break;
			case CITYBG_QUERY:
				tableId = CITYBG;
				break;
			case FIRSTPAGE_QUERY:
				tableId = FIRSTPAGE;
				break;
			case PM_SITE_QUERY:
				tableId = PM_SITE;
				break;
			case PM_TODAY_LIST_QUERY:
				tableId = PM_TODAY_LIST;
				break;
			case PM_FIVE_QUERY:
				tableId = PM_FIVE;
				break;
			case PM_RANK_QUERY:
				tableId = PM_RANK;
				break;
			case HOUR_WEATHER_QUERY:
				tableId = HOUR_WEATHER;
				break;
			case XIAOBING_QUERY:
				tableId = XIAOBING;
				break;
			case THEME_QUERY:
				tableId = THEME;
				break;
			case WEATHER_ACTIVITY_QUERY:
				tableId = WEATHER_ACTIVITY;
				break;
			case VIDEO_QUERY:
				tableId = VIDEO;
				break;
			case STATIC_URL_QUERY:
				tableId = STATIC_URL;
				break;

			case ALARM_QUERY:
				tableId = ALARM;
				break;
			case BAIKE_QUERY:
				tableId = BAIKE;
				break;

			case EVENT_QUERY:
				tableId = EVENT;
				break;
			case WEATHER_EVENT_QUERY:
				tableId = WEATHER_EVENT;
				break;
			case WIDGET_INFO_QUERY:
				tableId = WIDGET_INFO;
				break;
			case WIDGET_SKIN_QUERY:
				tableId = WIDGET_SKIN;
				break;
			case WIDGET_OPERATION_BG_QUERY:
				tableId = WIDGET_OPERATION_BG;
				break;
			case WALLET_INFO_QUERY:
				tableId = WALLET_INFO;
				break;
			case CITY_TAGS_QUERY:
				tableId = CITY_TAGS;
				break;
			case EXP_LIST_QUERY:
				tableId = EXP_LIST;
				break;
			case ADVERT_QUERY:
				tableId = ADVERT;
				break;

			case RADAR_QUERY:
				tableId = RADAR;
				break;
			case TTS_QUERY:

				tableId = TTS;

				break;
			case TTS_RES_QUERY:

				tableId = TTS_RES;

				break;

			case TREND_QUERY:
				tableId = TREND;
				break;
			case NEWS_QUERY:
				tableId = NEWS;
				break;
			case LOCATION_ADDRESS_QUERY:
				tableId = LOCATION_ADDRESS;
				break;

			case ALMANAC_DATA_QUERY:
				tableId = ALMANAC_DATA;
				break;

			case HEALTHY_QUERY:
				tableId = HEALTHY;
				break;
			case HOT_CITY_QUERY:
				tableId = HOT_CITY;
				break;
			case MORE_FORECAST_QUERY:
				tableId = MORE_FORECAST;
				break;
			// An unmatched URI deletes from the CITY table. With a null where clause, that empties
			// the table.
			default:
				break;
		}
		int rows = database.delete(tableId, where, whereArgs);
		return rows;
	}

	/**
	 * This must be assigned before any query, update or delete. match() on null throws
	 * NullPointerException.
	 */
	public static UriMatcher uriMatcher = null;

	/**
	 * The helper is static, so every instance shares the first one created. The context is stored
	 * only on that first creation; later calls with another context change nothing.
	 */
	public synchronized WeatherDbHelper getHelper(Context context) {
		if (dbHelper == null) {
			this.context = context;
			dbHelper = new WeatherDbHelper(context);
		}
		return dbHelper;
	}

	/**
	 * Strips one pair of surrounding single quotes and turns doubled quotes into one. Anything not
	 * quoted at both ends, including a lone "'", is returned only trimmed. Example: " 'it''s' "
	 * gives it's.
	 */
	private static String unquoteLiteral(String value) {
		String v = value.trim();
		if (v.length() >= 2 && v.startsWith("'") && v.endsWith("'")) {
			return v.substring(1, v.length() - 1).replace("''", "'");
		}
		return v;
	}

	/**
	 * Logs under the tag Weather_DB, and only when debugEnabled is set. It is false by default.
	 */
	public final void log(String message) {
		if (debugEnabled) {
			Log.i("Weather_DB", message);
		}
	}

	/**
	 * 增加is_father列
	 *
	 * @param db
	 */
	public final void addIsFatherColumn(SQLiteDatabase db) {
		// ALTER TABLE fails when is_father already exists. The catch turns a repeated call into a
		// no-op, so this can run on every upgrade.
		try {
			String sql = "ALTER TABLE MYCITY ADD COLUMN is_father TEXT ";
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
