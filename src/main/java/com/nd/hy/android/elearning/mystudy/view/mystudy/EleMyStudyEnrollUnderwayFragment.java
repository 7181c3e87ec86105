/*
 * Fixes the unit list's mode to enrollments, so this tab loads the registration list.
 */
package com.nd.hy.android.elearning.mystudy.view.mystudy;

/**
 * The all-study tab of enrollments under way.
 */
public class EleMyStudyEnrollUnderwayFragment extends EleStudyUnitListFragment {

    @Override
    protected int getMode() {
        return MODE_ENROLL;
    }
}
