/*
 * Opens db_pilotalbum.db and makes sure the pilot album and banner tables exist for whichever user
 * is logged in. Both table names include the current uid, so the CREATE statements run when the
 * file is created and again on every open. IF NOT EXISTS turns the repeat into a no-op for a user
 * whose tables already exist.
 */
package com.nd.module_cloudalbum.sdk.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.nd.module_cloudalbum.sdk.db.tables.PilotAlbumExtTable;
import com.nd.module_cloudalbum.sdk.db.tables.PilotBannerTable;

public class PilotAlbumDBHelper extends SQLiteOpenHelper
{
    public static final String DB_NAME = "db_pilotalbum";
    public static final int DB_VERSION = 1;
    private static final String TAG = "PilotAlbumDBHelper";

    public PilotAlbumDBHelper(Context context)
    {
        super(context, DB_NAME + ".db", null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(PilotAlbumExtTable.getCreateTableSql());
        sqLiteDatabase.execSQL(PilotBannerTable.getCreateTableSql());
    }

    @Override
    public void onOpen(SQLiteDatabase sqLiteDatabase)
    {
        super.onOpen(sqLiteDatabase);
        sqLiteDatabase.execSQL(PilotAlbumExtTable.getCreateTableSql());
        sqLiteDatabase.execSQL(PilotBannerTable.getCreateTableSql());
    }

    /**
     * With DB_VERSION at 1 and no migration here, an upgrade only logs the two versions and leaves
     * existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
    {
        Log.i(TAG, "Database::db_pilotalbum upgraded from version " + oldVersion + " to version " + newVersion);
    }
}
