/*
 * Supplies the Converter binding: get asks the ObjectMapper provider for a mapper and hands it to
 * provideConverter. A null result from the module throws NullPointerException. No caching happens
 * here, so each get yields a new JsonConverter.
 */
package com.nd.hy.android.platform.course.data.inject.module;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.converter.Converter;

public final class CourseStudyDataClientModule_ProvideConverterFactory implements Factory<Converter> {
  private final CourseStudyDataClientModule module;
  /**
   * Resolved on every get, so whether converters share one mapper depends on how the mapper
   * binding is scoped.
   */
  private final Provider<ObjectMapper> objectMapperProvider;

  public CourseStudyDataClientModule_ProvideConverterFactory(
      CourseStudyDataClientModule module, 
      Provider<ObjectMapper> objectMapperProvider) {
    assert module != null;
    this.module = module;
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public Converter get() {    
    Converter provided = module.provideConverter(objectMapperProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Converter> create(
      CourseStudyDataClientModule module, 
      Provider<ObjectMapper> objectMapperProvider) {  
    return new CourseStudyDataClientModule_ProvideConverterFactory(module, objectMapperProvider);
  }
}
