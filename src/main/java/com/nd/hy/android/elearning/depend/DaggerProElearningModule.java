/*
 * Builds the dependency graph for the elearning module: one provider of ElearningDataLayer,
 * wrapped so it caches the first value it makes, and one member injector for each injectable type,
 * all fed by that same provider. Builder.build supplies a default ElearningModule when none was
 * set, the private constructor calls initialize, and each inject method then hands its argument to
 * the matching injector. Since initialize runs once per instance, all six injectors of one
 * component share a single ElearningDataLayer.
 */
package com.nd.hy.android.elearning.depend;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.support.course.plugin.StudyPlugin;
import com.nd.hy.android.elearning.support.course.plugin.StudyPlugin_MembersInjector;
import com.nd.hy.android.elearning.upload.ReaderUplaod;
import com.nd.hy.android.elearning.upload.ReaderUplaod_MembersInjector;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.elearning.view.base.BaseEleActivity_MembersInjector;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.base.BaseEleFragment_MembersInjector;
import com.nd.hy.android.elearning.view.course.ElePlatformDataProvider;
import com.nd.hy.android.elearning.view.course.ElePlatformDataProvider_MembersInjector;
import com.nd.hy.android.elearning.view.course.plugin.CsSharePlugin;
import com.nd.hy.android.elearning.view.course.plugin.CsSharePlugin_MembersInjector;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerProElearningModule implements ProElearningModule
{
    /**
     * Wrapped in ScopedProvider by initialize, so the first get builds the layer through
     * ElearningModule.provideDataLayer and later gets on this component return that same object.
     */
    private Provider<ElearningDataLayer> provideDataLayerProvider;
    private MembersInjector<BaseEleActivity> baseEleActivityMembersInjector;
    private MembersInjector<BaseEleFragment> baseEleFragmentMembersInjector;
    private MembersInjector<ElePlatformDataProvider> elePlatformDataProviderMembersInjector;
    private MembersInjector<ReaderUplaod> readerUplaodMembersInjector;
    private MembersInjector<StudyPlugin> studyPluginMembersInjector;
    private MembersInjector<CsSharePlugin> csSharePluginMembersInjector;

  /**
   * Reached only through Builder.build, which fills builder.elearningModule before this runs, so
   * initialize never reads a null module.
   */
  private DaggerProElearningModule(Builder builder) {  
    assert builder != null;
    
    if (Boolean.FALSE) { System.out.println(Hack.class); 
    }
      initialize(builder);	
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Same as builder().build(), so it always uses a default ElearningModule.
   */
  public static ProElearningModule create() {  
    return builder().build();
  }

  private void initialize(final Builder builder) {
    // Must run before the injectors below, because each receives the current value of
    // provideDataLayerProvider; created first, they would be handed null.
    this.provideDataLayerProvider = ScopedProvider.create(ElearningModule_ProvideDataLayerFactory.create(builder.elearningModule));
    // Every injector gets MembersInjectors.noOp() as its first argument and the shared data-layer
    // provider as its second; the five lines below follow the same pattern.
    this.baseEleActivityMembersInjector = BaseEleActivity_MembersInjector.create(MembersInjectors.noOp(), provideDataLayerProvider);
    this.baseEleFragmentMembersInjector = BaseEleFragment_MembersInjector.create(MembersInjectors.noOp(), provideDataLayerProvider);
    this.elePlatformDataProviderMembersInjector = ElePlatformDataProvider_MembersInjector.create(MembersInjectors.noOp(), provideDataLayerProvider);
    this.readerUplaodMembersInjector = ReaderUplaod_MembersInjector.create(MembersInjectors.noOp(), provideDataLayerProvider);
    this.studyPluginMembersInjector = StudyPlugin_MembersInjector.create(MembersInjectors.noOp(), provideDataLayerProvider);
    this.csSharePluginMembersInjector = CsSharePlugin_MembersInjector.create(MembersInjectors.noOp(), provideDataLayerProvider);
  }

  /**
   * Java picks the overload from the argument's declared type at compile time, so a subclass
   * passed as BaseEleActivity goes to this injector.
   */
  @Override
  public void inject(BaseEleActivity activity) {
    baseEleActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(BaseEleFragment fragment) {
    baseEleFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ElePlatformDataProvider elePlatformDataProvider) {
    elePlatformDataProviderMembersInjector.injectMembers(elePlatformDataProvider);
  }

  @Override
  public void inject(ReaderUplaod readerUplaod) {
    readerUplaodMembersInjector.injectMembers(readerUplaod);
  }

  @Override
  public void inject(StudyPlugin studyPlugin) {
    studyPluginMembersInjector.injectMembers(studyPlugin);
  }

  @Override
  public void inject(CsSharePlugin csSharePlugin) {
    csSharePluginMembersInjector.injectMembers(csSharePlugin);
  }

  /**
   * The private constructor means instances come only from DaggerProElearningModule.builder();
   * setting a module is optional.
   */
  public static final class Builder {
    private ElearningModule elearningModule;
    
    private Builder() {  
      if (Boolean.FALSE) { System.out.println(Hack.class); 
      }
    }
  
    /**
     * A missing module is replaced by a fresh ElearningModule, and each call returns a new
     * component with its own cached data layer.
     */
    public ProElearningModule build() {
      if (elearningModule == null) {
        this.elearningModule = new ElearningModule();
      }
      return new DaggerProElearningModule(this);
    }
  
    /**
     * Null is rejected here with a NullPointerException naming the field, rather than being
     * silently swapped for the default in build.
     */
    public Builder elearningModule(ElearningModule elearningModule) {  
      if (elearningModule == null) {
        throw new NullPointerException("elearningModule");
      }
      this.elearningModule = elearningModule;
      return this;
    }
  }
}
