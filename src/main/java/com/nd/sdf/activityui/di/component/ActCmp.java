/*
 * Declares what the activity UI's dependency graph hands out and which screens and views it fills.
 * The first three methods return shared objects directly. Each inject method sets the injectable
 * members of the instance passed, so it must run before those members are used.
 */
package com.nd.sdf.activityui.di.component;

import android.app.Application;

import com.nd.sdf.activityui.ui.activity.ActActivity;
import com.nd.sdf.activityui.ui.area_tree.AreaTreeActivity;
import com.nd.sdf.activityui.ui.country_list.CountryListActivity;
import com.nd.sdf.activityui.ui.presenter.ActLocationPresenter;
import com.nd.sdf.activityui.ui.view.ActivityDetailView;
import com.nd.sdf.activityui.util.error.ErrorInterface;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * The activity UI's object graph.
 */
public interface ActCmp {

    Application application();

    AppFactory appFactory();

    ErrorInterface error();

    void inject(AreaTreeActivity pAreaTreeActivity);

    void inject(CountryListActivity pCountryListActivity);

    void inject(ActLocationPresenter pActLocationPresenter);

    void inject(ActivityDetailView pActivityDetailView);

    void inject(ActActivity pActActivity);
}
