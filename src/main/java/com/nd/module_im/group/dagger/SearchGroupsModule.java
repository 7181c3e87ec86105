/*
 * Built with the search screen's view: view() offers that view to the graph, and presenter() takes
 * it back as a dependency to build a SearchGroupsPresenter that reports to the same view.
 */
package com.nd.module_im.group.dagger;

import com.nd.module_im.group.presenter.ISearchGroupsPresenter;
import com.nd.module_im.group.presenter.impl.SearchGroupsPresenter;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the search view it is made with and the presenter that reports to it.
 */
@Module
public class SearchGroupsModule {

    private final ISearchGroupsPresenter.ISearchGroupsView mView;

    public SearchGroupsModule(ISearchGroupsPresenter.ISearchGroupsView view) {
        mView = view;
    }

    @Provides
    ISearchGroupsPresenter.ISearchGroupsView view() {
        return mView;
    }

    /**
     * Unscoped, so each request gets a new presenter.
     */
    @Provides
    ISearchGroupsPresenter presenter(ISearchGroupsPresenter.ISearchGroupsView view) {
        return new SearchGroupsPresenter(view);
    }
}
