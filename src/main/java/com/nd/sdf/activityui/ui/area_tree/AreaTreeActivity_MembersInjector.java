/*
 * Sets the presenter field of AreaTreeActivity from a provider. injectMembers rejects a null
 * activity, while the static injectMPresenter assigns without that check.
 */
package com.nd.sdf.activityui.ui.area_tree;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AreaTreeActivity_MembersInjector
        implements MembersInjector<AreaTreeActivity> {
    private final Provider<AreaTreePresenter> mPresenterProvider;

    public AreaTreeActivity_MembersInjector(
            Provider<AreaTreePresenter> mPresenterProvider) {
        // The assert only runs when assertions are enabled; otherwise a null provider is stored
        // and fails later at get().
        assert mPresenterProvider != null;
        this.mPresenterProvider = mPresenterProvider;
    }

    @Override
    public void injectMembers(AreaTreeActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mPresenter = mPresenterProvider.get();
    }

    public static MembersInjector<AreaTreeActivity> create(
            Provider<AreaTreePresenter> mPresenterProvider) {
        return new AreaTreeActivity_MembersInjector(mPresenterProvider);
    }

    public static void injectMPresenter(
            AreaTreeActivity instance, Provider<AreaTreePresenter> mPresenterProvider) {
        instance.mPresenter = mPresenterProvider.get();
    }
}
