/*
 * parseObjAction parses the text as a JSON object and passes the root, with one result list, to
 * collect. collect recurses through nested objects and arrays and appends each qualifying string
 * value it reaches. Only values are examined; keys are never tested.
 */
package com.nd.ele.ndr.parse.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Collects the resource UUIDs that the objects of SceneObj.json refer to (any string value that is
 * a UUID, at any depth).
 */
public class ParseSceneObjUtil {

    /**
     * The top level must be a JSON object; a top-level array or malformed text throws
     * JSONException. When nothing matches, the result is an empty list.
     */
    public static ArrayList<String> parseObjAction(String data) throws JSONException {
        ArrayList<String> resList = new ArrayList<>();
        collect(new JSONObject(data), resList);
        return resList;
    }

    private static void collect(Object value, ArrayList<String> resList) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                // The key is used only to fetch its value, so a UUID that appears only as a key is
                // not collected.
                collect(object.get(keys.next()), resList);
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                collect(array.get(i), resList);
            }
        } else if (value instanceof String) {
            // Numbers, booleans and JSONObject.NULL match no branch and are ignored.
            String text = (String) value;
            // The string must be a whole UUID, so one embedded in a longer path is skipped.
            // contains() keeps each UUID once, at its first position; for example,
            // {"a":[U,{"b":U}]} yields [U].
            if (MatchUuidUtil.isMatchUuid(text) && !resList.contains(text)) {
                resList.add(text);
            }
        }
    }
}
