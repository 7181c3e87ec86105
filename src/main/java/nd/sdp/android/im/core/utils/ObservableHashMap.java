/*
 * A ConcurrentHashMap that calls its DataSetObserver's onChanged after put, putAll, clear and any
 * remove that took out an entry. Only these are overridden, so changes such as putIfAbsent or
 * replace reach the parent map with no call.
 */
package nd.sdp.android.im.core.utils;

import android.database.DataSetObserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A concurrent map that tells its observer after each change.
 */
public class ObservableHashMap<K, V> extends ConcurrentHashMap<K, V> {
    /**
     * Transient, so it is left out of serialization; notifyChanged tolerates a null observer.
     */
    private final transient DataSetObserver mObserver;

    public ObservableHashMap(DataSetObserver observer) {
        mObserver = observer;
    }

    @Override
    public V put(K key, V value) {
        V old = super.put(key, value);
        // The observer is called even when the new value equals the old one.
        notifyChanged();
        return old;
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> m) {
        super.putAll(m);
        notifyChanged();
    }

    @Override
    public V remove(Object key) {
        V old = super.remove(key);
        // Removing a key that is absent changes nothing, so the observer is not called.
        if (old != null) {
            notifyChanged();
        }
        return old;
    }

    @Override
    public void clear() {
        super.clear();
        notifyChanged();
    }

    private void notifyChanged() {
        if (mObserver != null) {
            mObserver.onChanged();
        }
    }
}
