// Stand-in for the maker's Hermes commons cache (com.nd.hy.android.commons.cache), not served by any registry.
package com.nd.hy.android.commons.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;

/** A small key-value cache kept in a SharedPreferences file, values stored as JSON text. */
public class SharedPrefCache<K, V> {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private final SharedPreferences prefs;
    private final Class<V> valueType;

    public SharedPrefCache(Context context, String name, Class<V> valueType) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.valueType = valueType;
    }

    public V get(K key) {
        String json = prefs.getString(String.valueOf(key), null);
        if (json == null) {
            return null;
        }
        try {
            return MAPPER.readValue(json, valueType);
        } catch (Exception e) {
            return null;
        }
    }

    public void put(K key, V value) {
        try {
            prefs.edit().putString(String.valueOf(key), MAPPER.writeValueAsString(value)).apply();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot store " + value, e);
        }
    }
}
