/*
 * A Dagger factory that asks ElearningModule for the data layer on every get and rejects a null
 * result.
 */
package com.nd.hy.android.elearning.depend;

import com.nd.hy.android.elearning.data.ElearningDataLayer;

import dagger.internal.Factory;

public final class ElearningModule_ProvideDataLayerFactory implements Factory<ElearningDataLayer> {
  private final ElearningModule module;

  public ElearningModule_ProvideDataLayerFactory(ElearningModule module) {  
    // The assert checks only when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override 
  public ElearningDataLayer get() {  
    ElearningDataLayer provided = module.provideDataLayer();
    // A null from provideDataLayer becomes a NullPointerException here instead of reaching the
    // injected object.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ElearningDataLayer> create(ElearningModule module) {  
    return new ElearningModule_ProvideDataLayerFactory(module);
  }
}
