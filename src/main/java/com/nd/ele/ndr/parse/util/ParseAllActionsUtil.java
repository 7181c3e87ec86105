/*
 * Turns a JSON object that maps class names to string arrays into a map of lists, kept in a static
 * cache that later calls return instead of parsing again.
 */
package com.nd.ele.ndr.parse.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseAllActionsUtil {

    /**
     * Null until the first call to parseAllActions.
     */
    private static HashMap<String, ArrayList<String>> result = null;

    public static HashMap<String, ArrayList<String>> getResult() {
        return result;
    }

    public static HashMap<String, ArrayList<String>> parseAllActions(String data) throws JSONException {
        // Once the cache holds entries, the data argument is ignored; only a null or empty cache
        // causes a fresh parse.
        if (result == null || result.isEmpty()) {
            Log.d("NdrParse", "parse formatted actions begin");
            long time = System.currentTimeMillis();
            result = new HashMap<>();
            JSONObject jsonObject = new JSONObject(data);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String className = iterator.next();
                JSONArray jsonArray = jsonObject.getJSONArray(className);
                // Classes with empty arrays get no entry, so looking them up returns null, just as
                // for an unknown class.
                if (jsonArray != null && jsonArray.length() > 0) {
                    ArrayList<String> resIdNameList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        resIdNameList.add(jsonArray.getString(i));
                    }
                    result.put(className, resIdNameList);
                }
            }
            Log.d("NdrParse", "parse formatted actions end");
            Log.d("NdrParse", String.format("cost time: %s", System.currentTimeMillis() - time));
            return result;
        }else {
            return result;
        }
    }
}
