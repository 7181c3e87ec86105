// Stand-in for the maker's smiley SDK (com.nd.module_emotion.smiley.sdk), not served by any registry.
package com.nd.module_emotion.smiley.sdk.manager.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed emotion packages, read from the smiley SDK's provider table, one JSON object per row.
 */
public class InstalledEmotionDao {

    private static final Uri INSTALLED = Uri.parse("content://sdp.nd.im.emotion.smiley.sdk.provider/t_Installed_emotion");

    public static List<JSONObject> queryAll(Context context) {
        List<JSONObject> rows = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(INSTALLED, null, null, null, null);
        if (cursor == null) {
            return rows;
        }
        try {
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    if (!cursor.isNull(i)) {
                        row.put(cursor.getColumnName(i), cursor.getString(i));
                    }
                }
                rows.add(row);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return rows;
    }
}
