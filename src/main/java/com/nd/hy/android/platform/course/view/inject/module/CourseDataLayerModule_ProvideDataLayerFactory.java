/*
 * Dagger factory for the CourseDataLayer binding. Each get() asks the ResourceService provider for
 * an instance, passes it to the module's provideDataLayer, and rejects a null result. Instances
 * are made through create() with the module and provider the component wires in.
 */
package com.nd.hy.android.platform.course.view.inject.module;

import com.nd.hy.android.platform.course.data.service.CourseDataLayer;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CourseDataLayerModule_ProvideDataLayerFactory implements Factory<CourseDataLayer> {
  private final CourseDataLayerModule module;
  private final Provider<CourseDataLayer.ResourceService> resourceServiceProvider;

  public CourseDataLayerModule_ProvideDataLayerFactory(CourseDataLayerModule module, Provider<CourseDataLayer.ResourceService> resourceServiceProvider) {  
    // These asserts only run when assertions are enabled, so null arguments otherwise pass through
    // until get() is called.
    assert module != null;
    this.module = module;
    assert resourceServiceProvider != null;
    this.resourceServiceProvider = resourceServiceProvider;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public CourseDataLayer get() {  
    // Any singleton caching happens outside this factory; every call here runs the module method
    // again.
    CourseDataLayer provided = module.provideDataLayer(resourceServiceProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CourseDataLayer> create(CourseDataLayerModule module, Provider<CourseDataLayer.ResourceService> resourceServiceProvider) {  
    return new CourseDataLayerModule_ProvideDataLayerFactory(module, resourceServiceProvider);
  }
}
