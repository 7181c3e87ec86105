/*
 * Holds a serializable copy of the tab titles for the detail screen.
 */
package com.nd.sdf.activityui.ui.adapter.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of the usual activity detail screen; null titles mean the detail alone.
 */
public class ActNormalDetailTabActPager implements Serializable {

    private final ArrayList<String> mTabTitles;

    public ActNormalDetailTabActPager(List<String> tabTitles) {
        // The list is copied, so later changes to the caller's list do not reach this object; null
        // becomes an empty list.
        mTabTitles = tabTitles == null ? new ArrayList<String>() : new ArrayList<>(tabTitles);
    }

    public List<String> getTabTitles() {
        // Returns the held list itself, so changes made through it do change this object.
        return mTabTitles;
    }
}
