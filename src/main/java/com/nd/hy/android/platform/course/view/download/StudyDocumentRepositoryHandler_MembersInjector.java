/*
 * Fills the fields of a StudyDocumentRepositoryHandler. injectMembers first lets the supertype
 * injector handle inherited members, then sets mCourseDataLayer from its provider. create is the
 * factory that builds the injector from those two dependencies, and a null instance is rejected
 * with a NullPointerException.
 */
package com.nd.hy.android.platform.course.view.download;

import com.nd.hy.android.platform.course.data.service.CourseDataLayer;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StudyDocumentRepositoryHandler_MembersInjector implements MembersInjector<StudyDocumentRepositoryHandler> {
  private final MembersInjector<AbsStudyRepositoryHandler> supertypeInjector;
  private final Provider<CourseDataLayer> mCourseDataLayerProvider;

  @SuppressWarnings("unchecked")
  public StudyDocumentRepositoryHandler_MembersInjector(
      MembersInjector<AbsStudyRepositoryHandler> supertypeInjector,
      Provider<CourseDataLayer> mCourseDataLayerProvider) {
    // assert runs only when assertions are enabled; otherwise null dependencies are stored without
    // any check.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mCourseDataLayerProvider != null;
    this.mCourseDataLayerProvider = mCourseDataLayerProvider;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public void injectMembers(StudyDocumentRepositoryHandler instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Calls the provider on every injection; whether that returns a shared instance depends on the
    // provider.
    instance.mCourseDataLayer = mCourseDataLayerProvider.get();
  }

  public static MembersInjector<StudyDocumentRepositoryHandler> create(
      MembersInjector<AbsStudyRepositoryHandler> supertypeInjector,
      Provider<CourseDataLayer> mCourseDataLayerProvider) {
    return new StudyDocumentRepositoryHandler_MembersInjector(
        supertypeInjector, mCourseDataLayerProvider);
  }
}
