/*
 * Wires injection for SearchGroupsByKeyWordsFragment. The Builder takes a required
 * SearchGroupsModule, and initialize() chains three objects: a view provider from the module, a
 * presenter provider built on that view provider, and the fragment's members injector built on the
 * presenter provider. inject() fills the fragment through that injector. A missing module makes
 * build() throw IllegalStateException, and a null module passed to the setter throws
 * NullPointerException.
 */
package com.nd.module_im.group.dagger;

import com.nd.module_im.group.fragment.SearchGroupsByKeyWordsFragment;
import com.nd.module_im.group.fragment.SearchGroupsByKeyWordsFragment_MembersInjector;
import com.nd.module_im.group.presenter.ISearchGroupsPresenter;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerSearchGroupsComponent implements SearchGroupsComponent {
  private Provider<ISearchGroupsPresenter.ISearchGroupsView> viewProvider;

  private Provider<ISearchGroupsPresenter> presenterProvider;

  private MembersInjector<SearchGroupsByKeyWordsFragment> searchGroupsByKeyWordsFragmentMembersInjector;

  private DaggerSearchGroupsComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // The view provider is created first because the presenter factory takes it as a dependency,
    // so the presenter receives the view that SearchGroupsModule.view() returns.
    this.viewProvider = SearchGroupsModule_ViewFactory.create(builder.searchGroupsModule);

    this.presenterProvider =
        SearchGroupsModule_PresenterFactory.create(builder.searchGroupsModule, viewProvider);

    // The noOp injector covers the superclass, so only the presenter field is supplied for each
    // fragment.
    this.searchGroupsByKeyWordsFragmentMembersInjector =
        SearchGroupsByKeyWordsFragment_MembersInjector.create(
            MembersInjectors.noOp(), presenterProvider);
  }

  @Override
  public void inject(SearchGroupsByKeyWordsFragment fragment) {
    searchGroupsByKeyWordsFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private SearchGroupsModule searchGroupsModule;

    private Builder() {}

    /**
     * The module check runs here rather than in the setter, so a builder whose setter was never
     * called fails at build time.
     */
    public SearchGroupsComponent build() {
      if (searchGroupsModule == null) {
        throw new IllegalStateException("searchGroupsModule must be set");
      }
      return new DaggerSearchGroupsComponent(this);
    }

    public Builder searchGroupsModule(SearchGroupsModule searchGroupsModule) {
      if (searchGroupsModule == null) {
        throw new NullPointerException("searchGroupsModule");
      }
      this.searchGroupsModule = searchGroupsModule;
      return this;
    }
  }
}
