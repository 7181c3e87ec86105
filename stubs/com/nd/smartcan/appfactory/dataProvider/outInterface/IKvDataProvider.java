// Stand-in for the app-factory host's data centre (com.nd.smartcan.appfactory.dataProvider), which the first commit lacks and no registry serves.
package com.nd.smartcan.appfactory.dataProvider.outInterface;

/**
 * Key-value data a component offers to the others through the data centre.
 */
public interface IKvDataProvider {

    String getProviderName();

    String getString(String key);

    Integer getInt(String key);

    void addObserver(String key, IKvDataObserver observer);

    void removeObserver(IKvDataObserver observer);
}
