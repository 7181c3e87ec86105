// Stand-in for the maker's MAF data-retrieve definitions (com.nd.smartcan.frame.dao), not served by any registry.
package com.nd.smartcan.frame.dao;

import android.os.Handler;

public final class CacheDefine {

    private CacheDefine() {
    }

    /**
     * Receives what a posted command retrieves: cached data (with whether it is stale), then the server's,
     * an exception if the command failed, and done() at the end in every case.
     */
    public interface IDataRetrieveListener<T> {

        void onCacheDataRetrieve(T data, boolean isDirty);

        void onServerDataRetrieve(T data);

        void onException(Exception e);

        void done();

        /** The handler the callbacks run on; null runs them on the worker thread. */
        Handler getCallBackLooperHandler();
    }
}
