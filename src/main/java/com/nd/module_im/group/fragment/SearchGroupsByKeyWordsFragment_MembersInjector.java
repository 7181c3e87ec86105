package com.nd.module_im.group.fragment;

import android.support.v4.app.Fragment;

import com.nd.module_im.group.presenter.ISearchGroupsPresenter;

import dagger.a;

import javax.inject.Provider;

/**
 * Sets SearchGroupsByKeyWordsFragment.searchPresenter from the presenter provider, after the
 * supertype's injection.
 */
public final class SearchGroupsByKeyWordsFragment_MembersInjector implements a<SearchGroupsByKeyWordsFragment> {
    private final a<Fragment> supertypeInjector;

    private final Provider<ISearchGroupsPresenter> searchPresenterProvider;

    public SearchGroupsByKeyWordsFragment_MembersInjector(a<Fragment> supertypeInjector,
                                                          Provider<ISearchGroupsPresenter> searchPresenterProvider) {
        this.supertypeInjector = supertypeInjector;
        this.searchPresenterProvider = searchPresenterProvider;
    }

    @Override
    public void injectMembers(SearchGroupsByKeyWordsFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        instance.searchPresenter = searchPresenterProvider.get();
    }

    public static a<SearchGroupsByKeyWordsFragment> create(a<Fragment> supertypeInjector,
                                                          Provider<ISearchGroupsPresenter> searchPresenterProvider) {
        return new SearchGroupsByKeyWordsFragment_MembersInjector(supertypeInjector, searchPresenterProvider);
    }
}
