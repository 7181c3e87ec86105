package com.nd.hy.android.platform.course.view.inject.module;

import com.nd.hy.android.platform.course.data.service.CourseDataLayer;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

/**
 * Dagger factory for the ResourceService binding: get() delegates to the module's
 * provideResourceService and throws NullPointerException if it returns null. create() is the entry
 * point the component uses.
 */
public final class CourseDataLayerModule_ProvideResourceServiceFactory implements Factory<CourseDataLayer.ResourceService> {
  private final CourseDataLayerModule module;

  public CourseDataLayerModule_ProvideResourceServiceFactory(CourseDataLayerModule module) {  
    assert module != null;
    this.module = module;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public CourseDataLayer.ResourceService get() {  
    // No caching here; each get() asks the module for a new ResourceManager unless a scoping
    // wrapper sits in front.
    CourseDataLayer.ResourceService provided = module.provideResourceService();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CourseDataLayer.ResourceService> create(CourseDataLayerModule module) {  
    return new CourseDataLayerModule_ProvideResourceServiceFactory(module);
  }
}
