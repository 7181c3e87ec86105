// Stand-in for the audio transform module's result store (com.nd.audio.transform.db, a package the first commit holds no file of; not served by any registry). It lives in src/main/java because it returns the first commit's Audio2TextResult, which stubs/ cannot see. Real SQLite.
package com.nd.audio.transform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.audio.transform.bean.Audio2TextResult;

/**
 * Keeps each audio file's text (by the file's MD5) so it is recognised only once.
 */
public final class AudioSdkDBUtils {

    /**
     * Helper opens this file at schema version 1, and onUpgrade does nothing, so raising the
     * version would leave the existing table as it is.
     */
    static final String DB_NAME = "audio_sdk.db";
    private static final String TABLE = "audio_result";

    /**
     * Made lazily by helper() under the class lock and kept for the process, so every call shares
     * one open helper.
     */
    private static Helper sHelper;

    private AudioSdkDBUtils() {
    }

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // md5 is the primary key, so each file hash has at most one row; saveResult relies on
            // this to replace rather than duplicate.
            db.execSQL("CREATE TABLE " + TABLE + " (md5 TEXT PRIMARY KEY, language TEXT, result TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static synchronized Helper helper(Context context) {
        if (sHelper == null) {
            // The application context is kept instead of the caller's, so a passed activity is not
            // held by the static field.
            sHelper = new Helper(context.getApplicationContext());
        }
        return sHelper;
    }

    public static void saveResult(Context context, String md5, String result, String language) {
        ContentValues values = new ContentValues();
        values.put("md5", md5);
        values.put("language", language);
        values.put("result", result);
        // CONFLICT_REPLACE overwrites the row with the same md5, so saving again for a file
        // replaces both its language and its text.
        helper(context).getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static Audio2TextResult findResult(Context context, String md5) {
        Cursor cursor = helper(context).getReadableDatabase().query(TABLE, new String[]{"language", "result"},
                "md5=?", new String[]{md5}, null, null, null);
        try {
            // Column 0 is language and 1 is result, in the order of the projection; no row gives
            // null, meaning the file has no stored text yet, and the cursor is closed in finally
            // either way.
            return cursor.moveToFirst() ? new Audio2TextResult(md5, cursor.getString(0), cursor.getString(1)) : null;
        } finally {
            cursor.close();
        }
    }
}
