/*
 * Holds the numeric ids that the note models pass to notifyPropertyChanged so bound layouts
 * refresh the matching property. The values must agree with the ids the bindings use.
 */
package com.nd.ele.android.note;

/**
 * The ids of the note module's bindable variables and properties, as its generated bindings read them.
 */
public class BR {
    public static final int _all = 0;
    public static final int coureTab = 5;
    public static final int courseNotStartNoteCount = 6;
    public static final int currentUserDisplayName = 9;
    public static final int num = 27;
    public static final int startStudyYet = 30;
    public static final int User = 32;
}
