/*
 * Sets ExamDataLayerHelper's mDataLayer from a provider, after first running an injector for the
 * Enum supertype.
 */
package com.nd.hy.android.ele.exam.problem.inject;

import com.nd.hy.android.ele.exam.data.service.DataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExamDataLayerHelper_MembersInjector implements MembersInjector<ExamDataLayerHelper> {
  private final MembersInjector<Enum<ExamDataLayerHelper>> supertypeInjector;

  private final Provider<DataLayer> mDataLayerProvider;

  /**
   * These asserts only take effect when assertions are enabled.
   */
  public ExamDataLayerHelper_MembersInjector(
      MembersInjector<Enum<ExamDataLayerHelper>> supertypeInjector, 
      Provider<DataLayer> mDataLayerProvider) {    
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;    
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;  }

  @Override
  public void injectMembers(ExamDataLayerHelper instance) {    
    if (instance == null) {      
      throw new NullPointerException("Cannot inject members into a null reference");
    }    
    // The supertype step runs before the field is set; DaggerProAppComponent passes a no-op
    // injector for it.
    supertypeInjector.injectMembers(instance);
    // mDataLayer is package-private, which lets this injector in the same package assign it
    // directly.
    instance.mDataLayer = mDataLayerProvider.get();  }

  public static MembersInjector<ExamDataLayerHelper> create(
      MembersInjector<Enum<ExamDataLayerHelper>> supertypeInjector, 
      Provider<DataLayer> mDataLayerProvider) {    
    return new ExamDataLayerHelper_MembersInjector(supertypeInjector, mDataLayerProvider);  }
}
