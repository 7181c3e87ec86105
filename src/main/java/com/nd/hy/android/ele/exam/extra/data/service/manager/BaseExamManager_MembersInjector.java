/*
 * Fills a BaseExamManager's mApi and mLog fields from two providers, so a manager created
 * elsewhere gets its ExamClientApi and RestAdapter.Log after construction.
 */
package com.nd.hy.android.ele.exam.extra.data.service.manager;

import com.nd.hy.android.ele.exam.extra.data.service.api.ExamClientApi;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class BaseExamManager_MembersInjector implements MembersInjector<BaseExamManager> {
  private final Provider<ExamClientApi> mApiProvider;

  private final Provider<RestAdapter.Log> mLogProvider;

  /**
   * The asserts only run with assertions enabled; without them a null provider is stored and fails
   * later at injectMembers.
   */
  public BaseExamManager_MembersInjector(Provider<ExamClientApi> mApiProvider, Provider<RestAdapter.Log> mLogProvider) {    
    assert mApiProvider != null;
    this.mApiProvider = mApiProvider;    
    assert mLogProvider != null;
    this.mLogProvider = mLogProvider;  }

  @Override
  public void injectMembers(BaseExamManager instance) {    
    if (instance == null) {      
      throw new NullPointerException("Cannot inject members into a null reference");
    }    
    // Each call asks both providers again, so whether managers share one api object depends on the
    // providers given to create.
    instance.mApi = mApiProvider.get();    
    instance.mLog = mLogProvider.get();  }

  public static MembersInjector<BaseExamManager> create(Provider<ExamClientApi> mApiProvider, Provider<RestAdapter.Log> mLogProvider) {    
    return new BaseExamManager_MembersInjector(mApiProvider, mLogProvider);  }
}
