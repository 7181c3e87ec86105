/*
 * Walks the UnitPool object of an ObjEvent JSON document. For each unit whose trigger type is
 * ACTION, it looks up the unit's class name in the supplied action table to learn which Param
 * fields hold resource ids. recursiveSearch works at two depths only: depth 0 finds UnitPool and
 * depth 1 reads each unit. Values that are non-empty, not yet listed and UUID-shaped according to
 * MatchUuidUtil are collected in first-seen order.
 */
package com.nd.ele.ndr.parse.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseObjActionsUtil {

    public static ArrayList<String> parseObjAction(String data, HashMap<String, ArrayList<String>> allActions) throws JSONException {
        Log.d("NdrParse", "parseObjAction begin");
        long time = System.currentTimeMillis();
        ArrayList<String> resList = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(data);
        recursiveSearch(jsonObject, 0, allActions, resList);
        Log.d("NdrParse", "parseObjAction end");
        Log.d("NdrParse", String.format("cost time: %s", System.currentTimeMillis() - time));
        return resList;
    }

    private static void recursiveSearch(JSONObject jsonObject, int hierarchy, HashMap<String, ArrayList<String>> allActions, ArrayList<String> resList) throws JSONException {
        Iterator<String> iterator = jsonObject.keys();
        String key;
        while (iterator.hasNext()) {
            key = iterator.next();
            // At the top level, keys before UnitPool do nothing and the break stops any keys after
            // it; a document without UnitPool yields an empty list.
            if (hierarchy == 0 && key.equals("UnitPool")) {
                JSONObject curJsonObject = jsonObject.getJSONObject(key);
                if (curJsonObject != null) {
                    recursiveSearch(curJsonObject, hierarchy + 1, allActions, resList);
                }
                break;
            }
            if (hierarchy == 1) {
                //获取结点Key对应的val对象
                JSONObject curJsonObject = jsonObject.getJSONObject(key);
                // A unit that is not an object or lacks TriggerType, or an ACTION unit lacking
                // ClassName or Param, throws out of the whole parse; only the per-field lookups
                // below are caught.
                String triggerType = curJsonObject.getString("TriggerType");
                //如果没有TriggerType：ACTION，表明该IIInteractionUnit没有执行具体的动作
                if ("ACTION".equals(triggerType)) {
                    String className = curJsonObject.getString("ClassName");
                    //在AllActions中找该类名是不是有与之相匹配的项
                    ArrayList<String> resIdNames = allActions.get(className);
                    JSONObject paramJsonObject = curJsonObject.getJSONObject("Param");
                    if (resIdNames != null) {
                        for (String resIdName : resIdNames) {
                            try {
                                String resId;
                                // A dotted entry names a nested field, e.g. audio.id reads
                                // Param.audio.id; only the first two parts are used, so a.b.c
                                // reads Param.a.b.
                                if (resIdName.contains(".")) {
                                    String[] split = resIdName.split("\\.");
                                    JSONObject jsonObject1 = paramJsonObject.getJSONObject(split[0]);
                                    resId = jsonObject1.getString(split[1]);
                                } else {
                                    resId = paramJsonObject.getString(resIdName);
                                }
                                if (!TextUtils.isEmpty(resId) && !resList.contains(resId)) {
                                    //判断是不是UUID
                                    if (MatchUuidUtil.isMatchUuid(resId)) {
                                        resList.add(resId);
                                    }
                                }
                            } catch (JSONException e) {
                            }
                        }
                    }
                }
            }
        }
    }
}
