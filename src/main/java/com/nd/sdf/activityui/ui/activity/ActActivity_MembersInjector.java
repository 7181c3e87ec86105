/*
 * Fills the three presenter fields of an ActActivity from Dagger providers. The constructor stores
 * one provider per field and asserts each is non-null when assertions are enabled. injectMembers
 * calls get() on each provider and writes the results straight into the instance, so those fields
 * must be reachable from this package. The static inject methods each set one field from a given
 * provider, so a single field can be injected on its own.
 */
package com.nd.sdf.activityui.ui.activity;

import com.nd.sdf.activityui.ui.presenter.ActActivityTypePresenter;
import com.nd.sdf.activityui.ui.presenter.ActLocationPresenter;
import com.nd.sdf.activityui.ui.presenter.ActServerTimePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActActivity_MembersInjector implements MembersInjector<ActActivity> {
    private final Provider<ActActivityTypePresenter> mTypePresenterProvider;
    private final Provider<ActServerTimePresenter> mTimePresenterProvider;
    private final Provider<ActLocationPresenter> mAreaPresenterProvider;

    public ActActivity_MembersInjector(Provider<ActActivityTypePresenter> mTypePresenterProvider, Provider<ActServerTimePresenter> mTimePresenterProvider, Provider<ActLocationPresenter> mAreaPresenterProvider) {
        assert mTypePresenterProvider != null;
        this.mTypePresenterProvider = mTypePresenterProvider;
        assert mTimePresenterProvider != null;
        this.mTimePresenterProvider = mTimePresenterProvider;
        assert mAreaPresenterProvider != null;
        this.mAreaPresenterProvider = mAreaPresenterProvider;
    }

    /**
     * Static factory that returns a new injector over the same three providers.
     */
    public static MembersInjector<ActActivity> create(Provider<ActActivityTypePresenter> mTypePresenterProvider, Provider<ActServerTimePresenter> mTimePresenterProvider, Provider<ActLocationPresenter> mAreaPresenterProvider) {
        return new ActActivity_MembersInjector(mTypePresenterProvider, mTimePresenterProvider, mAreaPresenterProvider);
    }

    @Override
    public void injectMembers(ActActivity instance) {
        if (instance == null) {
            // A null target is rejected with an explicit exception instead of failing on the first
            // field write.
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Whether each get() returns a new or a shared presenter is decided by the provider,
            // not here.
            instance.mTypePresenter = this.mTypePresenterProvider.get();
            instance.mTimePresenter = this.mTimePresenterProvider.get();
            instance.mAreaPresenter = this.mAreaPresenterProvider.get();
        }
    }

    public static void injectMTypePresenter(ActActivity instance, Provider<ActActivityTypePresenter> mTypePresenterProvider) {
        instance.mTypePresenter = mTypePresenterProvider.get();
    }

    public static void injectMTimePresenter(ActActivity instance, Provider<ActServerTimePresenter> mTimePresenterProvider) {
        instance.mTimePresenter = mTimePresenterProvider.get();
    }

    public static void injectMAreaPresenter(ActActivity instance, Provider<ActLocationPresenter> mAreaPresenterProvider) {
        instance.mAreaPresenter = mAreaPresenterProvider.get();
    }
}
