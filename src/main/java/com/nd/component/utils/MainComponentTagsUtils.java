/*
 * Both lists are stored as JSON array strings in MainComponentUtils storage. readItems turns them
 * into fresh, mutable lists of maps and never returns null; anything unreadable comes back as an
 * empty list.
 */
package com.nd.component.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the tab lists of the main component: the tabs shown in the bottom bar ("show_items") and
 * the ones moved out to "more" ("more_items"), as saved by the drag-sort page. Each tab is a map
 * with the keys image, text, image_selected, page and _stick.
 */
public final class MainComponentTagsUtils {

    private static final String TAG = "MainComponentTagsUtils";

    public static final String SHOW_ITEMS = "show_items";
    public static final String MORE_ITEMS = "more_items";

    private MainComponentTagsUtils() {
    }

    public static ArrayList<HashMap<String, Object>> getShowItems(Context context) {
        return readItems(context, SHOW_ITEMS);
    }

    public static ArrayList<HashMap<String, Object>> getMoreItems(Context context) {
        return readItems(context, MORE_ITEMS);
    }

    private static ArrayList<HashMap<String, Object>> readItems(Context context, String name) {
        ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
        String json = MainComponentUtils.readStringFromStorage(context, name);
        if (TextUtils.isEmpty(json)) {
            // Null or empty storage: no parse is attempted.
            return items;
        }
        try {
            // Example: [{"text":"Home","page":null}, 3] yields one map {text=Home, page=null}, and
            // the 3 is dropped.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object == null) {
                    // Entries that are not JSON objects are skipped.
                    continue;
                }
                HashMap<String, Object> item = new HashMap<String, Object>();
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = object.opt(key);
                    // JSON null becomes a Java null, so callers never see JSONObject.NULL.
                    item.put(key, value == JSONObject.NULL ? null : value);
                }
                items.add(item);
            }
        } catch (JSONException e) {
            // Only the JSONArray constructor can throw here, so a malformed string gives an empty
            // list.
            Log.w(TAG, "read " + name + " failed: " + e.getMessage());
        }
        return items;
    }
}
