/*
 * Reads area code-to-name pairs from a SQLite file in the app's databases directory, opened
 * read-only. One shared instance serves all callers. Each query opens the file, runs one
 * parameterised select on the parent code, and closes the cursor and the database in finally
 * blocks, so no connection outlives a call. Province codes returned here are passed back to
 * queryChildren to list the areas one level down.
 */
package com.nd.hy.elearnig.certificate.sdk.db.area;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * The areas (provinces, cities, districts) a certificate's mailing address is chosen from; one
 * per process. They are read from the area database that the deployment installs in the app's
 * databases (ele_ctf_area.db, table area: code, name, parent_code, empty for a province); without it
 * there are no areas to pick.
 */
public class AreaInfoDao {

    public static final String DB_NAME = "ele_ctf_area.db";

    private static final AreaInfoDao INSTANCE = new AreaInfoDao();

    private AreaInfoDao() {
    }

    public static AreaInfoDao getInstance() {
        return INSTANCE;
    }

    /** The provinces: code to name, in the table's order. */
    public LinkedHashMap<String, String> queryProvList() {
        // Provinces are the rows with no parent code, null or empty alike, because of the IFNULL
        // in the query.
        return queryChildren("");
    }

    /** The areas within the area of the code: code to name, in the table's order. */
    public LinkedHashMap<String, String> queryChildren(String parentCode) {
        LinkedHashMap<String, String> areas = new LinkedHashMap<>();
        Context context = AppContextUtils.getContext();
        // No app context, or no database file, gives an empty map and never null.
        File file = context == null ? null : context.getDatabasePath(DB_NAME);
        if (file == null || !file.exists()) {
            return areas;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            Cursor cursor = db.rawQuery("SELECT code, name FROM area WHERE IFNULL(parent_code, '') = ?",
                    new String[]{parentCode == null ? "" : parentCode});
            try {
                while (cursor.moveToNext()) {
                    // A repeated code keeps its first position but takes the later name, as
                    // LinkedHashMap.put does.
                    areas.put(cursor.getString(0), cursor.getString(1));
                }
            } finally {
                cursor.close();
            }
        } finally {
            db.close();
        }
        return areas;
    }
}
