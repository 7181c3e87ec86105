/*
 * Dagger factory for the search presenter: each get first asks the view provider for the view,
 * then lets the module build the presenter from it, and fails fast on a null result.
 */
package com.nd.module_im.group.dagger;

import com.nd.module_im.group.presenter.ISearchGroupsPresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Makes a presenter from SearchGroupsModule for the view the view provider gives, on every get().
 */
public final class SearchGroupsModule_PresenterFactory implements Factory<ISearchGroupsPresenter> {
    private final SearchGroupsModule module;

    private final Provider<ISearchGroupsPresenter.ISearchGroupsView> viewProvider;

    public SearchGroupsModule_PresenterFactory(SearchGroupsModule module,
                                               Provider<ISearchGroupsPresenter.ISearchGroupsView> viewProvider) {
        this.module = module;
        this.viewProvider = viewProvider;
    }

    @Override
    public ISearchGroupsPresenter get() {
        // The view is fetched on every call, so each presenter gets whatever the provider returns
        // at that moment.
        ISearchGroupsPresenter provided = module.presenter(viewProvider.get());
        if (provided == null) {
            // A null would leave the fragment without a presenter, so it is stopped here with a
            // NullPointerException.
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<ISearchGroupsPresenter> create(SearchGroupsModule module,
                                                  Provider<ISearchGroupsPresenter.ISearchGroupsView> viewProvider) {
        return new SearchGroupsModule_PresenterFactory(module, viewProvider);
    }
}
