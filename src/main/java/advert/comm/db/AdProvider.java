package advert.comm.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.content.Context;
import android.net.Uri;

/**
 * Stores the ads that AdStore saves: table NEW_AD (one row per ad) and NEW_AD_WINNOTICE (one row
 * per win-notice URL), at authority package name + ".weatheradvert.provider".
 */
public class AdProvider extends ContentProvider {

    public static final String TABLE_AD = "NEW_AD";
    public static final String TABLE_WINNOTICE = "NEW_AD_WINNOTICE";

    public final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    public DbHelper dbHelper;

    @Override
    public boolean onCreate() {
        String authority = getContext().getPackageName() + ".weatheradvert.provider";
        uriMatcher.addURI(authority, TABLE_AD, 0);
        uriMatcher.addURI(authority, TABLE_WINNOTICE, 1);
        dbHelper = new DbHelper(getContext());
        return true;
    }

    public final String tableOf(Uri uri) {
        int match = uriMatcher.match(uri);
        if (match == 0) {
            return TABLE_AD;
        }
        if (match == 1) {
            return TABLE_WINNOTICE;
        }
        throw new IllegalArgumentException("unknown uri " + uri);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return dbHelper.getReadableDatabase().query(tableOf(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = dbHelper.getWritableDatabase().insert(tableOf(uri), null, values);
        return rowId > 0 ? Uri.withAppendedPath(uri, Long.toString(rowId)) : null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return dbHelper.getWritableDatabase().delete(tableOf(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return dbHelper.getWritableDatabase().update(tableOf(uri), values, selection, selectionArgs);
    }

    public static class DbHelper extends SQLiteOpenHelper {
        private static final int DB_VERSION = 1;
        private static final String DB_NAME = "AdProvider.db";

        public DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_AD + "(ad_id TEXT, ad_origin INTEGER, ad_endtime INTEGER,"
                    + " ad_creativetype INTEGER, ad_width INTEGER, ad_height INTEGER, ad_title TEXT, ad_intertype INTEGER,"
                    + " ad_url TEXT, ad_phone TEXT, ad_mail TEXT, ad_msg TEXT, ad_pkgname TEXT, ad_appsize INTEGER,"
                    + " ad_appver TEXT, ad_slotid INTEGER, ad_cancelIcon TEXT, ad_cancelIconMd5 TEXT,"
                    + " ad_cancelIconPst INTEGER, ad_cancelIconNativePath TEXT, ad_appClassName TEXT, ad_dataType INTEGER,"
                    + " ad_desc TEXT, ad_hotRect TEXT, ad_iconNativePath TEXT, ad_iconUrl TEXT, ad_iconMd5 TEXT,"
                    + " ad_imgUrl TEXT, ad_imgMd5 TEXT, ad_imgNativePath TEXT, ad_showLimit INTEGER, ad_report INTEGER,"
                    + " ad_skip INTEGER, ad_skipSeconds INTEGER, ad_sort INTEGER, ad_starttime INTEGER,"
                    + " ad_extend1 TEXT, ad_extend2 TEXT, ad_extend3 TEXT, ad_extend4 INTEGER, ad_extend5 INTEGER,"
                    + " ad_extend6 INTEGER, ad_extend7 INTEGER, ad_extend8 TEXT, ad_extend9 TEXT, ad_sourceMark TEXT,"
                    + " share_title TEXT, share_icon TEXT, share_desc TEXT, ad_extraData TEXT)");
            db.execSQL("CREATE TABLE " + TABLE_WINNOTICE + "(ad_id TEXT, ad_slotid INTEGER, ad_eventtype INTEGER,"
                    + " ad_winNoticeMeth INTEGER, ad_winNoticeUrl TEXT, ad_winNoticeUrlParam TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
