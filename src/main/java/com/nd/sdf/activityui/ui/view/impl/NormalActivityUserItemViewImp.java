/*
 * Supplies the base member row for activity member lists. Like the activity item factory, it
 * carries no state and comes back from a parcel as a new empty instance.
 */
package com.nd.sdf.activityui.ui.view.impl;

import android.app.Activity;
import android.os.Parcel;

import com.nd.sdf.activity.module.activity.ActActivityUserModule;
import com.nd.sdf.activityui.ui.view.ActBaseActivityUserItemView;
import com.nd.sdf.activityui.ui.view.interf.ICreateActivityUserItemView;

/**
 * The usual member rows.
 */
public class NormalActivityUserItemViewImp implements ICreateActivityUserItemView {

    public NormalActivityUserItemViewImp() {
    }

    @Override
    public ActBaseActivityUserItemView initActivityItemView(Activity activity, ActActivityUserModule userModule) {
        // The user module is ignored; each row is a plain base row built on the activity.
        return new ActBaseActivityUserItemView(activity);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<NormalActivityUserItemViewImp> CREATOR = new Creator<NormalActivityUserItemViewImp>() {
        @Override
        public NormalActivityUserItemViewImp createFromParcel(Parcel in) {
            // The parcel is left unread because writeToParcel writes nothing.
            return new NormalActivityUserItemViewImp();
        }

        @Override
        public NormalActivityUserItemViewImp[] newArray(int size) {
            return new NormalActivityUserItemViewImp[size];
        }
    };
}
