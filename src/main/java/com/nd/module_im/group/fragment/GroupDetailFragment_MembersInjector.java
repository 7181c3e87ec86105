/*
 * Dagger members injector for GroupDetailFragment: it rejects a null instance, lets the injector
 * for the Fragment supertype fill inherited fields first, then writes the presenter field. create
 * is the static way to build it from both dependencies.
 */
package com.nd.module_im.group.fragment;

import android.app.Fragment;

import com.nd.module_im.group.presenter.GroupDetailPresenter2;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets GroupDetailFragment.presenter from the presenter provider, after the supertype's injection.
 */
public final class GroupDetailFragment_MembersInjector implements MembersInjector<GroupDetailFragment> {
    private final MembersInjector<Fragment> supertypeInjector;

    private final Provider<GroupDetailPresenter2> presenterProvider;

    public GroupDetailFragment_MembersInjector(MembersInjector<Fragment> supertypeInjector,
                                               Provider<GroupDetailPresenter2> presenterProvider) {
        this.supertypeInjector = supertypeInjector;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(GroupDetailFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Supertype fields come first, so the fragment's own field is set last, after everything
        // inherited is in place.
        supertypeInjector.injectMembers(instance);
        // Each injection takes a fresh get from the provider; with an unscoped provider that means
        // a new presenter every time.
        instance.presenter = presenterProvider.get();
    }

    public static MembersInjector<GroupDetailFragment> create(MembersInjector<Fragment> supertypeInjector,
                                                Provider<GroupDetailPresenter2> presenterProvider) {
        return new GroupDetailFragment_MembersInjector(supertypeInjector, presenterProvider);
    }
}
