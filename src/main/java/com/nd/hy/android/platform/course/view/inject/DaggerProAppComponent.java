/*
 * Wires the course data layer into five kinds of object: the base course activity, fragment and
 * dialog fragment, and the video and document repository handlers. initialize builds a
 * resource-service provider, then a data-layer provider fed by it, each wrapped so one instance is
 * kept per component, and hands that same data-layer provider to every members injector. Each
 * inject method just runs the matching injector on the given object. The Builder supplies the
 * module, creating a default one when none was set.
 */
package com.nd.hy.android.platform.course.view.inject;

import com.nd.hy.android.platform.course.data.service.CourseDataLayer;
import com.nd.hy.android.platform.course.view.base.BaseCourseActivity;
import com.nd.hy.android.platform.course.view.base.BaseCourseActivity_MembersInjector;
import com.nd.hy.android.platform.course.view.base.BaseCourseDialogFragment;
import com.nd.hy.android.platform.course.view.base.BaseCourseDialogFragment_MembersInjector;
import com.nd.hy.android.platform.course.view.base.BaseCourseFragment;
import com.nd.hy.android.platform.course.view.base.BaseCourseFragment_MembersInjector;
import com.nd.hy.android.platform.course.view.download.StudyDocumentRepositoryHandler;
import com.nd.hy.android.platform.course.view.download.StudyDocumentRepositoryHandler_MembersInjector;
import com.nd.hy.android.platform.course.view.download.StudyVideoRepositoryHandler;
import com.nd.hy.android.platform.course.view.download.StudyVideoRepositoryHandler_MembersInjector;
import com.nd.hy.android.platform.course.view.inject.module.CourseDataLayerModule;
import com.nd.hy.android.platform.course.view.inject.module.CourseDataLayerModule_ProvideDataLayerFactory;
import com.nd.hy.android.platform.course.view.inject.module.CourseDataLayerModule_ProvideResourceServiceFactory;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerProAppComponent implements ProAppComponent {
  /**
   * ScopedProvider caches the first instance, so all injections from one component share the same
   * resource service and data layer; a second component gets its own.
   */
  private Provider<CourseDataLayer.ResourceService> provideResourceServiceProvider;

  private Provider<CourseDataLayer> provideDataLayerProvider;

  private MembersInjector<BaseCourseActivity> baseCourseActivityMembersInjector;

  private MembersInjector<BaseCourseFragment> baseCourseFragmentMembersInjector;

  private MembersInjector<BaseCourseDialogFragment> baseCourseDialogFragmentMembersInjector;

  private MembersInjector<StudyVideoRepositoryHandler> studyVideoRepositoryHandlerMembersInjector;

  private MembersInjector<StudyDocumentRepositoryHandler>
      studyDocumentRepositoryHandlerMembersInjector;

  private DaggerProAppComponent(Builder builder) {
    // Only checked when assertions are enabled; the constructor is private, so build is the only
    // caller and always passes itself.
    assert builder != null;
    initialize(builder);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  /**
   * A fresh Builder on each call; nothing is shared between builders.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static ProAppComponent create() {
    // Same as building with a default CourseDataLayerModule.
    return builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.provideResourceServiceProvider =
        ScopedProvider.create(
            CourseDataLayerModule_ProvideResourceServiceFactory.create(
                builder.courseDataLayerModule));

    // Must come after the resource-service provider, which is passed in here; swapping the two
    // would pass a null provider.
    this.provideDataLayerProvider =
        ScopedProvider.create(
            CourseDataLayerModule_ProvideDataLayerFactory.create(
                builder.courseDataLayerModule, this.provideResourceServiceProvider));

    this.baseCourseActivityMembersInjector =
        BaseCourseActivity_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(), this.provideDataLayerProvider);

    this.baseCourseFragmentMembersInjector =
        BaseCourseFragment_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(), this.provideDataLayerProvider);

    this.baseCourseDialogFragmentMembersInjector =
        BaseCourseDialogFragment_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(), this.provideDataLayerProvider);

    this.studyVideoRepositoryHandlerMembersInjector =
        StudyVideoRepositoryHandler_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(), this.provideDataLayerProvider);

    this.studyDocumentRepositoryHandlerMembersInjector =
        StudyDocumentRepositoryHandler_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(), this.provideDataLayerProvider);
  }

  @Override
  public void inject(BaseCourseActivity baseCourseActivity) {
    // Fills the given, already-created instance; the data layer it receives is this component's
    // cached one.
    baseCourseActivityMembersInjector.injectMembers(baseCourseActivity);
  }

  @Override
  public void inject(BaseCourseFragment baseCourseFragment) {
    baseCourseFragmentMembersInjector.injectMembers(baseCourseFragment);
  }

  @Override
  public void inject(BaseCourseDialogFragment baseCourseDialogFragment) {
    baseCourseDialogFragmentMembersInjector.injectMembers(baseCourseDialogFragment);
  }

  @Override
  public void inject(StudyVideoRepositoryHandler studyVideoRepositoryHandler) {
    studyVideoRepositoryHandlerMembersInjector.injectMembers(studyVideoRepositoryHandler);
  }

  @Override
  public void inject(StudyDocumentRepositoryHandler studyDocumentRepositoryHandler) {
    studyDocumentRepositoryHandlerMembersInjector.injectMembers(studyDocumentRepositoryHandler);
  }

  public static final class Builder {
    /**
     * Stays null until set; build fills it in.
     */
    private CourseDataLayerModule courseDataLayerModule;

    private Builder() {
      if (Boolean.FALSE) {
        System.out.println(Hack.class);
      }
    }

    public ProAppComponent build() {
      // A module left unset falls back to a fresh default, so build never fails for lack of one.
      if (courseDataLayerModule == null) {
        this.courseDataLayerModule = new CourseDataLayerModule();
      }
      return new DaggerProAppComponent(this);
    }

    public Builder courseDataLayerModule(CourseDataLayerModule courseDataLayerModule) {
      if (courseDataLayerModule == null) {
        // Null is rejected at once rather than at build time; leave the call out to get the
        // default module.
        throw new NullPointerException("courseDataLayerModule");
      }
      this.courseDataLayerModule = courseDataLayerModule;
      return this;
    }
  }
}
