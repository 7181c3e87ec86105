/*
 * Fixes the unit list's mode to required courses whatever its arguments say, since the list reads
 * its mode from getMode.
 */
package com.nd.hy.android.elearning.mystudy.view.mine;

import com.nd.hy.android.elearning.mystudy.view.mystudy.EleStudyUnitListFragment;

/**
 * The all-study tab of required courses under way.
 */
public class EleRequiredCourseFragment extends EleStudyUnitListFragment {

    @Override
    protected int getMode() {
        return MODE_REQUIRED;
    }
}
