/*
 * Serves the weather app's SQLite tables through a ContentProvider and owns their schema:
 * creation, upgrade, downgrade and one-off data fixes. query, update and delete turn a
 * single-segment URI path into a table name through the static UriMatcher that onCreate builds,
 * while insert uses the path segment itself as the table name. Two paths, MYCITY_INFO and CITY,
 * return MatrixCursors built from joined queries instead of a plain table read. Every call shares
 * one static SQLiteDatabase that getDatabase opens lazily from a static WeatherDbHelper, whose
 * onUpgrade walks a chain of version steps up to 78; most schema helpers check sqlite_master or
 * catch their own SQL errors so they can be repeated.
 */
package com.android.fyweather.common.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import app.weather.util.WeatherCodeUtils;
import android.annotation.SuppressLint;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import app.analytics.util.DeviceUtils;
import app.analytics.util.PreferenceUtils;
import app.analytics.util.ResourceLookup;
import app.analytics.util.UserSession;
import app.analytics.util.WeatherLog;
import app.weather.util.WidgetStore;
import com.android.fyweather.common.bean.WidgetInfo;
import com.android.fyweather.common.bean.WidgetSkinBean;
import data.store.CommDataStore;
import java.util.ArrayList;
import java.util.List;

/**
 * 天气数据Content provider
 **/
public class DbProvider extends ContentProvider {
	/**
	 * Besides naming the CITY table, this is the starting value of the table variable in query,
	 * update and delete. So a CITY_QUERY without a selection reads CITY, and any URI that update
	 * or delete do not recognise, including MYCITY_INFO and CITY, writes to CITY.
	 */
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

	/**
	 * The MYCITY path reads and writes this table directly. The separate MYCITY_INFO path returns
	 * a reshaped city list built from the same table in query.
	 */
	public static final String MYCITY = "MYCITY";// 我的城市

	public static final String CITYBG = "CITYBG";// 城市图片

	public static final String THEME = "THEME";// 主题

	public static final String PM_SITE = "PM_SITE";// 站点

	/**
	 * The constant name and its value differ: both the URI path and the table are PM_HOUR, the
	 * table that createPmHourTable builds.
	 */
	public static final String PM_TODAY_LIST = "PM_HOUR";

	public static final String PM_FIVE = "PM_FIVE";

	public static final String PM_RANK = "PM_RANK";// 排名

	/**
	 * The only table whose URI path is not its own name: onCreate registers it under HOUR_URI, and
	 * insert maps that match back to HOUR_WEATHER.
	 */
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

	/**
	 * TTS is built by createTtsTable; TTS_RES below is a separate table that insertDefaultTtsRes
	 * seeds with one voice pack row whose id is '1'.
	 */
	public static final String TTS = "TTS";

	public static final String TTS_RES = "TTS_RES";

	/**
	 * Built by ensureLocationAddressTable, which checks sqlite_master first, so that method can
	 * run on a database that already has the table.
	 */
	public static final String LOCATION_ADDRESS = "LOCATION_ADDRESS";

	public static final String WEATHER_EVENT = "WEATHER_EVENT";

	public static final String ALMANAC_DATA = "ALMANAC_DATA";

	public static final String HEALTHY = "HEALTHY"; //健康

	/**
	 * Gates log() and the extra WeatherLog info lines in deleteExpRelated and in upgrade step 57;
	 * with the default false those calls print nothing.
	 */
	public boolean debugEnabled = false;

	/**
	 * The match codes only need to differ from each other and from UriMatcher.NO_MATCH (-1); their
	 * numeric order means nothing, and some numbers such as 11 and 15 are not used.
	 */
	private static final int ACTUAL_QUERY = 1;

	private static final int FORECAST_QUERY = 3;

	private static final int WARNING_QUERY = 5;

	private static final int SETTING_QUERY = 7;

	/**
	 * Path MYCITY_INFO. Only query handles it, by building a MatrixCursor; insert refuses it, and
	 * update and delete fall through to the CITY table.
	 */
	private static final int MYCITY_INFO_QUERY = 8;

	private static final int EXP_QUERY = 2;

	/**
	 * Path CITY. With a selection, query treats it as a per-city forecast lookup; insert refuses
	 * it, and update and delete use the CITY table.
	 */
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

	/**
	 * Plain table access to MYCITY, kept apart from MYCITY_INFO_QUERY (8), which returns the
	 * reshaped list.
	 */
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
	 * Static, so the helper and the database it opens are shared by every provider instance in the
	 * process; getHelper creates it only while it is still null.
	 */
	public static WeatherDbHelper dbHelper;

	/**
	 * Set by getHelper and by the WeatherDbHelper constructor. The migration helpers read it for
	 * SharedPreferences, resource strings and WidgetStore, so it must be set before an upgrade
	 * step that uses them runs.
	 */
	public Context context;

