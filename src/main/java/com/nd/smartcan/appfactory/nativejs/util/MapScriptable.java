/*
 * A plain HashMap under its own type, so it takes null keys and values and is not synchronised;
 * the copy constructor copies the entries only.
 */
package com.nd.smartcan.appfactory.nativejs.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The map that components pass to each other with events and page results.
 */
public class MapScriptable<K, V> extends HashMap<K, V> {

    public MapScriptable() {
        super();
    }

    public MapScriptable(Map<? extends K, ? extends V> map) {
        super(map);
    }
}
