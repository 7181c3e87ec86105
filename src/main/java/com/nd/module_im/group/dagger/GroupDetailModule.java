/*
 * Builds a GroupDetailPresenter2 bound to the view given to the constructor; each call of
 * provideGroupDetailPresenter makes a new presenter, because the method carries no scope.
 */
package com.nd.module_im.group.dagger;

import android.content.Context;

import com.nd.module_im.group.presenter.GroupDetailPresenter2;

import javax.inject.Inject;

import dagger.Module;
import dagger.Provides;

/**
 * The group detail screen's module; AppComponent fills in its context.
 */
@Module
public class GroupDetailModule {

    @Inject
    Context pContext;

    private final GroupDetailPresenter2.GroupDetailView mView;

    public GroupDetailModule(GroupDetailPresenter2.GroupDetailView view) {
        mView = view;
    }

    @Provides
    GroupDetailPresenter2 provideGroupDetailPresenter() {
        return new GroupDetailPresenter2(mView);
    }
}
