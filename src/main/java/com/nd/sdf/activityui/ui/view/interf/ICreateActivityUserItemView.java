/*
 * Factory for member-list rows; it is Parcelable, so it can travel in a Parcel to the screen that
 * uses it.
 */
package com.nd.sdf.activityui.ui.view.interf;

import android.app.Activity;
import android.os.Parcelable;

import com.nd.sdf.activity.module.activity.ActActivityUserModule;
import com.nd.sdf.activityui.ui.view.ActBaseActivityUserItemView;

/**
 * Makes the rows of an activity's member list.
 */
public interface ICreateActivityUserItemView extends Parcelable {

    ActBaseActivityUserItemView initActivityItemView(Activity activity, ActActivityUserModule userModule);
}
