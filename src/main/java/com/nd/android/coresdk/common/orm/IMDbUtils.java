/*
 * Opens the IM database through DbUtils with the single IMDbUpgradeListener. Upgrade code also
 * gets raw SQLite helpers here: a table check, and a column add that skips columns already
 * present.
 */
package com.nd.android.coresdk.common.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.android.coresdk.common.IMSDKConst;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * Opens the IM SDK's database.
 */
public final class IMDbUtils {

    public static final String IM_DB_NAME = "im_sdk.db";

    private IMDbUtils() {
    }

    /**
     * The IM database at version IMSDKConst.DB_VERSION; upgrades go to IMDbUpgradeListener.
     */
    public static DbUtils createDefaultIM() {
        // DbUtils keeps one instance per name, so repeated calls share one database; each call
        // also compares the stored version with DB_VERSION.
        return DbUtils.create(AppFactory.instance().getApplicationContext(), IM_DB_NAME,
                IMSDKConst.DB_VERSION, Instance.get(IMDbUpgradeListener.class));
    }

    /**
     * Whether all conversations' messages share the one "messages" table; the store this version
     * writes has no table per conversation.
     */
    public static boolean isDbMerged() {
        return true;
    }

    public static boolean isTableExist(SQLiteDatabase db, String tableName) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{tableName});
        try {
            // COUNT(*) always yields one row, and the table exists when it is above 0; the name is
            // bound, not pasted into the SQL.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Adds the column (of the given SQL type and default) to the table unless it has it already.
     */
    public static void alertColumn(SQLiteDatabase db, String tableName, String columnName, String type,
                                   String defaultValue) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + tableName + "\")", null);
        try {
            while (cursor.moveToNext()) {
                if (columnName.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("name")))) {
                    return;
                }
            }
        } finally {
            cursor.close();
        }
        // The names go in quoted, but the type and default are pasted as SQL text: ("messages",
        // "flag", "INTEGER", "0") runs ALTER TABLE "messages" ADD COLUMN "flag" INTEGER DEFAULT 0.
        db.execSQL("ALTER TABLE \"" + tableName + "\" ADD COLUMN \"" + columnName + "\" " + type
                + (defaultValue == null ? "" : " DEFAULT " + defaultValue));
    }
}
