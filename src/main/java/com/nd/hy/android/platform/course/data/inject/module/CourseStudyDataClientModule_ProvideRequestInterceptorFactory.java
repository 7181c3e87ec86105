/*
 * get asks the module for its RequestInterceptor on every call and caches nothing; create is a
 * static shortcut to the constructor.
 */
package com.nd.hy.android.platform.course.data.inject.module;

import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

import retrofit.RequestInterceptor;

/**
 * Dagger factory for the RequestInterceptor binding; it needs no other dependencies.
 */
public final class CourseStudyDataClientModule_ProvideRequestInterceptorFactory implements Factory<RequestInterceptor> {
  private final CourseStudyDataClientModule module;

  public CourseStudyDataClientModule_ProvideRequestInterceptorFactory(CourseStudyDataClientModule module) {
    // Java assertions are off unless enabled, so a null module normally surfaces later as a
    // NullPointerException in get.
    assert module != null;
    this.module = module;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public RequestInterceptor get() {
    RequestInterceptor provided = module.provideRequestInterceptor();
    // A null interceptor fails here rather than later, where requests would use it.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RequestInterceptor> create(CourseStudyDataClientModule module) {
    return new CourseStudyDataClientModule_ProvideRequestInterceptorFactory(module);
  }
}