	/**
	 * Resolves the URI to a table and runs SQLiteDatabase.query with the caller's projection,
	 * selection, arguments and sort order. MYCITY_INFO and CITY with a selection are handled
	 * differently: each builds and returns its own MatrixCursor. An unknown URI throws
	 * IllegalStateException. Null is returned only when getDatabase yields no database.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
						String[] selectionArgs, String sortOrder) {
		log("query url = " + uri);
		String table = CITY_CODEBOOK;
		getContext();
		// getDatabase opens or reopens the shared database. A null result means the open failed
		// and no handle had been stored before, and the query then answers null instead of a
		// cursor.
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			return null;
		}
		// Each registered path has exactly one segment, so a URI with an id appended, such as
		// ACTUAL/5, gets NO_MATCH and ends in the default branch.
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
				// Aliases MYCITY columns to the col_ names the caller reads. extend6 feeds
				// col_country_ph, col_city_ph and col_city_name_tw, extend1 becomes col_city_order
				// and extend3 becomes col_extend_1. The rows are sorted by extend1 descending,
				// then by ROWID, so cities with the same extend1 keep their insertion order.
				String myCitySql = "select b.city_old_id as col_city_id , b.extend6 as col_country_ph, b.city_ab as col_city_ab, b.extend6 as col_city_ph,  b.name as col_city_name, b.extend6 as col_city_name_tw , b.extend1 as col_city_order,  b.extend3 as col_extend_1 from  MYCITY b  order by b.extend1 desc, b.ROWID asc ";

				Cursor myCityCursor = null;
				try {
					// The raw cursor is only a source. Rows are copied into the MatrixCursor so
					// the finally below can close the raw cursor while the caller keeps the copy.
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
								// Every field is reset for each row, so a failed read in one of
								// the guarded columns below yields an empty string rather than the
								// previous city's value.
								col_city_id = "";
								col_country_ph = "";
								col_city_ab = "";
								col_city_ph = "";
								col_city_name = "";
								col_city_name_tw = "";
								col_city_order = 0;
								col_extend_1 = "";
								// col_city_id, col_city_order and col_extend_1 have no try of
								// their own. An error on any of them leaves the loop through the
								// outer catch, and the list ends with the rows already added.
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
								// Turns extend1 into the order flag. A city whose extend1 is 1
								// gets 0; any other value, for example 0 or 2, gets -1.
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
					// Returned even when it is empty or was cut short by an error; the finally
					// then closes only the raw cursor.
					return myCityMatrixCursor;
				} finally {
					if (myCityCursor != null) {
						myCityCursor.close();
					}
				}
			case CITY_QUERY:
				// With no selection there is no city id to extract, so the switch breaks with
				// table still CITY_CODEBOOK, and the generic query below reads the CITY table.
				if (selection == null) {
					break;
				}
				// Takes the text between the first " = " and the first " and ". Example:
				// "city_old_id = '101010100' and x = 1" gives "'101010100'", and unquoteLiteral
				// makes it 101010100. A selection with no " and " makes substring throw here,
				// before the try below, so the exception reaches the caller.
				String mCityId = unquoteLiteral(selection.substring(selection.indexOf(" = ") + 3, selection.indexOf(" and ")));
				String[] cityIdArgs = new String[]{mCityId};
				// Joins MYCITY to FORECAST on city_id for the city whose city_old_id matches,
				// ordered by name and then time. The aliases map FORECAST columns onto the col_
				// names: col_weather_type reads wind_visible, col_temperature_curr reads fell_temp
				// and col_wind_vane reads wind_degree.
				String cityFjBgSql = "select b.city_old_id as col_city_id , a.time as col_datadate, a.wind_visible as col_weather_type, a.fell_temp as col_temperature_curr" +
						", a.temp_low as col_temperature_low , a.temp_high as col_temperature_high , a.humidity as col_humidity, a.wind_degree as col_wind_vane" +
						", a.wind_power as col_wind_power , a.lunar_calendar as col_lunar_calendar, a.week as col_week, "+
						" a.extend1 as col_weather_desc "+
						" from MYCITY b left join forecast a where a.city_id = b.city_id  and b.city_old_id = ?"
						+ " order by name ,time asc";
				Cursor cityFjBgCursor = null;
				// Reads current values from ACTUAL, translating the old city id to city_id through
				// MYCITY; the loop runs it for a single row, the one at position 1.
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
					// This advance consumes row 0 before the loop, so the first moveToNext inside
					// the loop lands on position 1; the MatrixCursor starts with the second
					// forecast row.
					if (cityFjBgCursor != null) {
						cityFjBgCursor.moveToNext();
					}
					// The null check is repeated on each pass, so a null raw cursor produces an
					// empty MatrixCursor instead of an exception.
					while (cityFjBgCursor != null
							&& cityFjBgCursor.moveToNext()) {
						try {
							// Reset for each row so that a read failure later in the row leaves
							// empty values instead of values from the previous row.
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

							// Kept in a local so the position-1 branch can replace it with
							// ACTUAL's weather_type before the description lookup further down.
							String weatherType = cityFjBgCursor
									.getString(cityFjBgCursor
											.getColumnIndex("col_weather_type"));

							//今天的等级以实况为准
							if(cityFjBgCursor.getPosition() == 1){
								Cursor weatherTypeCursor = null;
								try {

									// On the first emitted row, ACTUAL supplies weather type, low
									// temperature (extend1), high temperature (extend2) and
									// current temperature (temp_curr). If ACTUAL has no row for
									// the city, the FORECAST values read above stay.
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


							// col_weather_type goes out as 0 on every row; the weather type read
							// above only feeds the description in col_weather_desc.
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
					// Returned once the loop ends. Only an exception outside the per-row try, from
					// rawQuery, the cursor walk or addRow, reaches the catch and the fallback
					// below.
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
				// The fallback query below reuses the caller's selection and selectionArgs
				// unchanged against WIDGET_INFO.
				break;

			case MORE_FORECAST_QUERY:
				table = MORE_FORECAST;
				break;

			default:
				// Only query rejects unknown URIs; update and delete send them to the CITY table
				// instead.
				throw new IllegalStateException("Unrecognized URI:" + uri);
		}

		// Reached by every plain table match, by CITY without a selection (table CITY) and by the
		// CITY fallback (table WIDGET_INFO). The cursor is returned open, and the caller must
		// close it.
		Cursor ret = db.query(table, projection, selection, selectionArgs,
				null, null, sortOrder);
		return ret;
	}

	/**
	 * Maps the URI to a table with the same cases as query and runs SQLiteDatabase.update,
	 * returning the number of changed rows. Unlike query there is no special MYCITY_INFO or CITY
	 * handling and no exception for an unknown URI: all of these update the CITY table. Returns 0
	 * when no database is available.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String where,
					  String[] whereArgs) {
		log("update url = " + uri);
		getContext();
		SQLiteDatabase database = getDatabase();
		if (database == null) {
			return 0;
		}
		String tableId = CITY_CODEBOOK;
		// These cases mirror the switches in query and delete. A new table needs a case in all
		// three and a path in onCreate, while insert needs only the onCreate path, as long as that
		// path equals the table name.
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
			// NO_MATCH, MYCITY_INFO_QUERY and CITY_QUERY all arrive here and leave tableId at
			// CITY.
			default:
				break;
		}

		// Following SQLiteDatabase.update, a null where changes every row of the chosen table.
		int rows = database.update(tableId, values, where, whereArgs);
		return rows;
	}

	/**
	 * Maps the URI to a table with the same cases as update and deletes the rows that match where.
	 * An unknown URI, MYCITY_INFO or CITY deletes from the CITY table instead of failing. Returns
	 * the number of deleted rows, or 0 when no database is available.
	 */
	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		log("delete url = " + uri);
		getContext();
		SQLiteDatabase database = getDatabase();
		if (database == null) {
			return 0;
		}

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
			// As in update, unmatched and special URIs keep tableId at CITY.
			default:
				break;
		}
		// A null where removes every row of the table, and the returned count is the number of
		// rows removed.
		int rows = database.delete(tableId, where, whereArgs);
		return rows;
	}

	/**
	 * Static, and replaced each time a provider's onCreate runs. query, update, delete and insert
	 * read it without a null check, so they rely on onCreate having run first.
	 */
	public static UriMatcher uriMatcher = null;

	/**
	 * Builds the matcher for the authority getPackageName() + ".provider". Each path is its
	 * table's name, except HOUR_URI for HOUR_WEATHER. The database opens on first use.
	 */
	@Override
	public boolean onCreate() {
		String authority = getContext().getPackageName() + ".provider";
		UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
		matcher.addURI(authority, ACTUAL, ACTUAL_QUERY);
		matcher.addURI(authority, EXP, EXP_QUERY);
		matcher.addURI(authority, FORECAST, FORECAST_QUERY);
		matcher.addURI(authority, PM, PM_QUERY);
		matcher.addURI(authority, WARNING, WARNING_QUERY);
		matcher.addURI(authority, MYCITY, MY_CITY_QUERY);
		matcher.addURI(authority, SETTING, SETTING_QUERY);
		// MYCITY_INFO has no table constant; its path only selects the reshaped city list in
		// query.
		matcher.addURI(authority, "MYCITY_INFO", MYCITY_INFO_QUERY);
		matcher.addURI(authority, CITY_CODEBOOK, CITY_QUERY);
		matcher.addURI(authority, CITYBG, CITYBG_QUERY);
		matcher.addURI(authority, FIRSTPAGE, FIRSTPAGE_QUERY);
		matcher.addURI(authority, THEME, THEME_QUERY);
		matcher.addURI(authority, WIDGET_INFO, WIDGET_INFO_QUERY);
		matcher.addURI(authority, "HOUR_URI", HOUR_WEATHER_QUERY);
		matcher.addURI(authority, WIDGET_SKIN, WIDGET_SKIN_QUERY);
		matcher.addURI(authority, EVENT, EVENT_QUERY);
		matcher.addURI(authority, BAIKE, BAIKE_QUERY);
		matcher.addURI(authority, PM_RANK, PM_RANK_QUERY);
		matcher.addURI(authority, WEATHER_ACTIVITY, WEATHER_ACTIVITY_QUERY);
		matcher.addURI(authority, XIAOBING, XIAOBING_QUERY);
		matcher.addURI(authority, WIDGET_OPERATION_BG, WIDGET_OPERATION_BG_QUERY);
		matcher.addURI(authority, ALARM, ALARM_QUERY);
		matcher.addURI(authority, PM_SITE, PM_SITE_QUERY);
		matcher.addURI(authority, TTS, TTS_QUERY);
		matcher.addURI(authority, ADVERT, ADVERT_QUERY);
		matcher.addURI(authority, RADAR, RADAR_QUERY);
		matcher.addURI(authority, TTS_RES, TTS_RES_QUERY);
		matcher.addURI(authority, PM_TODAY_LIST, PM_TODAY_LIST_QUERY);
		matcher.addURI(authority, PM_FIVE, PM_FIVE_QUERY);
		matcher.addURI(authority, CITY_TAGS, CITY_TAGS_QUERY);
		matcher.addURI(authority, EXP_LIST, EXP_LIST_QUERY);
		matcher.addURI(authority, WEATHER_EVENT, WEATHER_EVENT_QUERY);
		matcher.addURI(authority, ALMANAC_DATA, ALMANAC_DATA_QUERY);
		matcher.addURI(authority, USER_SCOPES, USER_SCOPES_INFO_QUERY);
		matcher.addURI(authority, LOCATION_ADDRESS, LOCATION_ADDRESS_QUERY);
		matcher.addURI(authority, WALLET_INFO, WALLET_INFO_QUERY);
		matcher.addURI(authority, TREND, TREND_QUERY);
		matcher.addURI(authority, VIDEO, VIDEO_QUERY);
		matcher.addURI(authority, HEALTHY, HEALTHY_QUERY);
		matcher.addURI(authority, NEWS, NEWS_QUERY);
		matcher.addURI(authority, STATIC_URL, STATIC_URL_QUERY);
		matcher.addURI(authority, MORE_FORECAST, MORE_FORECAST_QUERY);
		matcher.addURI(authority, HOT_CITY, HOT_CITY_QUERY);
		// Assigned only after every path has been added, so the static field never points at a
		// partly filled matcher.
		uriMatcher = matcher;
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Returns the URI with the new row id as its last segment, or null when the URI has no table
	 * of its own or the insert fails.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int match = uriMatcher.match(uri);
		if (match == UriMatcher.NO_MATCH || match == MYCITY_INFO_QUERY || match == CITY_QUERY) {
			return null;
		}
		// Every other path equals its table name, so the first path segment is the table, and
		// HOUR_URI is the one path that needs mapping. Example: a URI ending in /ACTUAL inserts
		// into ACTUAL; one ending in /HOUR_URI inserts into HOUR_WEATHER.
		String table = match == HOUR_WEATHER_QUERY ? HOUR_WEATHER : uri.getPathSegments().get(0);
		long rowId = -1;
		try {
			// The result of getDatabase is not null-checked here. A null database throws a
			// NullPointerException, which the catch below turns into a log line and a null return,
			// the same as a failed insert.
			rowId = getDatabase().insert(table, null, values);
		} catch (Exception e) {
			log("insert " + table + " failed: " + e.getMessage());
		}
		// SQLiteDatabase.insert reports failure as -1. Example: a new row 12 inserted through a
		// URI ending in /ACTUAL is returned as that URI followed by /12.
		return rowId < 0 ? null : ContentUris.withAppendedId(uri, rowId);
	}

	/**
	 * Opens the writable database through the shared helper, reopening it when the static
	 * reference is null or closed. The result is always the static field, so when an open fails
	 * the caller gets whatever the field held before, which is null on first use. The method is
	 * synchronized on this instance.
	 */
	public synchronized SQLiteDatabase getDatabase() {
		if (database == null || !database.isOpen()) {
			try {
				// getWritableDatabase creates or upgrades the file on first open, so this call is
				// what runs WeatherDbHelper.onCreate, onUpgrade or onDowngrade when needed.
				database = getHelper(getContext()).getWritableDatabase();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return database;
	}

	/**
	 * Creates the shared helper while the static dbHelper is null and records the context for the
	 * migration code. Later calls return the existing helper and ignore the context passed in.
	 */
	public synchronized WeatherDbHelper getHelper(Context context) {
		if (dbHelper == null) {
			this.context = context;
			dbHelper = new WeatherDbHelper(context);
		}
		return dbHelper;
	}

	/**
	 * Removes one pair of surrounding single quotes and turns each doubled quote inside back into
	 * one, the way SQL writes a quote inside a literal. Example: 'a''b' becomes a'b. An unquoted
	 * value such as 101010100 is only trimmed, and a lone quote is shorter than two characters, so
	 * it is returned as it is.
	 */
	private static String unquoteLiteral(String value) {
		String v = value.trim();
		if (v.length() >= 2 && v.startsWith("'") && v.endsWith("'")) {
			return v.substring(1, v.length() - 1).replace("''", "'");
		}
		return v;
	}

	/**
	 * Writes to Logcat under the Weather_DB tag, and only while debugEnabled is true.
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
		// ALTER TABLE ADD COLUMN throws when the column already exists; the catch absorbs that, so
		// this step can run again on a table that already has is_father.
		try {
			String sql = "ALTER TABLE MYCITY ADD COLUMN is_father TEXT ";
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


    /**
     * Static handle shared by all provider instances and by the applyBatch transaction;
     * getDatabase replaces it whenever it is null or closed.
     */
    public static SQLiteDatabase database;

    /**
     * Plain CREATE TABLE without IF NOT EXISTS, so it throws when TREND or VIDEO exists. Callers
     * run it on an empty schema (createTables, after dropAllTables has removed both) or inside a
     * catch (upgradeAddIsZhiColumn).
     */
    public final void createTrendAndVideoTablesV2(SQLiteDatabase db) {
        String sql;
        sql = "create table TREND (_id INTEGER not null,"
                + "city TEXT, content TEXT, start TEXT, end TEXT, "
                + "extend1 TEXT, extend2 TEXT, extend3 TEXT, " + "PRIMARY KEY (_id));";
        db.execSQL(sql);
        sql = "create table VIDEO (_id INTEGER not null,"
                + "city TEXT, url TEXT, thumb TEXT, time TEXT, "
                + "extend1 TEXT, extend2 TEXT, extend3 TEXT, " + "PRIMARY KEY (_id));";
        // If TREND already exists, the first execSQL throws and VIDEO is not created in that call
        // either.
        db.execSQL(sql);
    }

    /**
     * Also unguarded. upgradeCreateHealthy supplies the catch, which is why upgrade steps 56 and
     * 60 can both call it when HEALTHY already exists.
     */
    public final void createHealthyTable(SQLiteDatabase db) {
        String sql;
        sql = "create table HEALTHY (_id INTEGER not null,"
                + "city TEXT, id TEXT, name TEXT, time long, level TEXT, "
                + "date TEXT, level_num INTEGER, total INTEGER, "
                + "suggest TEXT, desc TEXT, sort INTEGER, icon TEXT, "
                + "extend1 TEXT, extend2 TEXT, extend3 TEXT, " + "PRIMARY KEY (_id));";
        db.execSQL(sql);
    }

    /**
     * Unguarded like the other plain creators; upgradeCreateNews catches the error for the upgrade
     * path, while createTables calls it only after dropAllTables has removed NEWS.
     */
    public final void createNewsTable(SQLiteDatabase db) {
        String sql = "create table NEWS (_id INTEGER not null,"
                + "city TEXT, id TEXT, type TEXT, title TEXT, "
                + "desc TEXT, source TEXT, image TEXT, url TEXT, time TEXT, "
                + "extend1 TEXT, extend2 TEXT, extend3 TEXT, PRIMARY KEY (_id));";
        db.execSQL(sql);
    }

    public final void createStaticUrlTable(SQLiteDatabase db) {
        // IF NOT EXISTS makes this a no-op when STATIC_URL is already present, so it never adds
        // columns an older table lacks; those need ALTERs such as the ones in updateDatabaseTo72
        // and updateDatabaseTo73.
        String sql = "create table if not exists STATIC_URL (_id INTEGER "
                + "not null," + "id TEXT, user_agreement TEXT, policy TEXT, "
                + "integal_rule TEXT, widget_help TEXT, alarm_help TEXT, "
                + "term_service TEXT, member TEXT, " + "energy TEXT, zuimei_h5 TEXT, "
                + "share_code TEXT, withdraw_record TEXT, " + "invite_rule TEXT, invite_h5 TEXT, "
                + "make_money TEXT, xmb_url TEXT, "
                + "rank_list TEXT, exchange_bulletin TEXT, typhoon TEXT, reward_points TEXT, "
                + "invite_share_msg TEXT, scene_share_url TEXT, PRIMARY KEY (_id));";
        db.execSQL(sql);

    }

    public final void createMoreForecastTable(SQLiteDatabase db) {
        // Same IF NOT EXISTS rule. dropAllTables does not drop MORE_FORECAST, and this clause is
        // what lets createTables run again after it without failing.
        String sql = "create table if not exists MORE_FORECAST (_id INTEGER not "
                + "null," + "city_id TEXT, date TEXT, min TEXT, max TEXT, weaDay TEXT, "
                + "weaNight TEXT, aqi TEXT, aqiLevel TEXT, PRIMARY KEY (_id));";
        db.execSQL(sql);
    }

    public void upgradeAddIsZhiColumn(SQLiteDatabase db) {
        // The ALTER runs first. When is_zhi already exists it throws, and TREND and VIDEO are not
        // created in this call.
        try {
            String sql = "ALTER TABLE MYCITY ADD COLUMN is_zhi TEXT ";
            db.execSQL(sql);
            createTrendAndVideoTablesV2(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets upgrade steps call createHealthyTable repeatedly; an existing HEALTHY table only
     * produces a printed stack trace.
     */
    public void upgradeCreateHealthy(SQLiteDatabase db) {
        try {
            createHealthyTable(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void upgradeCreateNews(SQLiteDatabase db) {
        try {
            createNewsTable(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * VIP等级
     */
    @SuppressLint("Range")
    public void updateDatabaseTo45(SQLiteDatabase db) {
        // Copies the account's user id and VIP level into UserSession; every failure is caught, so
        // it never stops the caller.
        Cursor cursor = null;
        try {
            // Uses the context captured by getHelper or the helper constructor; if neither has
            // run, context is null and the call fails into the catch. Mode 0 is
            // Context.MODE_PRIVATE.
            SharedPreferences mSharedpreference = context.getSharedPreferences(
                    "account", 0);
            // The stored UID, or an empty string when none is stored, is copied into UserSession.
            String uid = mSharedpreference.getString("UID", "");
            UserSession.setUserId(context, uid);

            cursor = db.query("USER_SCOPES", new String[] {"vip_level"}, null, null, null, null, null);
            // Only the first USER_SCOPES row is read. An empty table leaves the VIP level in
            // UserSession unchanged.
            if (cursor != null && cursor.moveToFirst()) {
                String vipUserLevel = cursor.getString(cursor.getColumnIndex("vip_level"));
                UserSession.setVipLevel(context, vipUserLevel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 根据定位城市更新默认城市及已添加标记
     */
    @SuppressLint({"Range", "NewApi"})
    public void updateDatabaseTo64(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            // The has_cleaned preference is reset before any database work, so it is cleared even
            // when the MYCITY updates below fail.
            PreferenceUtils.putDefaultBoolean(getContext(), "has_cleaned", false);

            // With versionTrial false, the default flag is read from extend1 and the located flag
            // from extend3.
            boolean versionTrial = false;
            String columnIsDefault = "extend1";
            String columnHasLocated = "extend3";
            if (versionTrial) {
                columnIsDefault = "city_is_default";
                columnHasLocated = "city_hasLocated";
            }

            // Finds cities already marked as default, that is with '1' in the default column.
            cursor = db.query("MYCITY", null, "city_id is not null and "
                            + columnIsDefault + " = ? ",
                    new String[] { "1" }, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                // No default city: every located city ('1' in the located column) becomes the
                // default and is marked added. Example: a row with extend3 '1' and extend1 '0'
                // ends with extend1 '1' and city_is_add '1'.
                if (cursor.getCount() <= 0) {
                    ContentValues cv = new ContentValues();
                    cv.put(columnIsDefault, "1");
                    cv.put("city_is_add", "1");
                    int row = db.update("MYCITY", cv, "city_id is not null and "
                            + columnHasLocated + " = ? ", new String[] { "1" });
                    WeatherLog.logError("db", "updateDatabaseTo64: update city_is_default rows = " + row);
                } else {
                    // A default exists: the located flag is read from the first match, and only
                    // when it is '1' are the located rows marked added; their default flag stays
                    // as it was.
                    String value = cursor.getString(cursor.getColumnIndex(columnHasLocated));
                    if ("1".equals(value)) {
                        ContentValues cv = new ContentValues();
                        cv.put("city_is_add", "1");
                        int row = db.update("MYCITY", cv, "city_id is not null and "
                                + columnHasLocated + " = ? ", new String[] { "1" });
                        WeatherLog.logError("db", "updateDatabaseTo64: update city_is_add rows = " + row);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * widget_skin_ID 数据更新一次
     */
    @SuppressLint("Range")
    public final void updateDatabaseTo65(SQLiteDatabase db) {
        Cursor cursor = null;
        try {

            // moveToFirst is not checked. With no widget_skin_ID row, getString throws, the catch
            // logs it, and SETTING stays unchanged.
            cursor = db.query("SETTING", null, " set_type = ? and set_type is not null ",
                    new String[]{"widget_skin_ID"}, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                String skinName = cursor.getString(cursor.getColumnIndex("set_value"));
                // 将旧的透明皮肤名替换为“daysTransparentSkin”
                if ("qikuTransparentSkin".equals(skinName) && DeviceUtils.isQiku()) {

                    // Reached only when both the stored skin name and the DeviceUtils device check
                    // match. The update rewrites every widget_skin_ID row, not just the one that
                    // was read.
                    ContentValues cv = new ContentValues();
                    cv.put("set_value", "daysTransparentSkin");
                    db.update("SETTING", cv, "set_type = ? ", new String[] { "widget_skin_ID" });
                }
            }
        } catch (Exception e) {
            WeatherLog.logError("Weather_DB", "updateDatabaseTo65:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public final void updateDatabaseTo66(SQLiteDatabase db) {
        // PM、FORECAST增加extend4、extend5两个字段
        try {
            // Each table has its own try, so a failure on PM does not stop FORECAST. Inside one
            // try a failing first ALTER skips the second: when PM already has extend4, extend5 is
            // not added by this call.
            try {
                String sql;
                sql = "ALTER TABLE PM ADD COLUMN extend4 TEXT ";
                db.execSQL(sql);
                sql = "ALTER TABLE PM ADD COLUMN extend5 TEXT ";
                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String sql;
                sql = "ALTER TABLE FORECAST ADD COLUMN extend4 TEXT ";
                db.execSQL(sql);
                sql = "ALTER TABLE FORECAST ADD COLUMN extend5 TEXT ";
                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            WeatherLog.logError("Weather_DB", "updateDatabaseTo66:" + e.getMessage());
        }
    }

    /**
     * 增加奖励积分和邀请分享信息字段
     */
    public final void updateDatabaseTo72(SQLiteDatabase db){
        try {
            String sql;
            // Both ALTERs share a try: when reward_points already exists, invite_share_msg is not
            // added in this call.
            sql = "ALTER TABLE STATIC_URL ADD COLUMN reward_points TEXT ";
            db.execSQL(sql);
            sql = "ALTER TABLE STATIC_URL ADD COLUMN invite_share_msg TEXT ";
            db.execSQL(sql);
        } catch (Exception e) {
            WeatherLog.logError("Weather_DB", "updateDatabaseTo72:" + e.getMessage());
        }
    }

    public final void updateDatabaseTo73(SQLiteDatabase db){
        try {
            String sql;
            // A STATIC_URL built by createStaticUrlTable already has scene_share_url, so there the
            // ALTER fails and is only logged.
            sql = "ALTER TABLE STATIC_URL ADD COLUMN scene_share_url TEXT ";
            db.execSQL(sql);
        } catch (Exception e) {
            WeatherLog.logError("Weather_DB", "updateDatabaseTo73:" + e.getMessage());
        }
    }

    /**
     * 增加城市别名、所属城市信息和实况描述字段
     */
    public final void updateDatabaseTo74(SQLiteDatabase db){
        // MYCITY and ACTUAL each get their own try, so a failure on one table does not block the
        // columns of the other.
        try {
            String sql;
            sql = "ALTER TABLE MYCITY ADD COLUMN alias_name TEXT ";
            db.execSQL(sql);
            sql = "ALTER TABLE MYCITY ADD COLUMN parent_name TEXT ";
            db.execSQL(sql);
            sql = "ALTER TABLE MYCITY ADD COLUMN parent_code TEXT ";
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
            WeatherLog.logError("Weather_DB", "updateDatabaseTo74:" + e.getMessage());
        }
        try {
            String sql;
            sql = "ALTER TABLE ACTUAL ADD COLUMN desc_hour TEXT ";
            db.execSQL(sql);
            sql = "ALTER TABLE ACTUAL ADD COLUMN desc_forecast TEXT ";
            db.execSQL(sql);
            sql = "ALTER TABLE ACTUAL ADD COLUMN desc_radar TEXT ";
            db.execSQL(sql);
            sql = "ALTER TABLE ACTUAL ADD COLUMN desc_wea TEXT ";
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
            WeatherLog.logError("Weather_DB", "updateDatabaseTo74:" + e.getMessage());
        }
    }

    /**
     * 增加城市所属国家信息
     */
    public final void updateDatabaseTo75(SQLiteDatabase db){
        try {
            String sql;
            // Both country columns share one try; an existing country_code stops country_name from
            // being added in this call.
            sql = "ALTER TABLE MYCITY ADD COLUMN country_code TEXT ";
            db.execSQL(sql);
            sql = "ALTER TABLE MYCITY ADD COLUMN country_name TEXT ";
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
            WeatherLog.logError("Weather_DB", "updateDatabaseTo74:" + e.getMessage());
        }
    }

    /**
     * 清除数据
     */
    public final void updateDatabaseTo76(SQLiteDatabase db){
        try {
            // Removes city-bound EXP rows and every EXP_LIST row, then sets the MYCITY time column
            // to '0' for each row whose city_id is not null.
            db.delete("EXP", "city_id is not null", null);
            db.delete("EXP_LIST", null, null);

            // shouldUseCityLifeUpdateTime returns false, so the column written is extend4.
            String TIME = "extend4";
            try {
                if (shouldUseCityLifeUpdateTime()) {
                    TIME = "city_life_update_time";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ContentValues cv = new ContentValues();
            cv.put(TIME, "0");
            db.update("MYCITY", cv, "city_id is not null", null);
        } catch (Exception e) {
            e.printStackTrace();
            WeatherLog.logError("Weather_DB", "updateDatabaseTo76:" + e.getMessage());
        }
    }

    /**
     * 增加预报图片、视频地址和实况描述字段
     */
    public final void updateDatabaseTo78(SQLiteDatabase db){
        // Four ALTERs in one try, FORECAST first; once one fails, the rest are skipped in that
        // call. Upgrade steps 37 and 76 both call it, and on a table that already has pic_url the
        // second call stops at once.
        try {
            String sql;
            sql = "ALTER TABLE FORECAST ADD COLUMN pic_url TEXT ";
            db.execSQL(sql);
            sql = "ALTER TABLE FORECAST ADD COLUMN video_url TEXT ";
            db.execSQL(sql);
            sql = "ALTER TABLE ACTUAL ADD COLUMN top_desc TEXT ";
            db.execSQL(sql);
            sql = "ALTER TABLE ACTUAL ADD COLUMN poetry_desc TEXT ";
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
            WeatherLog.logError("Weather_DB", "updateDatabaseTo78:" + e.getMessage());
        }
    }

    public final void deleteExpRelated(SQLiteDatabase db){
        try {
            // The EXP delete has its own try, so the MYCITY time reset below still runs when that
            // delete fails.
            try {
                long ret = db.delete("EXP", "city_id is not null", null);
                if (debugEnabled) {
                    WeatherLog.logInfo("Weather_DB", "deleteExpRelated:" + ret);
                }
            } catch (Exception e) {
                WeatherLog.logError("Weather_DB", "deleteExpRelated:" + e.getMessage());
            }
            String TIME = "extend4";
            try {
                if (shouldUseCityLifeUpdateTime()) {
                    TIME = "city_life_update_time";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ContentValues cv = new ContentValues();
            cv.put(TIME, "0");
            int ret = db.update("MYCITY", cv, "city_id is not null", null);
            if (debugEnabled) {
                WeatherLog.logInfo("Weather_DB", "deleteExpRelated delete index time:" + ret);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
    }

    /**
     * Returns false, which makes updateDatabaseTo76 and deleteExpRelated write extend4 instead of
     * city_life_update_time.
     */
    public final boolean shouldUseCityLifeUpdateTime() {
        return false;
    }

    /**
     * 将小部件皮肤设置重置为widget_skin_city_new
     */
    @SuppressLint("Range")
    public final void resetWallPaper(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.query("SETTING", null, " set_type = ? and set_type is not null ",
                    new String[]{"widget_skin_ID"}, null, null, null);
            // Only an existing widget_skin_ID setting is rewritten; with no such row nothing is
            // inserted.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                ContentValues cv = new ContentValues();
                cv.put("set_value", "widget_skin_city_new");
                db.update("SETTING", cv, "set_type = ? ", new String[]{"widget_skin_ID"});
            }
        } catch (Exception e) {
            WeatherLog.logError("Weather_DB", "updateDatabaseTo65:" + e.getMessage());
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将数据库中的星座设置同步到CommDataStore
     */
    @SuppressLint("Range")
    public final void updateDatabaseTo80(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            // A missing key_constellation row makes getString throw; the catch logs it, and
            // CommDataStore is not written.
            cursor = db.query("SETTING", null, " set_type = ? and set_type is not null ",
                    new String[]{"key_constellation"}, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                String value = cursor.getString(cursor.getColumnIndex("set_value"));
                // Copies the stored value into CommDataStore under the same key; a NULL set_value
                // arrives as null.
                CommDataStore.getInstance(getContext()).putValue("key_constellation",value);
            }
        } catch (Exception e) {
            WeatherLog.logError("Weather_DB", "updateDatabaseTo67:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Both fell columns share one try, so an existing fell_desc means fell_level is not added in
     * this call.
     */
    public final void upgradeActualFell(SQLiteDatabase db) {
        try {
            String sql;
            sql = "ALTER TABLE ACTUAL ADD COLUMN fell_desc TEXT ";
            db.execSQL(sql);
            sql = "ALTER TABLE ACTUAL ADD COLUMN fell_level TEXT ";
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加空气质量描述
     */
    public final void updateDatabaseTo83(SQLiteDatabase db) {
        try {
            String sql;
            sql = "ALTER TABLE PM ADD COLUMN aqi_desc TEXT ";
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * reset the current theme to the default one when theme id 5 is in use
     */
    @SuppressLint("Range")
    public final void updateDBTable55to56(SQLiteDatabase db){
        Cursor cursor = null;
        try {
            cursor = db.query("SETTING", null, " set_type = ? and set_type is not null ",
                    new String[]{"using_theme"}, null, null, null);
            if(null != cursor && cursor.moveToFirst()){
                String currentUsing = cursor.getString(cursor.getColumnIndex("set_value"));
                // Only the value '5' triggers the reset; an empty or other value leaves THEME and
                // SETTING untouched.
                if(!TextUtils.isEmpty(currentUsing) && currentUsing.equalsIgnoreCase("5")){
                    ContentValues cv = new ContentValues();
                    cv.put("in_use", "0");
                    // in_use is a TEXT column, and comparing it with the number 1 gives the
                    // literal text affinity, so rows holding '1' match; the same holds for id = 1
                    // below.
                    db.update("THEME", cv, "in_use =1", null);
                    // The same ContentValues is reused: putting in_use again replaces the '0', so
                    // the second update marks THEME id 1 as in use.
                    cv.put("in_use", "1");
                    db.update("THEME", cv, "id = 1", null);
                    cv = new ContentValues();
                    cv.put("set_value", "1");
                    db.update("SETTING", cv, "set_type = ? ", new String[]{"using_theme"});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            WeatherLog.logInfo("upgrade", "updateDBTable55to56 exception : " + e.getMessage());
        }finally {
            if(cursor != null){
                try {
                    cursor.close();
                }catch (Exception e){

                }
            }
        }
    }

    /**
     * Runs a whole batch in one transaction on the shared database. super.applyBatch applies each
     * operation through this provider's insert, update and delete, which use the same static
     * database and so join the transaction; an exception leaves setTransactionSuccessful uncalled,
     * and endTransaction then rolls back every operation in the batch.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // Only a null handle is opened here; a closed one is left to getDatabase to replace.
        if (database == null) {
            getContext();
            database = getDatabase();
        }
        database.beginTransaction();
        ContentProviderResult[] results;
        try {
            results = super.applyBatch(operations);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return results;
    }

    /**
     * 重置城市的extend2、extend5标记
     */
    public final void resetCityExtendFlags(SQLiteDatabase db) {
        // Neither UPDATE has a WHERE, so every MYCITY row gets '0' in extend2 and extend5. Both
        // share one try, so a failure on extend2 skips extend5.
        try {
            String sql;
            sql = "UPDATE MYCITY SET extend2 = '0';";
            db.execSQL(sql);
            sql = "UPDATE MYCITY SET extend5 = '0';";
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the LOCATION_ADDRESS table when sqlite_master does not list it yet.
     */
    public final boolean ensureLocationAddressTable(final SQLiteDatabase db) {
        String sql = " SELECT count(*) FROM sqlite_master WHERE type='table' AND name='LOCATION_ADDRESS'";
        Cursor cursor = null;
        boolean success;
        try {
            // count(*) always returns exactly one row, so moveToFirst followed by getLong(0)
            // yields 0 when the table is missing and 1 when it exists.
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                cursor.moveToFirst();
                long count = cursor.getLong(0);
                if (count == 0L) {
                    try {
                        WeatherLog.logError("dev", " cityTagsTable not exists ");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    db.execSQL("create table LOCATION_ADDRESS (_id INTEGER not null,address_id TEXT, address TEXT, city_id TEXT, lat TEXT, lng TEXT, full_address TEXT, PRIMARY KEY (_id));");
                } else {
                    try {
                        WeatherLog.logError("dev", " cityTagsTable has exists count = " + count);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // A null cursor is treated as a missing table, and the table is created directly.
                db.execSQL("create table LOCATION_ADDRESS (_id INTEGER not null,address_id TEXT, address TEXT, city_id TEXT, lat TEXT, lng TEXT, full_address TEXT, PRIMARY KEY (_id));");
            }
            // true once the check and any create have succeeded; an SQL failure is logged and
            // gives false.
            success = true;
        } catch (Exception e) {
            try {
                WeatherLog.logError("dev", " createCityTagsTable getMessage  = " + e.getMessage());
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            success = false;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    public final void addFullAddressColumn(final SQLiteDatabase db) {
        String sql = null;
        try {
            // ensureLocationAddressTable already creates full_address, so on such a table this
            // ALTER throws and the catch absorbs it; only older tables gain the column.
            sql = "ALTER TABLE LOCATION_ADDRESS ADD COLUMN full_address TEXT ";
            db.execSQL(sql);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void addVipLevelColumn(final SQLiteDatabase db) {
        String sql = null;
        try {
            // createUserScopesTable already includes vip_level, so only older USER_SCOPES tables
            // gain it here; a duplicate column error is absorbed.
            sql = "ALTER TABLE USER_SCOPES ADD COLUMN vip_level TEXT ";
            db.execSQL(sql);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void createHotCityTableQuietly(final SQLiteDatabase db) {
        try {
            // Plain CREATE TABLE. When HOT_CITY exists the error is printed and ignored, which is
            // why upgrade steps 51 and 71 and createTables can all call this.
            db.execSQL("create table HOT_CITY (_id INTEGER not null,scenic_level TEXT, country_name TEXT, country_id TEXT, hot_city_code TEXT, local_name TEXT, hot_timezone TEXT, hot_lat TEXT, hot_lont TEXT, hot_sparelocalname TEXT, hot_type TEXT, hot_admin_name TEXT, hot_admin_id TEXT, PRIMARY KEY (_id));");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is an inner class, so each helper holds its DbProvider. The migration uses that
     * provider to reach a context for WidgetStore.
     *
     * Creates and upgrades the FORECAST, PM_RANK, PM_SITE, WIDGET_SKIN, TTS_RES, MYCITY and
     * CITY_TAGS tables. Most steps swallow their own errors so that one failing table does not
     * stop the others.
     */
    public class WeatherDbHelper extends SQLiteOpenHelper {
        /**
         * File IcmWeatherProvider.db at schema version 78. SQLiteOpenHelper compares this number
         * with the file's stored version to pick onCreate, onUpgrade or onDowngrade. Raising it
         * needs a matching step at the end of onUpgrade, because the chain must end exactly on the
         * new number or the fallthrough rebuild runs.
         */
        public WeatherDbHelper(Context context) {
            super(context, "IcmWeatherProvider.db", null, 78);
            // Stored on the outer provider because the migration code reads
            // DbProvider.this.context, for example migrateWidgetSettings, insertDefaultWidgetSkins
            // and updateDefaultNames.
            DbProvider.this.context = context;
        }

        /**
         * Fresh database: builds the full schema and its default rows through createTables; the
         * log call has its own try so a logging failure cannot stop table creation.
         */
        @Override public void onCreate(final SQLiteDatabase db) {
            try {
                WeatherLog.logError("db", "DbHelper createTable");
            } catch (Exception e) {
                e.printStackTrace();
            }
            createTables(db);
        }

        /**
         * Walks upgradeVersion from oldVersion through a chain of blocks; each block does one
         * version's schema work and sets the next number, so a database several versions behind
         * runs every later block in order. Two jumps break the one-step pattern: 34 goes to 36,
         * and 43 rebuilds everything and goes to 58. Version 1 is handled alone by a full rebuild.
         * Example: from 70 the blocks for 70 to 77 run and upgradeVersion ends at 78.
         */
        @Override public void onUpgrade(final SQLiteDatabase db, final int oldVersion, int newVersion) {
            logInfo("Upgrading database from version " + oldVersion + " to " + newVersion + ".");
            WeatherLog.logTrace("dev-db", "dbProvider  city onUpgrade  " + oldVersion + "-" + newVersion);
            try {
                WeatherLog.logError("db", "DbHelper onUpgrade " + oldVersion + "-" + newVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
            WeatherLog.logError("dev_test", "DbHelper onUpgrade " + oldVersion + "-" + newVersion);
            // Version 1 skips the chain: every table is dropped and recreated in a nested
            // transaction. The catch swallows any failure, so onUpgrade returns normally even when
            // the rebuild fails.
            if (oldVersion == 1) {
                // With oldVersion 1 this holds whenever newVersion is above 1.
                if (newVersion > 1 && oldVersion <= newVersion) {
                    db.beginTransaction();
                    try {
                        try {
                            WeatherLog.logError("db", "DbHelper upgradeDatabaseToVersion2 " + oldVersion + "-" + newVersion);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        recreateTables(db);
                        db.setTransactionSuccessful();
                    } catch (Throwable ex) {
                        WeatherLog.logInfo("dev-db", ex.getMessage(), ex);
                    } finally {
                        db.endTransaction();
                    }
                }
                return;
            }
            int upgradeVersion = oldVersion;
            // Every start version from 2 to 23 joins the chain here and continues as 24.
            if (upgradeVersion <= 23) {
                // migrateWidgetSettings writes into WIDGET_INFO, so it runs only when that table
                // exists or was just created.
                if (createWidgetInfoTable(db)) {
                    migrateWidgetSettings(db);
                }
                upgradeVersion = 24;
            }
            if (upgradeVersion == 24) {
                createHourWeatherTable(db);
                upgradeVersion = 25;
            }
            if (upgradeVersion == 25) {
                createWidgetSkinTable(db);
                // Step 25 inserts every default skin, including skin 0; step 26 passes false, so
                // only skins 3, 7 and 25 are added there, and only when their ids are absent.
                insertDefaultWidgetSkins(db, true);
                upgradeVersion = 26;
            }
            if (upgradeVersion == 26) {
                insertDefaultWidgetSkins(db, false);
                upgradeVersion = 27;
            }
            if (upgradeVersion == 27) {
                createEventTable(db);
                upgradeVersion = 28;
            }
            if (upgradeVersion == 28) {
                try {
                    createBaikeTable(db);
                    createPmRankTable(db);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                upgradeVersion = 29;
            }
            if (upgradeVersion == 29) {
                // Step 29 has no work and only advances the version.
                upgradeVersion = 30;
            }
            if (upgradeVersion == 30) {
                try {
                    // Dropping first makes createPmRankTable see no table and build PM_RANK with
                    // its current columns, since that method does nothing when the table exists;
                    // the old rows are not kept.
                    db.execSQL("DROP TABLE IF EXISTS PM_RANK");
                    createPmRankTable(db);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                upgradeVersion = 31;
            }
            if (upgradeVersion == 31) {
                createWeatherActivityTable(db);
                upgradeVersion = 32;
            }
            if (upgradeVersion == 32) {
                // USER_SCOPES gains vip_level at step 32; an existing column is absorbed by
                // addVipLevelColumn.
                addVipLevelColumn(db);
                upgradeVersion = 33;
            }
            if (upgradeVersion == 33) {
                addIsFatherColumn(db);
                upgradeVersion = 34;
            }
            // Version 34 moves straight to 36, so the block for 35 runs only when the database
            // starts at 35.
            if (upgradeVersion == 34) {
                modifyExpTable(db);
                upgradeVersion = 36;
            }
            if (upgradeVersion == 35) {
                modifyExpTable(db);
                upgradeVersion = 36;
            }
            if (upgradeVersion == 36) {
                createAlarmTable(db);
                upgradeVersion = 37;
            }
            if (upgradeVersion == 37) {
                createPmSiteTable(db);
                updateDatabaseTo78(db);
                // 从36以后的版本升级时，对ALARM表单独进行升级
                if (oldVersion > 36) {
                    // oldVersion, not upgradeVersion, decides this, so only databases that started
                    // above 36 drop their existing ALARM table; createAlarmTable then builds it
                    // again with its default alarm row.
                    dropAndRecreateAlarmTable(db);
                }
                upgradeVersion = 38;
            }
            if (upgradeVersion == 38) {
                createAdvertTable(db);
                upgradeVersion = 39;
            }
            if (upgradeVersion == 39) {
                // expandActualTable rebuilds ACTUAL empty whenever one of its ALTERs fails, so
                // ACTUAL rows may not survive this step.
                expandActualTable(db);
                createRadarTable(db);
                upgradeVersion = 40;
            }
            if (upgradeVersion == 40) {
                expandCityBgTable(db);
                // Forces the theme setting to '1'; any error, such as a missing SETTING table, is
                // ignored.
                String sql = "UPDATE SETTING SET set_value = '1' WHERE set_type = 'using_theme';";
                try {
                    db.execSQL(sql);
                } catch (Exception e) {
                }
                upgradeVersion = 41;
            }
            if (upgradeVersion == 41) {
                // Fixes the MYCITY default and added flags first, then adds the default TTS_RES
                // row and re-reads display names from resources.
                updateDatabaseTo64(db);
                insertDefaultTtsRes(db);
                updateDefaultNames(db);
                upgradeVersion = 42;
            }
            if (upgradeVersion == 42) {
                // modifyFirstPageTable adds skip and seconds, rebuilding FIRSTPAGE empty when an
                // ALTER fails.
                modifyFirstPageTable(db);
                upgradeVersion = 43;
            }
            if (upgradeVersion == 43) {
                // Every start version from 2 to 43 reaches this block. It drops the tables listed
                // in dropAllTables, rebuilds the current schema, and jumps to 58, so the blocks
                // for 44 to 57 run only for databases that start in that range.
                dropAllTables(db);
                createTables(db);
                upgradeVersion = 58;
            }
            // Reached only when the database started at 44, because anything older jumped from 43
            // to 58.
            if (upgradeVersion == 44) {
                createPmHourTable(db);
                createPmFiveTable(db);
                upgradeVersion = 45;
            }
            if (upgradeVersion == 45) {
                upgradeCityBgTable(db);
                upgradeVersion = 46;
            }
            // Reached from 44 to 46. Ten additions in one block; every helper called here has its
            // own sqlite_master check or catch, so one failing table does not stop the rest.
            if (upgradeVersion == 46) {
                upgradePmSiteTable(db);
                upgradeForecastTable(db);
                addMycityTagColumns(db);
                addActualUvIndexColumn(db);
                createExpListTable(db);
                createWeatherEventTable(db);
                createAlmanacDataTable(db);
                createCityTagsTable(db);
                createUserScopesTable(db);
                upgradeCreateNews(db);
                upgradeVersion = 47;
            }
            if (upgradeVersion == 47) {
                // Removes the WIDGET_SKIN row with id '17'.
                deleteWidgetSkin17(db);
                upgradeVersion = 48;
            }
            if (upgradeVersion == 48) {
                addCityTagsColumns(db);
                upgradeVersion = 49;
            }
            if (upgradeVersion == 49) {
                // Creates WIDGET_OPERATION_BG only when sqlite_master does not list it.
                createWidgetOperationBgTable(db);
                upgradeVersion = 50;
            }
            if (upgradeVersion == 50) {
                createXiaobingTable(db);
                upgradeVersion = 51;
            }
            if (upgradeVersion == 51) {
                // HOT_CITY and LOCATION_ADDRESS are both created only if absent; step 71 tries
                // HOT_CITY again the same way.
                createHotCityTableQuietly(db);
                ensureLocationAddressTable(db);
                upgradeVersion = 52;
            }
            if (upgradeVersion == 52) {
                // is_zhi goes onto MYCITY, then TREND and VIDEO are created; an existing is_zhi
                // skips the two tables.
                upgradeAddIsZhiColumn(db);
                upgradeVersion = 53;
            }
            if (upgradeVersion == 53) {
                createWalletInfoTable(db);
                upgradeVersion = 54;
            }
            if (upgradeVersion == 54) {
                // Both MYCITY helpers use separate tries, so the time columns are tried even when
                // the location ALTERs fail.
                addMycityLocationColumns(db);
                addMycityTimeColumns(db);
                upgradeVersion = 55;
            }
            if (upgradeVersion == 55) {
                // Only a using_theme of '5' triggers the reset to theme 1; see
                // updateDBTable55to56.
                updateDBTable55to56(db);
                upgradeVersion = 56;
            }
            if (upgradeVersion == 56) {
                // HEALTHY is created here and tried again at step 60, where an existing table
                // fails quietly.
                upgradeCreateHealthy(db);
                upgradeVersion = 57;
            }
            if (upgradeVersion == 57) {
                try {
                    // Every database passing step 57 gets its unit setting reset to '0'.
                    String sql1 = "UPDATE SETTING SET set_value = '0' WHERE set_type = 'unit_status';";
                    if (DbProvider.this.debugEnabled) {
                        WeatherLog.logInfo("cityprovider", "update unit sql:" + sql1);
                    }
                    db.execSQL(sql1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Cursor setCursor1 = null;
                try {
                    // When the theme in use is '35', it is switched to '1'; a count above zero
                    // means at least one such SETTING row exists.
                    String sql2 = " SELECT * FROM SETTING WHERE set_type='using_theme' AND set_value='35'";
                    setCursor1 = db.rawQuery(sql2, null);
                    if (setCursor1 != null && setCursor1.getCount() > 0) {
                        String sql3 = "UPDATE SETTING SET set_value = '1' WHERE set_type = 'using_theme';";
                        if (DbProvider.this.debugEnabled) {
                            WeatherLog.logInfo("cityprovider", "update theme 35 sql:" + sql3);
                        }
                        db.execSQL(sql3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (setCursor1 != null) {
                        try {
                            setCursor1.close();
                        } catch (Exception e) {
                        }
                    }
                }
                upgradeVersion = 58;
            }
            if (upgradeVersion == 58) {
                // Reached by every start version up to 58, including right after the 43 rebuild,
                // which inserts no widget skins itself. Existing skin ids are skipped, so repeated
                // runs add nothing that is already there.
                insertDefaultWidgetSkins(db, true);
                upgradeVersion = 59;
            }
            if (upgradeVersion == 59) {
                // Steps 59 to 67 re-run creators that check sqlite_master or absorb the error for
                // an existing table, so a database that came through the 43 rebuild passes them
                // unchanged.
                createUserScopesTable(db);
                createTtsTable(db);
                upgradeVersion = 60;
            }
            if (upgradeVersion == 60) {
                upgradeCreateHealthy(db);
                upgradeVersion = 61;
            }
            if (upgradeVersion == 61) {
                createWeatherActivityTable(db);
                upgradeVersion = 62;
            }
            if (upgradeVersion == 62) {
                createWeatherEventTable(db);
                upgradeVersion = 63;
            }
            if (upgradeVersion == 63) {
                createPmHourTable(db);
                upgradeVersion = 64;
            }
            if (upgradeVersion == 64) {
                createAlarmTable(db);
                upgradeVersion = 65;
            }
            if (upgradeVersion == 65) {
                createRadarTable(db);
                upgradeVersion = 66;
            }
            if (upgradeVersion == 66) {
                createPmRankTable(db);
                upgradeVersion = 67;
            }
            if (upgradeVersion == 67) {
                createPmSiteTable(db);
                upgradeVersion = 68;
            }
            if (upgradeVersion == 68) {
                // Step 68 has no work and only advances the version.
                upgradeVersion = 69;
            }
            // Steps 69 to 77 add the tables and columns that createTables has and no earlier step
            // adds, so an upgraded database ends with the same schema as a fresh one.
            if (upgradeVersion == 69) {
                // Adds extend4 and extend5 to PM and FORECAST and the two fell columns to ACTUAL;
                // on tables that already have them each ALTER fails and is absorbed.
                updateDatabaseTo66(db);
                upgradeActualFell(db);
                upgradeVersion = 70;
            }
            if (upgradeVersion == 70) {
                // When CITYBG already has is_video, as after the 43 rebuild, the first ALTER
                // throws, and the catch drops CITYBG and recreates it empty.
                addCityBgColumns(db);
                upgradeVersion = 71;
            }
            if (upgradeVersion == 71) {
                // Second call for HOT_CITY; an existing table only prints the error.
                createHotCityTableQuietly(db);
                upgradeVersion = 72;
            }
            if (upgradeVersion == 72) {
                // Creates STATIC_URL only if absent, with every column including reward_points,
                // invite_share_msg and scene_share_url.
                createStaticUrlTable(db);
                upgradeVersion = 73;
            }
            if (upgradeVersion == 73) {
                // Adds the alias and parent columns to MYCITY and the four desc columns to ACTUAL,
                // each table in its own try.
                updateDatabaseTo74(db);
                upgradeVersion = 74;
            }
            if (upgradeVersion == 74) {
                updateDatabaseTo75(db);
                upgradeVersion = 75;
            }
            if (upgradeVersion == 75) {
                // Clears city-bound EXP rows and all of EXP_LIST and sets MYCITY extend4 to '0'
                // for every database that starts at or below 75; the cleared rows are not
                // restored.
                updateDatabaseTo76(db);
                upgradeVersion = 76;
            }
            if (upgradeVersion == 76) {
                // Second call of updateDatabaseTo78 for databases that already passed step 37; the
                // first existing column ends it.
                updateDatabaseTo78(db);
                upgradeVersion = 77;
            }
            if (upgradeVersion == 77) {
                // Step 77 leads to 78, the helper's version, so after a normal run the fallthrough
                // below does not fire.
                createMoreForecastTable(db);
                addFullAddressColumn(db);
                updateDatabaseTo83(db);
                upgradeVersion = 78;
            }

            // Runs only when the chain ends on a number other than newVersion; the chain stops at
            // 78, the version the constructor passes.
            if (upgradeVersion != newVersion) {
                // This is the fallthrough case: if the database is an older
                // version than this helper knows
                // how to handle, just discard old tables and restart.
                dropAllTables(db);
                createTables(db);
            }
        }

        /**
         * A file whose version is above 78 is wiped and rebuilt; errors are printed rather than
         * thrown to SQLiteOpenHelper.
         */
        @Override public void onDowngrade(SQLiteDatabase db, final int oldVersion, final int newVersion) {
            try {
                WeatherLog.logError("db", "DbHelper provider onDowngrade " + oldVersion + "-" + newVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                logInfo("Destroying all old data.");
                dropAllTables(db);
                createTables(db);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Moves the per-widget rows of SETTING into WIDGET_INFO and removes them from SETTING.
        public final boolean migrateWidgetSettings(SQLiteDatabase db) {
            boolean result;
            Cursor cursor = null;
            try {
                ArrayList<String> widgetList = new ArrayList<>();
                ArrayList<String> widgetIDList = new ArrayList<>();
                ArrayList<WidgetInfo> widgetInfoList = new ArrayList<>();
                // In LIKE, '_' matches any single character and ASCII case is ignored, so
                // widgetId_% also matches a key such as WIDGETIDX1. Both the per-widget city rows
                // and the widgetId_isDefault_ rows are collected.
                cursor = db.query("SETTING", null, "set_type like ?", new String[]{"widgetId_%"}, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        int typeIndex = cursor.getColumnIndex("set_type");
                        String text = cursor.getString(typeIndex);
                        WeatherLog.logInfo("weather_db", " queryWidgetInfo text = " + text);
                        widgetList.add(text);
                    }
                    for (String text : widgetList) {
                        // The isDefault rows are read per widget below and are not migrated as
                        // widgets of their own.
                        if (!TextUtils.isEmpty(text) && !text.startsWith("widgetId_isDefault_")) {
                            widgetIDList.add(text);
                        }
                    }
                    for (String widgetId : widgetIDList) {
                        WeatherLog.logInfo("weather_db", " queryWidgetInfo widgetId = " + widgetId);
                        WidgetInfo widgetInfo = new WidgetInfo();
                        if (!TextUtils.isEmpty(widgetId)) {
                            // The widget id is the text after the first underscore: widgetId_12
                            // gives 12.
                            String sublistId = widgetId.substring(widgetId.indexOf("_") + 1);
                            widgetInfo.widgetId = sublistId;
                            // The set_value of the widget's own row is its city id; this cursor
                            // and the two below are each closed in their own finally.
                            Cursor cursorCityId = db.query("SETTING", null, " set_type = ? and set_type is not null ", new String[]{widgetId}, null, null, null);
                            try {
                                if (cursorCityId != null && cursorCityId.getCount() > 0) {
                                    cursorCityId.moveToFirst();
                                    String cityId = cursorCityId.getString(cursorCityId.getColumnIndex("set_value"));
                                    widgetInfo.cityId = cityId;
                                }
                            } catch (Exception e) {
                                // a failed read leaves the city id unset
                            } finally {
                                if (cursorCityId != null) {
                                    cursorCityId.close();
                                }
                            }

                            // Example: widget 12 reads its default flag from the
                            // widgetId_isDefault_12 row.
                            Cursor cursorUseDefault = db.query("SETTING", null, " set_type = ? and set_type is not null ", new String[]{"widgetId_isDefault_" + sublistId}, null, null, null);
                            try {
                                if (cursorUseDefault != null && cursorUseDefault.getCount() > 0) {
                                    cursorUseDefault.moveToFirst();
                                    String useDefault = cursorUseDefault.getString(cursorUseDefault.getColumnIndex("set_value"));
                                    widgetInfo.useDefault = useDefault;
                                }
                            } catch (Exception e) {
                                // a failed read leaves useDefault unset
                            } finally {
                                if (cursorUseDefault != null) {
                                    cursorUseDefault.close();
                                }
                            }
                            // Without a city id, the located flag comes from WidgetStore; with
                            // one, it is the city's extend3 value in MYCITY.
                            if (TextUtils.isEmpty(widgetInfo.cityId)) {
                                String located = WidgetStore.getWidgetLocation(DbProvider.this.context, sublistId);
                                widgetInfo.located = located;
                            } else {
                                Cursor cursorLocated = db.query("MYCITY", null, "city_id = ? ", new String[]{widgetInfo.cityId}, null, null, null);
                                try {
                                    if (cursorLocated != null && cursorLocated.getCount() > 0) {
                                        cursorLocated.moveToFirst();
                                        String located = cursorLocated.getString(cursorLocated.getColumnIndex("extend3"));
                                        widgetInfo.located = located;
                                    }
                                } catch (Exception e) {
                                    // a failed read leaves located unset
                                } finally {
                                    if (cursorLocated != null) {
                                        cursorLocated.close();
                                    }
                                }
                            }
                            WeatherLog.logInfo("weather_db", "  getWidgetId = " + widgetInfo.widgetId + " getCityId= " + widgetInfo.cityId + " getUseDefault= " + widgetInfo.useDefault + " getLocated= " + widgetInfo.located);
                            widgetInfoList.add(widgetInfo);
                        }
                    }
                    // The SETTING rows are deleted before WIDGET_INFO is written below; between
                    // the two steps the widget data lives only in widgetInfoList.
                    int rowId = db.delete("SETTING", " set_type like ? ", new String[]{"widgetId_%"});
                    WeatherLog.logInfo("weather_db", "delete from SETTING where set_type like widgetId_%  rowId = " + rowId);

                }
                WeatherLog.logInfo("weather_db", "query success widgetInfoList: " + widgetInfoList.size());

                // Called again here, so the method works even when the caller did not create
                // WIDGET_INFO; an empty list writes nothing.
                if (createWidgetInfoTable(db)) {
                    saveWidgetInfos(db, widgetInfoList);
                }

                result = true;
            } catch (Exception e) {
                e.printStackTrace();
                WeatherLog.logInfo("weather_db", "query failed when onUpgrade");
                // false only when the SETTING query, the delete or the table check throws;
                // individual lookups that fail are absorbed above.
                result = false;
            } finally {
                if (cursor != null) try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }


        /**
         * Creates WIDGET_INFO only when sqlite_master has no such table, so it can run repeatedly.
         * Returns true when the table exists or was just created, false when the check or the
         * create throws.
         */
        public final boolean createWidgetInfoTable(SQLiteDatabase db) {
            boolean result;
            Cursor cursor = null;
            try {
                String sql = " SELECT count(*) FROM sqlite_master WHERE type='table' AND name='WIDGET_INFO'";
                cursor = db.rawQuery(sql, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    long count = cursor.getLong(0);
                    if (count == 0) {
                        try {
                            WeatherLog.logError("weather_db", " widgetInfo not exists ");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        db.execSQL("create table WIDGET_INFO (_id INTEGER not null,widget_id TEXT, city_id TEXT," +
                                " located TEXT, useDefault TEXT, style TEXT, theme TEXT, alpha TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT, extend4 TEXT, extend5 TEXT,"
                                + " PRIMARY KEY (_id));");
                    } else {
                        try {
                            WeatherLog.logError("weather_db", " widgetInfo has exists count = " + count);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    db.execSQL("create table WIDGET_INFO (_id INTEGER not null,widget_id TEXT, city_id TEXT, located TEXT, useDefault TEXT, style TEXT, theme TEXT, alpha TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT, extend4 TEXT, extend5 TEXT,"
                            + " PRIMARY KEY (_id));");
                }
                result = true;
            } catch (Exception e) {
                try {
                    WeatherLog.logError("weather_db", " widgetInfo createWeatherTable getMessage  = " + e.getMessage());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                result = false;
            } finally {
                if (cursor != null) try {
                    cursor.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return result;
        }

        /**
         * Unguarded and always returns true when it returns; an existing FIRSTPAGE makes execSQL
         * throw to the caller.
         */
        public final boolean createFirstPageTable(SQLiteDatabase db) {
            db.execSQL("create table FIRSTPAGE (_id INTEGER not null,start_time TEXT, end_time TEXT, md5 TEXT, pic_url TEXT, pic_path TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT, extend4 TEXT, extend5 TEXT, skip TEXT, seconds TEXT, PRIMARY KEY (_id));");
            return true;
        }

        /**
         * Same check-then-create pattern as createWidgetInfoTable, for HOUR_WEATHER. In
         * createTables the plain create earlier has already made the table, so this call only
         * logs.
         */
        public final boolean createHourWeatherTable(SQLiteDatabase db) {
            boolean result;
            Cursor cursor = null;
            try {
                String sql = " SELECT count(*) FROM sqlite_master WHERE type='table' AND name='HOUR_WEATHER'";
                cursor = db.rawQuery(sql, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    long count = cursor.getLong(0);
                    if (count == 0) {
                        try {
                            WeatherLog.logError("weather_db", " widgetInfo not exists ");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        db.execSQL("create table HOUR_WEATHER (_id INTEGER not null,hour_city TEXT, hour_time TEXT, hour_wea TEXT, hour_temp TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT, PRIMARY KEY (_id));");
                    } else {
                        try {
                            WeatherLog.logError("weather_db", " widgetInfo has exists count = " + count);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    db.execSQL("create table HOUR_WEATHER (_id INTEGER not null,hour_city TEXT, hour_time TEXT, hour_wea TEXT, hour_temp TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT, PRIMARY KEY (_id));");
                }
                result = true;
            } catch (Exception e) {
                try {
                    WeatherLog.logError("weather_db", " widgetInfo createWeatherTable getMessage  = " + e.getMessage());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                result = false;
            } finally {
                if (cursor != null) try {
                    cursor.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return result;
        }

        /**
         * Upserts each widget by widget_id: a row with that id is updated, otherwise a new row is
         * inserted. Empty fields are left out of the values, so an update keeps what is stored for
         * them.
         */
        public final boolean saveWidgetInfos(SQLiteDatabase db, ArrayList<WidgetInfo> widgetInfoList) {
            try {
                for (WidgetInfo info : widgetInfoList) {
                    ContentValues values = new ContentValues();
                    if (!TextUtils.isEmpty(info.widgetId)) {
                        values.put("widget_id", info.widgetId);
                    } else {
                        // A widget without an id cannot be matched by widget_id, so it is skipped.
                        continue;
                    }
                    if (!TextUtils.isEmpty(info.cityId)) {
                        values.put("city_id", info.cityId);
                    }
                    if (!TextUtils.isEmpty(info.located)) {
                        values.put("located", info.located);
                    }
                    if (!TextUtils.isEmpty(info.style)) {
                        values.put("style", info.style);
                    }
                    if (!TextUtils.isEmpty(info.useDefault)) {
                        values.put("useDefault", info.useDefault);
                    }
                    if (!TextUtils.isEmpty(info.theme)) {
                        values.put("theme", info.theme);
                    }
                    if (!TextUtils.isEmpty(info.alpha)) {
                        values.put("alpha", info.alpha);
                    }
                    if (!TextUtils.isEmpty(info.extend1)) {
                        values.put("extend1", info.extend1);
                    }
                    if (!TextUtils.isEmpty(info.extend2)) {
                        values.put("extend2", info.extend2);
                    }
                    if (!TextUtils.isEmpty(info.extend3)) {
                        values.put("extend3", info.extend3);
                    }
                    if (!TextUtils.isEmpty(info.extend4)) {
                        values.put("extend4", info.extend4);
                    }
                    if (!TextUtils.isEmpty(info.extend5)) {
                        values.put("extend5", info.extend5);
                    }

                    // One query per widget decides between update and insert; a failed write is
                    // absorbed and only skips that widget.
                    Cursor cursor = db.query("WIDGET_INFO", null, "widget_id = ?", new String[]{info.widgetId}, null, null, null);
                    try {
                        if (cursor != null && cursor.getCount() > 0) {
                            db.update("WIDGET_INFO", values, "widget_id = ?", new String[]{info.widgetId});
                        } else {
                            db.insert("WIDGET_INFO", null, values);
                        }
                    } catch (Exception e) {
                        // a failed write skips this widget
                    } finally {
                        if (cursor != null) {
                            try {
                                cursor.close();
                            } catch (Exception e) {
                                // ignore
                            }
                        }
                    }
                }
                // true after the loop even when single widgets failed; false only when the loop
                // itself throws.
                return true;
            } catch (Exception e) {
                //ignore
            }
            return false;
        }


        /**
         * Check-then-create for EVENT; returns true when the table exists or was created, false
         * when the check or create throws.
         */
        public final boolean createEventTable(SQLiteDatabase db) {
            boolean result;
            Cursor cursor = null;
            try {
                String sql = " SELECT count(*) FROM sqlite_master WHERE type='table' AND name='EVENT'";
                cursor = db.rawQuery(sql, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    long count = cursor.getLong(0);
                    if (count == 0) {
                        try {
                            WeatherLog.logError("weather_db", " createEventTable not exists ");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        db.execSQL("create table EVENT (_id INTEGER not null,id TEXT, title TEXT, sub_title TEXT, content TEXT," +
                                " n_icon TEXT, n_img TEXT, n_icon_md5 TEXT, n_img_md5 TEXT, type TEXT, ctime TEXT, ptime TEXT," +
                                " image TEXT, url TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT," +
                                " PRIMARY KEY (_id));");
                    } else {
                        try {
                            WeatherLog.logError("weather_db", " createEventTable has exists count = " + count);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    db.execSQL("create table EVENT (_id INTEGER not null,id TEXT, title TEXT, sub_title TEXT, content TEXT," +
                            " n_icon TEXT, n_img TEXT, n_icon_md5 TEXT, n_img_md5 TEXT, type TEXT, ctime TEXT, ptime TEXT," +
                            " image TEXT, url TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT," +
                            " PRIMARY KEY (_id));");
                }
                result = true;
            } catch (Exception e) {
                try {
                    WeatherLog.logError("weather_db", " createEventTable getMessage  = " + e.getMessage());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                result = false;
            } finally {
                if (cursor != null) try {
                    cursor.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return result;
        }

		/**
		 * Check-then-create for XIAOBING; returns true when the table is there afterwards and
		 * stays false when the check or create throws.
		 */
		public final boolean createXiaobingTable(SQLiteDatabase db) {
			
			 String sql = " SELECT count(*) FROM sqlite_master WHERE type='table' AND name='XIAOBING'";  
		     Cursor cursor = null;
		     boolean isCreateSuccessfully = false;
		     try{
		    	    cursor = db.rawQuery(sql, null);  
			        if (cursor != null) {
			        	cursor.moveToFirst();
					    long count = cursor.getLong(0);
					    if (count == 0) {
					    	try {
						    	WeatherLog.logError("tabledb", " createBaikeTable not exists ");
					    	} catch (Exception e) {
						    	e.printStackTrace();
						    }
					    	db.execSQL("create table XIAOBING (_id INTEGER not null,msg_id TEXT, msg_mode INTEGER, msg_type TEXT, msg_status TEXT, local_id TEXT, msg_content TEXT, image_thumb TEXT, image_url TEXT, root_id TEXT, recv_time long, msg_time long, user_id TEXT, group_id TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT, PRIMARY KEY (_id));");
					    } else {
					    	try {
						    	WeatherLog.logError("tabledb", " createXiaobingTable has exists count = " + count);
					    	} catch (Exception e) {
						    	e.printStackTrace();
						    }
				    	} 
			        } else {
			        	db.execSQL("create table XIAOBING (_id INTEGER not null,msg_id TEXT, msg_mode INTEGER, msg_type TEXT, msg_status TEXT, local_id TEXT, msg_content TEXT, image_thumb TEXT, root_id TEXT, recv_time long, image_url TEXT, msg_time long, user_id TEXT, group_id TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT, PRIMARY KEY (_id));");
				    }
			       isCreateSuccessfully = true;
			   }catch(Exception ex){
			       try {
				       WeatherLog.logError("tabledb", " createXiaobingTable getMessage  = " + ex.getMessage());
			       } catch (Exception e) {
				       e.printStackTrace();
			       }
			   }finally{
			       if(cursor != null){
			    	   try {
			    		   cursor.close();
			    	   } catch (Exception e) {
			    		   e.printStackTrace();
			    	   }
			       }
			   }
			
			return isCreateSuccessfully;
	   }
		
		/**
		 * Dropping lets createAlarmTable find no table and build it again with its default alarm
		 * row; the earlier alarms are gone.
		 */
		public final void dropAndRecreateAlarmTable(SQLiteDatabase db) {
			try {
				db.execSQL("DROP TABLE IF EXISTS ALARM");
				createAlarmTable(db);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Check-then-create for ALARM. A new table immediately receives the default alarm from
		 * insertDefaultAlarm, and an existing one is left alone, so repeated calls add no second
		 * default row.
		 */
		public final boolean createAlarmTable(SQLiteDatabase db) {

			String sql = " SELECT count(*) FROM sqlite_master WHERE type='table' AND name='ALARM'";
			Cursor cursor = null;
			boolean isCreateSuccessfully = false;
			try {
				cursor = db.rawQuery(sql, null);
				if (cursor != null) {
					cursor.moveToFirst();
					long count = cursor.getLong(0);
					if (count == 0) {
						try {
							WeatherLog.logError("tabledb", " createAlarmTable not exists ");
						} catch (Exception e) {
							e.printStackTrace();
						}
						db.execSQL("create table ALARM (_id INTEGER not null,time TEXT, day TEXT, state TEXT, create_time TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT, PRIMARY KEY (_id));");
						insertDefaultAlarm(db);
					} else {
						try {
							WeatherLog.logError("tabledb", " createalarmTable has exists count = " + count);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					db.execSQL("create table ALARM (_id INTEGER not null,time TEXT, day TEXT, state TEXT, create_time TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT, PRIMARY KEY (_id));");
					insertDefaultAlarm(db);
				}
				isCreateSuccessfully = true;
			} catch (Exception ex) {
				try {
					WeatherLog.logError("tabledb", " createalarmTable getMessage  = " + ex.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} finally {
				if (cursor != null) {
					try {
						cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			// The default alarm is inserted only when the table was just created above.
			return isCreateSuccessfully;
		}
		
		/**
		 * Adds extend12 to extend16 and then checks extend12 with columnExists. If the check
		 * fails, or any ALTER throws, including for a column already present, CITYBG is dropped
		 * and rebuilt empty by createCityBgTable.
		 */
		public final void upgradeCityBgTable(SQLiteDatabase db) {
			try {
				String sql = "ALTER TABLE CITYBG ADD COLUMN extend12 TEXT";
				db.execSQL(sql);
				sql = "ALTER TABLE CITYBG ADD COLUMN extend13 TEXT";
				db.execSQL(sql);
				sql = "ALTER TABLE CITYBG ADD COLUMN extend14 TEXT";
				db.execSQL(sql);
				sql = "ALTER TABLE CITYBG ADD COLUMN extend15 TEXT";
				db.execSQL(sql);
				sql = "ALTER TABLE CITYBG ADD COLUMN extend16 TEXT";
				db.execSQL(sql);
				// The check confirms the first ALTER took effect; the ALTERs after it are not
				// checked one by one.
				boolean result = columnExists(db, "CITYBG", "extend12");
				if (!result) {
					try {
						WeatherLog.logError("helper-db", " upgradeIndexTable insert column failed, delete table, recreate ");
					} catch (Exception e) {
						e.printStackTrace();
					}
					sql = "DROP TABLE CITYBG";
					db.execSQL(sql);
					createCityBgTable(db);
				}
			} catch (Exception e) {
				String sql = "DROP TABLE CITYBG";
				db.execSQL(sql);
				createCityBgTable(db);
			}
		}
		
		/**
		 * Check-then-create for EXP_LIST. dropAllTables does not drop this table, so after a
		 * rebuild this call finds it and leaves its rows.
		 */
		public final boolean createExpListTable(SQLiteDatabase db) {
			
			 String sql = " SELECT count(*) FROM sqlite_master WHERE type='table' AND name='EXP_LIST'";  
		     Cursor cursor = null;
		     boolean isCreateSuccessfully = false;
		     try{
		    	    cursor = db.rawQuery(sql, null);  
			        if (cursor != null) {
			        	cursor.moveToFirst();
					    long count = cursor.getLong(0);
					    if (count == 0) {
					    	try {
						    	WeatherLog.logError("tabledb", " createExpListTable not exists ");
					    	} catch (Exception e) {
						    	e.printStackTrace();
						    }
					    	db.execSQL("create table EXP_LIST (_id INTEGER not null,id TEXT, title TEXT, desc TEXT, pic TEXT, md5 TEXT, sort TEXT, editable TEXT, sort_local TEXT, selected TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT, PRIMARY KEY (_id));");
					    } else {
					    	try {
						    	WeatherLog.logError("tabledb", " createExpListTable has exists count = " + count);
					    	} catch (Exception e) {
						    	e.printStackTrace();
						    }
				    	} 
			        } else {
			        	db.execSQL("create table EXP_LIST (_id INTEGER not null,id TEXT, title TEXT, desc TEXT, pic TEXT, md5 TEXT, sort TEXT, editable TEXT, sort_local TEXT, selected TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT, PRIMARY KEY (_id));");
				    }
			       isCreateSuccessfully = true;
			   }catch(Exception ex){
			       try {
				       WeatherLog.logError("tabledb", " createExpListTable getMessage  = " + ex.getMessage());
			       } catch (Exception e) {
				       e.printStackTrace();
			       }
			   }finally{
			       if(cursor != null){
			    	   try {
			    		   cursor.close();
			    	   } catch (Exception e) {
			    		   e.printStackTrace();
			    	   }
			       }
			   }
			
			return isCreateSuccessfully;
	   }
		
		/**
		 * Creates PM_HOUR, the table behind the PM_TODAY_LIST constant and URI, only when
		 * sqlite_master does not list it.
		 */
		public final boolean createPmHourTable(SQLiteDatabase db) {
			
			 String sql = " SELECT count(*) FROM sqlite_master WHERE type='table' AND name='PM_HOUR'";  
		     Cursor cursor = null;
		     boolean isCreateSuccessfully = false;
		     try{
		    	    cursor = db.rawQuery(sql, null);  
			        if (cursor != null) {
			        	cursor.moveToFirst();
					    long count = cursor.getLong(0);
					    if (count == 0) {
					    	try {
						    	WeatherLog.logError("tabledb", " createPmHourTable not exists ");
					    	} catch (Exception e) {
						    	e.printStackTrace();
						    }
					    	db.execSQL("create table PM_HOUR (_id INTEGER not null,city_id TEXT, time TEXT, aqi TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT, PRIMARY KEY (_id));");
					    } else {
					    	try {
						    	WeatherLog.logError("tabledb", " createPmHourTable has exists count = " + count);
					    	} catch (Exception e) {
						    	e.printStackTrace();
						    }
				    	} 
			        } else {
			        	db.execSQL("create table PM_HOUR (_id INTEGER not null,city_id TEXT, time TEXT, aqi TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT, PRIMARY KEY (_id));");
				    }
			       isCreateSuccessfully = true;
			   }catch(Exception ex){
			       try {
				       WeatherLog.logError("tabledb", " createPmHourTable getMessage  = " + ex.getMessage());
			       } catch (Exception e) {
				       e.printStackTrace();
			       }
			   }finally{
			       if(cursor != null){
			    	   try {
			    		   cursor.close();
			    	   } catch (Exception e) {
			    		   e.printStackTrace();
			    	   }
			       }
			   }
			
			return isCreateSuccessfully;
	   }
		
		/**
		 * Check-then-create for PM_FIVE, with the same three data columns as PM_HOUR.
		 */
		public final boolean createPmFiveTable(SQLiteDatabase db) {
			
			 String sql = " SELECT count(*) FROM sqlite_master WHERE type='table' AND name='PM_FIVE'";  
		     Cursor cursor = null;
		     boolean isCreateSuccessfully = false;
		     try{
		    	    cursor = db.rawQuery(sql, null);  
			        if (cursor != null) {
			        	cursor.moveToFirst();
					    long count = cursor.getLong(0);
					    if (count == 0) {
					    	try {
						    	WeatherLog.logError("tabledb", " createPmFiveTable not exists ");
					    	} catch (Exception e) {
						    	e.printStackTrace();
						    }
					    	db.execSQL("create table PM_FIVE (_id INTEGER not null,city_id TEXT, time TEXT, aqi TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT, PRIMARY KEY (_id));");
					    } else {
					    	try {
						    	WeatherLog.logError("tabledb", " createPmFiveTable has exists count = " + count);
					    	} catch (Exception e) {
						    	e.printStackTrace();
						    }
				    	} 
			        } else {
			        	db.execSQL("create table PM_FIVE (_id INTEGER not null,city_id TEXT, time TEXT, aqi TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT, PRIMARY KEY (_id));");
				    }
			       isCreateSuccessfully = true;
			   }catch(Exception ex){
			       try {
				       WeatherLog.logError("tabledb", " createPmFiveTable getMessage  = " + ex.getMessage());
			       } catch (Exception e) {
				       e.printStackTrace();
			       }
			   }finally{
			       if(cursor != null){
			    	   try {
			    		   cursor.close();
			    	   } catch (Exception e) {
			    		   e.printStackTrace();
			    	   }
			       }
			   }
			
			return isCreateSuccessfully;
	   }
		
		/**
		 * Check-then-create for RADAR; like EXP_LIST it is not dropped by dropAllTables, so its
		 * rows survive a rebuild.
		 */
		public final boolean createRadarTable(SQLiteDatabase db) {
			
			 String sql = " SELECT count(*) FROM sqlite_master WHERE type='table' AND name='RADAR'";  
		     Cursor cursor = null;
		     boolean isCreateSuccessfully = false;
		     try{
		    	    cursor = db.rawQuery(sql, null);  
			        if (cursor != null) {
			        	cursor.moveToFirst();
					    long count = cursor.getLong(0);
					    if (count == 0) {
					    	try {
						    	WeatherLog.logError("tabledb", " createRadarTable not exists ");
					    	} catch (Exception e) {
						    	e.printStackTrace();
						    }
					    	db.execSQL("create table RADAR (_id INTEGER not null,city TEXT, temper TEXT, time long, server TEXT, data TEXT, desc TEXT, summary TEXT, wea TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT, PRIMARY KEY (_id));");
					    } else {
					    	try {
						    	WeatherLog.logError("tabledb", " createRadarTable has exists count = " + count);
					    	} catch (Exception e) {
						    	e.printStackTrace();
						    }
				    	} 
			        } else {
			        	db.execSQL("create table RADAR (_id INTEGER not null,city TEXT, temper TEXT, time long, server TEXT, data TEXT, desc TEXT, summary TEXT, wea TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT, PRIMARY KEY (_id));");
				    }
			       isCreateSuccessfully = true;
			   }catch(Exception ex){
			       try {
				       WeatherLog.logError("tabledb", " createRadarTable getMessage  = " + ex.getMessage());
			       } catch (Exception e) {
				       e.printStackTrace();
			       }
			   }finally{
			       if(cursor != null){
			    	   try {
			    		   cursor.close();
			    	   } catch (Exception e) {
			    		   e.printStackTrace();
			    	   }
			       }
			   }
			
			return isCreateSuccessfully;
	   }
		
		/**
		 * Plain CREATE TABLE whose error for an existing table is caught and printed, so calls
		 * from steps 46 and 62 and from createTables have no further effect once the table exists.
		 */
		public final void createWeatherEventTable(SQLiteDatabase db) {
			try {
				db.execSQL("create table WEATHER_EVENT (_id INTEGER not null,id TEXT, city_id TEXT, desc TEXT, start long, end long, PRIMARY KEY (_id));");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Same catch-all pattern as createWeatherEventTable, for ALMANAC_DATA.
		 */
		public final void createAlmanacDataTable(SQLiteDatabase db) {
			try {
				db.execSQL("create table ALMANAC_DATA (_id INTEGER not null,id TEXT, date TEXT, good TEXT, bad TEXT, url TEXT, PRIMARY KEY (_id));");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Same pattern for USER_SCOPES; its columns already include vip_level, so
		 * addVipLevelColumn fails quietly on a table made here.
		 */
		public final void createUserScopesTable(SQLiteDatabase db) {
			try {
				db.execSQL("create table USER_SCOPES (_id INTEGER not null,id TEXT, user_id TEXT, vip_title TEXT, vip_pic TEXT, vip_level TEXT, scopes_pic_download INTEGER, PRIMARY KEY (_id));");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Same pattern for WALLET_INFO.
		 */
		public final void createWalletInfoTable(SQLiteDatabase db) {
			try {
				db.execSQL("create table WALLET_INFO (_id INTEGER not null,user_id TEXT, bei_balance TEXT, bei_today TEXT, bei_total TEXT, surplus_money TEXT, total_money TEXT, friends_num INTEGER, invite_status TEXT, invite_code TEXT, exchange_rate INTEGER, PRIMARY KEY (_id));");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * One alarm at 08:00 on days 1 to 5 with state '0'; create_time is a fixed millisecond
		 * string. Only createAlarmTable calls it, right after creating ALARM.
		 */
		public final void insertDefaultAlarm(SQLiteDatabase db){
			try {
				ContentValues v = null;
				v = new ContentValues();
				v.put("time", "08:00");
	           	v.put("create_time", "1420041600000");
	           	v.put("day", "1,2,3,4,5");
	           	v.put("state", "0");
				db.insert("ALARM", null, v);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Check-then-create for ADVERT; not dropped by dropAllTables, so a rebuild keeps its rows.
		 */
		public final boolean createAdvertTable(SQLiteDatabase db) {

			String sql = " SELECT count(*) FROM sqlite_master WHERE type='table' AND name='ADVERT'";

			Cursor cursor = null;
			boolean isCreateSuccessfully = false;
			try {
				cursor = db.rawQuery(sql, null);

				if (cursor != null) {
					cursor.moveToFirst();
					long count = cursor.getLong(0);
					if (count == 0) {
						try {
							WeatherLog.logError("tabledb", " createAdvertTable not exists ");
						} catch (Exception e) {
							e.printStackTrace();
						}
						db.execSQL("create table ADVERT (_id INTEGER not null,advertId TEXT, type TEXT, pst TEXT, title TEXT, desc TEXT, keyWords TEXT, icon TEXT, md5 TEXT, link TEXT, linkType long, endTime TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT, PRIMARY KEY (_id));");
					} else {
						try {
							WeatherLog.logError("tabledb", " createAdvertTable has exists count = " + count);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					db.execSQL("create table ADVERT (_id INTEGER not null,advertId TEXT, type TEXT, pst TEXT, title TEXT, desc TEXT, keyWords TEXT, icon TEXT, md5 TEXT, link TEXT, linkType TEXT, endTime TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT, PRIMARY KEY (_id));");
				}
				isCreateSuccessfully = true;
			} catch (Exception ex) {
				try {
					WeatherLog.logError("tabledb", " createAdvertTable getMessage  = " + ex.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} finally {
				if (cursor != null) {
					try {
						cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			return isCreateSuccessfully;
		}

		/**
		 * Check-then-create for TTS; the result is true once the table exists or was created.
		 */
		public final boolean createTtsTable(SQLiteDatabase db) {
			final String checkTableExistSql = " SELECT count(*) FROM sqlite_master WHERE type='table' AND name='TTS'";
			String createTableSql = "create table TTS (" +
					"_id INTEGER not null," +
					"codes TEXT, " +
					"md5 TEXT, " +
					"url TEXT, " +
					"type TEXT, " +
					"path TEXT, " +
					"extend1 TEXT, " +
					"extend2 TEXT, " +
					"extend3 TEXT, " +
					"PRIMARY KEY (_id)" +
					");";
			Cursor cursor = null;
			boolean mTableExists = false;
			try {
				cursor = db.rawQuery(checkTableExistSql, null);
				if (null != cursor) {
					cursor.moveToFirst();
					long tableCount = cursor.getLong(0);
					if (tableCount == 0) {
						try {
							WeatherLog.logError("qrs", " createAlarmTable not exists ");
						} catch (Exception e){
							e.printStackTrace();
						}
						db.execSQL(createTableSql);
					} else {
						try {
							WeatherLog.logError("qrs", " createalarmTable has exists count = " + tableCount);
						} catch (Exception e){
							e.printStackTrace();
						}
					}
				} else {
					db.execSQL(createTableSql);
				}
				mTableExists = true;
			} catch (Exception e) {
				try {
					WeatherLog.logError("qrs", " createalarmTable getMessage  = " + e.getMessage());
				} catch (Exception e1){
					e1.printStackTrace();
				}
			} finally {
				if (null != cursor) {
					try {
						cursor.close();
					} catch (Exception e){
						e.printStackTrace();
					}
				}
			}
			return mTableExists;
		}

		/**
		 * Check-then-create for WIDGET_OPERATION_BG; not dropped by dropAllTables, so a rebuild
		 * keeps its rows.
		 */
		public final boolean createWidgetOperationBgTable(SQLiteDatabase db) {
			final String checkTableExistSql = " SELECT count(*) FROM sqlite_master WHERE type='table' AND name='WIDGET_OPERATION_BG'";
			String createTableSql = "create table WIDGET_OPERATION_BG (" +
					"_id INTEGER not null," +
					"widget_id TEXT, " +
					"widget_name TEXT, " +
					"time TEXT, " +
					"activity_id TEXT, " +
					"activity_name TEXT, " +
					"background_md5 TEXT, " +
					"other1_md5 TEXT, " +
					"other2_md5 TEXT, " +
					"other3_md5 TEXT, " +
					"extend1 TEXT, " +
					"extend2 TEXT, " +
					"extend3 TEXT, " +
					"extend4 TEXT, " +
					"extend5 TEXT, " +
					"extend6 TEXT, " +
					"PRIMARY KEY (_id)" +
					");";
			Cursor cursor = null;
			boolean mTableExists = false;
			try {
				cursor = db.rawQuery(checkTableExistSql, null);
				if (null != cursor) {
					cursor.moveToFirst();
					long tableCount = cursor.getLong(0);
					if (tableCount == 0) {
						try {
							WeatherLog.logError("qrs", " createWidgetOperationBgTable not exists ");
						} catch (Exception e){
							e.printStackTrace();
						}
						db.execSQL(createTableSql);
					} else {
						try {
							WeatherLog.logError("qrs", " createXiaobingTable has exists count = " + tableCount);
						} catch (Exception e){
							e.printStackTrace();
						}
					}
				} else {
					db.execSQL(createTableSql);
				}
				mTableExists = true;
			} catch (Exception e) {
				try {
					WeatherLog.logError("qrs", " createWidgetOperationBgTable getMessage  = " + e.getMessage());
				} catch (Exception e1){
					e1.printStackTrace();
				}
			} finally {
				if (null != cursor) {
					try {
						cursor.close();
					} catch (Exception e){
						e.printStackTrace();
					}
				}
			}
			return mTableExists;
		}

		/**
		 * Full ACTUAL schema, including every column that later versions add with ALTER (extend4
		 * to 6, uv_index, the fell, desc, top_desc and poetry_desc columns). An SQLException from
		 * an existing table is caught.
		 */
		public void createActualTable(SQLiteDatabase db) {
			try {
				db.execSQL("create table ACTUAL (" +
						"_id INTEGER not null," +
						"city_id TEXT, " +
						"date TEXT, " +
						"weather_type TEXT, " +
						"temp_curr TEXT, " +
						"humidity TEXT, " +

						"wind_vane TEXT, " +
						"wind_power TEXT, " +
						"wind_degree TEXT, " +
						"wind_visible TEXT, " +
						"fell_temp TEXT, " +

						"lunar_calendar TEXT, " +
						"week TEXT, " +
						"display TEXT, " +

						"extend1 TEXT, " +
						"extend2 TEXT, " +
						"extend3 TEXT, " +

						"extend4 TEXT, " +
						"extend5 TEXT, " +
						"extend6 TEXT, " +

						"uv_index TEXT, " +

						"fell_desc TEXT, " +
						"fell_level TEXT, " +

						"desc_hour TEXT, " +
						"desc_forecast TEXT, " +
						"desc_radar TEXT, " +
						"desc_wea TEXT, " +

						"top_desc TEXT, " +
						"poetry_desc TEXT, " +

						"PRIMARY KEY (_id)" +
						");");
			} catch (SQLException e){
				e.printStackTrace();
			}
		}

		/**
		 * 扩展ACTUAL表
		 */
		public final void expandActualTable(SQLiteDatabase db) {
			// Adds extend4 to extend6 and checks extend4 with columnExists. A failed check, or any
			// ALTER that throws, including for a column that already exists, drops ACTUAL and
			// recreates it empty with the full column list.
			try {
				String sql = "ALTER TABLE ACTUAL ADD COLUMN extend4 TEXT";
				db.execSQL(sql);
				sql = "ALTER TABLE ACTUAL ADD COLUMN extend5 TEXT";
				db.execSQL(sql);
				sql = "ALTER TABLE ACTUAL ADD COLUMN extend6 TEXT";
				db.execSQL(sql);
				//为了验证字段是否真的加上
				boolean isExist = columnExists(db, "ACTUAL", "extend4");
				if (!isExist) {
					//如果不存在 则删除表重新创建
					try {
						WeatherLog.logError("xiaoming-db", " expandActualTable insert column failed, delete table, recreate ");
					} catch (Exception e){
						e.printStackTrace();
					}
					sql = "DROP TABLE ACTUAL";
					db.execSQL(sql);
					createActualTable(db);
				}
			} catch (Exception e) {
				String sql = "DROP TABLE ACTUAL";
				db.execSQL(sql);
				createActualTable(db);
			}
		}

		/**
		 * 增加ACTUAL 紫外线数据 uv_index
		 */
		public final void addActualUvIndexColumn(SQLiteDatabase db) {
			// Same add-check-or-rebuild pattern for uv_index. An ACTUAL that already has uv_index
			// throws on the ALTER and is rebuilt empty.
			try {
				String sql = "ALTER TABLE ACTUAL ADD COLUMN uv_index TEXT";
				db.execSQL(sql);
				//为了验证字段是否真的加上
				boolean isExist = columnExists(db, "ACTUAL", "uv_index");
				if (!isExist) {
					//如果不存在 则删除表重新创建
					try {
						WeatherLog.logError("xiaoming-db", " expandActualTable insert column failed, delete table, recreate ");
					} catch (Exception e){
						e.printStackTrace();
					}
					sql = "DROP TABLE ACTUAL";
					db.execSQL(sql);
					createActualTable(db);
				}
			} catch (Exception e) {
				String sql = "DROP TABLE ACTUAL";
				db.execSQL(sql);
				createActualTable(db);
			}
		}

		/**
		 * 扩展CITYBG表
		 */
		public final void expandCityBgTable(SQLiteDatabase db) {
			// Same add-check-or-rebuild pattern for CITYBG extend6 to extend9; a failure leaves an
			// empty CITYBG with the full column list.
			try {
				String sql;
				sql = "ALTER TABLE CITYBG ADD COLUMN extend6 TEXT";
				db.execSQL(sql);
				sql = "ALTER TABLE CITYBG ADD COLUMN extend7 TEXT";
				db.execSQL(sql);
				sql = "ALTER TABLE CITYBG ADD COLUMN extend8 TEXT";
				db.execSQL(sql);
				sql = "ALTER TABLE CITYBG ADD COLUMN extend9 TEXT";
				db.execSQL(sql);
				//为了验证字段是否真的加上
				boolean isExist = columnExists(db, "CITYBG", "extend6");
				if (!isExist) {
					//如果不存在 则删除表重新创建
					try {
						WeatherLog.logError("xiaoming-db", " modifyIndexTable insert column failed, delete table, recreate ");
					} catch (Exception e){
						e.printStackTrace();
					}
					sql = "DROP TABLE CITYBG";
					db.execSQL(sql);
					createCityBgTable(db);
				}
			} catch (Exception e) {
				String sql = "DROP TABLE CITYBG";
				db.execSQL(sql);
				createCityBgTable(db);
			}
		}

		/**
		 * 增加cityBg表
		 * 视频动效等字段
		 */
		public final void addCityBgColumns(SQLiteDatabase db) {
			// No column check here: any failing ALTER, for example one for a column already
			// present, sends CITYBG to the rebuild in the catch.
			try {
				String sql;
				sql = "ALTER TABLE CITYBG ADD COLUMN is_video INTEGER";
				db.execSQL(sql);
				sql = "ALTER TABLE CITYBG ADD COLUMN advert_id TEXT";
				db.execSQL(sql);
				sql = "ALTER TABLE CITYBG ADD COLUMN video_url TEXT";
				db.execSQL(sql);
				sql = "ALTER TABLE CITYBG ADD COLUMN video_path TEXT";
				db.execSQL(sql);
				sql = "ALTER TABLE CITYBG ADD COLUMN video_md5 TEXT";
				db.execSQL(sql);
			} catch (Exception e) {
				String sql = "DROP TABLE CITYBG";
				db.execSQL(sql);
				createCityBgTable(db);
			}
		}

		/**
		 * Full CITYBG schema with every column the upgrade steps add; an SQLException from an
		 * existing table is caught.
		 */
		public void createCityBgTable(SQLiteDatabase db) {
			try {
				db.execSQL("create table CITYBG (" +
						"_id INTEGER not null," +
						"city_id TEXT, " +
						"city_no TEXT, " +
						"pic_url TEXT, " +

						"pic_path TEXT, " +

						"extend1 TEXT, " +
						"extend2 TEXT, " +
						"extend3 TEXT, " +

						"extend4 TEXT, " +
						"extend5 TEXT, " +

						"extend6 TEXT, " +
						"extend7 TEXT, " +
						"extend8 TEXT, " +
						"extend9 TEXT, " +

						"zip_url TEXT, " +
						"zip_md5 TEXT, " +

						"extend10 TEXT, " +
						"extend11 TEXT, " +
						"extend12 TEXT, " +

						"is_video INTEGER, " +
						"advert_id TEXT, " +
						"video_url TEXT, " +
						"video_path TEXT, " +
						"video_md5 TEXT, " +

						"extend13 TEXT, " +
						"extend14 TEXT, " +
						"extend15 TEXT, " +
						"extend16 TEXT, " +

						"PRIMARY KEY (_id)" +
						");");
			} catch (SQLException e){
				e.printStackTrace();
			}
		}

		/**
		 * 修改FIRSTPAGE表
		 */
		public final void modifyFirstPageTable(SQLiteDatabase db) {
			// Adds skip and seconds, checks skip, and on any failure drops FIRSTPAGE and recreates
			// it through createFirstPageTable, which has no catch of its own.
			try {
				String sql = "ALTER TABLE FIRSTPAGE ADD COLUMN skip TEXT";
				db.execSQL(sql);
				sql = "ALTER TABLE FIRSTPAGE ADD COLUMN seconds TEXT";
				db.execSQL(sql);
				//为了验证字段是否真的加上
				boolean isExist = columnExists(db, "FIRSTPAGE", "skip");
				if (!isExist) {
					//如果不存在 则删除表重新创建
					try {
						WeatherLog.logError("xiaoming-db", " modifyFristPageTable insert column failed, delete table, recreate ");
					} catch (Exception e){
						e.printStackTrace();
					}
					sql = "DROP TABLE FIRSTPAGE";
					db.execSQL(sql);
					createFirstPageTable(db);
				}
			} catch (Exception e) {
				String sql = "DROP TABLE FIRSTPAGE";
				db.execSQL(sql);
				createFirstPageTable(db);
			}
		}

		/**
		 * 检查字段是否存在
		 */
		public final boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
			// Reads the column names from a SELECT * with LIMIT 0, which returns no rows but still
			// describes every column; getColumnIndex returns -1 for a missing one. A missing table
			// throws and gives false. The table name is concatenated into the SQL, so callers pass
			// only the fixed names used in this class.
			boolean ret = false;
			Cursor cursor = null;
			try {
				cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
				if (null != cursor) {
					int index = cursor.getColumnIndex(columnName);
					if (index != -1) {
						ret = true;
					}
					// Closed and cleared on success, so the finally closes it only on the
					// exception path.
					cursor.close();
					cursor = null;
				}
			} catch (Exception e) {
				WeatherLog.logInfo("xiaoming-db", "checkColumnExist..." + e.getMessage());
			} finally {
				if (null != cursor && !cursor.isClosed()) {
					cursor.close();
				}
			}
			return ret;
		}

		/**
		 * 扩展EXP表
		 */
		public final void modifyExpTable(SQLiteDatabase db) {
			// Adds seven EXP columns and checks extend4; a failed check or any throwing ALTER
			// drops EXP and rebuilds it through createExpTable, whose schema already holds all
			// seven.
			try {
				String sql = "ALTER TABLE EXP ADD COLUMN extend4 TEXT";
				db.execSQL(sql);
				sql = "ALTER TABLE EXP ADD COLUMN extend5 TEXT";
				db.execSQL(sql);
				sql = "ALTER TABLE EXP ADD COLUMN color TEXT";
				db.execSQL(sql);
				sql = "ALTER TABLE EXP ADD COLUMN extend6 TEXT";
				db.execSQL(sql);
				sql = "ALTER TABLE EXP ADD COLUMN extend7 TEXT";
				db.execSQL(sql);
				sql = "ALTER TABLE EXP ADD COLUMN extend8 TEXT";
				db.execSQL(sql);
				sql = "ALTER TABLE EXP ADD COLUMN extend9 TEXT";
				db.execSQL(sql);
				//为了验证字段是否真的加上
				boolean isExist = columnExists(db, "EXP", "extend4");
				if (!isExist) {
					//如果不存在 则删除表重新创建
					try {
						WeatherLog.logError("xiaoming-db", " modifyIndexTable insert column failed, delete table, recreate ");
					} catch (Exception e){
						e.printStackTrace();
					}
					sql = "DROP TABLE EXP";
					db.execSQL(sql);
					createExpTable(db);
				}
			} catch (Exception e) {
				String sql = "DROP TABLE EXP";
				db.execSQL(sql);
				createExpTable(db);
			}
		}

		/**
		 * Check-then-create for PM_SITE with the coordinate columns that upgradePmSiteTable adds
		 * to older tables; returns true once the table exists.
		 */
		public final boolean createPmSiteTable(SQLiteDatabase db) {

			final String checkTableExistSql = " SELECT count(*) FROM sqlite_master WHERE type='table' AND name='PM_SITE'";
			String createTableSql = "create table PM_SITE (" +
					"_id INTEGER not null," +
					"city_id TEXT, " +
					"area TEXT, " +
					"aqi TEXT, " +
					"aqi_grad TEXT, " +
					"craw_time long, " +
					"pm2 TEXT, " +
					"pm10 TEXT, " +
					"co TEXT, " +
					"no2 TEXT, " +
					"so2 TEXT, " +
					"o3 TEXT, " +
					"longitude REAL, " +
					"latitude REAL, " +
					"city_longitude REAL, " +
					"city_latitude REAL, " +
					"extend1 TEXT, " +
					"extend2 TEXT, " +
					"extend3 TEXT, " +
					"PRIMARY KEY (_id)" +
					");";
			boolean mTableExists = false;
			Cursor cursor = null;
			try {

				cursor = db.rawQuery(checkTableExistSql, null);
				try{
					WeatherLog.logError("kmn_test", " createPmSiteTable cursor =  " + cursor );
				} catch (Exception e){
					e.printStackTrace();
				}
				if (null != cursor) {
					cursor.moveToFirst();

					long tableCount = cursor.getLong(0);

					if (tableCount == 0) {

						try {
							WeatherLog.logError("kmn_test", " createPmSiteTable not exists ");
						} catch (Exception e){
							e.printStackTrace();
						}
						db.execSQL(createTableSql);
					} else {
						try {
							WeatherLog.logError("kmn_test", " createPmSiteTable has exists count = " + tableCount);
						} catch (Exception e){
							e.printStackTrace();
						}
					}
				} else {
					db.execSQL(createTableSql);
				}
				mTableExists = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != cursor) {
					try {
						cursor.close();
					} catch (Exception e){
						e.printStackTrace();
					}
				}
			}
			return mTableExists;
		}

		/**
		 * Check-then-create for BAIKE; not dropped by dropAllTables, so its rows survive a
		 * rebuild.
		 */
		public final boolean createBaikeTable(SQLiteDatabase db) {
			final String checkTableExistSql = " SELECT count(*) FROM sqlite_master WHERE type='table' AND name='BAIKE'";
			String createTableSql = "create table BAIKE (" +
					"_id INTEGER not null," +
					"city_id TEXT, " +
					"type TEXT, " +
					"city_info TEXT, " +
					"info_index TEXT, " +

					"b_name TEXT, " +
					"b_icon TEXT, " +
					"b_url TEXT, " +

					"title TEXT, " +
					"content TEXT, " +
					"time TEXT, " +

					"extend1 TEXT, " +
					"extend2 TEXT, " +
					"extend3 TEXT, " +

					"PRIMARY KEY (_id)" +
					");";
			Cursor cursor = null;
			boolean mTableExists = false;
			try {
				cursor = db.rawQuery(checkTableExistSql, null);
				if (null != cursor) {
					cursor.moveToFirst();
					long tableCount = cursor.getLong(0);
					if (tableCount == 0) {
						try {
							WeatherLog.logError("qrs", " createBaikeTable not exists ");
						} catch (Exception e){
							e.printStackTrace();
						}
						db.execSQL(createTableSql);
					} else {
						try {
							WeatherLog.logError("qrs", " createBaikeTable has exists count = " + tableCount);
						} catch (Exception e){
							e.printStackTrace();
						}
					}
				} else {
					db.execSQL(createTableSql);
				}
				mTableExists = true;
			} catch (Exception e) {
				try {
					WeatherLog.logError("qrs", " createBaikeTable getMessage  = " + e.getMessage());
				} catch (Exception e1){
					e1.printStackTrace();
				}
			} finally {
				if (null != cursor) {
					try {
						cursor.close();
					} catch (Exception e){
						e.printStackTrace();
					}
				}
			}
			return mTableExists;
		}

		/**
		 * Check-then-create for EXP; its schema already has the columns modifyExpTable adds and
		 * the exp_ fields.
		 */
		public final boolean createExpTable(SQLiteDatabase db) {

			final String checkTableExistSql = " SELECT count(*) FROM sqlite_master WHERE type='table' AND name='EXP'";
			String createIndexNewTableSql = "create table EXP (" +
					"_id INTEGER not null," +
					"city_id TEXT, " +
					"name TEXT, " +
					"level TEXT, " +
					"note TEXT, " +
					"pic_url TEXT, " +

					"support TEXT, " +
					"time TEXT, " +

					"extend1 TEXT, " +
					"extend2 TEXT, " +
					"extend3 TEXT, " +

					"extend4 TEXT, " +
					"extend5 TEXT, " +

					"color TEXT, " +
					"extend6 TEXT, " +
					"extend7 TEXT, " +
					"extend8 TEXT, " +
					"extend9 TEXT, " +

					"exp_smallIcon TEXT, " +
					"exp_date TEXT, " +
					"exp_desc TEXT, " +
					"exp_sort TEXT, " +
					"exp_no TEXT, " +
					"exp_linkUrl TEXT, " +
					"exp_linkType TEXT, " +

					"exp_type TEXT, " +

					"PRIMARY KEY (_id)" +
					");";
			Cursor cursor = null;
			boolean mTableExists = false;
			try {

				cursor = db.rawQuery(checkTableExistSql, null);
				if (null != cursor) {
					cursor.moveToFirst();

					long tableCount = cursor.getLong(0);

					if (tableCount == 0) {

						try {
							WeatherLog.logError("xiaoming-db", " createIndexNewTable not exists ");
						} catch (Exception e){
							e.printStackTrace();
						}
						db.execSQL(createIndexNewTableSql);
					} else {
						try {
							WeatherLog.logError("xiaoming-db", " createIndexNewTable has exists count = " + tableCount);
						} catch (Exception e){
							e.printStackTrace();
						}
					}
				} else {
					db.execSQL(createIndexNewTableSql);
				}
				mTableExists = true;
			} catch (Exception e) {

				try {
					WeatherLog.logError("xiaoming-db", " createIndexNewTable getMessage  = " + e.getMessage());
				} catch (Exception e1){
					e1.printStackTrace();
				}
			} finally {
				if (null != cursor) {
					try {
						cursor.close();
					} catch (Exception e){
						e.printStackTrace();
					}
				}
			}
			return mTableExists;
		}

        /**
         * Removes the WIDGET_SKIN row with id '17'; any error, such as a missing table, is
         * ignored.
         */
        public final void deleteWidgetSkin17(SQLiteDatabase db) {
            try {
                db.delete("WIDGET_SKIN", "id = ?", new String[]{"17"});
            } catch (Exception e1) {
            }
        }

        /**
         * Adds four coordinate columns and checks latitude; a failed check or any throwing ALTER
         * drops PM_SITE and rebuilds it through createPmSiteTable.
         */
        public final void upgradePmSiteTable(SQLiteDatabase db) {
            try {
                db.execSQL("ALTER TABLE PM_SITE ADD COLUMN longitude REAL ");
                db.execSQL("ALTER TABLE PM_SITE ADD COLUMN latitude REAL ");
                db.execSQL("ALTER TABLE PM_SITE ADD COLUMN city_longitude REAL ");
                db.execSQL("ALTER TABLE PM_SITE ADD COLUMN city_latitude REAL ");
                if (!columnExists(db, "PM_SITE", "latitude")) {
                    try {
                        WeatherLog.logError("jdoe-db", " updatePmSiteTable47 insert column failed, delete table, recreate ");
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                    db.execSQL("DROP TABLE PM_SITE");
                    createPmSiteTable(db);
                }
            } catch (Exception e1) {
                db.execSQL("DROP TABLE PM_SITE");
                createPmSiteTable(db);
            }
        }

        /**
         * Full FORECAST schema, including the moon, rain, extend4, extend5 and media columns that
         * later steps add; errors are caught.
         */
        public final void createForecastTable(SQLiteDatabase db) {
            try {
                db.execSQL("create table FORECAST (_id INTEGER not null,city_id TEXT, temp_low TEXT, temp_high TEXT, humidity TEXT, wind_vane TEXT, wind_power TEXT, wind_degree TEXT, wind_visible TEXT, fell_temp TEXT, time TEXT, lunar_calendar TEXT, week TEXT, moon_name TEXT, moonrise TEXT, moonset TEXT, new_moon_time TEXT, rain_probability TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT, extend4 TEXT, extend5 TEXT, pic_url TEXT, video_url TEXT, PRIMARY KEY (_id));");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Five ALTERs in one try, so the first column that already exists stops the rest. There is
         * no rebuild fallback here, unlike upgradePmSiteTable.
         */
        public final void upgradeForecastTable(SQLiteDatabase db) {
            try {
                db.execSQL("ALTER TABLE FORECAST ADD COLUMN moon_name TEXT ");
                db.execSQL("ALTER TABLE FORECAST ADD COLUMN moonrise TEXT ");
                db.execSQL("ALTER TABLE FORECAST ADD COLUMN moonset TEXT ");
                db.execSQL("ALTER TABLE FORECAST ADD COLUMN new_moon_time TEXT ");
                db.execSQL("ALTER TABLE FORECAST ADD COLUMN rain_probability TEXT ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Four MYCITY tag columns in one try; the first existing column ends the call.
         */
        public final void addMycityTagColumns(SQLiteDatabase db) {
            try {
                db.execSQL("ALTER TABLE MYCITY ADD COLUMN city_tag_id TEXT ");
                db.execSQL("ALTER TABLE MYCITY ADD COLUMN city_custom_tag TEXT ");
                db.execSQL("ALTER TABLE MYCITY ADD COLUMN city_remind_ids TEXT ");
                db.execSQL("ALTER TABLE MYCITY ADD COLUMN city_is_add TEXT ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Both coordinate columns share one try; an existing longitude skips latitude.
         */
        public final void addMycityLocationColumns(SQLiteDatabase db) {
            try {
                db.execSQL("ALTER TABLE MYCITY ADD COLUMN longitude TEXT ");
                db.execSQL("ALTER TABLE MYCITY ADD COLUMN latitude TEXT ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * time_zone and is_resident share one try; an existing time_zone skips is_resident.
         */
        public final void addMycityTimeColumns(SQLiteDatabase db) {
            try {
                db.execSQL("ALTER TABLE MYCITY ADD COLUMN time_zone TEXT ");
                db.execSQL("ALTER TABLE MYCITY ADD COLUMN is_resident TEXT ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * createCityTagsTable's normal branch already has these two columns, so on such a table
         * the first ALTER fails and is absorbed.
         */
        public final void addCityTagsColumns(SQLiteDatabase db) {
            try {
                db.execSQL("ALTER TABLE CITY_TAGS ADD COLUMN is_default_open TEXT ");
                db.execSQL("ALTER TABLE CITY_TAGS ADD COLUMN is_default_city_enedit TEXT ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Check-then-create for PM_RANK. Step 30 of onUpgrade drops the table first so this builds
         * it fresh; returns false when the check or create throws.
         */
        public final boolean createPmRankTable(SQLiteDatabase db) {
            Cursor cursor = null;
            boolean isSuccess;
            try {
                cursor = db.rawQuery(" SELECT count(*) FROM sqlite_master WHERE type='table' AND name='PM_RANK'", null);
                try {
                    WeatherLog.logError("abc_test", " createPmRankTable cursor =  " + cursor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cursor != null) {
                    cursor.moveToFirst();
                    long count = cursor.getLong(0);
                    if (count == 0) {
                        try {
                            WeatherLog.logError("abc_test", " createPmRankTable not exists ");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        db.execSQL("create table PM_RANK (_id INTEGER not null,city_id TEXT, city TEXT, province TEXT, aqi INTEGER, lv TEXT, time long, extend TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT, PRIMARY KEY (_id));");
                    } else {
                        try {
                            WeatherLog.logError("abc_test", " createPmRankTable has exists count = " + count);
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }
                } else {
                    db.execSQL("create table PM_RANK (_id INTEGER not null,city_id TEXT, city TEXT, province TEXT, aqi INTEGER, lv TEXT, time long, extend TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT, PRIMARY KEY (_id));");
                }
                isSuccess = true;
            } catch (Exception e1) {
                e1.printStackTrace();
                isSuccess = false;
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e12) {
                        e12.printStackTrace();
                    }
                }
            }
            return isSuccess;
        }

        /**
         * Check-then-create for WIDGET_SKIN; insertDefaultWidgetSkins needs this table before it
         * can insert.
         */
        public final boolean createWidgetSkinTable(SQLiteDatabase db) {
            Cursor cursor = null;
            boolean isSuccess;
            try {
                cursor = db.rawQuery(" SELECT count(*) FROM sqlite_master WHERE type='table' AND name='WIDGET_SKIN'", null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    long count = cursor.getLong(0);
                    if (count == 0) {
                        try {
                            WeatherLog.logError("xyz", " createWidgetSkinTable not exists ");
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                        db.execSQL("create table WIDGET_SKIN (_id INTEGER not null,id TEXT, name TEXT, icon TEXT, hot TEXT, rank TEXT, abst TEXT, desc TEXT, userCount TEXT, dlurl TEXT, md5 TEXT, size TEXT, author TEXT, time TEXT, pics TEXT, state TEXT, path TEXT, fileName TEXT, type TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT, PRIMARY KEY (_id));");
                    } else {
                        try {
                            WeatherLog.logError("xyz", " createWidgetSkinTable has exists count = " + count);
                        } catch (Exception ee2) {
                            ee2.printStackTrace();
                        }
                    }
                } else {
                    db.execSQL("create table WIDGET_SKIN (_id INTEGER not null,id TEXT, name TEXT, icon TEXT, hot TEXT, rank TEXT, abst TEXT, desc TEXT, userCount TEXT, dlurl TEXT, md5 TEXT, size TEXT, author TEXT, time TEXT, pics TEXT, state TEXT, path TEXT, fileName TEXT, type TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT, PRIMARY KEY (_id));");
                }
                isSuccess = true;
            } catch (Exception e2) {
                try {
                    WeatherLog.logError("xyz", " createWidgetSkinTable getMessage  = " + e2.getMessage());
                } catch (Exception ee3) {
                    ee3.printStackTrace();
                }
                isSuccess = false;
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                }
            }
            return isSuccess;
        }

        /**
         * TTS_RES 表不存在时创建
         */
        public final boolean createTtsResTable(SQLiteDatabase db) {
            Cursor cursor = null;
            boolean success;
            try {
                String sql = " SELECT count(*) FROM sqlite_master WHERE type='table' AND name='TTS_RES'";
                // 判断某张表是否存在
                cursor = db.rawQuery(sql, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    long cnt = cursor.getLong(0);
                    if (cnt == 0) {
                        // 表不存在,创建
                        try {
                            WeatherLog.logError("xyz", " createTtsResTable not exists ");
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                        db.execSQL("create table TTS_RES (_id INTEGER not null,id TEXT, name TEXT, icon TEXT, hot TEXT, url TEXT, md5 TEXT, rank TEXT, try_url TEXT, user_count TEXT, size TEXT, sort TEXT, version TEXT, fileName TEXT, path TEXT, state TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT, PRIMARY KEY (_id));");
                    } else {
                        try {
                            WeatherLog.logError("xyz", " createTtsResTable has exists count = " + cnt);
                        } catch (Exception ee2) {
                            ee2.printStackTrace();
                        }
                    }
                } else {
                    // 创建表
                    db.execSQL("create table TTS_RES (_id INTEGER not null,id TEXT, name TEXT, icon TEXT, hot TEXT, url TEXT, md5 TEXT, rank TEXT, try_url TEXT, user_count TEXT, size TEXT, sort TEXT, version TEXT, fileName TEXT, path TEXT, state TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT, PRIMARY KEY (_id));");
                }
                success = true;
            } catch (Exception e2) {
                try {
                    WeatherLog.logError("xyz", " createTtsResTable getMessage  = " + e2.getMessage());
                } catch (Exception ee3) {
                    ee3.printStackTrace();
                }
                success = false;
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return success;
        }

        /**
         * 向 TTS_RES 表插入默认语音包记录
         */
        public final void insertDefaultTtsRes(SQLiteDatabase db) {
            // Each call adds one row: nothing here checks for an existing id '1' or catches an SQL
            // error. The lowercase filename in the column list matches the fileName column because
            // SQLite column names are case-insensitive.
            String sql = "insert into TTS_RES (id,name,icon,hot,url,md5,rank,try_url,user_count,size,sort,version,filename,path,state,extend1,extend2,extend3) values('1','putonghuanvsheng','img_voice_female','0','','','4','try_url.mp3','10000','1.36M','1','0','putonghuanvsheng.zip','','3','','','');";
            db.execSQL(sql);
        }

        /**
         * Builds the default skins as WidgetSkinBean values and inserts each one whose id is not
         * yet in WIDGET_SKIN, so a repeated call adds nothing already there. inserstAll adds skin
         * 0; skin 3 is added only when WidgetStore reports no city widget, and otherwise its row
         * is deleted; skins 7 and 25 are offered on every call. Example: false with a city widget
         * present deletes row 3 and inserts 7 and 25 if missing.
         */
        public final void insertDefaultWidgetSkins(SQLiteDatabase db, boolean inserstAll) {
            ArrayList<WidgetSkinBean> widgetSkinBeanList = new ArrayList<>();
            if (inserstAll) {
                WidgetSkinBean widgetSkinBean = new WidgetSkinBean();
                widgetSkinBean.id = "0";
                widgetSkinBean.hot = "0";
                widgetSkinBean.icon = "";
                widgetSkinBean.md5 = "";
                // Display strings come from ResourceLookup with the provider context, so that
                // context must be set before an upgrade reaches this method.
                widgetSkinBean.name = ResourceLookup.getResString(DbProvider.this.context, "widget_default_skin");
                widgetSkinBean.rank = "5";
                widgetSkinBean.size = "0";
                widgetSkinBean.time = "";
                widgetSkinBean.userCount = ResourceLookup.getResString(DbProvider.this.context, "widget_default_skin_userCount");
                widgetSkinBean.abst = ResourceLookup.getResString(DbProvider.this.context, "widget_default_skin_abst");
                widgetSkinBean.author = ResourceLookup.getResString(DbProvider.this.context, "widget_default_skin_author");
                widgetSkinBean.desc = ResourceLookup.getResString(DbProvider.this.context, "widget_default_skin_desc");
                widgetSkinBean.type = "my";
                widgetSkinBean.fileName = "widget_skin_city";
                widgetSkinBean.state = "3";
                widgetSkinBean.path = "1";
                widgetSkinBean.extend1 = "1";
                widgetSkinBeanList.add(widgetSkinBean);
            }
            try {
                // Each skin sits in its own try, so a failed resource lookup or widget check drops
                // only that skin from the list.
                if (WidgetStore.isCityWidgetExist(DbProvider.this.context)) {
                    db.delete("WIDGET_SKIN", "id = ?", new String[]{"3"});
                } else {
                    WidgetSkinBean widgetSkinBean2 = new WidgetSkinBean();
                    widgetSkinBean2.id = "3";
                    widgetSkinBean2.hot = "0";
                    widgetSkinBean2.icon = "";
                    widgetSkinBean2.md5 = "";
                    widgetSkinBean2.name = ResourceLookup.getResString(DbProvider.this.context, "widget_default_city_skin");
                    widgetSkinBean2.rank = "5";
                    widgetSkinBean2.size = "0";
                    widgetSkinBean2.time = "";
                    widgetSkinBean2.userCount = ResourceLookup.getResString(DbProvider.this.context, "widget_default_city_skin_userCount");
                    widgetSkinBean2.abst = ResourceLookup.getResString(DbProvider.this.context, "widget_default_city_skin_abst");
                    widgetSkinBean2.author = ResourceLookup.getResString(DbProvider.this.context, "widget_default_city_skin_author");
                    widgetSkinBean2.desc = ResourceLookup.getResString(DbProvider.this.context, "widget_default_city_skin_desc");
                    widgetSkinBean2.type = "my";
                    widgetSkinBean2.fileName = "widget_skin_city_new";
                    widgetSkinBean2.state = "2";
                    widgetSkinBean2.extend1 = "0";
                    widgetSkinBean2.path = "default_new";
                    widgetSkinBeanList.add(widgetSkinBean2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Skin 7 reuses the city skin's name string with its own count, abstract, author and
            // description strings.
            try {
                WidgetSkinBean widgetSkinBean3 = new WidgetSkinBean();
                widgetSkinBean3.id = "7";
                widgetSkinBean3.hot = "0";
                widgetSkinBean3.icon = "";
                widgetSkinBean3.md5 = "";
                widgetSkinBean3.name = ResourceLookup.getResString(DbProvider.this.context, "widget_default_city_skin");
                widgetSkinBean3.rank = "5";
                widgetSkinBean3.size = "0";
                widgetSkinBean3.time = "";
                widgetSkinBean3.userCount = ResourceLookup.getResString(DbProvider.this.context, "widget_coollife_transparent_skin_userCount");
                widgetSkinBean3.abst = ResourceLookup.getResString(DbProvider.this.context, "widget_coollife_transparent_skin_abst");
                widgetSkinBean3.author = ResourceLookup.getResString(DbProvider.this.context, "widget_coollife_transparent_skin_author");
                widgetSkinBean3.desc = ResourceLookup.getResString(DbProvider.this.context, "widget_coollife_transparent_skin_desc");
                widgetSkinBean3.type = "my";
                widgetSkinBean3.fileName = "widget_skin_coollife_transparent";
                widgetSkinBean3.state = "3";
                widgetSkinBean3.path = "default_coollife_transparent";
                widgetSkinBean3.extend1 = "0";
                widgetSkinBeanList.add(widgetSkinBean3);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                WidgetSkinBean widgetSkinBean4 = new WidgetSkinBean();
                widgetSkinBean4.id = "25";
                widgetSkinBean4.hot = "0";
                widgetSkinBean4.icon = "";
                widgetSkinBean4.md5 = "";
                widgetSkinBean4.name = ResourceLookup.getResString(DbProvider.this.context, "widget_days_transparent_skin");
                widgetSkinBean4.rank = "5";
                widgetSkinBean4.size = "0";
                widgetSkinBean4.time = "";
                widgetSkinBean4.userCount = ResourceLookup.getResString(DbProvider.this.context, "widget_days_transparent_skin_userCount");
                widgetSkinBean4.abst = ResourceLookup.getResString(DbProvider.this.context, "widget_days_transparent_skin_abst");
                widgetSkinBean4.author = ResourceLookup.getResString(DbProvider.this.context, "widget_days_transparent_skin_author");
                widgetSkinBean4.desc = ResourceLookup.getResString(DbProvider.this.context, "widget_days_transparent_skin_desc");
                widgetSkinBean4.type = "my";
                widgetSkinBean4.fileName = "daysTransparentSkin";
                widgetSkinBean4.state = "3";
                widgetSkinBean4.path = "default_days_transparent";
                widgetSkinBean4.extend1 = "0";
                widgetSkinBeanList.add(widgetSkinBean4);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            for (WidgetSkinBean widgetSkin : widgetSkinBeanList) {
                ContentValues values = new ContentValues();
                values.put("id", widgetSkin.id);
                values.put("hot", widgetSkin.hot);
                values.put("icon", widgetSkin.icon);
                values.put("md5", widgetSkin.md5);
                values.put("name", widgetSkin.name);
                // Joined with '~': a list of a.png and b.png is stored as a.png~b.png. A null list
                // leaves pics out of the values.
                if (widgetSkin.pics != null) {
                    // pics 以 "~" 拼接保存
                    List<String> picsList = widgetSkin.pics;
                    String picsStr = "";
                    for (int i = 0; i < picsList.size(); i++) {
                        if (i != 0) {
                            picsStr += "~";
                        }
                        picsStr += picsList.get(i);
                    }
                    values.put("pics", picsStr);
                }
                values.put("rank", widgetSkin.rank);
                values.put("size", widgetSkin.size);
                values.put("time", widgetSkin.time);
                values.put("userCount", widgetSkin.userCount);
                values.put("abst", widgetSkin.abst);
                values.put("author", widgetSkin.author);
                values.put("desc", widgetSkin.desc);
                values.put("dlurl", widgetSkin.dlurl);
                values.put("type", widgetSkin.type);
                values.put("state", widgetSkin.state);
                values.put("path", widgetSkin.path);
                values.put("fileName", widgetSkin.fileName);
                // The id check makes the insert repeatable: an existing id keeps its stored row
                // untouched, including its name.
                Cursor c = db.query("WIDGET_SKIN", null, "id = ?", new String[]{widgetSkin.id}, null, null, null);
                try {
                    if (c != null && c.getCount() > 0) {
                        WeatherLog.logInfo("xyz", "DbProvider  ========== insertWidgetSkinData skin.getId()=" + widgetSkin.id + " exist");
                    } else {
                        db.insert("WIDGET_SKIN", null, values);
                    }
                } catch (Exception e5) {
                    e5.printStackTrace();
                    try {
                        WeatherLog.logError("xyz", " insertWidgetSkinData db.insert(TableColumn.DATABASE_WIDGET_SKIN e= " + e5.getMessage());
                    } catch (Exception ee2) {
                        ee2.printStackTrace();
                    }
                } finally {
                    if (c != null) {
                        try {
                            c.close();
                        } catch (Exception e6) {
                            e6.printStackTrace();
                        }
                    }
                }
            }
        }

        /**
         * Creates the WEATHER_ACTIVITY table unless sqlite_master already lists it.
         */
        public final boolean createWeatherActivityTable(SQLiteDatabase db) {
            String sql = " SELECT count(*) FROM sqlite_master WHERE type='table' AND name='WEATHER_ACTIVITY'";
            Cursor cursor = null;
            boolean success;
            try {
                cursor = db.rawQuery(sql, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    long count = cursor.getLong(0);
                    if (count == 0L) {
                        try {
                            WeatherLog.logError("dbcheck", " createWeatherActivityTable not exists ");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        db.execSQL("create table WEATHER_ACTIVITY ("
                                + "_id INTEGER not null,"
                                + "id TEXT, "
                                + "name TEXT, "
                                + "icon TEXT, "
                                + "desc TEXT, "
                                + "abst TEXT, "
                                + "bg_url TEXT, "
                                + "bg_md5 TEXT, "
                                + "webview_url TEXT, "
                                + "type TEXT, "
                                + "state TEXT, "
                                + "pallet_type TEXT, "
                                + "pallet_bg_url TEXT, "
                                + "pallet_bg_md5 TEXT, "
                                + "launcher_type TEXT, "
                                + "show_webview_type TEXT, "
                                + "extend1 TEXT, "
                                + "extend2 TEXT, "
                                + "extend3 TEXT, "
                                + "PRIMARY KEY (_id)"
                                + ");"
                        );
                    } else {
                        try {
                            WeatherLog.logError("dbcheck", " createWeatherActivityTable has exists count = " + count);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    db.execSQL("create table WEATHER_ACTIVITY ("
                            + "_id INTEGER not null,"
                            + "id TEXT, "
                            + "name TEXT, "
                            + "icon TEXT, "
                            + "desc TEXT, "
                            + "abst TEXT, "
                            + "bg_url TEXT, "
                            + "bg_md5 TEXT, "
                            + "webview_url TEXT, "
                            + "type TEXT, "
                            + "state TEXT, "
                            + "pallet_type TEXT, "
                            + "pallet_bg_url TEXT, "
                            + "pallet_bg_md5 TEXT, "
                            + "launcher_type TEXT, "
                            + "show_webview_type TEXT, "
                            + "extend1 TEXT, "
                            + "extend2 TEXT, "
                            + "extend3 TEXT, "
                            + "PRIMARY KEY (_id)"
                            + ");"
                    );
                }
                success = true;
            } catch (Exception e) {
                try {
                    WeatherLog.logError("dbcheck", " createWeatherActivityTable getMessage  = " + e.getMessage());
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                success = false;
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return success;
        }

        public final void finishCreate() {
        }

        /**
         * Default rows the store reads before anything writes them: the two themes (city "1" in
         * use, youth "2") and the SETTING rows using_theme "1" and unit_status "0".
         */
        public final void insertDefaultData(SQLiteDatabase db) {
            // Example: the first pair inserts theme id '1' with in_use '1', the second id '2' with
            // in_use '0'; both are marked local.
            String[][] themes = {{"1", "1"}, {"2", "0"}};
            for (String[] theme : themes) {
                ContentValues values = new ContentValues();
                values.put("id", theme[0]);
                values.put("in_use", theme[1]);
                values.put("local", "1");
                db.insert(THEME, null, values);
            }
            String[][] settings = {{"using_theme", "1"}, {"unit_status", "0"}};
            for (String[] setting : settings) {
                ContentValues values = new ContentValues();
                values.put("set_type", setting[0]);
                values.put("set_value", setting[1]);
                db.insert(SETTING, null, values);
            }
        }

        /**
         * Builds the current schema on an empty database (onCreate) or after dropAllTables. PM,
         * WARNING, SETTING, MYCITY, FIRSTPAGE, THEME, HOUR_WEATHER, TREND, VIDEO, NEWS and HEALTHY
         * use plain CREATE TABLE and throw if they exist; the other tables go through helpers that
         * check sqlite_master, use IF NOT EXISTS or catch. THEME and SETTING must exist before
         * insertDefaultData writes its rows.
         */
        public void createTables(SQLiteDatabase db) {
            Log.i("weatherapp", "db createTable");
            // PM is created with extend4, extend5 and aqi_desc, the columns updateDatabaseTo66 and
            // updateDatabaseTo83 add on upgrade.
            db.execSQL("create table PM ("
                    + "_id INTEGER not null,"
                    + "city_id TEXT, "
                    + "pm2 TEXT, "
                    + "pm10 TEXT, "
                    + "quality TEXT, "
                    + "lever TEXT, "
                    + "so2 TEXT, "
                    + "co TEXT, "
                    + "no2 TEXT, "
                    + "o3 TEXT, "
                    + "guard TEXT, "
                    + "note TEXT, "
                    + "time TEXT, "
                    + "extend1 TEXT, "
                    + "extend2 TEXT, "
                    + "extend3 TEXT, " 
                    + "extend4 TEXT, "
                    + "extend5 TEXT, "
                    + "aqi_desc TEXT, "
                    + "PRIMARY KEY (_id)"
                    + ");"
            );
            
            createActualTable(db);
            
            db.execSQL("create table WARNING ("
                    + "_id INTEGER not null,"
                    + "city_id TEXT, "
                    + "depart TEXT, "
                    + "type TEXT, "
                    + "level TEXT, "
                    + "stand TEXT, "
                    + "guide TEXT, "
                    + "time TEXT, "
                    + "detail TEXT, "
                    + "title TEXT, "
                    + "read TEXT, "
                    + "extend1 TEXT, "
                    + "extend2 TEXT, "
                    + "extend3 TEXT, "
                    + "PRIMARY KEY (_id)"
                    + ");"
            );
            
            createForecastTable(db);

            createExpTable(db);
            
            db.execSQL("create table SETTING ("
                    + "_id INTEGER not null,"
                    + "set_type TEXT, "
                    + "set_value TEXT, "
                    + "set_note TEXT, "
                    + "extend1 TEXT, "
                    + "extend2 TEXT, "
                    + "extend3 TEXT, "
                    + "extend4 TEXT, "
                    + "extend5 TEXT, "
                    + "PRIMARY KEY (_id)"
                    + ");"
            );
            
            // MYCITY carries every column the upgrade chain adds with ALTER: the tag, location,
            // time zone, is_father, is_zhi, alias, parent and country columns.
            db.execSQL("create table MYCITY ("
                    + "_id INTEGER not null,"

                    + "city_id TEXT, "
                    + "name TEXT, "
                    + "city_ab TEXT, "
                    + "city_ph TEXT, "
                    + "city_no TEXT, "              
                    + "pic_url TEXT, "
                    + "pic_path TEXT, "
                    + "city_url TEXT, "

                    + "city_weather_pic_url TEXT, "
                    + "city_weather_pic_path TEXT, "
                    + "city_old_id TEXT, "
                    + "extend1 TEXT, "
                    + "extend2 TEXT, "
                    + "extend3 TEXT, "
                    + "extend4 TEXT, "
                    + "extend5 TEXT, "
                    
                    + "extend6 TEXT, "
                    + "city_tag_id TEXT, "
                    + "city_custom_tag TEXT, "
                    + "city_remind_ids TEXT, "

                    + "city_is_add TEXT, "
                    + "latitude TEXT, "
                    + "longitude TEXT, "
                    + "time_zone TEXT, "
                    + "is_resident TEXT, "
                    + "is_father TEXT, "
                    + "is_zhi TEXT, "

                    + "alias_name TEXT, "
                    + "parent_name TEXT, "
                    + "parent_code TEXT, "
                    + "country_code TEXT, "
                    + "country_name TEXT, "
                    
                    + "PRIMARY KEY (_id)"
                    + ");"
            );
            createCityTagsTable(db);
            
            // createCityBgTable already catches SQLException; this outer try also covers any other
            // exception type.
            try {
                createCityBgTable(db);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            createFirstPageTable(db);

            db.execSQL("create table THEME ("
                    + "_id INTEGER not null,"
                    + "id TEXT, "
                    + "name TEXT, "
                    + "in_use TEXT, "
                    + "url TEXT, "
                    + "local TEXT, "
                    + "desc TEXT, "
                    + "hot TEXT, "
                    + "rank TEXT, "
                    + "recommend TEXT, "
                    + "user TEXT, "
                    + "extend1 TEXT, "
                    + "extend2 TEXT, "
                    + "extend3 TEXT, "
                    + "PRIMARY KEY (_id)"
                    + ");"
            );
            
            // HOUR_WEATHER is created directly here, so createHourWeatherTable further down finds
            // it and only logs.
            db.execSQL("create table HOUR_WEATHER ("
                    + "_id INTEGER not null,"
                    + "hour_city TEXT, "
                    + "hour_time TEXT, "
                    + "hour_wea TEXT, "
                    + "hour_temp TEXT, "
                    + "extend1 TEXT, "
                    + "extend2 TEXT, "
                    + "extend3 TEXT, "
                    + "PRIMARY KEY (_id)"
                    + ");"
            );
            
            try {
                WeatherLog.logError("db", "DbHelper insertDefaultData");
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // Runs once THEME and SETTING exist, adding two themes and two settings before the
            // remaining tables are created.
            insertDefaultData(db);
            
            createWidgetInfoTable(db);

            createWidgetSkinTable(db);
            createHourWeatherTable(db);
            createEventTable(db);

            createBaikeTable(db);

            createWeatherActivityTable(db);

            createPmRankTable(db);

            createXiaobingTable(db);

            createWidgetOperationBgTable(db);
            
            createAlarmTable(db);
            
            createPmSiteTable(db);
            
            createTtsTable(db);
            
            createAdvertTable(db);
            
            createRadarTable(db);
            createTtsResTable(db);
            createPmHourTable(db);
            
            createPmFiveTable(db);
            
            createExpListTable(db);
            
            createWeatherEventTable(db);
            
            createAlmanacDataTable(db);
            
            createUserScopesTable(db);
                   
            createMoreForecastTable(db);
            
            createWalletInfoTable(db);
            
            createTrendAndVideoTablesV2(db);
            
            createNewsTable(db);
            
            createHotCityTableQuietly(db);
            
            createHealthyTable(db);
            // finishCreate does nothing. STATIC_URL and LOCATION_ADDRESS still come after it as the
            // last step.
            finishCreate();
            createStaticUrlTable(db);
            ensureLocationAddressTable(db);
        }

        /**
         * Drops the listed tables with IF EXISTS. BAIKE, WIDGET_OPERATION_BG, ADVERT, RADAR,
         * EXP_LIST, MORE_FORECAST and STATIC_URL are not in the list and keep their rows;
         * createTables creates them only when absent, so it still succeeds after this.
         */
        public void dropAllTables(SQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS PM");
            db.execSQL("DROP TABLE IF EXISTS MYCITY");
            db.execSQL("DROP TABLE IF EXISTS ACTUAL");
            db.execSQL("DROP TABLE IF EXISTS FORECAST");
            db.execSQL("DROP TABLE IF EXISTS EXP");
            db.execSQL("DROP TABLE IF EXISTS WARNING");
            db.execSQL("DROP TABLE IF EXISTS SETTING");
            db.execSQL("DROP TABLE IF EXISTS CITYBG");
            db.execSQL("DROP TABLE IF EXISTS FIRSTPAGE");
            db.execSQL("DROP TABLE IF EXISTS THEME");
            db.execSQL("DROP TABLE IF EXISTS WIDGET_INFO");
            db.execSQL("DROP TABLE IF EXISTS WIDGET_SKIN");
            db.execSQL("DROP TABLE IF EXISTS HOUR_WEATHER");
            db.execSQL("DROP TABLE IF EXISTS EVENT");
            db.execSQL("DROP TABLE IF EXISTS PM_RANK");
            db.execSQL("DROP TABLE IF EXISTS WEATHER_ACTIVITY");
            db.execSQL("DROP TABLE IF EXISTS XIAOBING");
            db.execSQL("DROP TABLE IF EXISTS ALARM");
            db.execSQL("DROP TABLE IF EXISTS PM_SITE");
            db.execSQL("DROP TABLE IF EXISTS TTS");
            db.execSQL("DROP TABLE IF EXISTS TTS_RES");
            db.execSQL("DROP TABLE IF EXISTS PM_HOUR");
            db.execSQL("DROP TABLE IF EXISTS PM_FIVE");
            db.execSQL("DROP TABLE IF EXISTS CITY_TAGS");
            db.execSQL("DROP TABLE IF EXISTS WEATHER_EVENT");
            db.execSQL("DROP TABLE IF EXISTS ALMANAC_DATA");
            db.execSQL("DROP TABLE IF EXISTS USER_SCOPES");
            db.execSQL("DROP TABLE IF EXISTS LOCATION_ADDRESS");
            db.execSQL("DROP TABLE IF EXISTS WALLET_INFO");
            
            // TREND, VIDEO and HEALTHY share a try; an error there is printed, and NEWS and
            // HOT_CITY are still dropped.
            try {
                db.execSQL("DROP TABLE IF EXISTS TREND");
                db.execSQL("DROP TABLE IF EXISTS VIDEO");
                db.execSQL("DROP TABLE IF EXISTS HEALTHY");
            } catch (Exception e) {
                e.printStackTrace();
            }
            db.execSQL("DROP TABLE IF EXISTS NEWS");
            db.execSQL("DROP TABLE IF EXISTS HOT_CITY");
            
        }

        /**
         * The full rebuild used for a version 1 database; the fallthrough in onUpgrade and
         * onDowngrade run the same two calls directly.
         */
        public final void recreateTables(SQLiteDatabase db) {
            logInfo("upgradeDatabaseToVersion2 reCreate table......");
            dropAllTables(db);
            createTables(db);
        }

        /**
         * Re-reads display names from resources for theme 1, voice pack 1 and widget skins 0, 3,
         * 7, 2 and 16. Each UPDATE has its own try, so a missing table skips only that statement,
         * and an id with no row changes nothing.
         */
        public final void updateDefaultNames(SQLiteDatabase db) {
            try {
                String sql = "UPDATE THEME SET name = '"
                        + ResourceLookup.getResString((DbProvider.this.context),
                                "widget_default_skin")
                        + "'  WHERE id = '1';";
                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            try {
                String sql = "UPDATE TTS_RES SET name = '"
                        + ResourceLookup.getResString((DbProvider.this.context),
                                "voice_putonghua")
                        + "'  WHERE id = '1';";
                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            try {
                String sql = "UPDATE WIDGET_SKIN SET name = '"
                        + ResourceLookup.getResString((DbProvider.this.context),
                                "widget_default_skin")
                        + "'  WHERE id = '0';";
                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            try {
                String sql = "UPDATE WIDGET_SKIN SET name = '"
                        + ResourceLookup.getResString((DbProvider.this.context),
                                "widget_default_city_skin")
                        + "'  WHERE id = '3';";
                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String sql = "UPDATE WIDGET_SKIN SET name = '"
                        + ResourceLookup.getResString((DbProvider.this.context),
                                "widget_coollife_transparent_skin")
                        + "'  WHERE id = '7';";
                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            try {
                String sql = "UPDATE WIDGET_SKIN SET name = '"
                        + ResourceLookup.getResString((DbProvider.this.context),
                                "widget_transparent_skin")
                        + "'  WHERE id = '2';";
                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String sql = "UPDATE WIDGET_SKIN SET name = '"
                        + ResourceLookup.getResString((DbProvider.this.context),
                                "widget_coolpad_transparent_skin")
                        + "'  WHERE id = '16';";
                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Creates the CITY_TAGS table unless sqlite_master already lists it.
         */
        public final boolean createCityTagsTable(SQLiteDatabase db) {
            String sql = " SELECT count(*) FROM sqlite_master WHERE type='table' AND name='CITY_TAGS'";
            Cursor cursor = null;
            boolean success;
            try {
                cursor = db.rawQuery(sql, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    long count = cursor.getLong(0);
                    if (count == 0L) {
                        try {
                            WeatherLog.logError("dbcheck", " cityTagsTable not exists ");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This branch includes is_default_open and is_default_city_enedit, the
                        // columns addCityTagsColumns adds to older CITY_TAGS tables.
                        db.execSQL("create table CITY_TAGS ("
                                + "_id INTEGER not null,"
                                + "tag_id TEXT, "
                                + "title TEXT, "
                                + "type TEXT, "
                                + "sorter TEXT, "
                                + "is_default_open TEXT, "
                                + "is_default_city_enedit TEXT, "
                                + "PRIMARY KEY (_id)"
                                + ");"
                        );
                    } else {
                        try {
                            WeatherLog.logError("dbcheck", " cityTagsTable has exists count = " + count);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    db.execSQL("create table CITY_TAGS ("
                            + "_id INTEGER not null,"
                            + "tag_id TEXT, "
                            + "title TEXT, "
                            + "type TEXT, "
                            + "sorter TEXT, "
                            + "PRIMARY KEY (_id)"
                            + ");"
                    );
                }
                success = true;
            } catch (Exception e) {
                try {
                    WeatherLog.logError("dbcheck", " createCityTagsTable getMessage  = " + e.getMessage());
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                success = false;
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return success;
        }

        /**
         * Logs under the helper-db tag on every call, whatever debugEnabled holds.
         */
        public final void logInfo(String info) {
            Log.i("helper-db", info);
        }
    }
}
