/*
 * Fills the injected field of a BaseCourseDialogFragment. injectMembers runs the injector for the
 * BaseEleDialogFragment superclass first, then sets mDataLayer to the value from the data layer
 * provider. The static create method builds an injector from those two collaborators.
 */
package com.nd.hy.android.platform.course.view.base;

import com.nd.ele.android.view.base.BaseEleDialogFragment;
import com.nd.hy.android.platform.course.data.service.CourseDataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseCourseDialogFragment_MembersInjector implements MembersInjector<BaseCourseDialogFragment> {
  private final MembersInjector<BaseEleDialogFragment> supertypeInjector;
  private final Provider<CourseDataLayer> mDataLayerProvider;

  public BaseCourseDialogFragment_MembersInjector(
      MembersInjector<BaseEleDialogFragment> supertypeInjector, 
      Provider<CourseDataLayer> mDataLayerProvider) {
    // These asserts act only when assertions are enabled; otherwise a null collaborator passes
    // here and fails when injectMembers uses it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(BaseCourseDialogFragment instance) {
    // A null instance is rejected before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before this class's own field.
    supertypeInjector.injectMembers(instance);
    // The direct assignment relies on mDataLayer having package access within this package.
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<BaseCourseDialogFragment> create(
      MembersInjector<BaseEleDialogFragment> supertypeInjector, 
      Provider<CourseDataLayer> mDataLayerProvider) {
      return new BaseCourseDialogFragment_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
