/*
 * Scans a JSON object tree to a set depth and, each time it meets the target key with a positive
 * integer value, records the key seen at the resource-id depth under the key seen at the
 * class-name depth. processActions parses the string and starts recursiveSearch at depth 0 with
 * both names null. The current pair is passed down as parameters, so each branch keeps its own
 * values. Four static settings configure every call, and the setters change them for all later
 * calls.
 */
package com.nd.ele.ndr.parse.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预处理actions
 */
public class PreProcessActionsUtil {

    /**
     * 默认遍历层级为3
     */
    private static int mHierarchy = 3;
    /**
     * Depth whose keys become the class name; 0 means the top-level keys.
     */
    private static int mClassNameHierarchy = 0;
    /**
     * Depth whose keys become the xml id; with the default 2, these are keys of the grandchild
     * objects.
     */
    private static int mResIdHierarchy = 2;
    private static String mTargetKey = "m_eResType";

    /**
     * 解析VR资源中目标key的值大于0的资源id，key：ClassName，value：XmlId
     */
    public static HashMap<String, ArrayList<String>> processActions(String vrContent)
            throws JSONException {
        Log.d("Devilin", "parseAllActions begin");
        long startTime = System.currentTimeMillis();

        // json格式的actions
        String actions = vrContent;
        // 结果集，存放xml中的id集合
        HashMap<String, ArrayList<String>> processAction;
        String className = null;
        String xmlId = null;
        processAction = new HashMap<String, ArrayList<String>>();
        // Throws JSONException if the content is not a JSON object.
        JSONObject jsonObject = new JSONObject(actions);
        recursiveSearch(jsonObject, 0, className, xmlId, processAction);

        Log.d("Devilin", "parseAllActions end");
        Log.d("Devilin", String.format("cost time: %s", System.currentTimeMillis() - startTime));
        return processAction;
    }

    /**
     * 递归遍历json获取其中所有的key/value
     * 
     * @param jsonObject 需要遍历的json，初值传需要遍历的对象
     * @param hierarchy 层级，初值传0
     * @param className 自定义参数，为空则传null，用于递归传参，持久化上一次递归的值
     * @param xmlId 自定义参数，为空则传null，用于递归传参，持久化上一次递归的值
     * @param processActions 自定义参数，按照自己需求来，用于递归传参，持久化上一次递归的值
     */
    private static void recursiveSearch(JSONObject jsonObject, int hierarchy, String className,
            String xmlId, HashMap<String, ArrayList<String>> processActions) throws JSONException {
        // With the default of 3, objects at depths 0 to 3 are scanned and anything deeper is
        // ignored.
        if (hierarchy > mHierarchy) {
            return;
        }
        Iterator<?> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = (String)iterator.next();
            // These assignments change only this frame's copies, so each sibling key replaces the
            // name its subtree sees.
            if (hierarchy == mClassNameHierarchy) {
                className = key;
            } else if (hierarchy == mResIdHierarchy) {
                xmlId = key;
            }
            if (key.equals(mTargetKey)) {
                // Throws JSONException if the value cannot be read as an int.
                int nResType = jsonObject.getInt(key);
                if (nResType > 0)
                {
                    // Example: {"A":{"x":{"r1":{"m_eResType":2}}}} gives className "A" at depth 0
                    // and xmlId "r1" at depth 2, and the key is found at depth 3, so the result is
                    // {"A":["r1"]}. If the key appears above those depths, className or xmlId is
                    // still null, and null is stored as the map key or list entry.
                    ArrayList<String> list = processActions.get(className);
                    if (list == null) {
                        list = new ArrayList<String>();
                        list.add(xmlId);
                        processActions.put(className, list);
                    } else {
                        list.add(xmlId);
                    }
                }
                // Finding the target key ends the scan of this object whatever its value, so keys
                // after it in iteration order are not visited.
                return;
            }
            Object value = jsonObject.get(key);

            // Only nested objects are descended into; arrays and plain values are skipped.
            if (value instanceof JSONObject) {
                recursiveSearch((JSONObject)value, hierarchy + 1, className, xmlId, processActions);
            }
        }
    }

    /**
     * 可以用来指定ClassName所在的层级
     */
    public static void setClassNameHierarchy(int hierarchy) {
        mClassNameHierarchy = hierarchy;
    }

    /**
     * 可以用来指定从根目录往下遍历的层数
     */
    public static void setHierarchy(int hierarchy) {
        mHierarchy = hierarchy;
    }

    /**
     * 可以用来指定ResId所在的层级
     */
    public static void setResIdHierarchy(int hierarchy) {
        mResIdHierarchy = hierarchy;
    }

    /**
     * 可以用来指定目标key
     */
    public static void setmTargetKey(String key) {
        mTargetKey = key;
    }

}
