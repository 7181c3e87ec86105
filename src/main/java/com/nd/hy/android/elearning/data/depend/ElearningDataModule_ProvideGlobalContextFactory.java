/*
 * Supplies the global Android Context by calling ElearningDataModule on every get(). It holds only
 * the module and caches nothing, so what comes back is whatever the module returns.
 */
package com.nd.hy.android.elearning.data.depend;

import android.content.Context;
import dagger.internal.Factory;

public final class ElearningDataModule_ProvideGlobalContextFactory implements Factory<Context> {
  private final ElearningDataModule module;

  public ElearningDataModule_ProvideGlobalContextFactory(ElearningDataModule module) {  
    // Only enforced with assertions enabled; otherwise a null module surfaces as a
    // NullPointerException in get().
    assert module != null;
    this.module = module;
  }

  @Override 
  public Context get() {  
    Context provided = module.provideGlobalContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(ElearningDataModule module) {  
    return new ElearningDataModule_ProvideGlobalContextFactory(module);
  }
}
