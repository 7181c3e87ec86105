/*
 * Supplies the search-groups view by handing each get() call to SearchGroupsModule.view().
 * create() binds the factory to a single module instance.
 */
package com.nd.module_im.group.dagger;

import com.nd.module_im.group.presenter.ISearchGroupsPresenter;

import dagger.internal.Factory;

public final class SearchGroupsModule_ViewFactory
    implements Factory<ISearchGroupsPresenter.ISearchGroupsView> {
  private final SearchGroupsModule module;

  public SearchGroupsModule_ViewFactory(SearchGroupsModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ISearchGroupsPresenter.ISearchGroupsView get() {
    ISearchGroupsPresenter.ISearchGroupsView provided = module.view();
    // A null view from the module becomes a NullPointerException here, so consumers never receive
    // null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ISearchGroupsPresenter.ISearchGroupsView> create(SearchGroupsModule module) {
    return new SearchGroupsModule_ViewFactory(module);
  }
}
