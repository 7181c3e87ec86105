/*
 * Dagger members injector that fills BaseEleDataManager's three package-visible fields from
 * providers. create builds it with one provider per field. Each injectMembers call then asks every
 * provider for a fresh value and assigns it, in ClientApi, Scheduler, OldClientApi order.
 */
package com.nd.hy.android.elearning.data.manager;

import com.nd.hy.android.elearning.data.client.ClientApi;
import com.nd.hy.android.elearning.data.client.OldClientApi;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;

import javax.inject.Provider;

import rx.Scheduler;

public final class BaseEleDataManager_MembersInjector
    implements MembersInjector<BaseEleDataManager> {
  private final Provider<ClientApi> mClientApiProvider;
  private final Provider<Scheduler> mSchedulerProvider;
  private final Provider<OldClientApi> mOldClientApiProvider;

  public BaseEleDataManager_MembersInjector(
      Provider<ClientApi> mClientApiProvider,
      Provider<Scheduler> mSchedulerProvider,
      Provider<OldClientApi> mOldClientApiProvider) {
    // Null providers are caught here only when Java assertions are enabled; otherwise a null
    // provider fails later, inside injectMembers.
    assert mClientApiProvider != null;
    this.mClientApiProvider = mClientApiProvider;
    assert mSchedulerProvider != null;
    this.mSchedulerProvider = mSchedulerProvider;
    assert mOldClientApiProvider != null;
    this.mOldClientApiProvider = mOldClientApiProvider;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public void injectMembers(BaseEleDataManager instance) {
    // A null target is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // These direct field writes compile because this class is in the manager's package and the
    // fields have default access.
    instance.mClientApi = mClientApiProvider.get();
    instance.mScheduler = mSchedulerProvider.get();
    instance.mOldClientApi = mOldClientApiProvider.get();
  }

  public static MembersInjector<BaseEleDataManager> create(
      Provider<ClientApi> mClientApiProvider,
      Provider<Scheduler> mSchedulerProvider,
      Provider<OldClientApi> mOldClientApiProvider) {
    return new BaseEleDataManager_MembersInjector(
        mClientApiProvider, mSchedulerProvider, mOldClientApiProvider);
  }
}
