/*
 * Supplies the Retrofit Log by calling DataModule.providerLog and rejects a null result; the
 * component caches it so one logger instance serves both API objects and BaseManager.
 */
package com.nd.hy.android.elearning.compulsory.data.inject.module;

import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

import retrofit.RestAdapter;

public final class DataModule_ProviderLogFactory implements Factory<RestAdapter.Log> {
  private final DataModule module;

  public DataModule_ProviderLogFactory(DataModule module) {  
    assert module != null;
    this.module = module;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public RestAdapter.Log get() {  
    // The returned logger writes each message to the Android debug log under the tag "data log".
    RestAdapter.Log provided = module.providerLog();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RestAdapter.Log> create(DataModule module) {  
    return new DataModule_ProviderLogFactory(module);
  }
}
