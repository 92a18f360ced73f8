/*
 * A ContentProvider that exposes a single SQLite key-value table, comm_data, under the authority
 * packageName + ".utils.provider" with path comm_data. onCreate opens the database and registers
 * that path in a static UriMatcher. Each CRUD method gets the database through getDatabase, which
 * reopens it if needed, and maps match code 0 to the table name. The helper and database handle
 * are static and created lazily. applyBatch runs all operations inside one transaction on that
 * shared handle.
 */
package com.selrelia.android.utils.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import app.analytics.util.WeatherLog;

import java.util.ArrayList;

public class CommDbProvider extends ContentProvider {

    /**
     * Set in onCreate and reused to build the row URIs that insert returns.
     */
    public static String authority = "";

    public Context context;
    public static DbHelper dbHelper;
    public static SQLiteDatabase database;
    /**
     * Static, so the URI registration in onCreate is shared by every instance; code 0 means the
     * comm_data path.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    public CommDbProvider() {
    }


    @Override
    public boolean onCreate() {
        WeatherLog.logError("CommDbProvider", "ADDB provider oncreate ");
        getContext();
        database = getDatabase();
        authority = buildAuthority(getContext());
        uriMatcher.addURI(authority, "comm_data", 0);
        return true;
    }

    public final String buildAuthority(Context context) {
        return context.getPackageName() + ".utils.provider";
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = "";
        getContext();
        SQLiteDatabase db = getDatabase();
        int match = CommDbProvider.uriMatcher.match(uri);
        if (match == 0) {
            table = "comm_data";
        }

        // Only match code 0 selects comm_data; the selection and its arguments pass straight to
        // SQLite.
        int count = db.update(table, values, selection, selectionArgs);
        return count;
    }


    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = "";
        long rowID = 0;

        getContext();
        SQLiteDatabase db = getDatabase();
        int match = CommDbProvider.uriMatcher.match(uri);
        if (match == 0) {
            table = "comm_data";
        }

        try {
            // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE. Because comm_key is UNIQUE,
            // inserting key "a" twice leaves a single row holding the newer value.
            rowID = db.insertWithOnConflict(table, null, values, 5);
        } catch (Exception e) {
            WeatherLog.logError("CommDbProvider", "insert table, match:" + match + " message:" + e.getMessage());
            e.printStackTrace();
        }
        if (rowID > 0) {
            Uri r_uri = Uri.parse("content://" + authority + "/" + table + "/" + rowID);
            return r_uri;
        } else {
            WeatherLog.logError("CommDbProvider", "insert table, match:" + match);
            return null;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = "";

        getContext();
        SQLiteDatabase db = getDatabase();
        int match = CommDbProvider.uriMatcher.match(uri);
        if (match == 0) {
            table = "comm_data";
        }
        int count = db.delete(table, selection, selectionArgs);
        return count;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Any projection column containing a single quote, "--" or "*" makes the query return
        // null; a null or empty projection skips this check and selects all columns.
        if (projection != null && projection.length > 0) {
            for ( String s : projection ) {
                if ( s.contains("'") || s.contains("--") || s.contains("*")) {
                    return null;
                }
            }
        }
        String table = "";
        getContext();
        SQLiteDatabase db = getDatabase();
        int match = CommDbProvider.uriMatcher.match(uri);

        if (match == 0) {
            table = "comm_data";
        }

        Cursor ret = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
        return ret;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // super.applyBatch calls this provider's insert, update and delete, which reuse the same
        // open static handle, so every operation joins this transaction. An exception skips
        // setTransactionSuccessful, so endTransaction rolls back the whole batch and the exception
        // propagates.
        if (database == null) {
            getContext();
            database = getDatabase();
        }
        ContentProviderResult[] results = null;
        database.beginTransaction();
        try {
            results = super.applyBatch(operations);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        return results;
    }

    /**
     * The helper is static, so whichever context the first caller passes is the one it keeps.
     */
    public synchronized DbHelper getDbHelper(Context m_context) {
        if (dbHelper == null)
            dbHelper = new DbHelper(m_context);
        return dbHelper;
    }

    public synchronized SQLiteDatabase getDatabase() {
        // Opens the database when it is missing or closed. A failure is only printed, so the
        // caller may receive null or a closed handle.
        if (database == null || !database.isOpen()) {
            try {
                database = getDbHelper(getContext()).getWritableDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return database;
    }

    public class DbHelper extends SQLiteOpenHelper {
        private static final int DB_VERSION = 1;
        private static final String DB_NAME = "CommProvider.db";

        /**
         * Records the context into the enclosing provider instance.
         */
        public DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
            CommDbProvider.this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                WeatherLog.logError("CommDbProvider","DataBaseAd createTable");
            } catch (Exception e) {
                e.printStackTrace();
            }

            createTable(db);
        }

        public void createTable(SQLiteDatabase db) {
            WeatherLog.logError("CommDbProvider","ADDB provider createTable ");
            // The UNIQUE constraint on comm_key is what turns the replace-on-conflict insert into
            // an upsert by key.
            String sql = "CREATE TABLE comm_data(comm_key TEXT UNIQUE,comm_value TEXT)";
            db.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            WeatherLog.logInfo("CommDbProvider", "DataBaseAD onUpgrade " + oldVersion + "-" + newVersion);
            // Only an upgrade from version 1 to a higher version acts: it drops and recreates
            // comm_data, discarding every row. A failure is logged and rolled back, and every
            // other version pair does nothing.
            if (oldVersion == 1) {
                if (newVersion > 1 && oldVersion <= newVersion) {

                    db.beginTransaction();
                    try {
                        dropTable(db);
                        createTable(db);
                        db.setTransactionSuccessful();

                    } catch (Throwable ex) {
                        Log.e("CommDbProvider", ex.getMessage(), ex);

                    } finally {
                        db.endTransaction();
                    }
                    return;
                }
            }
        }

        public void dropTable(SQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS comm_data");
        }
    }
}
