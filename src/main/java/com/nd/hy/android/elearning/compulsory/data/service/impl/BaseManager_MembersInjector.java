/*
 * Dagger members injector for BaseManager. It holds one Provider per injected field, and
 * injectMembers pulls a value from each and writes it straight into the package-visible fields of
 * the given instance. Instances are built through the static create factory.
 */
package com.nd.hy.android.elearning.compulsory.data.service.impl;

import com.nd.hy.android.elearning.compulsory.data.protocol.ClientApi;
import com.nd.hy.android.elearning.compulsory.data.protocol.EleClientApi;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class BaseManager_MembersInjector implements MembersInjector<BaseManager> {
  private final Provider<EleClientApi> mEleApiProvider;
  private final Provider<ClientApi> mApiProvider;
  private final Provider<RestAdapter.Log> mLogProvider;

  public BaseManager_MembersInjector(
      Provider<EleClientApi> mEleApiProvider,
      Provider<ClientApi> mApiProvider,
      Provider<RestAdapter.Log> mLogProvider) {  
    assert mEleApiProvider != null;
    this.mEleApiProvider = mEleApiProvider;
    assert mApiProvider != null;
    this.mApiProvider = mApiProvider;
    assert mLogProvider != null;
    this.mLogProvider = mLogProvider;
  }

  @Override
  public void injectMembers(BaseManager instance) {
    // A null target fails at once with an exception, before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    // Each get call may build a new object or return a cached one, depending on how that provider
    // was scoped.
    instance.mEleApi = mEleApiProvider.get();  
    instance.mApi = mApiProvider.get();  
    instance.mLog = mLogProvider.get();  
  }

  public static MembersInjector<BaseManager> create(
      Provider<EleClientApi> mEleApiProvider,
      Provider<ClientApi> mApiProvider,
      Provider<RestAdapter.Log> mLogProvider) {
    return new BaseManager_MembersInjector(mEleApiProvider, mApiProvider, mLogProvider);
  }
}
