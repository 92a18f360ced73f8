package com.android.fyweather.common.provider;

import android.content.ContentProvider;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import app.analytics.util.WeatherLog;

public class DbProvider extends ContentProvider{

	public Context context;

	/**
	 * This is an inner class, not a static one, so each helper needs an enclosing DbProvider
	 * instance.
	 */
	public class WeatherDbHelper extends SQLiteOpenHelper {

		public final boolean createTtsTable(SQLiteDatabase db) {
			final String checkTableExistSql = " SELECT count(*) FROM sqlite_master WHERE type='table' AND name='TTS'";
			// _id is declared INTEGER and named as the sole PRIMARY KEY, so in SQLite it aliases
			// the rowid.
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
				// count(*) always yields exactly one row holding 0 or 1, so moveToFirst and
				// getLong(0) need no row check.
				cursor = db.rawQuery(checkTableExistSql, null);
				if (null != cursor) {
					cursor.moveToFirst();
					long tableCount = cursor.getLong(0);
					if (tableCount == 0) {
						// Logging sits in its own try so that a logging failure cannot skip the
						// CREATE.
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
					// With no cursor, existence is unknown. If the table is already there, CREATE
					// throws, and the method returns false.
					db.execSQL(createTableSql);
				}
				// true means the table already existed or was just created. false is returned only
				// when the query or the CREATE threw.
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

		public void createActualTable(SQLiteDatabase db) {
			try {
				// Plain CREATE TABLE fails when ACTUAL already exists. The SQLException is
				// swallowed, so calling this on an existing table leaves the table and its rows
				// unchanged.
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
					// createActualTable already defines extend4 to extend6 and uv_index, so no
					// ALTER is needed after the rebuild.
					createActualTable(db);
				}
			} catch (Exception e) {
				// SQLite rejects ADD COLUMN for a column that already exists, so running this
				// migration a second time lands here and drops ACTUAL with all its rows. DROP
				// TABLE is not wrapped in a try, so an error from it reaches the caller.
				String sql = "DROP TABLE ACTUAL";
				db.execSQL(sql);
				createActualTable(db);
			}
		}

		/**
		 * 增加ACTUAL 紫外线数据 uv_index
		 */
		public final void addActualUvIndexColumn(SQLiteDatabase db) {
			try {
				// SQLite appends the new column at the end, and existing rows read NULL for it.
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
				// The rebuilt CITYBG already holds extend6 to extend9 and the video columns, so
				// none of the ALTERs need to be repeated.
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
				// There is no column check here. A failure in any of the five ALTERs drops CITYBG,
				// including one caused by an earlier run having added the same column. Columns
				// added before the failure go away with the table.
				String sql = "DROP TABLE CITYBG";
				db.execSQL(sql);
				createCityBgTable(db);
			}
		}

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
				// A failed ALTER drops FIRSTPAGE and every row in it. Running this a second time
				// fails on the existing skip column and ends here.
				String sql = "DROP TABLE FIRSTPAGE";
				db.execSQL(sql);
				createFirstPageTable(db);
			}
		}

		/**
		 * 检查字段是否存在
		 */
		public final boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
			boolean ret = false;
			Cursor cursor = null;
			try {
				// LIMIT 0 returns no rows but still carries the full column list, so
				// getColumnIndex can see every column without reading data. tableName is pasted
				// into the SQL unquoted, so pass only fixed table names. A missing table throws
				// here, and the method then returns false.
				cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
				if (null != cursor) {
					int index = cursor.getColumnIndex(columnName);
					if (index != -1) {
						ret = true;
					}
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
					// createExpTable checks sqlite_master after the drop, finds no EXP and creates
					// it with every column listed above.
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

		public final boolean createPmSiteTable(SQLiteDatabase db) {

			final String checkTableExistSql = " SELECT count(*) FROM sqlite_master WHERE type='table' AND name='PM_SITE'";
			// SQLite gives the declared type "long" NUMERIC affinity, not INTEGER, because the
			// name contains no "INT".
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

				// This cursor is logged before the null check, so the log shows when rawQuery
				// returned null.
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
				// Unlike the sibling methods, a failure here is only printed, not sent through
				// WeatherLog. The method still returns false.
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

	}
}
