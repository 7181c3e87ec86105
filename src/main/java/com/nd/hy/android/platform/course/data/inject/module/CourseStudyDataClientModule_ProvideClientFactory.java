/*
 * get asks the module for its Client on every call and caches nothing; create is a static shortcut
 * to the constructor.
 */
package com.nd.hy.android.platform.course.data.inject.module;

import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

import retrofit.client.Client;

/**
 * Dagger factory for the Client binding; it needs no other dependencies.
 */
public final class CourseStudyDataClientModule_ProvideClientFactory implements Factory<Client> {
  private final CourseStudyDataClientModule module;

  public CourseStudyDataClientModule_ProvideClientFactory(CourseStudyDataClientModule module) {
    // Java assertions are off unless enabled, so a null module normally surfaces later as a
    // NullPointerException in get.
    assert module != null;
    this.module = module;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public Client get() {
    Client provided = module.provideClient();
    // A null from the module fails here, not at the injection site.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Client> create(CourseStudyDataClientModule module) {
    return new CourseStudyDataClientModule_ProvideClientFactory(module);
  }
}
