/*
 * Supplies Dagger with the ObjectMapper of a CourseStudyDataClientModule: create wraps the module,
 * and every get asks the module again, so any reuse of one mapper is up to the module.
 */
package com.nd.hy.android.platform.course.data.inject.module;

import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Dagger factory for the ObjectMapper binding; it needs no other dependencies.
 */
public final class CourseStudyDataClientModule_ProviderObjectMapperFactory implements Factory<ObjectMapper> {
  private final CourseStudyDataClientModule module;

  public CourseStudyDataClientModule_ProviderObjectMapperFactory(CourseStudyDataClientModule module) {
    assert module != null;
    this.module = module;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public ObjectMapper get() {
    // A null from the module is turned into a NullPointerException here, so no consumer of the
    // binding ever receives null.
    ObjectMapper provided = module.providerObjectMapper();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ObjectMapper> create(CourseStudyDataClientModule module) {
    return new CourseStudyDataClientModule_ProviderObjectMapperFactory(module);
  }
}
