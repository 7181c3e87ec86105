/*
 * Fixes the unit list's mode to units under way, ignoring any mode argument.
 */
package com.nd.hy.android.elearning.mystudy.view.mystudy;

/**
 * The all-study tab of units under way.
 */
public class EleStudyMineLearningFragment extends EleStudyUnitListFragment {

    @Override
    protected int getMode() {
        return MODE_LEARNING;
    }
}
