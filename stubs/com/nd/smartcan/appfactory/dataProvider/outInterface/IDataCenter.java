// Stand-in for the app-factory host's data centre (com.nd.smartcan.appfactory.dataProvider), which the first commit lacks and no registry serves.
package com.nd.smartcan.appfactory.dataProvider.outInterface;

import java.util.List;

/**
 * The host's register of the data providers components offer.
 */
public interface IDataCenter {

    /** The key-value provider of this name, or null when no component offers it. */
    IKvDataProvider getKvProvider(String providerName);

    void registerKvProvider(IKvDataProvider provider);

    /** The key-value providers whose name contains the filter; an empty list when none does. */
    List<IKvDataProvider> queryKvProviderByFilter(String filter);
}
