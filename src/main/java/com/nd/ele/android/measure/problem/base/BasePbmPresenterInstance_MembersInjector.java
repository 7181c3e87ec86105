/*
 * Fills the injected problem service field of a presenter instance. create wraps a provider in a
 * new injector, and each injectMembers call takes one service from that provider and writes it
 * straight into the instance's field.
 */
package com.nd.ele.android.measure.problem.base;

import com.nd.hy.android.ele.exam.data.service.DataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BasePbmPresenterInstance_MembersInjector implements MembersInjector<BasePbmPresenterInstance> {
  private final Provider<DataLayer.ProblemService> mProblemServiceProvider;

  public BasePbmPresenterInstance_MembersInjector(Provider<DataLayer.ProblemService> mProblemServiceProvider) {  
    // This check is a Java assert, so a null provider is rejected here only when assertions are
    // enabled; otherwise it fails later, with a NullPointerException, on the first injection.
    assert mProblemServiceProvider != null;
    this.mProblemServiceProvider = mProblemServiceProvider;
  }

  @Override
  public void injectMembers(BasePbmPresenterInstance instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigns the package-private field directly, which works because this class sits in the same
    // package. The provider decides whether each call hands back a new or a shared service.
    instance.mProblemService = mProblemServiceProvider.get();
  }

  public static MembersInjector<BasePbmPresenterInstance> create(
      Provider<DataLayer.ProblemService> mProblemServiceProvider) {  
    return new BasePbmPresenterInstance_MembersInjector(mProblemServiceProvider);
  }
}
