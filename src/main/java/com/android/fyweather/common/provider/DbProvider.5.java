package com.android.fyweather.common.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import app.analytics.util.WeatherLog;

public class DbProvider extends ContentProvider{
	
	public Context context;
  /**
   * This is a non-static inner class, so every helper holds a reference to its enclosing
   * DbProvider. Each method works on the database handle the caller passes in.
   */
  public class WeatherDbHelper extends SQLiteOpenHelper {
		
		/**
		 * Creates XIAOBING only if sqlite_master has no table of that name. This lets the method
		 * be called on a database that already has it without failing on "table already exists".
		 */
		public final boolean createXiaobingTable(SQLiteDatabase db) {
			
			 String sql = " SELECT count(*) FROM sqlite_master WHERE type='table' AND name='XIAOBING'";  
		     Cursor cursor = null;
		     boolean isCreateSuccessfully = false;
		     try{
		    	    // count(*) always yields exactly one row, so moveToFirst and getLong(0) read
		    	    // the match count: 0 or 1.
		    	    cursor = db.rawQuery(sql, null);  
			        if (cursor != null) {
			        	cursor.moveToFirst();
					    long count = cursor.getLong(0);
					    if (count == 0) {
					    	// Logging is wrapped on its own so that a failure in the logger cannot
					    	// skip the CREATE that follows.
					    	try {
						    	WeatherLog.logError("tabledb", " createBaikeTable not exists ");
					    	} catch (Exception e) {
						    	e.printStackTrace();
						    }
					    	// recv_time and msg_time are declared as long, which SQLite gives
					    	// NUMERIC affinity. Numeric values stored there stay numbers rather
					    	// than text.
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
			       // This is true both when the table was created and when it already existed. It
			       // stays false only when the query or the CREATE threw.
			       isCreateSuccessfully = true;
			   }catch(Exception ex){
			       try {
				       WeatherLog.logError("tabledb", " createXiaobingTable getMessage  = " + ex.getMessage());
			       } catch (Exception e) {
				       e.printStackTrace();
			       }
			   }finally{
			       // The cursor is closed in finally so it is released on the exception path as
			       // well.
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
		
		public final void dropAndRecreateAlarmTable(SQLiteDatabase db) {
			try {
				// Dropping first makes createAlarmTable see a count of 0 and create the table
				// afresh. It then inserts the default alarm, so the table ends with that single
				// row.
				db.execSQL("DROP TABLE IF EXISTS ALARM");
				createAlarmTable(db);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Uses the same check-then-create pattern as createXiaobingTable, for ALARM.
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
					} else {
						try {
							WeatherLog.logError("tabledb", " createalarmTable has exists count = " + count);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					db.execSQL("create table ALARM (_id INTEGER not null,time TEXT, day TEXT, state TEXT, create_time TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT, PRIMARY KEY (_id));");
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

			// This runs after the finally on every call: when the table was just created, when it
			// already existed, and when creation threw. With an existing ALARM table, each call
			// adds one more default row.
			insertDefaultAlarm(db);
			return isCreateSuccessfully;
		}
		
		/**
		 * Adds extend12 through extend16 to CITYBG. ALTER TABLE ADD COLUMN keeps existing rows and
		 * fills the new columns with NULL.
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
				// The ALTERs run in order and the first failure jumps to the catch. So this check
				// only runs once all five statements have completed, and only extend12 is tested.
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
		 * Uses the same check-then-create pattern as createXiaobingTable, for EXP_LIST.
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
		 * Uses the same check-then-create pattern as createXiaobingTable, for PM_HOUR.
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
		 * Uses the same check-then-create pattern as createXiaobingTable, for PM_FIVE.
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
		 * Uses the same check-then-create pattern as createXiaobingTable, for RADAR.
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
		 * There is no existence check here. If WEATHER_EVENT already exists, the CREATE throws,
		 * the error is printed, and the table and its rows are left as they were.
		 */
		public final void createWeatherEventTable(SQLiteDatabase db) {
			try {
				db.execSQL("create table WEATHER_EVENT (_id INTEGER not null,id TEXT, city_id TEXT, desc TEXT, start long, end long, PRIMARY KEY (_id));");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Like createWeatherEventTable, this has no existence check. A second call prints the
		 * error and changes nothing.
		 */
		public final void createAlmanacDataTable(SQLiteDatabase db) {
			try {
				db.execSQL("create table ALMANAC_DATA (_id INTEGER not null,id TEXT, date TEXT, good TEXT, bad TEXT, url TEXT, PRIMARY KEY (_id));");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Like createWeatherEventTable, this has no existence check. A second call prints the
		 * error and changes nothing.
		 */
		public final void createUserScopesTable(SQLiteDatabase db) {
			try {
				db.execSQL("create table USER_SCOPES (_id INTEGER not null,id TEXT, user_id TEXT, vip_title TEXT, vip_pic TEXT, vip_level TEXT, scopes_pic_download INTEGER, PRIMARY KEY (_id));");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Like createWeatherEventTable, this has no existence check. A second call prints the
		 * error and changes nothing.
		 */
		public final void createWalletInfoTable(SQLiteDatabase db) {
			try {
				db.execSQL("create table WALLET_INFO (_id INTEGER not null,user_id TEXT, bei_balance TEXT, bei_today TEXT, bei_total TEXT, surplus_money TEXT, total_money TEXT, friends_num INTEGER, invite_status TEXT, invite_code TEXT, exchange_rate INTEGER, PRIMARY KEY (_id));");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		public final void insertDefaultAlarm(SQLiteDatabase db){
			try {
				// _id is left out of the values. Because PRIMARY KEY (_id) is declared on an
				// INTEGER column, _id is the rowid alias and SQLite assigns the next id.
				ContentValues v = null;
				v = new ContentValues();
				v.put("time", "08:00");
	           	v.put("create_time", "1420041600000");
	           	v.put("day", "1,2,3,4,5");
	           	v.put("state", "0");
				// SQLiteDatabase.insert reports a failed insert by returning -1 rather than
				// throwing. The catch therefore only covers other errors, and the result here is
				// not checked.
				db.insert("ALARM", null, v);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Uses the same check-then-create pattern as createXiaobingTable, for ADVERT.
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
		
	}
  
}
