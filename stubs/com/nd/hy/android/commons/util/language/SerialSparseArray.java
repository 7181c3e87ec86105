// Stand-in for the maker's Hermes commons serializable sparse array
// (com.nd.hy.android.commons.util.language), not served by any registry.
package com.nd.hy.android.commons.util.language;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * An int-keyed map kept in key order, like android.util.SparseArray, that can be serialized.
 */
public class SerialSparseArray<E> implements Serializable {
    private final TreeMap<Integer, E> mValues = new TreeMap<Integer, E>();

    public void put(int key, E value) {
        mValues.put(key, value);
    }

    public E get(int key) {
        return mValues.get(key);
    }

    public int size() {
        return mValues.size();
    }

    /** The key at the index, keys in ascending order. */
    public int keyAt(int index) {
        return new ArrayList<Integer>(mValues.keySet()).get(index);
    }
}
