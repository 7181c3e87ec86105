/*
 * Dagger members injector for SearchGroupsByKeyWordsFragment, built on the support-library
 * Fragment: it rejects a null instance, runs the supertype injector first, then sets
 * searchPresenter from its provider. Because the field is written directly, it cannot be private.
 */
package com.nd.module_im.group.fragment;

import android.support.v4.app.Fragment;

import com.nd.module_im.group.presenter.ISearchGroupsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets SearchGroupsByKeyWordsFragment.searchPresenter from the presenter provider, after the
 * supertype's injection.
 */
public final class SearchGroupsByKeyWordsFragment_MembersInjector implements MembersInjector<SearchGroupsByKeyWordsFragment> {
    private final MembersInjector<Fragment> supertypeInjector;

    private final Provider<ISearchGroupsPresenter> searchPresenterProvider;

    public SearchGroupsByKeyWordsFragment_MembersInjector(MembersInjector<Fragment> supertypeInjector,
                                                          Provider<ISearchGroupsPresenter> searchPresenterProvider) {
        this.supertypeInjector = supertypeInjector;
        this.searchPresenterProvider = searchPresenterProvider;
    }

    @Override
    public void injectMembers(SearchGroupsByKeyWordsFragment instance) {
        // Fails at once on null, so the error points at the caller rather than at a later field
        // write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        // Whatever the provider yields on this call is stored; with the unscoped module method,
        // each injection gets its own presenter.
        instance.searchPresenter = searchPresenterProvider.get();
    }

    public static MembersInjector<SearchGroupsByKeyWordsFragment> create(MembersInjector<Fragment> supertypeInjector,
                                                          Provider<ISearchGroupsPresenter> searchPresenterProvider) {
        return new SearchGroupsByKeyWordsFragment_MembersInjector(supertypeInjector, searchPresenterProvider);
    }
}
