// Stand-in for the app-factory host's data centre (com.nd.smartcan.appfactory.dataProvider), which the first commit lacks and no registry serves.
package com.nd.smartcan.appfactory.dataProvider;

import com.nd.smartcan.appfactory.dataProvider.outInterface.IDataCenter;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;

import java.util.ArrayList;
import java.util.List;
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

    @Override
    public List<IKvDataProvider> queryKvProviderByFilter(String filter) {
        List<IKvDataProvider> providers = new ArrayList<IKvDataProvider>();
        if (filter != null) {
            for (Map.Entry<String, IKvDataProvider> entry : mKvProviders.entrySet()) {
                if (entry.getKey().contains(filter)) {
                    providers.add(entry.getValue());
                }
            }
        }
        return providers;
    }
}
