/*
 * Fills the injected field of a BaseCourseActivity. injectMembers first runs the injector for the
 * BaseEleCompatActivity superclass, then sets mDataLayer to the value from the data layer
 * provider. The static create method builds an injector from those two collaborators.
 */
package com.nd.hy.android.platform.course.view.base;

import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.hy.android.platform.course.data.service.CourseDataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseCourseActivity_MembersInjector implements MembersInjector<BaseCourseActivity> {
  private final MembersInjector<BaseEleCompatActivity> supertypeInjector;
  private final Provider<CourseDataLayer> mDataLayerProvider;

  public BaseCourseActivity_MembersInjector(
      MembersInjector<BaseEleCompatActivity> supertypeInjector, 
      Provider<CourseDataLayer> mDataLayerProvider) {
    // These asserts act only when assertions are enabled; otherwise a null collaborator passes
    // here and fails at its first use.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(BaseCourseActivity instance) {
    // A null instance is rejected before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are injected before this class's own field.
    supertypeInjector.injectMembers(instance);
    // The direct field write works because mDataLayer has package access and this class is in the
    // same package.
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<BaseCourseActivity> create(
      MembersInjector<BaseEleCompatActivity> supertypeInjector, 
      Provider<CourseDataLayer> mDataLayerProvider) {
      return new BaseCourseActivity_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
