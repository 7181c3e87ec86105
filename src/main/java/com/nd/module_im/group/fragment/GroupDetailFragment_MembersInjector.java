package com.nd.module_im.group.fragment;

import android.app.Fragment;

import com.nd.module_im.group.presenter.GroupDetailPresenter2;

import dagger.a;

import javax.inject.Provider;

/**
 * Sets GroupDetailFragment.presenter from the presenter provider, after the supertype's injection.
 */
public final class GroupDetailFragment_MembersInjector implements a<GroupDetailFragment> {
    private final a<Fragment> supertypeInjector;

    private final Provider<GroupDetailPresenter2> presenterProvider;

    public GroupDetailFragment_MembersInjector(a<Fragment> supertypeInjector,
                                               Provider<GroupDetailPresenter2> presenterProvider) {
        this.supertypeInjector = supertypeInjector;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(GroupDetailFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        instance.presenter = presenterProvider.get();
    }

    public static a<GroupDetailFragment> create(a<Fragment> supertypeInjector,
                                                Provider<GroupDetailPresenter2> presenterProvider) {
        return new GroupDetailFragment_MembersInjector(supertypeInjector, presenterProvider);
    }
}
