/*
 * Base class for data-layer managers: the constructor asks the shared DataComponent to fill the
 * two REST interfaces and the Retrofit logger. Subclasses can then call getApi, getEleApi and log
 * as soon as construction returns.
 */
package com.nd.hy.android.elearning.compulsory.data.service.impl;

import com.nd.hy.android.elearning.compulsory.data.inject.component.DataComponent;
import com.nd.hy.android.elearning.compulsory.data.protocol.ClientApi;
import com.nd.hy.android.elearning.compulsory.data.protocol.EleClientApi;

import javax.inject.Inject;

import retrofit.RestAdapter;

public class BaseManager {

    @Inject
    ClientApi       mApi;
    @Inject
    EleClientApi    mEleApi;    //ele api
    @Inject
    RestAdapter.Log mLog;

    public BaseManager() {
        DataComponent.Instance.get().inject(this);
    }

    public ClientApi getApi() {
        return mApi;
    }

    public EleClientApi getEleApi() {
        return mEleApi;
    }

    public void log(String msg){
        mLog.log(msg);
    }
}
