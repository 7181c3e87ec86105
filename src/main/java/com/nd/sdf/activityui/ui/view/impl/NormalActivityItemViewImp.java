/*
 * Supplies the rows and the result type for ordinary activity lists. The class holds no state, so
 * it writes nothing to a parcel and is rebuilt as a fresh instance. That is all it needs to travel
 * in a Parcel with the list that uses it.
 */
package com.nd.sdf.activityui.ui.view.impl;

import android.app.Activity;
import android.os.Parcel;

import com.nd.sdf.activity.module.activity.ActResultGetActs;
import com.nd.sdf.activity.module.activity.ActivityModule;
import com.nd.sdf.activityui.ui.view.ActBaseActivityItemView;
import com.nd.sdf.activityui.ui.view.ActNormalActivityItemView;
import com.nd.sdf.activityui.ui.view.interf.ICreateActivityItemView;

import java.util.List;

/**
 * The usual activity rows (ActNormalActivityItemView) over pages of ActResultGetActs.
 */
public class NormalActivityItemViewImp implements ICreateActivityItemView {

    public NormalActivityItemViewImp() {
    }

    @Override
    public ActBaseActivityItemView initActivityItemView(Activity activity, ActivityModule activityModule) {
        // The module argument is not used: every row starts as the same normal view.
        return new ActNormalActivityItemView(activity);
    }

    @Override
    public Class<?> getRealListDataType() {
        return ActResultGetActs.class;
    }

    @Override
    public List<?> castToRealListData(Object result) {
        // A result of another type throws ClassCastException, and a null result throws
        // NullPointerException.
        return ((ActResultGetActs) result).getList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<NormalActivityItemViewImp> CREATOR = new Creator<NormalActivityItemViewImp>() {
        @Override
        public NormalActivityItemViewImp createFromParcel(Parcel in) {
            // Nothing was written to the parcel, so nothing is read back.
            return new NormalActivityItemViewImp();
        }

        @Override
        public NormalActivityItemViewImp[] newArray(int size) {
            return new NormalActivityItemViewImp[size];
        }
    };
}
