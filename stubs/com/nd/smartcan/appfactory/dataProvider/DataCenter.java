// Stand-in for the app-factory host's data centre (com.nd.smartcan.appfactory.dataProvider), which the first commit lacks and no registry serves.
package com.nd.smartcan.appfactory.dataProvider;

import com.nd.smartcan.appfactory.dataProvider.outInterface.IDataCenter;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The host's data centre: the key-value providers by name.
 */
public class DataCenter implements IDataCenter {

    private final Map<String, IKvDataProvider> mKvProviders = new ConcurrentHashMap<String, IKvDataProvider>();

    @Override
    public IKvDataProvider getKvProvider(String providerName) {
        return providerName == null ? null : mKvProviders.get(providerName);
    }

    @Override
    public void registerKvProvider(IKvDataProvider provider) {
        mKvProviders.put(provider.getProviderName(), provider);
    }
}
