/*
 * Bindable holder of one display name. Every set fires notifyPropertyChanged with
 * BR.currentUserDisplayName so a bound layout redraws the greeting.
 */
package com.nd.ele.android.note.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.nd.ele.android.note.BR;

/**
 * The empty state of a started course without notes: greets the current user by name.
 */
public class CourseStartYetNoNotesModel extends BaseObservable {

    private String currentUserDisplayName;

    @Bindable
    public String getCurrentUserDisplayName() {
        return currentUserDisplayName;
    }

    public void setCurrentUserDisplayName(String currentUserDisplayName) {
        this.currentUserDisplayName = currentUserDisplayName;
        notifyPropertyChanged(BR.currentUserDisplayName);
    }
}
