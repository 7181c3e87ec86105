// Stand-in for the app-factory host's data centre (com.nd.smartcan.appfactory.dataProvider), which the first commit lacks and no registry serves.
package com.nd.smartcan.appfactory.dataProvider.outInterface;

import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;

/**
 * Told when a value of a key-value provider changes.
 */
public interface IKvDataObserver {

    void onChange(KvDataProviderBase provider, String key, String value);
}
