/*
 * Wraps one code-to-name pair from AreaInfoDao's maps so that a list can show it.
 */
package com.nd.hy.elearnig.certificate.sdk.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * An area a user can pick: its code and its name.
 */
public class AreaItemInfo implements Serializable {

    /**
     * The area code, which queryChildren takes as the parent to list the areas inside this one.
     */
    private String key;
    private String value;

    public AreaItemInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /** The area's name, as the picker shows it. */
    public String getValue() {
        return value;
    }

    /** The areas of a code-to-name map, in its order. */
    public static ArrayList<AreaItemInfo> convert2DataList(Map<String, String> areas) {
        ArrayList<AreaItemInfo> list = new ArrayList<>();
        // Follows the map's own iteration order, so a LinkedHashMap keeps its query order. An
        // empty map gives an empty list, and a null map throws NullPointerException.
        for (Map.Entry<String, String> area : areas.entrySet()) {
            list.add(new AreaItemInfo(area.getKey(), area.getValue()));
        }
        return list;
    }
}
