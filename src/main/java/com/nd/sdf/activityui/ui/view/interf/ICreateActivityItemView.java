/*
 * Lets a list screen vary both its row views and how it reads results. The type tells the request
 * what to build, and castToRealListData takes the items out of an answer of that type. Being
 * Parcelable, the factory can travel in a Parcel.
 */
package com.nd.sdf.activityui.ui.view.interf;

import android.app.Activity;
import android.os.Parcelable;

import com.nd.sdf.activity.module.activity.ActivityModule;
import com.nd.sdf.activityui.ui.view.ActBaseActivityItemView;

/**
 * Makes the rows of an activity list, and says which result the list's requests answer with and
 * how its items are read.
 */
public interface ICreateActivityItemView extends Parcelable {

    ActBaseActivityItemView initActivityItemView(Activity activity, ActivityModule activityModule);

    /** The class of the service's answer to a list request. */
    Class<?> getRealListDataType();

    /** The items of such an answer. */
    java.util.List<?> castToRealListData(Object result);
}
