/*
 * get asks the module for its ErrorHandler on every call and caches nothing; create is a static
 * shortcut to the constructor.
 */
package com.nd.hy.android.platform.course.data.inject.module;

import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

import retrofit.ErrorHandler;

/**
 * Dagger factory for the ErrorHandler binding; it needs no other dependencies.
 */
public final class CourseStudyDataClientModule_ProvideErrorHandlerFactory implements Factory<ErrorHandler> {
  private final CourseStudyDataClientModule module;

  public CourseStudyDataClientModule_ProvideErrorHandlerFactory(CourseStudyDataClientModule module) {
    // Java assertions are off unless enabled, so a null module normally surfaces later as a
    // NullPointerException in get.
    assert module != null;
    this.module = module;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public ErrorHandler get() {
    ErrorHandler provided = module.provideErrorHandler();
    // A null handler fails here rather than where it is injected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ErrorHandler> create(CourseStudyDataClientModule module) {
    return new CourseStudyDataClientModule_ProvideErrorHandlerFactory(module);
  }
}
