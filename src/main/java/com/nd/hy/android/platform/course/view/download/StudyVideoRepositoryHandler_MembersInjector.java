/*
 * Fills the injected fields of a StudyVideoRepositoryHandler. It first runs the injector for the
 * AbsStudyRepositoryHandler part and then sets mCourseDataLayer from its provider. create builds
 * an injector from those two collaborators.
 */
package com.nd.hy.android.platform.course.view.download;

import com.nd.hy.android.platform.course.data.service.CourseDataLayer;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StudyVideoRepositoryHandler_MembersInjector implements MembersInjector<StudyVideoRepositoryHandler> {
  private final MembersInjector<AbsStudyRepositoryHandler> supertypeInjector;
  private final Provider<CourseDataLayer> mCourseDataLayerProvider;

  public StudyVideoRepositoryHandler_MembersInjector(
      MembersInjector<AbsStudyRepositoryHandler> supertypeInjector, 
      Provider<CourseDataLayer> mCourseDataLayerProvider) {
    // These asserts run only when JVM assertions are enabled; otherwise a null argument surfaces
    // later, when injection runs.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mCourseDataLayerProvider != null;
    this.mCourseDataLayerProvider = mCourseDataLayerProvider;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public void injectMembers(StudyVideoRepositoryHandler instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is asked on every call, so whether handlers share one data layer depends on how
    // the provider is scoped.
    instance.mCourseDataLayer = mCourseDataLayerProvider.get();
  }

  public static MembersInjector<StudyVideoRepositoryHandler> create(
      MembersInjector<AbsStudyRepositoryHandler> supertypeInjector, 
      Provider<CourseDataLayer> mCourseDataLayerProvider) {
    return new StudyVideoRepositoryHandler_MembersInjector(supertypeInjector, mCourseDataLayerProvider);
  }
}
