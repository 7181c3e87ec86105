// Stand-in for the app-factory host's data centre (com.nd.smartcan.appfactory.dataProvider), which the first commit lacks and no registry serves.
package com.nd.smartcan.appfactory.dataProvider;

import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A named key-value provider: it keeps its values and tells the observers of a key when that
 * key's value is put.
 */
public class KvDataProviderBase implements IKvDataProvider {

    private final String mName;
    private final Map<String, String> mValues = new ConcurrentHashMap<String, String>();
    private final Map<IKvDataObserver, String> mObservers = new ConcurrentHashMap<IKvDataObserver, String>();

    public KvDataProviderBase(String name) {
        mName = name;
    }

    @Override
    public String getProviderName() {
        return mName;
    }

    @Override
    public String getString(String key) {
        return mValues.get(key);
    }

    @Override
    public Integer getInt(String key) {
        String value = getString(key);
        try {
            return value == null ? null : Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Sets a value and tells the key's observers. */
    public void put(String key, String value) {
        mValues.put(key, value);
        List<IKvDataObserver> observers = new ArrayList<IKvDataObserver>();
        for (Map.Entry<IKvDataObserver, String> entry : mObservers.entrySet()) {
            if (entry.getValue().equals(key)) {
                observers.add(entry.getKey());
            }
        }
        for (IKvDataObserver observer : observers) {
            observer.onChange(this, key, value);
        }
    }

    @Override
    public void addObserver(String key, IKvDataObserver observer) {
        if (key != null && observer != null) {
            mObservers.put(observer, key);
        }
    }

    @Override
    public void removeObserver(IKvDataObserver observer) {
        if (observer != null) {
            mObservers.remove(observer);
        }
    }
}
