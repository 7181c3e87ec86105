/*
 * Supplies the Retrofit log binding. Each get calls providerLog, which creates a new Logcat-backed
 * logger, and throws NullPointerException if the module returns null.
 */
package com.nd.hy.android.platform.course.data.inject.module;

import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

import retrofit.RestAdapter;

public final class CourseStudyDataClientModule_ProviderLogFactory implements Factory<RestAdapter.Log> {
  private final CourseStudyDataClientModule module;

  public CourseStudyDataClientModule_ProviderLogFactory(CourseStudyDataClientModule module) {
    assert module != null;
    this.module = module;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public RestAdapter.Log get() {    
    // The log provider needs no dependencies, so the module is the only thing this factory holds.
    RestAdapter.Log provided = module.providerLog();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RestAdapter.Log> create(CourseStudyDataClientModule module) {  
    return new CourseStudyDataClientModule_ProviderLogFactory(module);
  }
}
